/*
 * Runs the library's own receiver picker in two ViewPager panels, mirror and video, which share
 * one device list. It reads the push type, URL, start position and media type from its Intent,
 * then starts discovery. Discovery results reach the panels through updateDeviceList on the
 * handler. A chosen device leads to onDeviceChosen, and once connected, startPlay either mirrors
 * or sends message 7 or 8 to push the URL. Both dismiss and onDestroy tear down state: discovery
 * is stopped, the receiver is unregistered, and the handler is removed so that late callbacks do
 * nothing.
 */
package com.hpplay.link;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.happly.link.R;
import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.callback.ConnectStateCallback;
import com.hpplay.callback.HpplayWindowPlayCallBack;
import com.hpplay.callback.MirrorStateCallback;
import com.hpplay.util.CastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The casting library's own device picker (HpplayLinkControl.showHpplayWindow): it searches, lists
 * the receivers in its mirror and video panels, connects to the chosen one, then mirrors or pushes
 * the URL it was started with, reporting through the HpplayWindowPlayCallBack.
 */
public class HpplayLinkActivity extends FragmentActivity {
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this activity, so a
	 * newer picker's reference survives an older one's destroy.
	 */
	static HpplayLinkActivity instance;

	interface CloseCallback {
		void finishSafely();
	}

	Context context;
	HpplayLinkControl linkControl;
	Handler handler;
	PopupWindow popupWindow;
	View popupView;
	View searchLayout;
	View searchFailedLayout;
	View pushSearchLayout;
	View pushPopupLayout;
	/**
	 * -1 until a mirror state is recorded.
	 */
	int mirrorState = -1;
	HpplayMirrorFragment mirrorPanel;
	HpplayVideoFragment videoPanel;
	CastDeviceInfo selectedDevice;
	ConnectStateCallback connectCallback;
	MirrorStateCallback mirrorCallback;
	HpplayWindowPlayCallBack playCallback;
	int startPosition;
	String videoUrl;
	int mediaType;
	List<CastDeviceInfo> deviceList = new ArrayList<CastDeviceInfo>();
	ViewPagerAdapter deviceAdapter;
	boolean pendingConnect = false;
	String installDetail;
	String installMessage;
	private MirrorBroadcastReceiver mirrorReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		context = getApplicationContext();
		linkControl = HpplayLinkControl.getInstance();
		playCallback = linkControl.getHpplayWindowPlayCallBack();
		Intent intent = getIntent();
		// Without a pushType extra, ALL_PUSH is used.
		linkControl.setPushType(intent.getIntExtra("pushType", HpplayLinkControl.ALL_PUSH));
		videoUrl = intent.getStringExtra("playurl");
		startPosition = intent.getIntExtra("start_position", 0);
		mediaType = intent.getIntExtra("mediaType", -1);

		setContentView(R.layout.hpplay_link_activity_layout);
		searchLayout = findViewById(R.id.hpplay_search_layout);
		// Both fields point at the same view.
		pushSearchLayout = searchLayout;
		searchFailedLayout = findViewById(R.id.hpplay_search_failed_layout);
		pushPopupLayout = findViewById(R.id.hpplay_viewpager);
		findViewById(R.id.hpplay_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		handler = new LinkActivityHandler(this);
		connectCallback = new ConnectStateListener(this);
		mirrorCallback = new MirrorStateListener(this);

		mirrorPanel = new HpplayMirrorFragment();
		// The mirror panel also gets whether mirroring is already running.
		mirrorPanel.setDeviceCallBack(new DeviceSelectCallback(this), CastUtil.isMirroring);
		videoPanel = new HpplayVideoFragment();
		videoPanel.setDeviceCallBack(new DeviceSelectCallback(this));
		deviceAdapter = new ViewPagerAdapter(getSupportFragmentManager(),
				Arrays.<Fragment>asList(mirrorPanel, videoPanel));
		ViewPager pager = (ViewPager) pushPopupLayout;
		pager.setAdapter(deviceAdapter);
		// Mirror-only mode opens on page 0, the mirror panel; every other mode opens on the video
		// panel.
		pager.setCurrentItem(linkControl.getPushType() == HpplayLinkControl.ONLY_MIRROR ? 0 : 1);

		mirrorReceiver = new MirrorBroadcastReceiver(this);
		IntentFilter filter = new IntentFilter("com.hpplaysdk.happycast.mirrorsconnected");
		filter.addAction("com.hpplaysdk.happycast.mirrorsdisconnected");
		// Registered here and unregistered in onDestroy, so it lives exactly as long as the
		// activity.
		registerReceiver(mirrorReceiver, filter);

		// Discovery starts as soon as the picker is created; dismiss stops it.
		linkControl.castServiceDiscovery(this, new CastServiceCallback(this));
	}

	static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Takes a discovery result (on any thread) into the list and both panels.
	 */
	static void updateDeviceList(final HpplayLinkActivity activity, final List<CastDeviceInfo> list) {
		final Handler handler = activity.handler;
		// The handler is null after onDestroy, so results that arrive late are dropped.
		if (handler == null) {
			return;
		}
		// The copy is taken on the caller's thread, so later changes to the discovery list don't
		// reach the posted update.
		final List<CastDeviceInfo> found = new ArrayList<CastDeviceInfo>(list);
		handler.post(new Runnable() {
			@Override
			public void run() {
				activity.deviceList.clear();
				activity.deviceList.addAll(found);
				// false resets each panel's selection on every new result.
				activity.mirrorPanel.updateDevices(activity.deviceList, false);
				activity.videoPanel.updateDevices(activity.deviceList, false);
				// Message 9 follows only after both panels have been given the new list.
				handler.sendEmptyMessage(9);
			}
		});
	}

	/** A receiver was chosen in a panel: connect to it, then mirror or push. */
	void onDeviceChosen() {
		// Nothing happens until a panel has set selectedDevice.
		if (selectedDevice != null) {
			new ConnectDeviceTask(this, null, 0);
		}
	}

	/** Mirrors in mirror-only mode, else pushes the URL. */
	void startPlay() {
		if (linkControl.getPushType() == HpplayLinkControl.ONLY_MIRROR) {
			linkControl.castStartMirror(this, mirrorCallback);
		} else {
			startPush();
		}
	}

	/** Pushes the URL the picker was started with (message 7), or says it has none (8). */
	void startPush() {
		if (handler != null) {
			// An empty or null URL sends 8 instead of 7; the handler is null after onDestroy, so a
			// late call does nothing.
			handler.sendEmptyMessage(TextUtils.isEmpty(videoUrl) ? 8 : 7);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is passed on, so the controller can use the screen-capture answer
		// for mirroring.
		linkControl.castStartMirrorResult(requestCode, resultCode, data);
	}

	/** Closes the picker and tells the app. */
	void dismiss() {
		// Discovery is stopped and the app told before the activity finishes.
		linkControl.castServiceStopDiscovery();
		if (playCallback != null) {
			playCallback.onHpplayWindowDismiss();
		}
		new LinkActivityCloseCallback(this).finishSafely();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mirrorReceiver);
		// Drops queued messages and posted runnables, so none of them touch the panels after
		// destroy.
		handler.removeCallbacksAndMessages(null);
		handler = null;
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
