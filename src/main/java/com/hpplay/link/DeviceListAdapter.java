/*
 * Feeds a picker ListView one row per receiver. The selected index and the connect state are
 * adapter-wide, and together they decide the marks on the chosen row only. For example, with
 * selected 2: state -1 shows the progress mark on row 2, state 1 shows the check, and 0 or 2 show
 * neither. Every setter ends with notifyDataSetChanged so the rows redraw.
 */
package com.hpplay.link;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.happly.link.R;
import com.hpplay.bean.CastDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a picker panel: one receiver each; the chosen one shows a progress mark while it
 * connects and a check mark once it plays (state 1). State 2 is stopped, 0 failed.
 */
public class DeviceListAdapter extends BaseAdapter {
	private final Context context;
	private final List<CastDeviceInfo> devices = new ArrayList<CastDeviceInfo>();
	/**
	 * -1 means no row is chosen, so no row shows a mark.
	 */
	private int selected = -1;
	/**
	 * -1 stands for "connecting", which is the state that shows the progress mark.
	 */
	private int state = -1;

	public DeviceListAdapter(Context context) {
		this.context = context;
	}

	public void setDeviceList(List<CastDeviceInfo> list, int selected) {
		devices.clear();
		// The entries are copied, so later changes to the caller's list show only after the next
		// call.
		devices.addAll(list);
		this.selected = selected;
		notifyDataSetChanged();
	}

	public void selectDevice(int index) {
		selected = index;
		// A new choice starts out connecting, so its row shows progress until setConnectState
		// arrives.
		state = -1;
		notifyDataSetChanged();
	}

	public void setConnectState(int state) {
		this.state = state;
		notifyDataSetChanged();
	}

	public void setState(int state) {
		setConnectState(state);
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow list order and are not tied to a device.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, so both marks are set explicitly below instead of
		// being left from a previous device.
		View view = convertView != null ? convertView : View.inflate(context, R.layout.hpplay_list_item_layout, null);
		CastDeviceInfo device = devices.get(position);
		((TextView) view.findViewById(R.id.item_textview)).setText(device.getHpplayLinkName());
		boolean chosen = position == selected;
		// Unchosen rows always hide both marks.
		view.findViewById(R.id.item_progresbar).setVisibility(chosen && state == -1 ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.item_imageview).setVisibility(chosen && state == 1 ? View.VISIBLE : View.GONE);
		return view;
	}
}
