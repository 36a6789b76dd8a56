package evvirel.commons.lbs.amap;

import com.amap.api.location.AMapLocation;

/**
 * Used for receiving notifications from the LocationManager when the location has changed. These methods are called
 * if the LocationListener has been registered with {@link LocationManager#registerListener(LocationListener)}.
 */
public interface LocationListener {
	/**
	 * Called when the location has changed.
	 * 
	 * @param loc - the location (in amap coordinate system), which has a latitude and longitude.
	 */
	public void onChanged(AMapLocation loc);
	/**
	 * Called when a error occurs in LocationClient.
	 * The errors identified by {@link AMapLocation}'s getErrorCode() can be seen
	 * @param loc which saved errorcode
	 */
	public void onError(AMapLocation loc);
}
