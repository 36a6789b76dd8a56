// Stand-in for the Baidu location SDK's BDLocation (com.baidu.location, not served by any registry):
// a fix with its result code, made from an android.location.Location.
package com.baidu.location;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

public class BDLocation implements Parcelable {
	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkException = 63;
	public static final int TypeCacheLocation = 65;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;

	private int locType;
	private double latitude;
	private double longitude;
	private float radius;

	public BDLocation() {
	}

	/**
	 * Copies the Android fix as is, so latitude and longitude stay in the system's WGS-84 frame;
	 * the Baidu SDK reports them in the coordinate type the option asks for, such as bd09ll.
	 */
	BDLocation(Location fix, int locType) {
		this.locType = locType;
		this.latitude = fix.getLatitude();
		this.longitude = fix.getLongitude();
		this.radius = fix.getAccuracy();
	}

	public int getLocType() {
		return locType;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(locType);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeFloat(radius);
	}

	public static final Parcelable.Creator<BDLocation> CREATOR = new Parcelable.Creator<BDLocation>() {
		@Override
		public BDLocation createFromParcel(Parcel in) {
			BDLocation loc = new BDLocation();
			loc.locType = in.readInt();
			loc.latitude = in.readDouble();
			loc.longitude = in.readDouble();
			loc.radius = in.readFloat();
			return loc;
		}

		@Override
		public BDLocation[] newArray(int size) {
			return new BDLocation[size];
		}
	};
}
