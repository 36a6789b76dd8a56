/*
 * Feeds an ExpandableListView from a private copy of the group list and hands child lists, ids,
 * view types and view binding to a GroupDataProcessor. Group lookups go through queryData, which
 * calls ArrayList.get, so a position outside the list throws IndexOutOfBoundsException. Child data
 * is fetched again from the processor on each call rather than stored. Before each group or child
 * view is bound, a boolean is pushed into the processor, where callbacks read it through
 * isCurrentItemExpanded. Each mutator calls notifyDataSetChanged after changing the list.
 */
package evvirel.commons.ui.adapterview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可满足大部分expandableListAdapter的改进版。本类使用起来基本和
 * {@link GenericAdapter}一致。
 *
 * @param <D> ExpandableListView中组数据的类型
 * @param <ChildD> ExpandableListView中child数据的类型
 */
public class GenericExpandableListAdapter<D, ChildD> extends BaseExpandableListAdapter {

	/**
	 * Passed to the processor's create and update callbacks.
	 */
	Context mContext = null;
	/*
	 * 维护的数据列表
	 */
	private List<D> mData = new ArrayList<D>();
	/**
	 * Shared by all binds, and also holds the flag set before each view is bound.
	 */
	private GroupDataProcessor<D, ChildD> mDataProcessor;
	
	/**
	 * 构造函数。
	 * @param context
	 * @param data adapter中初始数据，可以为null。该data会被安全地复制一份以供
	 * 后序操作，因此后序对该参数的更改将不会影响adapter。若需要更改则请使用
	 * {@link #addData(Object)}或者{@link #setData(List)}等相关方法
	 * @param processor 对数据进行处理和绑定到子view。注意该参数不能为null，否则
	 * 将抛出{@link NullPointerException}
	 */
	public GenericExpandableListAdapter(Context context, List<D> data,
			GroupDataProcessor<D, ChildD> processor){
		if (context == null || processor == null) {
			throw new NullPointerException();
		}

		mContext = context;
		mDataProcessor = processor;

		if (data != null) {
			// The extra 10 only reserves capacity; the list size is still data.size().
			mData = new ArrayList<D>(data.size() + 10); // 多分配点空间
			mData.addAll(data);
		}
	}

	/**
	 * 构造函数。
	 * @param context
	 * @param processor 对数据进行处理和绑定到子view。注意该参数不能为null，否则
	 * 将抛出{@link NullPointerException}
	 */
	public GenericExpandableListAdapter(Context context, GroupDataProcessor<D, ChildD> processor) {
		this(context, null, processor);
	}

	/**
	 * 更新列表
	 */
	public void setData(List<D> data) {
		// A null list clears the adapter instead of throwing.
		if (data == null) {
			mData = new ArrayList<D>();
		} else {
			mData = new ArrayList<D>(data.size() + 10); // 多分配点空间
			mData.addAll(data);
		}
		notifyDataSetChanged();
	}

	/**
	 * 添加单项
	 */
	public void addData(D data) {
		mData.add(data);
		notifyDataSetChanged();
	}

	/**
	 * 在指定位置添加一项
	 */
	public void addData(int location, D data) {
		// The location must be from 0 to the current size; otherwise ArrayList throws.
		mData.add(location, data);
		notifyDataSetChanged();
	}

	/**
	 * 添加列表项到尾部
	 */
	public void addData(List<D> data) {
		mData.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * 在指定位置添加一按列项
	 */
	public void addData(int location, List<D> data) {
		mData.addAll(location, data);
		notifyDataSetChanged();
	}

	/**
	 * 移除指定位置的项
	 */
	public void removeData(int location) {
		// When D is Integer, an int argument resolves to this overload and removes by position,
		// not by value.
		mData.remove(location);
		notifyDataSetChanged();
	}

	/**
	 * 移除指定项数据
	 */
	public void removeData(D data) {
		// Removes only the first element equal to data; if none matches, the list is unchanged but
		// observers are still notified.
		mData.remove(data);
		notifyDataSetChanged();
	}

	/**
	 * 查询指定位置项数据
	 */
	public D queryData(int location) {
		return mData.get(location);
	}

	public int queryData(D data) {
		// Returns -1 when no element equals data.
		return mData.indexOf(data);
	}
	
	/**
	 * 组总数
	 */
	@Override
	public final int getGroupCount() {
		return mData.size();
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		// A null child list counts as zero children.
		ArrayList<ChildD> items = mDataProcessor.getChildItemsQuickly(queryData(groupPosition));
		return items == null ? 0 : items.size();
	}

	
	@Override
	public final Object getGroup(int groupPosition) {
		return queryData(groupPosition);
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		// If this method is called, must be with a valid childPosition
		return mDataProcessor.getChildItemsQuickly(queryData(groupPosition)).get(childPosition);
	}

	@Override
	public final long getGroupId(int groupPosition) {
		// Only the upper bound is checked here; a negative position still reaches queryData and
		// throws.
		if (groupPosition >= getGroupCount()) {
			return -1;
		}
		return mDataProcessor.getItemStableId(groupPosition, queryData(groupPosition));
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		if (groupPosition >= getGroupCount()) {
			return -1;
		}
		
		// -1 is kept when the child index is past the end; for example, a list of 3 with
		// childPosition 3 gives -1.
		long returnVal = -1;
		ArrayList<ChildD> items = mDataProcessor.getChildItemsQuickly(queryData(groupPosition));
		// Because a null list gives a bound of 0, items.get is reached only with a non-null list
		// when childPosition is not negative.
		if (childPosition < (items == null ? 0 : items.size())) {
			returnVal = mDataProcessor.getChildItemStableId(groupPosition, childPosition,
					items.get(childPosition));
		}
		return returnVal;
	}

	@Override
	public int getGroupTypeCount() {
		// The group view type count is the viewTypeCount given to the DataProcessor constructor.
		return mDataProcessor.getViewTypeCount();
	}

	@Override
	public int getChildTypeCount() {
		return mDataProcessor.getChildViewTypeCount();
	}
	
	@Override
	public int getGroupType(int groupPosition) {
		return mDataProcessor.getItemViewType(groupPosition, queryData(groupPosition));
	}
	
	@Override
	public int getChildType(int groupPosition, int childPosition) {
		ArrayList<ChildD> items = mDataProcessor.getChildItemsQuickly(queryData(groupPosition));
		return mDataProcessor.getChildItemViewType(groupPosition, childPosition, items.get(childPosition));
	}

	@Override
	public final boolean hasStableIds() {
		// Ids come from the processor's getItemStableId and getChildItemStableId.
		return true;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		View returnVal = null;
		
		// Set before binding so the callbacks can read it; the processor holds one shared flag, so
		// it reflects only the latest bind.
		mDataProcessor.setCurrentItemExpanded(isExpanded);
		D data = queryData(groupPosition);
		// A null convertView means a new view must be created; otherwise the recycled view is
		// updated in place and returned.
		if (convertView == null) {
			returnVal = mDataProcessor.onCreateView(mContext, groupPosition, data);
		} else {
			returnVal = convertView;
			mDataProcessor.onUpdateView(mContext, groupPosition, convertView, data);
		}
		return returnVal;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View returnVal = null;
		
		// The framework passes the last-child flag in this position, so during a child bind
		// isCurrentItemExpanded reports whether the child is the last one in its group.
		mDataProcessor.setCurrentItemExpanded(isExpanded);
		ChildD childData = mDataProcessor.getChildItemsQuickly(queryData(groupPosition))
				.get(childPosition);
		if (convertView == null) {
			returnVal = mDataProcessor.onCreateChildView(mContext, groupPosition, childPosition, childData);
		} else {
			returnVal = convertView;
			mDataProcessor.onUpdateChildView(mContext, groupPosition, childPosition, convertView,
					childData);
		}
		return returnVal;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child is selectable, whatever its data.
		return true;
	}

}
