package com.hpplay.callback;

import com.hpplay.bean.CastDeviceInfo;

import java.util.List;

/**
 * Device choice in the library's own picker panels.
 */
public interface HpplayListDeviceCallBack {
	void onHpplayDeviceList(List<CastDeviceInfo> list);

	/**
	 * info is the chosen receiver; type is passed as the panel gives it.
	 */
	void onHpplayDevice(CastDeviceInfo info, int type);
}
