/*
 * Acts as the single entry point for casting. initHpplayLink checks a developer key, and every
 * gated feature depends on that check. Receivers are found through CastDeviceDiscovery and the
 * shared CastDeviceCache. Connection, media, volume, remote-key and danmaku commands are forwarded
 * to a LinkConnectControl. Mirroring goes through a lazily created MirrorCast, and photo work goes
 * through task objects that are given this instance. Calls share the stored CastDeviceInfo, the
 * isStartImage flag and the static CastUtil flags isMirroring and startRelease. initHpplayLink
 * must run first, since isKeyNotOpen starts true and most methods return early while it stays
 * true.
 */
package com.hpplay.link;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.hpplay.airplay.AirplayController;
import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.bean.WebPushInfo;
import com.hpplay.callback.AuthorizationCodeCallBack;
import com.hpplay.callback.CastDeviceCallback;
import com.hpplay.callback.CastDeviceServiceCallback;
import com.hpplay.callback.ConnectStateCallback;
import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.callback.HpplayWindowPlayCallBack;
import com.hpplay.callback.MirrorStateCallback;
import com.hpplay.callback.ScreenCodeCallBack;
import com.hpplay.callback.TransportCallBack;
import com.hpplay.device.CastDeviceDiscovery;
import com.hpplay.device.NetworkStateService;
import com.hpplay.mirr.MirrorCast;
import com.hpplay.mirr.support.MirrorSupport;
import com.hpplay.report.EventReporter;
import com.hpplay.util.CastDeviceCache;
import com.hpplay.util.CastLogger;
import com.hpplay.util.CastUtil;

import java.util.List;

public class HpplayLinkControl {
	/**
	 * Single shared instance; whichever getInstance overload runs first decides which constructor
	 * builds it, so a later call that passes a ScreenCodeCallBack does not attach that callback to
	 * an existing instance.
	 */
	private static HpplayLinkControl mHpplayLink;
	/**
	 * Null when the ScreenCodeCallBack constructor built the instance and after
	 * castDisconnectDevice; almost every command checks it and silently does nothing while it is
	 * null.
	 */
	private LinkConnectControl mLinkConnectControl;
	/**
	 * Package-visible; a non-null value makes castDisconnectDevice quit photo play.
	 */
	AirplayController mPhotoCast;
	private MirrorCast mMirrorCast;
	/**
	 * Device currently targeted; castConnectDevice compares its IP and link name with each new
	 * request, and the two- and five-argument mirror starts, castStartMirrorResult and
	 * castStopMirror all return early while it is null.
	 */
	CastDeviceInfo mCastDeviceInfo;
	private ScreenCodeCallBack mScreenCodeCallBack;
	private Intent mIntent;
	Context mContext;
	/**
	 * Push-type values kept in mTypePush and sent to HpplayLinkActivity as the "pushType" extra;
	 * PUSH_MUSIC also selects music playback in castStartMediaPlay.
	 */
	public final static int ALL_PUSH = -1;
	public final static int ONLY_PUSH_VIDEO = 1;
	public final static int ONLY_MIRROR = 2;
	public final static int PUSH_PHOTO = 3;
	public final static int PUSH_VIDEO = 4;
	public final static int PUSH_MUSIC = 5;
	private int mTypePush = ALL_PUSH;
	private CastDeviceDiscovery mDeviceDiscovery;
	private HpplayWindowPlayCallBack mHpplayWindowPlayCallBack;
	/**
	 * Starts true, so every gated method is a no-op until initHpplayLink accepts the developer
	 * key.
	 */
	private boolean isKeyNotOpen = true;
	/**
	 * When true, the mirror starts and castStartMediaPlay first request a photo stop, and
	 * castDisconnectDevice quits photo play.
	 */
	boolean isStartImage = false;

	/**
	 * Lazily creates the singleton under the class lock; the callback is used only when this call
	 * is the one that creates it.
	 */
	public static synchronized HpplayLinkControl getInstance(ScreenCodeCallBack screenCodeCallBack) {
		if (mHpplayLink == null) {
			mHpplayLink = new HpplayLinkControl(screenCodeCallBack);
		}
		return mHpplayLink;
	}

	/**
	 * Builds through the no-argument constructor, which also fetches the LinkConnectControl
	 * singleton.
	 */
	public static synchronized HpplayLinkControl getInstance() {
		if (mHpplayLink == null) {
			mHpplayLink = new HpplayLinkControl();
		}
		return mHpplayLink;
	}

	/**
	 * Leaves mLinkConnectControl null, so the methods that check it do nothing until
	 * castConnectDevice fetches it.
	 */
	public HpplayLinkControl(ScreenCodeCallBack screenCodeCallBack) {
		mScreenCodeCallBack = screenCodeCallBack;

	}

	/**
	 * Fetching the control here lets the forwarding methods act before any castConnectDevice call.
	 */
	public HpplayLinkControl() {
		mLinkConnectControl = LinkConnectControl.getInstance();

	}

	/**
	 * Validates the key, keeps the application context and starts background work: a
	 * FetchClientInfoTask, the NetworkStateService and, where mirroring is supported on API 19 or
	 * later, an engine-init thread.
	 */
	public synchronized void initHpplayLink(Context context, String developerKey) {
		if (context != null) {
			// The application context is kept, so the singleton does not hold on to the calling
			// activity.
			mContext = context.getApplicationContext();
		}
		// 判断Key是否有效
		if (developerKey == null || TextUtils.isEmpty(developerKey) || context == null) {
			isKeyNotOpen = true;
		} else {
			try {
				// The key is accepted only when it equals what CastUtil.getPackageKey returns for
				// this app's package name; a null or empty key or a null context leaves features
				// off.
				if (developerKey.equals(CastUtil.getPackageKey(context.getPackageName()))) {
					isKeyNotOpen = false;
				} else {
					isKeyNotOpen = true;
				}
			} catch (Exception e) {
				isKeyNotOpen = false;
			}
		}
		// Once isStartRelease reports true, CastUtil.startRelease is set and is not cleared here;
		// that flag later lifts the API-level limits in the mirror methods.
		if (mContext != null) {
			boolean isStartRelease = CastUtil.isStartRelease(mContext);
			if (isStartRelease) {
				CastUtil.startRelease = true;
			}
		}
		// The key is reported only after it has been accepted.
		if (!isKeyNotOpen) {
			EventReporter.report(mContext, developerKey);
		}
		// The task object is not kept; it is built with this instance, no callback and the number
		// 1.
		new FetchClientInfoTask(this, null, 1);
		if (mContext != null) {
			// The intent is kept in mIntent and the service is started from the application
			// context.
			mIntent = new Intent();
			mIntent.setClass(context, NetworkStateService.class);
			mContext.startService(mIntent);
		}
		// Engine set-up runs off the calling thread, and only when mirroring is supported and the
		// platform is API 19 or newer.
		if ((MirrorSupport.isSupported() || CastUtil.supportsMirror(mContext)) && Build.VERSION.SDK_INT >= 19) {
			new Thread(new EngineInitRunnable(this)).start();
		}
	}

	/**
	 * Read by HpplayMirrorFragment to decide whether a list refresh clears the selected row.
	 */
	public int getPushType() {
		return mTypePush;
	}

	public void setPushType(int mTypePush) {
		this.mTypePush = mTypePush;
	}

	public void setDebug(boolean debug) {
		CastLogger.setDebug(debug);

	}

	/**
	 * Opens the picker activity in mirror-only mode with media type -1; the callback stays stored
	 * until another showHpplayWindow call or castDisconnectDevice replaces or clears it.
	 */
	public synchronized void showHpplayWindow(Activity activity, HpplayWindowPlayCallBack hpplayWindowPlayCallBack) {
		if (!isKeyNotOpen) {
			if (activity == null) {
				return;
			}
			mHpplayWindowPlayCallBack = hpplayWindowPlayCallBack;
			Intent intent = new Intent(activity, HpplayLinkActivity.class);
			intent.putExtra("pushType", ONLY_MIRROR);
			intent.putExtra("mediaType", -1);
			activity.startActivity(intent);
		}

	}

	/**
	 * Like the mirror-only form, but also passes the URL and media type, with pushType ALL_PUSH
	 * (-1).
	 */
	public synchronized void showHpplayWindow(Activity activity, String url,
			HpplayWindowPlayCallBack hpplayWindowPlayCallBack, int type) {
		if (!isKeyNotOpen) {
			if (activity == null) {
				return;
			}
			mHpplayWindowPlayCallBack = hpplayWindowPlayCallBack;
			Intent intent = new Intent(activity, HpplayLinkActivity.class);
			intent.putExtra("playurl", url);
			intent.putExtra("mediaType", type);
			intent.putExtra("pushType", ALL_PUSH);
			activity.startActivity(intent);
		}
	}

	/**
	 * pushType 1 is ONLY_PUSH_VIDEO, and the start position is passed as "start_position".
	 */
	public synchronized void showHpplayWindow(Activity activity, String url, int position,
			HpplayWindowPlayCallBack hpplayWindowPlayCallBack, int type) {
		if (!isKeyNotOpen) {
			if (activity == null) {
				return;
			}
			mHpplayWindowPlayCallBack = hpplayWindowPlayCallBack;
			Intent intent = new Intent(activity, HpplayLinkActivity.class);
			intent.putExtra("playurl", url);
			intent.putExtra("start_position", position);
			intent.putExtra("pushType", ONLY_PUSH_VIDEO);
			intent.putExtra("mediaType", type);
			activity.startActivity(intent);
		}
	}

	public HpplayWindowPlayCallBack getHpplayWindowPlayCallBack() {
		return mHpplayWindowPlayCallBack;
	}

	/**
	 * Runs when the key is valid or an activity instance exists, so an open window can be
	 * dismissed even with features off; any exception from dismiss is printed and swallowed.
	 */
	public synchronized void dismissHpplayWindow() {
		if (!isKeyNotOpen || HpplayLinkActivity.instance != null) {
			try {
				if (HpplayLinkActivity.instance != null) {
					HpplayLinkActivity.instance.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 转发授权码回调
	 */
	public synchronized void sendScreenCode(AuthorizationCodeCallBack code) {
		// Does nothing when the no-argument constructor built the instance, since
		// mScreenCodeCallBack then stays null.
		if (mScreenCodeCallBack != null) {
			mScreenCodeCallBack.onAuthorizationCode(code);
		}
	}

	/**
	 * Forwards the refusal reason to the same optional ScreenCodeCallBack.
	 */
	public synchronized void connectRefuse(int reason) {
		if (mScreenCodeCallBack != null) {
			mScreenCodeCallBack.onConnectRefuse(reason);
		}
	}

	/**
	 * 发现设备列表
	 */
	public synchronized void castServiceDiscovery(Context context, CastDeviceServiceCallback callback) {
		// A context is required; it is stored as the application context even when the key check
		// then stops the call.
		if (context == null) {
			return;
		}
		mContext = context.getApplicationContext();
		if (isKeyNotOpen) {
			return;
		}

		// Proceeds when Wi-Fi is connected, or failing that when WifiManager reports Wi-Fi
		// available; otherwise discovery is skipped with no callback.
		boolean isWifiConnect = CastUtil.isWifiConnected(mContext);
		if (!isWifiConnect) {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			isWifiConnect = CastUtil.isWifiAvailable(wifiManager);
		}
		if (!isWifiConnect) {
			return;
		}
		// While a browse is already running, no new one starts. The cached list is reported at
		// once: through the callback if one is given, or else as a broadcast whose action depends
		// on whether the cache is empty.
		if (CastDeviceCache.isBrowsing) {
			if (callback != null) {
				if (CastDeviceCache.getInstance().getDeviceList().size() > 0) {
					callback.onCastDeviceServiceAvailable(CastDeviceCache.getInstance().getDeviceList());
				} else {
					callback.onNoneCastDeviceService();
				}
			} else {
				String which = "com.hpplaysdk.happycast.notedevice";
				if (CastDeviceCache.getInstance().getDeviceList().size() > 0) {
					which = "com.hpplaysdk.happycast.UPDATE_DEVICE";
				}
				CastUtil.sendBroadcast(which);
			}

			return;
		}
		// The discovery object keeps its first callback until castServiceStopDiscovery nulls it,
		// so a different callback passed meanwhile is ignored.
		if (mDeviceDiscovery == null) {
			mDeviceDiscovery = new CastDeviceDiscovery(context, callback);
		}
		mDeviceDiscovery.startBrowse();
	}

	/**
	 * 停止搜索设备
	 */
	public synchronized void castServiceStopDiscovery() {
		if (isKeyNotOpen) {
			return;
		}
		// Stops only while a browse is in progress; dropping the object makes the next discovery
		// build a new one with the new callback.
		if (mDeviceDiscovery != null && CastDeviceCache.isBrowsing) {
			mDeviceDiscovery.stopBrowse();
			mDeviceDiscovery = null;
		}
	}

	/**
	 * 获取搜索回来的设备列表
	 */

	public List<CastDeviceInfo> getBrowseDeviceList() {
		// Returns null rather than an empty list while the key is not valid.
		if (isKeyNotOpen) {
			return null;
		}
		return CastDeviceCache.getInstance().getDeviceList();
	}

	public Context getContext() {
		// Also null while the key is not valid, even if a context was stored.
		if (isKeyNotOpen) {
			return null;
		}
		return mContext;
	}

	/**
	 * 连接设备
	 * 
	 * @param info
	 *            当前要连接的设备
	 * @param mConnectStateCallback
	 *            设备连接回调
	 */
	public synchronized void castConnectDevice(CastDeviceInfo info, ConnectStateCallback mConnectStateCallback) {
		if (isKeyNotOpen) {
			return;
		}
		if (info == null) {
			return;
		}
		CastLogger.info("HpplayLinkControl", "castConnectDevice");
		// A request for the device already held, matched by IP and link name, does nothing; any
		// other target first tears down the current session.
		if (mCastDeviceInfo == null || !mCastDeviceInfo.getDeviceIp().equals(info.getDeviceIp())
				|| !mCastDeviceInfo.getHpplayLinkName().equals(info.getHpplayLinkName())) {
			// The disconnect releases and nulls mLinkConnectControl and clears mCastDeviceInfo. The
			// control must therefore be fetched again, and info stored only after this call.
			castDisconnectDevice();
			if (mLinkConnectControl == null) {
				mLinkConnectControl = LinkConnectControl.getInstance();
			}
			mCastDeviceInfo = info;
			// Connect uses mContext, which is null if neither initHpplayLink nor
			// castServiceDiscovery received a context.
			mLinkConnectControl.connect(mContext, info, mConnectStateCallback);
		}

	}

	/**
	 * 
	 * 获取连接的设备CastDeviceInfo
	 */
	public CastDeviceInfo getCastDeviceInfo() {
		if (isKeyNotOpen) {
			return null;
		}
		return mCastDeviceInfo;
	}

	/**
	 * Ungated: returns the control even while the key is not valid, and null after a disconnect.
	 */
	public LinkConnectControl getHpplayLinkConnectControl() {
		return mLinkConnectControl;
	}

	/**
	 * 开始mirror发送
	 */
	public synchronized void castStartMirror(Activity activity, MirrorStateCallback stateCallback) {
		if (isKeyNotOpen) {
			return;
		}
		// Unless CastUtil.startRelease is set, platforms below API 21 are refused; for example API
		// 19 returns here, while with startRelease set the same device continues.
		if (!CastUtil.startRelease) {
			if ((Build.MODEL.contains("HUAWEI") && Build.VERSION.SDK_INT < 20) || Build.VERSION.SDK_INT < 21) {
				return;
			}
		}
		// A second start while a mirror runs is ignored.
		if (CastUtil.isMirroring) {
			return;
		}
		// Needs a device stored earlier by castConnectDevice or by the four-argument start.
		if (mCastDeviceInfo == null) {
			return;
		}
		// A running photo push is stopped first, through a stop task built with a null callback
		// and view id 0.
		if (isStartImage) {
			stopPhotoPlay(null, 0);
		}
		// The MirrorCast is reused between starts until castStopMirror nulls it.
		if (mMirrorCast == null) {
			mMirrorCast = new MirrorCast();
		}
		mMirrorCast.startMirror(activity, mCastDeviceInfo, stateCallback);

	}
	/**
	 * Same checks as the two-argument form; width, height and bitrate take effect only when no
	 * MirrorCast exists yet, since an existing one is reused as is.
	 */
	public synchronized void castStartMirror(Activity activity, MirrorStateCallback stateCallback,int width,int height,int bitrate) {
		if (isKeyNotOpen) {
			return;
		}
		if (!CastUtil.startRelease) {
			if ((Build.MODEL.contains("HUAWEI") && Build.VERSION.SDK_INT < 20) || Build.VERSION.SDK_INT < 21) {
				return;
			}
		}
		if (CastUtil.isMirroring) {
			return;
		}
		if (mCastDeviceInfo == null) {
			return;
		}
		if (isStartImage) {
			stopPhotoPlay(null, 0);
		}
		if (mMirrorCast == null) {
			mMirrorCast = new MirrorCast(width,height,bitrate);
		}
		mMirrorCast.startMirror(activity, mCastDeviceInfo, stateCallback);

	}
	/**
	 * 开始mirror发送
	 * 
	 * @param stateCallback
	 *            ：投屏结果回调
	 * @param info
	 *            ：接收投屏的目标设备
	 * @param mConnectCallback
	 *            ：连接结果回调
	 */
	public synchronized void castStartMirror(Activity activity, MirrorStateCallback stateCallback, CastDeviceInfo info,
			ConnectStateCallback mConnectCallback) {
		if (isKeyNotOpen) {
			return;
		}
		if (!CastUtil.startRelease) {
			if ((Build.MODEL.contains("HUAWEI") && Build.VERSION.SDK_INT < 20) || Build.VERSION.SDK_INT < 21) {
				return;
			}
		}
		// Unlike the other forms it does not check isMirroring or a stored device; info becomes
		// the target.
		if (info == null) {
			return;
		}
		if (isStartImage) {
			stopPhotoPlay(null, 0);
		}
		if (mMirrorCast == null) {
			mMirrorCast = new MirrorCast();
		}
		// Both branches do the same work: store info, connect only when a control and a context
		// exist, then start mirroring to info even if no connect was made.
		if (mCastDeviceInfo == null) {
			mCastDeviceInfo = info;
			if (mLinkConnectControl != null && mContext != null) {
				mLinkConnectControl.connect(mContext, info, mConnectCallback);
			}
			mMirrorCast.startMirror(activity, info, stateCallback);
		} else {
			mCastDeviceInfo = info;
			if (mLinkConnectControl != null && mContext != null) {
				mLinkConnectControl.connect(mContext, info, mConnectCallback);
			}
			mMirrorCast.startMirror(activity, info, stateCallback);
		}

	}

	/**
	 * Hands an activity result to MirrorCast.onMirrorResult; only request code 1 with RESULT_OK, a
	 * non-null intent, an existing MirrorCast and a stored device get through.
	 */
	public synchronized void castStartMirrorResult(int requestCode, int resultCode, Intent intent) {

		if (isKeyNotOpen) {
			return;
		}

		if (!CastUtil.startRelease) {
			if ((Build.MODEL.contains("HUAWEI") && Build.VERSION.SDK_INT < 20) || Build.VERSION.SDK_INT < 21) {
				return;
			}
		}
		if (mCastDeviceInfo == null) {
			return;
		}
		if (requestCode != 1) {
			return;
		}
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (mMirrorCast == null) {
			return;
		}
		if (intent == null) {
			return;
		}
		mMirrorCast.onMirrorResult(requestCode, resultCode, intent);

	}

	public synchronized void castStopMirror() {
		if (isKeyNotOpen) {
			return;
		}
		if (!CastUtil.startRelease) {
			if ((Build.MODEL.contains("HUAWEI") && Build.VERSION.SDK_INT < 20) || Build.VERSION.SDK_INT < 21) {
				return;
			}
		}
		if (mCastDeviceInfo == null) {
			return;
		}
		// Does nothing unless a mirror is running.
		if (!CastUtil.isMirroring) {
			return;
		}
		if (mMirrorCast == null) {
			mMirrorCast = new MirrorCast();
		}
		mMirrorCast.stopMirror();
		// Dropped, so the next start builds a new MirrorCast, and the sized overload can apply its
		// width, height and bitrate again.
		mMirrorCast = null;
	}

	/**
	 * Reads the static CastUtil flag, so it answers even while the key is not valid.
	 */
	public boolean getMirrorState() {
		return CastUtil.isMirroring;
	}

	/**
	 * 开始照片发送
	 * 
	 * @param mImageCallback
	 *            传输结果回调
	 * @param viewID
	 *            传输模式
	 * @param path
	 *            传输路径
	 */
	public synchronized void startPhotoPlay(ExecuteResultCallBack mImageCallback, int viewID, String path) {

		// Unlike most commands, the photo methods skip the key and control checks and pass
		// everything to a task built with this instance.
		new ShowImageTask(this, mImageCallback, viewID, path);
	}

	/**
	 * 停止照片播放
	 * 
	 * @param mImageCallback
	 *            传输结果回调
	 * @param viewID
	 *            传输模式
	 */
	public synchronized void stopPhotoPlay(ExecuteResultCallBack mImageCallback, int viewID) {
		// Also called with a null callback and view id 0 from the mirror starts and
		// castStartMediaPlay when isStartImage is set.
		new StopPhotoPlayTask(this, mImageCallback, viewID);

	}

	/**
	 * 退出照片发送
	 * 
	 * @param mImageCallback
	 *            传输结果回调
	 * @param viewID
	 *            退出传输模式
	 */
	public synchronized void quitPhotoPlay(ExecuteResultCallBack mImageCallback, int viewID) {
		// castDisconnectDevice calls this with a null callback and view id 0.
		new QuitPhotoPlayTask(this, mImageCallback, viewID);
	}

	/**
	 * 设备信息回调接口，获取播放信息
	 */
	public synchronized void castDeviceCallback(CastDeviceCallback mCastDeviceCallback) {
		if (isKeyNotOpen) {
			return;
		}
		// Dropped silently while the control is null, for example after castDisconnectDevice.
		if (mLinkConnectControl != null) {
			mLinkConnectControl.setCastDeviceCallback(mCastDeviceCallback);
		}
	}

	/**
	 * 设置投屏回调
	 */
	public synchronized void setTransportCallBack(TransportCallBack mTransportCallBack) {
		if (isKeyNotOpen) {
			return;
		}
		// Dropped silently while the control is null, as with castDeviceCallback.
		if (mLinkConnectControl != null) {
			mLinkConnectControl.setTransportCallBack(mTransportCallBack);
		}
	}

	/**
	 * 设置播放模式
	 * 
	 * @param isChecked
	 *            ：是否后台播放
	 */
	public void setIsBackgroundPlay(ExecuteResultCallBack mExecuteResultCallBack, int viewId, boolean isChecked) {
		// Not synchronized, unlike most commands here; it still returns early while the key is not
		// valid or the control is null.
		if (isKeyNotOpen) {
			return;
		}
		if (mLinkConnectControl != null) {
			mLinkConnectControl.setBackgroundPlay(mExecuteResultCallBack, viewId, isChecked);
		}
	}

	/**
	 * 开始视频投屏播放
	 * 
	 * @param playUrl
	 *            投屏路径
	 */
	public void castStartMediaPlay(ExecuteResultCallBack mExecuteResultCallBack, int viewId, String playUrl,
			int typePush) {
		// Delegates with start position 0.
		castStartMediaPlay(mExecuteResultCallBack, viewId, playUrl, 0, typePush);
	}

	/**
	 * 开始视频投屏播放且指定播放位置
	 * 
	 * @param playUrl
	 *            投屏路径
	 * @param position
	 *            指定开始播放位置
	 */
	public synchronized void castStartMediaPlay(ExecuteResultCallBack mExecuteResultCallBack, int viewId,
			String playUrl, int position, int typePush) {
		if (isKeyNotOpen) {
			return;
		}
		if (mLinkConnectControl != null) {
			// A running mirror and any photo push are stopped before the media push.
			if (CastUtil.isMirroring) {
				castStopMirror();
			}
			if (isStartImage) {
				stopPhotoPlay(null, 0);
			}
			// Music is used only when typePush is PUSH_MUSIC and the receiver reports music
			// support; every other case goes to playVideo. For example, typePush 5 with
			// hasMusicPush false plays as video.
			if (typePush == PUSH_MUSIC && mLinkConnectControl.hasMusicPush()) {
				mLinkConnectControl.playMusic(mExecuteResultCallBack, viewId, playUrl, position);

			} else {
				mLinkConnectControl.playVideo(mExecuteResultCallBack, viewId, playUrl, position);
			}
			// Every push is followed by setBackgroundPlay with view id 9 and true, which is the same
			// call setIsBackgroundPlay makes.
			mLinkConnectControl.setBackgroundPlay(mExecuteResultCallBack, 9, true);
		}
	}

	/**
	 * 停止视频投屏播放
	 */
	public synchronized void stopPlay(ExecuteResultCallBack mExecuteResultCallBack, int viewId) {
		if (isKeyNotOpen) {
			return;
		}
		if (mLinkConnectControl != null) {
			mLinkConnectControl.stopVideo(mExecuteResultCallBack, viewId);
		}
	}

	/**
	 * 调节设备投屏的视频播放音量，由手机这端调节设备音量
	 */
	public synchronized void castDeviceVolume(ExecuteResultCallBack mExecuteResultCallBack, int viewId,
			boolean isStart) {
		if (isKeyNotOpen) {
			return;
		}
		if (mLinkConnectControl != null) {
			mLinkConnectControl.adjustVolume(mExecuteResultCallBack, viewId, isStart);
		}
	}

	/**
	 * 播放状态下切换视频下一集（前一集/下一集）
	 */

	public synchronized void castMediaPlayIsNext(ExecuteResultCallBack mExecuteResultCallBack, int viewId,
			String method, String value) {
		if (isKeyNotOpen) {
			return;
		}
		if (mLinkConnectControl != null) {
			// method and value are passed through as given, with no checks here.
			mLinkConnectControl.sendVideoInfo(mExecuteResultCallBack, viewId, method, value);
		}
	}

	/**
	 * 设置投屏设备的视频播放音量
	 */
	public void castDeviceVolume(ExecuteResultCallBack mExecuteResultCallBack, int viewId, int volume) {
		// Not synchronized, unlike the boolean overload; the volume is passed on unchanged.
		if (isKeyNotOpen) {
			return;
		}
		if (mLinkConnectControl != null) {
			mLinkConnectControl.setVolume(mExecuteResultCallBack, viewId, volume);
		}
	}

	/**
	 * 停止或播放投屏设备上的视频
	 */

	public synchronized void castPlayControl(ExecuteResultCallBack mExecuteResultCallBack, int viewId, boolean play) {
		if (isKeyNotOpen) {
			return;
		}
		if (mLinkConnectControl != null) {
			mLinkConnectControl.setPlaying(mExecuteResultCallBack, viewId, play);
		}
	}

	/**
	 * 投屏播放快速拖动进度条位置
	 */

	public synchronized void castSeek(ExecuteResultCallBack mExecuteResultCallBack, int viewId, int position) {
		if (isKeyNotOpen) {
			return;
		}
		if (mLinkConnectControl != null) {
			mLinkConnectControl.seek(mExecuteResultCallBack, viewId, position);
		}
	}

	/**
	 * 投屏设置设备端应用快捷键
	 */

	public synchronized void setRemoteControl(ExecuteResultCallBack mExecuteResultCallBack, int viewId, String key) {
		if (isKeyNotOpen) {
			return;
		}
		if (mLinkConnectControl != null) {
			mLinkConnectControl.sendRemoteControl(mExecuteResultCallBack, viewId, key);
		}
	}

	/**
	 * 判断是否建立链接
	 */
	public boolean isConnect() {
		// false both while the key is not valid and while no control exists.
		if (isKeyNotOpen) {
			return false;
		}
		return mLinkConnectControl != null ? mLinkConnectControl.isConnected() : false;
	}

	/**
	 * 查询TV端apk是否支持网页推送
	 */
	public boolean isHasWebPush() {
		if (isKeyNotOpen) {
			return false;
		}
		return mLinkConnectControl != null ? mLinkConnectControl.hasWebPush() : false;
	}

	/**
	 * 发送一组弹幕信息到设备
	 * 
	 * @param list
	 *            一组弹幕消息
	 * @param style
	 *            此次弹幕的样式
	 */
	public synchronized void sendOtherBeantoJSon(ExecuteResultCallBack mExecuteResultCallBack, int viewId,
			List<WebPushInfo> list, int style) {
		// The danmaku senders and setters below share one pattern: a no-op while the key is not
		// valid or the control is null, otherwise the arguments are forwarded unchanged.
		if (isKeyNotOpen) {
			return;
		}
		if (mLinkConnectControl != null) {
			mLinkConnectControl.sendDanmakuList(mExecuteResultCallBack, viewId, list, style);
		}
	}

	/**
	 * 发送一条弹幕信息到设备
	 */

	public synchronized void sendOtherSingleBeantoJSon(ExecuteResultCallBack mExecuteResultCallBack, int viewId,
			WebPushInfo danmu, int style) {
		if (isKeyNotOpen) {
			return;
		}
		if (mLinkConnectControl != null) {
			mLinkConnectControl.sendDanmaku(mExecuteResultCallBack, viewId, danmu, style);
		}
	}

	/**
	 * 发送文本弹幕信息到设备
	 */

	public synchronized void sendUserBeantoJSon(ExecuteResultCallBack mExecuteResultCallBack, int viewId,
			List<WebPushInfo> list, int style) {
		if (isKeyNotOpen) {
			return;
		}
		if (mLinkConnectControl != null) {
			mLinkConnectControl.sendDanmakuTextList(mExecuteResultCallBack, viewId, list, style);
		}

	}

	/**
	 * 发送一条文本弹幕信息到设备
	 */
	public synchronized void sendUserSingleBeantoJSon(ExecuteResultCallBack mExecuteResultCallBack, int viewId,
			WebPushInfo danmu, int style) {
		if (isKeyNotOpen) {
			return;
		}
		if (mLinkConnectControl != null) {
			mLinkConnectControl.sendDanmakuText(mExecuteResultCallBack, viewId, danmu, style);
		}
	}

	/**
	 * 是否显示弹幕内容
	 */
	public synchronized void setWebPushVisibility(ExecuteResultCallBack mExecuteResultCallBack, int viewId,
			boolean visible) {
		if (isKeyNotOpen) {
			return;
		}
		if (mLinkConnectControl != null) {
			mLinkConnectControl.setDanmakuVisible(mExecuteResultCallBack, viewId, visible);
		}
	}

	/**
	 * 弹幕是否需要显示
	 */
	public synchronized void setWebPushPlay(ExecuteResultCallBack mExecuteResultCallBack, int viewId, boolean visible) {
		if (isKeyNotOpen) {
			return;
		}
		if (mLinkConnectControl != null) {
			mLinkConnectControl.setDanmakuPlaying(mExecuteResultCallBack, viewId, visible);
		}
	}

	/**
	 * 弹幕是否需要在底部出现
	 */
	public synchronized void setWebPushIsBottom(ExecuteResultCallBack mExecuteResultCallBack, int viewId,
			boolean bottom) {
		if (isKeyNotOpen) {
			return;
		}
		if (mLinkConnectControl != null) {
			mLinkConnectControl.setDanmakuBottom(mExecuteResultCallBack, viewId, bottom);
		}
	}

	/**
	 * 弹幕显示的行数
	 */
	public synchronized void setWebPushMaxLine(ExecuteResultCallBack mExecuteResultCallBack, int viewId, int maxLine) {
		if (isKeyNotOpen) {
			return;
		}
		if (mLinkConnectControl != null) {
			mLinkConnectControl.setDanmakuMaxLines(mExecuteResultCallBack, viewId, maxLine);
		}
	}

	/**
	 *弹幕的透明度
	 */
	public synchronized void setWebPushAlpha(ExecuteResultCallBack mExecuteResultCallBack, int viewId, int value) {
		if (isKeyNotOpen) {
			return;
		}
		if (mLinkConnectControl != null) {
			mLinkConnectControl.setDanmakuAlpha(mExecuteResultCallBack, viewId, value);
		}
	}

	/**
	 * 弹幕出现的速度
	 */
	public synchronized void setWebPushSpeed(ExecuteResultCallBack mExecuteResultCallBack, int viewId, float value) {
		if (isKeyNotOpen) {
			return;
		}
		if (mLinkConnectControl != null) {
			mLinkConnectControl.setDanmakuSpeed(mExecuteResultCallBack, viewId, value);
		}
	}

	/**
	 * 弹幕是否重叠出现
	 */
	public synchronized void setWebPushOverlap(ExecuteResultCallBack mExecuteResultCallBack, int viewId,
			boolean overlap) {
		if (isKeyNotOpen) {
			return;
		}
		if (mLinkConnectControl != null) {
			mLinkConnectControl.setDanmakuOverlap(mExecuteResultCallBack, viewId, overlap);
		}
	}

	/**
	 * 设置弹幕显示的大小
	 */
	public synchronized void setWebPushSize(ExecuteResultCallBack mExecuteResultCallBack, int viewId, int size) {
		if (isKeyNotOpen) {
			return;
		}
		if (mLinkConnectControl != null) {
			mLinkConnectControl.setDanmakuFontSize(mExecuteResultCallBack, viewId, size);
		}
	}

	/**
	 * 断开连接设备
	 * 
	 */
	public synchronized void castDisconnectDevice() {
		if (isKeyNotOpen) {
			return;
		}
		CastLogger.info("HpplayLinkControl", "castDisconnectDevice");
		// Discovery is stopped unless isStartRelease reports true for the stored context; with no
		// context it is always stopped.
		if (mContext != null) {
			if (!CastUtil.isStartRelease(mContext)) {
				castServiceStopDiscovery();
			}
		} else {
			castServiceStopDiscovery();
		}
		// The mirror is stopped while mCastDeviceInfo is still set, because castStopMirror returns
		// early once it is null.
		if (mCastDeviceInfo != null && CastUtil.isMirroring) {
			castStopMirror();
		}
		// Photo play is quit when a photo controller exists or a photo push was started.
		if (mPhotoCast != null || isStartImage) {
			quitPhotoPlay(null, 0);
		}
		// Clearing the device makes castConnectDevice treat the next request as a new target.
		mCastDeviceInfo = null;
		mHpplayWindowPlayCallBack = null;
		// Released and nulled, so every forwarding method is a no-op until castConnectDevice
		// fetches a control again.
		if (mLinkConnectControl != null) {
			mLinkConnectControl.release();
			mLinkConnectControl = null;
		}
	}
}
