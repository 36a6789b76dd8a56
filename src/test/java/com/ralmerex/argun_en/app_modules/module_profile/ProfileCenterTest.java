/*
 * Robolectric tests that drive ProfileCenterActy, and BlueToothActy from it, against StubServer.
 * Before each test a fresh token for alice is the only entry in the "data" preferences. Each test
 * then works the views and checks both the screen and the server's state, read back through call
 * with the same token. Network results are awaited with waitFor, main-looper work is run with
 * idle, and StubServer.SCHEMES confirms the app reached each endpoint over https.
 */
package com.ralmerex.argun_en.app_modules.module_profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralmerex.argun_en.AppTestSupport;
import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_modules.HomeActivity;
import com.ralmerex.argun_en.app_modules.module_profile.activity.BlueToothActy;
import com.ralmerex.argun_en.app_modules.module_profile.activity.LoginActy;
import com.ralmerex.argun_en.app_modules.module_profile.activity.ProfileCenterActy;
import com.yuyh.library.imgsel.ImgSelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileCenterTest {

    /**
     * Bases for call; the method name is appended, as in MEMBER + "updateCustomerInfo".
     */
    private static final String MEMBER = "http://api.sample-host.example/api//member/";
    private static final String DEVICE = "http://api.vendor.example/api//device/";
    private Application app;
    private SharedPreferences data;
    private String token;
    private ProfileCenterActy activity;

    @Before
    public void logIn() throws Exception {
        // Clearing the preferences keeps one test's city, head or login flags from reaching the
        // next.
        AppTestSupport.setUp();
        app = RuntimeEnvironment.getApplication();
        // A fresh account's nickname reads alice, which the edit test waits for before editing.
        token = StubServer.newToken("alice");
        data = app.getSharedPreferences("data", Context.MODE_PRIVATE);
        data.edit().clear().putString("token", token).commit();
    }

    @Test
    public void profileTabShowsTheAccountsProfile() throws Exception {
        // The three fields are seeded through separate requests before the app starts, so the
        // profile tab shows them on its first load.
        call(MEMBER + "updateCustomerInfo", "nickName=Ali");
        call(MEMBER + "updateCustomerInfo", "cityId=2");
        call(MEMBER + "updateCustomerInfo", "socialAccount=@ali");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppTestSupport.click(home.findViewById(R.id.ah_tv_profile));
        // Built from the intent HomeActivity started on the tab click, so the activity gets the
        // same extras it gets in the app.
        activity = Robolectric.buildActivity(ProfileCenterActy.class, AppTestSupport.nextStarted(home)).setup().get();
        // Loading is asynchronous; waiting for the nickname means the rest of the same response is
        // on screen for the assertions below.
        waitFor(() -> text(R.id.apcfmp_et_nickname).equals("Ali"));
        assertEquals("https", StubServer.SCHEMES.get("/api/member/getCustomerInfo"));
        // cityId 2 is shown by its name, as the server returns it.
        assertEquals("Shanghai", text(R.id.apcfmp_tv_city));
        assertEquals("@ali", text(R.id.apcfmp_et_social));
        // The activity also keeps the city name in the preferences.
        assertEquals("Shanghai", data.getString("city", ""));
    }

    @Test
    public void editsAreSavedOnTheImeActionAndShownAfterAReload() throws Exception {
        open();
        waitFor(() -> text(R.id.apcfmp_et_nickname).equals("alice"));
        // A blank nickname and a malformed email are each refused with their own toast before any
        // request is made.
        edit(R.id.apcfmp_et_nickname, "  ");
        assertEquals(app.getString(R.string.profile_userinfo_nichname_input_hint), ShadowToast.getTextOfLatestToast());
        edit(R.id.apcfmp_et_email, "not-an-email");
        assertEquals(app.getString(R.string.profile_userinfo_email_input_valid_hint), ShadowToast.getTextOfLatestToast());
        String[] edits = {"Bob", "b@x.org", "1 Main St", "bob#42"};
        int[] ids = {R.id.apcfmp_et_nickname, R.id.apcfmp_et_email, R.id.apcfmp_et_address, R.id.apcfmp_et_social};
        for (int i = 0; i < ids.length; i++) {
            // Resetting the toasts keeps waitFor from matching the previous field's success toast.
            ShadowToast.reset();
            edit(ids[i], edits[i]);
            waitFor(() -> app.getString(R.string.result_update_userinfo_success).equals(ShadowToast.getTextOfLatestToast()));
        }
        activity.finish();
        // Clearing every cached value except the token makes the reload show what the server
        // stored.
        data.edit().clear().putString("token", token).commit();
        open();
        waitFor(() -> text(R.id.apcfmp_et_nickname).equals("Bob"));
        assertEquals("b@x.org", text(R.id.apcfmp_et_email));
        assertEquals("1 Main St", text(R.id.apcfmp_et_address));
        assertEquals("bob#42", text(R.id.apcfmp_et_social));
    }

    @Test
    public void cityIsChosenFromTheServersList() throws Exception {
        open();
        // Runs posted UI work so the city label is ready before it is clicked.
        idle();
        AppTestSupport.click(activity.findViewById(R.id.apcfmp_tv_city));
        RecyclerView cities = activity.findViewById(R.id.apcfmp_rcv_city);
        // The list only shows after the city list arrives from the server, which has five entries
        // here.
        waitFor(() -> cities.getVisibility() == View.VISIBLE && cities.getAdapter().getItemCount() == 5);
        assertEquals(View.GONE, activity.findViewById(R.id.apcfm_tv_tips).getVisibility());
        // the label toggles the open list: closed, then open again
        AppTestSupport.click(activity.findViewById(R.id.apcfmp_tv_city));
        assertEquals(View.GONE, cities.getVisibility());
        AppTestSupport.click(activity.findViewById(R.id.apcfmp_tv_city));
        assertEquals(View.VISIBLE, cities.getVisibility());
        // Row 2 is Shenzhen in the server's list; choosing it saves the city through
        // updateCustomerInfo.
        AppTestSupport.click(row(cities, 2));
        waitFor(() -> text(R.id.apcfmp_tv_city).equals("Shenzhen"));
        assertEquals("https", StubServer.SCHEMES.get("/api/member/cityList"));
        assertEquals("https", StubServer.SCHEMES.get("/api/member/updateCustomerInfo"));
        // Choosing a city closes the list, and the label opens it again.
        assertEquals(View.GONE, cities.getVisibility());
        AppTestSupport.click(activity.findViewById(R.id.apcfmp_tv_city));
        assertEquals(View.VISIBLE, cities.getVisibility());
        assertTrue(call(MEMBER + "getCustomerInfo", null).contains("\"cityName\":\"Shenzhen\""));
    }

    @Test
    public void avatarIsPickedUploadedAndSaved() throws Exception {
        // A small file with known bytes in DCIM becomes the picker's first item; the same bytes
        // must come back from the uploaded URL at the end.
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/me.png");
        picture.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(picture)) {
            out.write("picture bytes".getBytes(StandardCharsets.UTF_8));
        }
        open();
        idle();
        AppTestSupport.click(activity.findViewById(R.id.apcfmp_iv_head));
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.CAMERA));
        // The grant is recorded in the shadow and the result is delivered by hand with request
        // code 1.
        shadowOf(app).grantPermissions(asked);
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The picker intent is captured and used to build the real ImgSelActivity.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(ImgSelActivity.class, pick).setup().get();
        // The picker's list has no id in use here, so it is found by walking the view tree.
        ListView pictures = findList(picker.getWindow().getDecorView());
        // Clicking item 0 selects the picture and finishes the picker with RESULT_OK and a
        // "result" list of paths.
        pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(picture.getAbsolutePath(), shadowOf(picker).getResultIntent().getStringArrayListExtra("result").get(0));
        // Handing the picker's result back to the profile activity starts the upload.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The avatar URL lands in the "head" preference only after the upload returns.
        waitFor(() -> data.getString("head", "").startsWith("http://"));
        String head = data.getString("head", "");
        assertEquals("https", StubServer.SCHEMES.get("/api/image/image"));
        assertTrue(call(MEMBER + "getCustomerInfo", null).contains("\"avatarUrl\":\"" + head + "\""));
        assertEquals("picture bytes", call(head, null));
    }

    @Test
    public void avatarWithoutThePermissionsExplainsWhy() {
        open();
        idle();
        AppTestSupport.click(activity.findViewById(R.id.apcfmp_iv_head));
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // With both permissions denied, the activity explains why in a dialog.
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.premission_request_fail), shadowOf(dialog).getTitle().toString());
        // confirm opens the system's list of apps, on a device whose settings answer its public action
        shadowOf(app).checkActivities(true);
        ComponentName settings = new ComponentName("com.example.settings", "com.example.settings.AppList");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(settings);
        IntentFilter filter = new IntentFilter(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(settings, filter);
        AppTestSupport.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void devicesAreListedRenamedAndUnbound() throws Exception {
        // Two devices are bound through the API. The list always has one extra row for adding a
        // device, so two devices show as 3 rows.
        call(DEVICE + "addDevice", "deviceNum=Gun+A&deviceSn=AA:01");
        call(DEVICE + "addDevice", "deviceNum=Gun+B&deviceSn=AA:02");
        open();
        AppTestSupport.click(activity.findViewById(R.id.apc_tv_device));
        RecyclerView devices = devices();
        waitFor(() -> devices.getAdapter().getItemCount() == 3);
        // Rows follow the server's order, so Gun A is row 0.
        assertEquals("Gun A", ((TextView) row(devices, 0).findViewById(R.id.aapcfmd_tv_device_name)).getText().toString());
        AppTestSupport.click(row(devices, 0).findViewById(R.id.aapcfmd_tv_edit_device));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Confirming with an empty name only shows the hint toast; the popup stays open.
        AppTestSupport.click(popup.getContentView().findViewById(R.id.popapcfmde_tv_confirm));
        assertEquals(app.getString(R.string.bluetooth_device_new_name_input_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
        ((EditText) popup.getContentView().findViewById(R.id.popapcfmde_et_device_new_name)).setText("Garage gun");
        AppTestSupport.click(popup.getContentView().findViewById(R.id.popapcfmde_tv_confirm));
        waitFor(() -> "Garage gun".equals(((TextView) row(devices, 0).findViewById(R.id.aapcfmd_tv_device_name)).getText().toString()));
        // Unbinding row 1 (Gun B) removes its row once the server answers.
        AppTestSupport.click(row(devices, 1).findViewById(R.id.aapcfmd_tv_unbind_device));
        waitFor(() -> devices.getAdapter().getItemCount() == 2);
        assertEquals(app.getString(R.string.result_device_unbind_success), ShadowToast.getTextOfLatestToast());
        String list = call(DEVICE + "myDeviceList", null);
        // The server's own list confirms both the rename and the unbinding.
        assertTrue(list.contains("Garage gun") && !list.contains("Gun B"));
    }

    @Test
    public void deviceIsAddedThroughBluetooth() throws Exception {
        // Granted up front so scanning and connecting run without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        open();
        AppTestSupport.click(activity.findViewById(R.id.apc_tv_device));
        RecyclerView devices = devices();
        waitFor(() -> devices.getAdapter().getItemCount() == 1);
        // With no device bound, row 0 is the add row, which opens BlueToothActy.
        AppTestSupport.click(row(devices, 0).findViewById(R.id.aapcfmd_ll_device_not_exist));
        Intent addIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BlueToothActy.class.getName(), addIntent.getComponent().getClassName());

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With the adapter off, the activity shows a dialog with the closed-Bluetooth hint instead
        // of searching.
        shadowOf(adapter).setEnabled(false);
        Activity off = Robolectric.buildActivity(BlueToothActy.class, addIntent).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.bluetooth_device_bt_closed),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.diabt_tv_hint)).getText().toString());
        // turned on in the system's settings: the search starts
        shadowOf(adapter).setEnabled(true);
        // Turning the adapter on and broadcasting STATE_ON has the activity start discovery; idle
        // delivers the broadcast.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        idle();
        assertTrue(adapter.isDiscovering());
        off.finish();

        // A second instance starts with the adapter already on and lists devices from ACTION_FOUND
        // broadcasts.
        shadowOf(adapter).setEnabled(true);
        BlueToothActy add = Robolectric.buildActivity(BlueToothActy.class, addIntent).setup().get();
        BluetoothDevice gun = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(gun).setName("ARGun");
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, gun));
        idle();
        RecyclerView found = add.findViewById(R.id.abt_rcv_bluetooth);
        assertEquals(1, found.getAdapter().getItemCount());
        // Choosing a found device fills the name field with the device's name.
        AppTestSupport.click(row(found, 0));
        EditText name = add.findViewById(R.id.abt_et_device_name);
        assertEquals("ARGun", name.getText().toString());
        // A whitespace-only name is refused with the hint toast.
        name.setText(" ");
        AppTestSupport.click(add.findViewById(R.id.abt_tv_match));
        assertEquals(app.getString(R.string.bluetooth_device_add_name_input_hint), ShadowToast.getTextOfLatestToast());
        name.setText("Red gun");
        AppTestSupport.click(add.findViewById(R.id.abt_tv_match));
        // After a successful match BlueToothActy finishes, and the profile's device list refreshes
        // to 2 rows with the new device first, without being reopened.
        waitFor(add::isFinishing);
        waitFor(() -> devices.getAdapter().getItemCount() == 2);
        assertEquals("Red gun", ((TextView) row(devices, 0).findViewById(R.id.aapcfmd_tv_device_name)).getText().toString());
        assertTrue(call(DEVICE + "myDeviceList", null).contains("\"deviceSn\":\"00:11:22:33:44:55\""));
    }

    @Test
    public void logoutGoesBackToLogin() throws Exception {
        // Login flags are set so that clearing them on logout can be seen; loginTime 1 differs
        // from the 0 expected afterwards.
        data.edit().putBoolean("isUserLogin", true).putLong("loginTime", 1L).commit();
        open();
        AppTestSupport.click(activity.findViewById(R.id.apc_tv_logout));
        // Advances the main looper 2 s so delayed work posted by logout runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertFalse(data.getBoolean("isUserLogin", true));
        assertEquals(0L, data.getLong("loginTime", -1));
        assertEquals(LoginActy.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private void open() {
        // Built without an intent, so the activity starts as it does with no extras.
        activity = Robolectric.buildActivity(ProfileCenterActy.class).setup().get();
    }

    private RecyclerView devices() {
        // Runs pending UI work so the tab that was switched to is in place before its list is
        // looked up.
        idle();
        return activity.findViewById(R.id.apcfmd_rcv_device);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void edit(int id, String text) {
        EditText field = activity.findViewById(id);
        field.setText(text);
        // Saving is triggered by the Done editor action, so setting the text alone sends nothing.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * A RecyclerView binds view holders only after measure and layout, so a fixed 1000 by 1000
     * pass binds the visible rows. A position not laid out in that area gives null here and
     * throws.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Depth-first search that returns the first ListView under view, or null if there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView list = findList(group.getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Asserts the helper's result, so a condition that never holds fails the test here rather
        // than letting it carry on.
        assertTrue(AppTestSupport.waitFor(condition));
    }

    /** A request to the stand-in server with this test's token, as another client would send it. */
    private String call(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("token", token);
        // With a form, HttpURLConnection sends a urlencoded POST; with null it sends a GET.
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Returns only the first line of the body, which the assertions here search with contains
        // or compare whole; an empty body makes nextLine throw.
        return new Scanner(connection.getInputStream(), "UTF-8").nextLine();
    }
}
