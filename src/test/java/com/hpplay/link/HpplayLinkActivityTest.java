/*
 * Exercises the library's device picker under Robolectric. A local CastReceiver is started and its
 * address is published under CastDeviceDiscovery.SETTING before browsing. The test picks a row
 * once two rows are listed, then invokes the connect and play or mirror calls directly. Each test
 * waits until the picker's callback reports, its state fields and the receiver's record all agree.
 * tearDown resets the singletons and static caches, because later tests in the same JVM would
 * otherwise inherit the browsing flag, the device list or the mirroring flag.
 */
package com.hpplay.link;

import static com.ralmerex.argun_en.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.happly.link.R;
import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.callback.HpplayWindowPlayCallBack;
import com.hpplay.device.CastDeviceDiscovery;
import com.hpplay.mirr.MirrorCast;
import com.hpplay.util.CastDeviceCache;
import com.hpplay.util.CastUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import castreceiver.CastReceiver;

/**
 * The library's picker, started directly (showHpplayWindow is behind the key check); where the
 * check stops HpplayLinkControl, the parts behind it are called as it would call them.
 */
@RunWith(RobolectricTestRunner.class)
public class HpplayLinkActivityTest {
    private CastReceiver receiver;
    /**
     * Filled by the picker's callbacks on whatever thread they run, and read by the await
     * conditions.
     */
    private final List<String> reports = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        LinkConnectControl.getInstance().release();
        if (receiver != null) {
            receiver.stop();
        }
        System.clearProperty(CastDeviceDiscovery.SETTING);
        CastDeviceCache.isBrowsing = false;
        CastDeviceCache.getInstance().getDeviceList().clear();
        CastUtil.isMirroring = false;
    }

    private HpplayLinkActivity openPicker(Intent extras) throws Exception {
        receiver = CastReceiver.start("Bedroom TV");
        // Published before startBrowse, so the discovery started below sees it.
        System.setProperty(CastDeviceDiscovery.SETTING, receiver.address());
        Intent intent = extras.setClass(RuntimeEnvironment.getApplication(), HpplayLinkActivity.class);
        // setup() runs the activity through create, start and resume. The callback is replaced
        // only afterwards.
        HpplayLinkActivity picker = Robolectric.buildActivity(HpplayLinkActivity.class, intent).setup().get();
        picker.playCallback = new HpplayWindowPlayCallBack() {
            public void onIsConnect(boolean connected) { reports.add("connect:" + connected); }
            public void onIsPlaySuccess(boolean success) { reports.add("play:" + success); }
            public void onHpplayWindowDismiss() { reports.add("dismiss"); }
        };
        new CastDeviceDiscovery(picker, new CastServiceCallback(picker)).startBrowse();
        return picker;
    }

    private void choose(final View panel) throws Exception {
        final ListView list = (ListView) panel.findViewById(R.id.hpplay_fragment_listview);
        // Tapping waits for two rows. Position 1 is the row checked later inspects.
        await(() -> list.getCount() == 2);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
    }

    /** The chosen row (the one choose taps) shows its check mark. */
    private static boolean checked(View panel) {
        ListView list = (ListView) panel.findViewById(R.id.hpplay_fragment_listview);
        // getView builds a fresh row from the adapter's current state, so this reads the adapter
        // rather than the row on screen.
        return list.getAdapter().getView(1, null, list).findViewById(R.id.item_imageview).getVisibility() == View.VISIBLE;
    }

    @Test
    public void pickerMirrorsToTheChosenReceiver() throws Exception {
        // pushType 2 with mediaType -1 must put the control into ONLY_MIRROR.
        final HpplayLinkActivity picker = openPicker(new Intent().putExtra("pushType", 2).putExtra("mediaType", -1));
        choose(picker.mirrorPanel.getView());
        await(() -> picker.selectedDevice != null);
        assertEquals("Bedroom TV", picker.selectedDevice.getHpplayLinkName());
        assertEquals(HpplayLinkControl.ONLY_MIRROR, HpplayLinkControl.getInstance().getPushType());

        // castConnectDevice and castStartMirror, behind the check
        LinkConnectControl.getInstance().connect(picker, picker.selectedDevice, picker.connectCallback);
        MirrorCast mirror = new MirrorCast();
        mirror.startMirror(picker, picker.selectedDevice, picker.mirrorCallback);
        // Answers the activity that startMirror launched for a result with RESULT_OK, handing back
        // that same intent.
        mirror.onMirrorResult(1, Activity.RESULT_OK, shadowOf(picker).getNextStartedActivityForResult().intent);
        await(() -> reports.contains("connect:true") && reports.contains("play:true") && picker.mirrorState == 1
                && checked(picker.mirrorPanel.getView()));
        // Exactly one mirror channel must have reached the receiver.
        assertEquals(1, receiver.mirrorChannels());
    }

    @Test
    public void pickerPushesTheUrlFromItsStartPosition() throws Exception {
        // The start position of 25 given here must reappear as Start-Position: 25 in the
        // receiver's first POST /play.
        final HpplayLinkActivity picker = openPicker(new Intent().putExtra("playurl", "http://media.example/final.mp4")
                .putExtra("start_position", 25).putExtra("pushType", 1).putExtra("mediaType", HpplayLinkControl.PUSH_VIDEO));
        choose(picker.videoPanel.getView());
        await(() -> picker.selectedDevice != null);

        // castConnectDevice and castStartMediaPlay (message 7), behind the check
        LinkConnectControl link = LinkConnectControl.getInstance();
        link.connect(picker, picker.selectedDevice, picker.connectCallback);
        link.playVideo(new PlayWithDurationResultCallback((LinkActivityHandler) picker.handler), 0,
                picker.videoUrl, picker.startPosition);
        await(() -> reports.contains("connect:true") && reports.contains("play:true")
                && checked(picker.videoPanel.getView()));
        assertTrue(receiver.await("POST /play", 0).text()
                .contains("Content-Location: http://media.example/final.mp4\r\nStart-Position: 25"));
    }

    @Test
    public void pickerResumesOnceTheDeviceIsListedAgainAfterTheInstallPrompt() throws Exception {
        // Built with no receiver and no browsing, so only the lists passed in below reach it.
        final HpplayLinkActivity picker = Robolectric.buildActivity(HpplayLinkActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HpplayLinkActivity.class).putExtra("pushType", 1)).setup().get();
        CastDeviceInfo tv = new CastDeviceInfo();
        tv.setDeviceIp("192.168.1.20");
        picker.selectedDevice = tv;
        // what confirming the install prompt leaves for the next device lists
        picker.pendingConnect = true;
        // message 9 reads the browse list, which the key check leaves null, only when it shows
        // the lists in place of the search layout
        picker.pushSearchLayout = null;

        // An empty list must leave the pending connect waiting, with no toast.
        HpplayLinkActivity.updateDeviceList(picker, Collections.<CastDeviceInfo>emptyList());
        await(() -> picker.deviceList.isEmpty());
        assertNull(ShadowToast.getTextOfLatestToast());
        // The same CastDeviceInfo object that is set as selectedDevice.
        HpplayLinkActivity.updateDeviceList(picker, Collections.singletonList(tv));
        // startPlay pushes the picker's URL; with none it says so
        await(() -> "推送视频地址错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pickerWithoutReceiversSaysNoneFoundAndDismisses() throws Exception {
        // Starting and then stopping the receiver leaves an address where nobody answers.
        receiver = CastReceiver.start("Gone TV");
        receiver.stop();
        System.setProperty(CastDeviceDiscovery.SETTING, receiver.address());
        final HpplayLinkActivity picker = Robolectric.buildActivity(HpplayLinkActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HpplayLinkActivity.class).putExtra("pushType", 2)).setup().get();
        picker.playCallback = new HpplayWindowPlayCallBack() {
            public void onIsConnect(boolean connected) { }
            public void onIsPlaySuccess(boolean success) { }
            public void onHpplayWindowDismiss() { reports.add("dismiss"); }
        };
        new CastDeviceDiscovery(picker, new CastServiceCallback(picker)).startBrowse();
        // A failed search must show the failure layout and hide the searching one.
        await(() -> picker.searchFailedLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, picker.searchLayout.getVisibility());

        HpplayLinkControl.getInstance().dismissHpplayWindow();
        // Dismissing must report exactly once and finish the picker.
        assertEquals("[dismiss]", reports.toString());
        assertTrue(picker.isFinishing());
    }
}
