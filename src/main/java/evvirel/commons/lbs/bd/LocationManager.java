/*
 * Manages one shared Baidu LocationClient that reports bd09ll fixes every 2000 ms. Each result
 * arrives at onReceiveLocation and is sorted by location type. Success types go to listeners'
 * onChanged, are kept in memory, and are written to SharedPreferences at most every ten seconds as
 * hex-encoded Parcel bytes of the BDLocation. Any other type goes only to onError. The queued
 * option handler, the persistence on stop and the memory-then-disk read behave the same way as in
 * the amap manager.
 */
package evvirel.commons.lbs.bd;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.LinkedList;

import evvirel.commons.util.StringUtilities;

public final class LocationManager implements BDLocationListener {
	private static final String SP_NAME = LocationManager.class.getName();
	/**
	 * Uses a different key from the amap manager; the preference file name also differs, because
	 * the class name differs.
	 */
	private static final String SP_KEY_LOCATION = "BD_LOCATION";
	private static LocationManager manager;
	private Context mAppContext;
	
	private LocationClient mLocationClient;
	private LinkedList<LocationListener> mListeners = new LinkedList<LocationListener>();
	private LocationClientOption mLocationOption;
	private UpdateHandler mHandler;
	/**
	 * A value of 0 means nothing has been written yet, which forces the first successful fix to
	 * disk.
	 */
	private long mLastWriteTime = 0l;
	/**
	 * Holds the BDLocation object itself as received, not a copy.
	 */
	private BDLocation mLastLocation;
	
	private LocationManager(Context ctx){
		mAppContext = ctx.getApplicationContext();
		mLocationClient = new LocationClient(mAppContext);
		mLocationClient.registerLocationListener(this);
		
		mLocationOption = new LocationClientOption();
		mLocationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// Matches the bd09ll coordinates that LocationListener promises its callers.
		mLocationOption.setCoorType("bd09ll");
		mLocationOption.setScanSpan(2000);
		mLocationOption.setIsNeedAddress(true);
		mLocationOption.setIsNeedLocationDescribe(true);
		mLocationOption.setNeedDeviceDirect(true);
		mLocationOption.setLocationNotify(true);
		mLocationOption.setIgnoreKillProcess(true);
		mLocationOption.setIsNeedLocationDescribe(true);
		mLocationOption.setIsNeedLocationPoiList(true);
		mLocationOption.SetIgnoreCacheException(false);
		
		mLocationClient.setLocOption(mLocationOption);
	}
	

	/**
	 * Only the first call's ctx is used; later ctx arguments are ignored.
	 */
	public static LocationManager getInstance(Context ctx) {
		if (manager == null) {
			synchronized (LocationManager.class) {
				if (manager == null) {
					manager = new LocationManager(ctx);
				}
			}
		}
		return manager;
	}


	/**
	 * 启动定位服务；若尚未启动且有待更新的定位参数，则先应用这些参数。
	 */
	public void startLocation() {
		// A handler queued while the client runs waits until a start that follows a stop.
		if (mHandler!=null && !mLocationClient.isStarted()){
			mHandler.onHandle(mLocationOption);
			mLocationClient.setLocOption(mLocationOption);
			this.mHandler = null;
		}
		mLocationClient.start();
	}
	/**
	 * 停止定位服务。
	 */
	public void stopLocation() {
		// The latest fix is persisted on stop regardless of the ten-second throttle.
		mLocationClient.stop();
		if (this.mLastLocation!=null)
			this.writeToDisk(this.mLastLocation);
	}


	@Override
	public void onReceiveLocation(BDLocation loc) {
		if (loc!=null){
			int locType = loc.getLocType();
			// Only GPS, offline, network and cache types count as fixes; any other type goes to
			// onError and leaves mLastLocation unchanged.
			if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeOffLineLocation
					&& locType != BDLocation.TypeNetWorkLocation && locType != BDLocation.TypeCacheLocation){
				LinkedList<LocationListener> listeners = (LinkedList<LocationListener>) this.mListeners.clone();
				for (LocationListener listener : listeners)
					listener.onError(loc);
			} else {
				long now = System.currentTimeMillis();
				// 最多每10秒写一次磁盘
				if (mLastWriteTime==0 || now-mLastWriteTime>=10000L){
					this.writeToDisk(loc);
					mLastWriteTime = now;
				}
				mLastLocation = loc;
				// A copy lets listeners unregister during the callback without
				// ConcurrentModificationException.
				LinkedList<LocationListener> listeners = (LinkedList<LocationListener>) this.mListeners.clone();
				for (LocationListener listener : listeners)
					listener.onChanged(loc);
			}
		}
	}

	@Override
	public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {}


	/**
	 * Flattens the location into a Parcel, takes its raw bytes before recycling it, then
	 * hex-encodes and commits them synchronously.
	 */
	private void writeToDisk(BDLocation loc) {
		SharedPreferences sp = mAppContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		Parcel parcel = Parcel.obtain();
		loc.writeToParcel(parcel, 0);
		byte[] bytes = parcel.marshall();
		parcel.recycle();
		String locationStr = StringUtilities.bytesToHexString(bytes);
		spe.putString(SP_KEY_LOCATION, locationStr).commit();
	}


	/**
	 * 注册位置监听回调。
	 * @param listener
	 */
	public void registerListener(LocationListener listener) {
		// Duplicates are not checked, so the same listener registered twice is notified twice.
		this.mListeners.add(listener);
	}
	/**
	 * 注销位置监听回调。
	 * @param listener
	 */
	public void unregisterListener(LocationListener listener) {
		this.mListeners.remove(listener);
	}
	
	/**
	 * 获取定位客户端最后一次的缓存位置。如果找不到也将返回null。
	 */
	public BDLocation getLastKnownLocation() {
		return this.mLocationClient.getLastKnownLocation();
	}
	/**
	 * 获取上一次的位置，内存中没有时从【磁盘】缓存读取，如果找不到也将返回null。
	 */
	public BDLocation getLastPersistentLocation() {
		// Decodes from disk only while nothing is in memory, then caches the result in
		// mLastLocation.
		if (this.mLastLocation==null){
			SharedPreferences sp = mAppContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
			String locationStr = sp.getString(SP_KEY_LOCATION, null);
			if (locationStr!=null){
				byte[] bytes = StringUtilities.hexStringToBytes(locationStr);
				Parcel parcel = Parcel.obtain();
				parcel.unmarshall(bytes, 0, bytes.length);
				// unmarshall leaves the read position at the end of the data, so it must be reset
				// to 0, or createFromParcel would read nothing valid.
				parcel.setDataPosition(0);
				this.mLastLocation = BDLocation.CREATOR.createFromParcel(parcel);
				parcel.recycle();
			}
		}
		return this.mLastLocation;
	}
	/**
	 * 更新百度定位参数，在下一次启动定位时生效。
	 * @param handler
	 */
	public void updateOption(UpdateHandler handler) {
		// Replaces any earlier handler that has not yet been applied.
		this.mHandler = handler;
	}
	/**
	 * 定位参数操作器，用于更新定位参数。
	 */
	public interface UpdateHandler {
		public void onHandle(LocationClientOption o);
	}
}
