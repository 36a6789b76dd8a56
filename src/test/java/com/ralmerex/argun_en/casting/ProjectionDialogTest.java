/*
 * Tests ProjectionDialogActy, the device picker. Started from HomeActivity it finds nothing. With
 * the library's discovery and mirroring classes called directly, it lists the receiver and reports
 * mirroring state. dialogCallback builds the dialog's own anonymous callback objects by
 * reflection, so library calls land in the dialog's real handlers. discover, which CastingLinkTest
 * also uses, finds a CastReceiver's device. tearDown stops the receiver and resets the static
 * discovery property, the browsing flag and the device cache.
 */
package com.ralmerex.argun_en.casting;

import static com.ralmerex.argun_en.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.callback.CastDeviceServiceCallback;
import com.hpplay.callback.MirrorStateCallback;
import com.hpplay.device.CastDeviceDiscovery;
import com.hpplay.link.HpplayLinkControl;
import com.hpplay.mirr.MirrorCast;
import com.hpplay.util.CastDeviceCache;
import com.hpplay.util.CastUtil;
import com.lanrotra.zmllibrary.constant.ZmlConstant;
import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_application.ARGunApp;
import com.ralmerex.argun_en.app_modules.HomeActivity;
import com.ralmerex.argun_en.app_modules.module_home.activity.ProjectionDialogActy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import castreceiver.CastReceiver;

/**
 * The projection dialog: refused by the key check as a user runs it; behind the check, its
 * discovery and mirroring callbacks fed by the library's parts called directly.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectionDialogTest {
    private CastReceiver receiver;

    @After
    public void tearDown() {
        if (receiver != null) {
            receiver.stop();
        }
        System.clearProperty(CastDeviceDiscovery.SETTING);
        // isBrowsing is static, so it is reset here with the cache before the next test.
        CastDeviceCache.isBrowsing = false;
        CastDeviceCache.getInstance().getDeviceList().clear();
    }

    /** The dialog's own callback object of the given type (an anonymous class of the dialog). */
    @SuppressWarnings("unchecked")
    static <T> T dialogCallback(ProjectionDialogActy dialog, Class<T> type) throws Exception {
        // Anonymous classes are named Outer$1, Outer$2 and so on; the loop tries them in order and
        // returns the first one of the wanted type. If none matches, Class.forName throws
        // ClassNotFoundException, which ends the loop.
        for (int i = 1; ; i++) {
            Class<?> c = Class.forName(ProjectionDialogActy.class.getName() + "$" + i);
            if (type.isAssignableFrom(c)) {
                // The callback is built with dialog as its only argument, the enclosing instance,
                // so it acts on this dialog's own fields.
                Constructor<?> constructor = c.getDeclaredConstructors()[0];
                constructor.setAccessible(true);
                return (T) constructor.newInstance(dialog);
            }
        }
    }

    private ProjectionDialogActy openDialog() {
        ProjectionDialogActy dialog = Robolectric.buildActivity(ProjectionDialogActy.class).setup().get();
        // Idling the main looper for two seconds lets delayed main-thread work queued during setup
        // run before the test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return dialog;
    }

    private RecyclerView list(Activity dialog) {
        return (RecyclerView) dialog.findViewById(R.id.apd_rcv_projection_device);
    }

    @Test
    public void dialogIsRefusedByTheKeyAndFindsNothing() throws Exception {
        receiver = CastReceiver.start("Living room TV");
        // Discovery is aimed at a running receiver, so an empty list shows the dialog was refused,
        // not that no device exists.
        System.setProperty(CastDeviceDiscovery.SETTING, receiver.address());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ah_tv_projection).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ProjectionDialogActy.class.getName(), started.getComponent().getClassName());
        ProjectionDialogActy dialog = Robolectric.buildActivity(ProjectionDialogActy.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // A null browse list, an empty adapter and no description request within the wait all show
        // that discovery never ran.
        assertNull(HpplayLinkControl.getInstance().getBrowseDeviceList());
        assertEquals(0, list(dialog).getAdapter().getItemCount());
        assertNull(receiver.await("GET /description", 300));

        dialog.findViewById(R.id.apd_ll_cancel).performClick();
        assertTrue(dialog.isFinishing());
    }

    /** Cancelled before its delayed search starts, the closed dialog leaves no search queued. */
    @Test
    public void cancelledAtOnceLeavesNoSearchQueued() throws Exception {
        ActivityController<ProjectionDialogActy> controller = Robolectric.buildActivity(ProjectionDialogActy.class).setup();
        ProjectionDialogActy dialog = controller.get();
        dialog.findViewById(R.id.apd_ll_cancel).performClick();
        // Running the rest of the lifecycle lets the dialog's teardown run before the handler is
        // checked.
        controller.pause().stop().destroy();
        // Both private fields are read by reflection; hasCallbacks reports whether the delayed
        // search is still queued on that handler.
        Handler handler = (Handler) field(dialog, "mHandler");
        assertFalse(handler.hasCallbacks((Runnable) field(dialog, "delaySearchRunnable")));
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void discoveryBehindTheCheckFillsTheDialogList() throws Exception {
        receiver = CastReceiver.start("Living room TV");
        System.setProperty(CastDeviceDiscovery.SETTING, receiver.address());
        final ProjectionDialogActy dialog = openDialog();

        // A new discovery feeding the dialog's own service callback, so results arrive through the
        // dialog's handler as they would from the library.
        new CastDeviceDiscovery(dialog, dialogCallback(dialog, CastDeviceServiceCallback.class)).startBrowse();
        await(() -> list(dialog).getAdapter().getItemCount() == 1);

        RecyclerView rcv = list(dialog);
        // Measuring and laying out in a 600 by 400 box makes RecyclerView create its row views,
        // which getChildAt reads.
        rcv.measure(0, 0);
        rcv.layout(0, 0, 600, 400);
        TextView name = (TextView) rcv.getChildAt(0).findViewById(R.id.aapd_tv_bluetooth);
        assertEquals("Living room TV", name.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.apd_tv_search_again).getVisibility());

        // With the receiver stopped, a second browse finds nothing, so the dialog must show the
        // search-again view and the toast.
        receiver.stop();
        new CastDeviceDiscovery(dialog, dialogCallback(dialog, CastDeviceServiceCallback.class)).startBrowse();
        await(() -> dialog.findViewById(R.id.apd_tv_search_again).getVisibility() == View.VISIBLE);
        assertEquals("No TV found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mirroringBehindTheCheckReportsConnectedThenDisconnected() throws Exception {
        receiver = CastReceiver.start("Living room TV");
        CastDeviceInfo tv = discover(receiver);
        final ProjectionDialogActy dialog = openDialog();
        final List<String> states = new ArrayList<>();
        // Mirroring state is broadcast under action_projection_state with "1" on connect and "0"
        // on disconnect; they are collected in arrival order.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                states.add(intent.getStringExtra(ZmlConstant.BROADCAST_VALUE));
            }
        }, new IntentFilter("action_projection_state"));

        MirrorCast mirror = new MirrorCast();
        mirror.startMirror(dialog, tv, dialogCallback(dialog, MirrorStateCallback.class));
        // startMirror asks for consent by starting an activity for a result; that intent is passed
        // back to onMirrorResult with RESULT_OK, as if the user had approved.
        Intent consent = shadowOf(dialog).getNextStartedActivityForResult().intent;
        mirror.onMirrorResult(1, Activity.RESULT_OK, consent);
        await(() -> states.size() == 1);

        assertEquals("1", states.get(0));
        assertTrue(ARGunApp.isProjectionConnected);
        assertTrue(CastUtil.isMirroring);
        assertTrue(dialog.isFinishing());
        assertEquals(1, receiver.mirrorChannels());

        // Ending the mirror on the receiver side must come back as "0" and clear both flags.
        receiver.endMirror();
        await(() -> states.size() == 2);
        assertEquals("0", states.get(1));
        assertFalse(ARGunApp.isProjectionConnected);
        assertFalse(CastUtil.isMirroring);
    }

    /**
     * Points discovery at the receiver, waits for the first device list and returns its first
     * entry. The system property stays set, so each caller's tearDown clears it.
     */
    static CastDeviceInfo discover(CastReceiver receiver) throws Exception {
        System.setProperty(CastDeviceDiscovery.SETTING, receiver.address());
        final List<CastDeviceInfo> found = new ArrayList<>();
        new CastDeviceDiscovery(RuntimeEnvironment.getApplication(), new CastDeviceServiceCallback() {
            @Override
            public void onNoneCastDeviceService() {
            }

            @Override
            public void onCastDeviceServiceAvailable(List<CastDeviceInfo> list) {
                found.addAll(list);
            }
        }).startBrowse();
        await(() -> !found.isEmpty());
        return found.get(0);
    }
}
