/*
 * Copies one AMapLocation into a Serializable snapshot so it can be stored with Java object
 * serialization and read back without the live SDK object. The constructor reads every value once
 * and takes no further reference to the source. The getters, toStr variants and toString then
 * return only those copies. Two fields depend on the running API level and keep their Java
 * defaults, 0 and false, on older devices.
 */
package evvirel.commons.lbs.amap;

import android.annotation.TargetApi;
import android.os.Build;

import com.amap.api.location.AMapLocation;

import java.io.Serializable;

import evvirel.commons.telephony.TelephonyMgr;

public class AMapLocationWrapper implements Serializable {
	/**
	 * Fixed at 1 so that snapshots the amap LocationManager has stored still deserialize after
	 * compatible field changes. If it changes, stored data fails with InvalidClassException, which
	 * getLastPersistentLocation rethrows as RuntimeException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The name of the provider that generated this fix.
	 */
	private String provider;
	/**
	 * The UTC time of this fix, in milliseconds since January 1, 1970.
	 */
	private long time;
	/**
	 * The time of this fix, in nanoseconds of elapsed real-time since system boot.
	 */
	private long elapsedRealtimeNanos;
	/**
	 * The latitude, in degrees.
	 */
	private double latitude;
	/**
	 * The longitude, in degrees.
	 */
	private double longitude;
	/**
	 * Whether the location has altitude.
	 */
	private boolean hasAltitude;
	/**
	 * 高度信息 单位为米。
	 */
	private double altitude;
	/**
	 * 判断GPS速度是否有效。
	 */
	private boolean hasSpeed;
	/**
	 * GPS速度，单位为m/s。
	 */
	private float speed;
	/**
	 * 是否包含Bearing。
	 */
	private boolean hasBearing;
	/**
	 * 方向角，单位为°（度）（0-360.0）。
	 */
	private float bearing;
	/**
	 * 该位置是否具有误差半径。
	 */
	private boolean hasAccuracy;
	/**
	 * 定位精度，单位为米。
	 */
	private float accuracy;
	/**
	 * 是否采用模拟GPS定位数据
	 */
	private boolean isFromMockProvider;
	/**
	 * 区域码。
	 */
	private String adCode;
	/**
	 * 地址信息，如果option中设置isNeedAddress为false，则没有此信息。
	 */
	private String address;
	/**
	 * 城市信息。
	 */
	private String city;
	/**
	 * 城市编码。
	 */
	private String cityCode;
	/**
	 * 国家信息。
	 */
	private String country;
	/**
	 * 区信息。
	 */
	private String district;
	/**
	 * 错误码。
	 */
	private int errorCode;
	/**
	 * 错误描述信息。
	 */
	private String errorInfo;
	/**
	 * 当前位置详细信息。
	 */
	private String locationDetail;
	/**
	 * 定位结果类型。
	 */
	private int locationType;
	/**
	 * 兴趣点信息。
	 */
	private String poiName;
	/**
	 * 省信息。
	 */
	private String province;
	/**
	 * 卫星个数。
	 */
	private int satellites;
	/**
	 * 街道信息。
	 */
	private String street;
	/**
	 * 街道号码信息。
	 */
	private String streetNum;
	/**
	 * 从高德服务端获取到的定位点信息
	 */
	private String toStr;
	/**
	 * 从高德服务端获取到的定位点信息，分别对应toStr(1)、toStr(2)、toStr(3)。
	 */
	private String toStr1, toStr2, toStr3;
	
	/**
	 * Holds the source's toString() text, captured at construction and returned unchanged by
	 * toString().
	 */
	private String toString;
	
	/**
	 * The annotation only silences lint; the API-level checks inside guard the two newer calls at
	 * runtime. loc must be non-null, or the first getter call throws NullPointerException.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public AMapLocationWrapper(AMapLocation loc){
		provider = loc.getProvider();
		time = loc.getTime();
		int sdk = TelephonyMgr.getSDKVersion();
		// Location.getElapsedRealtimeNanos exists from API 17, so on older devices the field stays
		// 0.
		if (sdk>=Build.VERSION_CODES.JELLY_BEAN_MR1)
			elapsedRealtimeNanos = loc.getElapsedRealtimeNanos();
		latitude = loc.getLatitude();
		longitude = loc.getLongitude();
		hasAltitude = loc.hasAltitude();
		altitude = loc.getAltitude();
		hasSpeed = loc.hasSpeed();
		speed = loc.getSpeed();
		hasBearing = loc.hasBearing();
		bearing = loc.getBearing();
		hasAccuracy = loc.hasAccuracy();
		accuracy = loc.getAccuracy();
		// Location.isFromMockProvider exists from API 18; below that the field stays false.
		if (sdk>=Build.VERSION_CODES.JELLY_BEAN_MR2)
			isFromMockProvider = loc.isFromMockProvider();
		adCode = loc.getAdCode();
		address = loc.getAddress();
		city = loc.getCity();
		cityCode = loc.getCityCode();
		country = loc.getCountry();
		district = loc.getDistrict();
		errorCode = loc.getErrorCode();
		errorInfo = loc.getErrorInfo();
		locationDetail = loc.getLocationDetail();
		locationType = loc.getLocationType();
		poiName = loc.getPoiName();
		province = loc.getProvince();
		satellites = loc.getSatellites();
		street = loc.getStreet();
		streetNum = loc.getStreetNum();
		// All four strings are computed now, so later changes to loc do not show through toStr()
		// or toStr(int).
		toStr = loc.toStr();
		toStr1 = loc.toStr(1);
		toStr2 = loc.toStr(2);
		toStr3 = loc.toStr(3);
		toString = loc.toString();
	}

	public String getProvider() {
		return provider;
	}

	public long getTime() {
		return time;
	}

	/**
	 * Returns 0 for snapshots built below API 17.
	 */
	public long getElapsedRealtimeNanos() {
		return elapsedRealtimeNanos;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public boolean hasAltitude() {
		return hasAltitude;
	}

	public double getAltitude() {
		return altitude;
	}

	public boolean hasSpeed() {
		return hasSpeed;
	}

	public float getSpeed() {
		return speed;
	}

	public boolean hasBearing() {
		return hasBearing;
	}

	public float getBearing() {
		return bearing;
	}

	public boolean hasAccuracy() {
		return hasAccuracy;
	}

	public float getAccuracy() {
		return accuracy;
	}

	/**
	 * Returns false for snapshots built below API 18.
	 */
	public boolean isFromMockProvider() {
		return isFromMockProvider;
	}

	public String getAdCode() {
		return adCode;
	}

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getCountry() {
		return country;
	}

	public String getDistrict() {
		return district;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public String getLocationDetail() {
		return locationDetail;
	}

	public int getLocationType() {
		return locationType;
	}

	public String getPoiName() {
		return poiName;
	}

	public String getProvince() {
		return province;
	}

	public int getSatellites() {
		return satellites;
	}

	public String getStreet() {
		return street;
	}

	public String getStreetNum() {
		return streetNum;
	}
	/**
	 * 返回从高德服务端获取到的定位点信息
	 */
	public String toStr() {
		return toStr;
	}
	/**
	 * 返回从高德服务端获取到的定位点信息。
	 * @param iT - 取值有{1,2,3}，其他取值将抛出IllegalArgumentException。
	 */
	public String toStr(int iT) {
		// Maps 1, 2 and 3 to the copies made from loc.toStr(1..3); for example, toStr(2) returns
		// toStr2, while 0 or 4 falls through to the exception.
		if (iT==1)
			return toStr1;
		else if (iT==2)
			return toStr2;
		else if (iT==3)
			return toStr3;
		throw new IllegalArgumentException("parameter iT could be one of [1,2,3]");
	}

	@Override
	public String toString() {
		// Describes the source AMapLocation as it was at copy time, not this wrapper object.
		return toString;
	}

}
