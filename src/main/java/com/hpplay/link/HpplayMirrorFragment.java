/*
 * Shows the discovered receivers in a support fragment. A header row stands for the phone itself,
 * and its clicks go to MirrorFragmentStopListener; clicks on device rows go to
 * MirrorFragmentItemClickListener. Callers push data through updateDevices and connection state
 * through setStatus, which reach the DeviceListAdapter only once onViewCreated has built it. The
 * callback and header-selected flag are static, so they outlive one fragment until onDestroy
 * clears them.
 */
package com.hpplay.link;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.happly.link.R;
import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.callback.HpplayListDeviceCallBack;
import com.hpplay.util.CastDeviceCache;
import com.hpplay.util.CastLogger;

import java.util.ArrayList;
import java.util.List;

public class HpplayMirrorFragment extends Fragment {
	private ListView listView;
	/**
	 * Static, so it is shared by all instances and lasts until onDestroy sets it to null.
	 */
	static HpplayListDeviceCallBack deviceCallBack;
	DeviceListAdapter adapter;
	List<CastDeviceInfo> deviceList = new ArrayList<CastDeviceInfo>();
	private static boolean headerSelected = false;
	/**
	 * Starts at -1 and is passed to the adapter with the list; updateDevices resets it to -1 in
	 * most modes.
	 */
	int selectedIndex = -1;
	ImageView iconImageView;

	/**
	 * Must run before the view is created for headerSelected to affect the header, since
	 * onViewCreated reads it only once.
	 */
	public void setDeviceCallBack(HpplayListDeviceCallBack hpplayDeviceCallBack, boolean isHeaderSelected) {
		deviceCallBack = hpplayDeviceCallBack;
		CastLogger.debug("HpplayMirrorFragment", (deviceCallBack == null) + "---setHpplayDeviceCallBack---");
		headerSelected = isHeaderSelected;
	}

	public void setStatus(int state) {
		CastLogger.debug("HpplayMirrorFragment", "---setNotifyConnectState---");
		if (adapter != null) {
			adapter.setConnectState(state);
		}

	}

	/**
	 * Copies into the fragment's own list, so later changes to dataList do not show until the next
	 * call.
	 */
	public void updateDevices(List<CastDeviceInfo> dataList, boolean isMirror) {
		deviceList.clear();
		deviceList.addAll(dataList);
		if (isMirror && iconImageView != null) {
			// In connect mode 2, a mirror update hides the header's check icon.
			if (CastDeviceCache.connectMode == 2) {
				iconImageView.setVisibility(View.GONE);
			}
		}
		CastLogger.debug("HpplayMirrorFragment", deviceList.size() + "--setnotifyDataSetChanged---"
				+ HpplayLinkControl.getInstance().getPushType());
		if (adapter != null) {
			// The selection is kept only in ONLY_MIRROR mode outside connect mode 2; otherwise it
			// resets to -1.
			if (HpplayLinkControl.getInstance().getPushType() != HpplayLinkControl.ONLY_MIRROR || CastDeviceCache.connectMode == 2) {
				selectedIndex = -1;
			}
			adapter.setDeviceList(deviceList, selectedIndex);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CastLogger.debug("HpplayMirrorFragment", "--onActivityResult---");

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		return View.inflate(getActivity(), R.layout.hpplay_deivce_list_layout, null);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		CastLogger.debug("HpplayMirrorFragment", deviceList.size() + "---onViewCreated---");
		listView = (ListView) view.findViewById(R.id.hpplay_fragment_listview);
		adapter = new DeviceListAdapter(getActivity());
		// An empty list is seeded from the shared cache, so a fragment created before any update
		// still shows known devices.
		if (deviceList.size() == 0) {
			deviceList.addAll(CastDeviceCache.getInstance().getDeviceList());
		}
		adapter.setDeviceList(deviceList, selectedIndex);

		CastLogger.debug("HpplayMirrorFragment", deviceList.size() + "--1-onViewCreated---" + (deviceCallBack == null));
		// 列表头部为本机，点击用于停止镜像
		View headerView = View.inflate(getActivity(), R.layout.hpplay_list_item_layout, null);
		TextView textView = (TextView) headerView.findViewById(R.id.item_textview);
		ImageView iconView = (ImageView) headerView.findViewById(R.id.item_type_progresbar);
		iconView.setImageResource(R.drawable.hpplay_phone_icon);
		textView.setText(Build.MODEL + "");
		headerView.findViewById(R.id.item_progresbar).setVisibility(View.GONE);
		iconImageView = (ImageView) headerView.findViewById(R.id.item_imageview);
		headerView.setOnClickListener(new MirrorFragmentStopListener(this));
		if (headerSelected) {
			iconImageView.setSelected(true);
			iconImageView.setVisibility(View.VISIBLE);
		}
		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MirrorFragmentItemClickListener(this));

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		CastLogger.debug("HpplayMirrorFragment", "-----onDestroy---");
		adapter = null;
		listView = null;
		// The static fields are reset so a later fragment starts without the old callback or
		// header selection.
		deviceCallBack = null;
		headerSelected = false;
	}

}
