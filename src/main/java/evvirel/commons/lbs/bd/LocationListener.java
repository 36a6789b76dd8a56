package evvirel.commons.lbs.bd;

import com.baidu.location.BDLocation;

/**
 * Used for receiving notifications from the LocationManager when the location has changed. These methods are called
 * if the LocationListener has been registered with {@link LocationManager#registerListener(LocationListener)}.
 */
public interface LocationListener {
	/**
	 * Called when the location has changed.
	 * 
	 * @param loc - the location (in bd09ll coordinate system), which has a latitude and longitude.
	 */
	public void onChanged(BDLocation loc);
	/**
	 * Called when a error occurs in LocationClient.
	 * The errors identified by {@link BDLocation}'s getLocType() can be seen
	 * {@link BDLocation#TypeNetWorkException}, {@link BDLocation#TypeCriteriaException}
	 * @param loc which saved errorcode
	 */
	public void onError(BDLocation loc);
}
