/*
 * Wraps one shared AMapLocationClient that is set up for continuous high-accuracy fixes every 2000
 * ms. The client calls onLocationChanged with each result. Successful results are passed to every
 * registered listener, kept in memory, and written to SharedPreferences at most once every ten
 * seconds as a hex string of the serialized AMapLocationWrapper. A result with an error code goes
 * only to the listeners' onError. Option changes queued by updateOption are applied only when
 * startLocation runs while the client is stopped. stopLocation persists the latest fix, and
 * getLastPersistentLocation reads it back from memory or disk.
 */
package evvirel.commons.lbs.amap;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedList;

import evvirel.commons.util.StringUtilities;

/**
 * 高德定位SDK服务管理器，单例模式，提供了定位SDK恒定配置内容，
 * 当需要灵活配置时，可以通过{@link #updateOption(UpdateHandler)}更新定位参数。
 * 需要注意的是，这些共享的配置将会是应用全局生效。
 * <br/><br/>
 * 重要提示：
 * <br/><br/>
 * 虽然采用单例模式，但是请尽量自行管理生命周期，在不需要使用定位的地方手动调用{@link #stopLocation()}，
 * 否则定位服务会一直消耗资源。
 */
public final class LocationManager implements AMapLocationListener {
	/**
	 * The preference file is named after this class's fully qualified name, so it differs from the
	 * bd manager's file.
	 */
	private static final String SP_NAME = LocationManager.class.getName();
	private static final String SP_KEY_LOCATION = "AMAP_LOCATION";
	private static LocationManager manager;
	private Context appContext;
	private AMapLocationClient locationClient;
	private AMapLocationClientOption locationOption;
	private LinkedList<LocationListener> listeners = new LinkedList<LocationListener>();
	/**
	 * A value of 0 means nothing has been written yet, which forces the first successful fix to
	 * disk.
	 */
	private long lastWriteTime = 0l;
	private AMapLocationWrapper lastLocation;
	/**
	 * A pending option change; null means none is pending. startLocation clears it once it has
	 * been applied.
	 */
	private UpdateHandler handler;
	
	private LocationManager(Context ctx){
		// Only the application context is kept, so the long-lived singleton does not keep the
		// caller's Context, such as an Activity, reachable.
		appContext = ctx.getApplicationContext();
		locationClient = new AMapLocationClient(appContext);
		locationClient.setLocationListener(this);
		
		locationOption = new AMapLocationClientOption();
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//需要返回地址信息
		locationOption.setNeedAddress(true);
		//持续定位，而不是只定位一次
		locationOption.setOnceLocation(false);
		//强制刷新WIFI
		locationOption.setWifiActiveScan(true);
		//不允许模拟位置
		locationOption.setMockEnable(false);
		//定位间隔,单位毫秒
		locationOption.setInterval(2000);
		
		locationClient.setLocationOption(locationOption);
	}
	

	/**
	 * Only the first call's ctx is used; the ctx argument of later calls is ignored.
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
		// If the client is already running, the handler stays pending and is applied at the first
		// start after a stop.
		if (handler!=null && !locationClient.isStarted()){
			handler.onHandle(locationOption);
			locationClient.setLocationOption(locationOption);
			this.handler = null;
		}
		locationClient.startLocation();
	}
	/**
	 * 停止定位服务。
	 */
	public void stopLocation() {
		// After stopping, the latest fix is written whatever the ten-second throttle says, so the
		// disk copy is current.
		locationClient.stopLocation();
		if (this.lastLocation!=null)
			this.writeToDisk(this.lastLocation);
	}


	@Override
	public void onLocationChanged(AMapLocation loc) {
		if (loc!=null){
			// Error code 0 means success; any other code reaches listeners through onError and
			// leaves lastLocation untouched.
			if (loc.getErrorCode() == 0){
				AMapLocationWrapper wrapper = new AMapLocationWrapper(loc);
				long now = System.currentTimeMillis();
				// 最多每10秒写一次磁盘
				if (lastWriteTime==0 || now-lastWriteTime>=10000L){
					this.writeToDisk(wrapper);
					lastWriteTime = now;
				}
				lastLocation = wrapper;
				// Iterating over a copy lets a listener register or unregister during the callback
				// without causing ConcurrentModificationException. Listeners get the raw
				// AMapLocation, not the wrapper.
				LinkedList<LocationListener> listeners = (LinkedList<LocationListener>) this.listeners.clone();
				for (LocationListener listener : listeners)
					listener.onChanged(loc);
			} else {
				LinkedList<LocationListener> listeners = (LinkedList<LocationListener>) this.listeners.clone();
				for (LocationListener listener : listeners)
					listener.onError(loc);
			}
		}
	}


	/**
	 * Serializes the wrapper, hex-encodes the bytes and commits them synchronously under one key,
	 * replacing the previous value. An IOException is rethrown unchecked.
	 */
	private void writeToDisk(AMapLocationWrapper loc) {
		SharedPreferences sp = appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(loc);
		} catch (IOException e) {throw new RuntimeException(e);}
		String locationStr = StringUtilities.bytesToHexString(baos.toByteArray());
		spe.putString(SP_KEY_LOCATION, locationStr).commit();
	}


	/**
	 * 注册位置监听回调。
	 * @param listener
	 */
	public void registerListener(LocationListener listener) {
		// Duplicates are not checked, so a listener added twice is notified twice, and
		// unregisterListener removes only one occurrence.
		this.listeners.add(listener);
	}
	/**
	 * 注销位置监听回调。
	 * @param listener
	 */
	public void unregisterListener(LocationListener listener) {
		this.listeners.remove(listener);
	}
	
	/**
	 * 获取定位客户端最后一次的缓存位置。如果找不到也将返回null。
	 */
	public AMapLocation getLastKnownLocation() {
		// Reads the SDK client's own cache, separate from the snapshot this class stores.
		return this.locationClient.getLastKnownLocation();
	}
	/**
	 * 获取上一次的位置，内存中没有时从【磁盘】缓存读取，如果找不到也将返回null。
	 */
	public AMapLocationWrapper getLastPersistentLocation() {
		// Disk is read only while memory is empty. The decoded snapshot is cached in lastLocation,
		// so later calls skip the disk, and decoding failures surface as RuntimeException.
		if (this.lastLocation==null){
			SharedPreferences sp = appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
			String locationStr = sp.getString(SP_KEY_LOCATION, null);
			if (locationStr!=null){
				byte[] bytes = StringUtilities.hexStringToBytes(locationStr);
				try {
					ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
					this.lastLocation = (AMapLocationWrapper) ois.readObject();
				} catch (IOException e) {throw new RuntimeException(e);}
				catch (ClassNotFoundException e) {throw new RuntimeException(e);}
			}
		}
		return this.lastLocation;
	}
	/**
	 * 更新高德定位参数，在下一次启动定位时生效。
	 * @param handler
	 */
	public void updateOption(UpdateHandler handler) {
		// Only the latest handler is kept; an earlier one that was never applied is discarded.
		this.handler = handler;
	}
	/**
	 * 定位参数操作器，用于更新定位参数。
	 */
	public interface UpdateHandler {
		/**
		 * Receives the shared option object and changes it in place; startLocation then passes it
		 * to the client.
		 */
		public void onHandle(AMapLocationClientOption o);
	}
}
