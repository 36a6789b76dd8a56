/*
 * Lists the receivers that a URL can be pushed to, below a header row that stops the push. The
 * activity pushes lists into it through updateDevices and connect states through setStatus. Both
 * are held in fields until the view exists, and onViewCreated then applies them to a new adapter.
 * Clicks go to listener classes that use the static deviceSelectListener.
 */
package com.hpplay.link;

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

import java.util.ArrayList;
import java.util.List;

/**
 * The video panel of the picker: the receivers a URL can be pushed to, under a header row that
 * stops the push.
 */
public class HpplayVideoFragment extends Fragment {
	/**
	 * Static, so it is shared by every instance; onDestroy clears it, and the next fragment must
	 * be given a listener again.
	 */
	static HpplayListDeviceCallBack deviceSelectListener;
	DeviceListAdapter adapter;
	List<CastDeviceInfo> devices = new ArrayList<CastDeviceInfo>();
	/**
	 * -1 means nothing is chosen.
	 */
	int selectedIndex = -1;
	View stopView;

	public void setDeviceCallBack(HpplayListDeviceCallBack callBack) {
		deviceSelectListener = callBack;
	}

	public void setStatus(int state) {
		// Before onViewCreated there is no adapter, and the state is dropped.
		if (adapter != null) {
			adapter.setConnectState(state);
		}
	}

	public void updateDevices(List<CastDeviceInfo> list, boolean keepSelection) {
		devices.clear();
		devices.addAll(list);
		// A new list resets the choice unless the caller asks to keep it.
		if (!keepSelection) {
			selectedIndex = -1;
		}
		// Without an adapter the list is only stored; onViewCreated applies it later.
		if (adapter != null) {
			adapter.setDeviceList(devices, selectedIndex);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return View.inflate(getActivity(), R.layout.hpplay_deivce_list_layout, null);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ListView listView = (ListView) view.findViewById(R.id.hpplay_fragment_listview);
		adapter = new DeviceListAdapter(getActivity());
		// With no list pushed yet, the list starts from the devices cached by the last discovery.
		if (devices.size() == 0) {
			devices.addAll(CastDeviceCache.getInstance().getDeviceList());
		}
		adapter.setDeviceList(devices, selectedIndex);
		// The header reuses the device row layout and swaps in the stop text and phone icon.
		View headerView = View.inflate(getActivity(), R.layout.hpplay_list_item_layout, null);
		((TextView) headerView.findViewById(R.id.item_textview)).setText(R.string.hpplay_stop_push);
		((ImageView) headerView.findViewById(R.id.item_type_progresbar)).setImageResource(R.drawable.hpplay_phone_icon);
		headerView.findViewById(R.id.item_progresbar).setVisibility(View.GONE);
		// The check mark of the header row is kept so that it can later show that the push is
		// stopped.
		stopView = headerView.findViewById(R.id.item_imageview);
		headerView.setOnClickListener(new VideoFragmentStopListener(this));
		// Added before setAdapter; ListView item positions count this header as 0, so device i is
		// at position i + 1.
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new VideoFragmentItemClickListener(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The listener is cleared here, so clicks after destroy reach no activity.
		adapter = null;
		deviceSelectListener = null;
	}
}
