package evvirel.commons.ui.adapterview;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * 用作{@link GenericExpandableListAdapter}等ExpandableListView Adapter的数据绑定和处理
 *
 * @param <D>  该Adapter和{@link DataProcessor}一样，维护一个D类型的数据列表,D可以是用户定义
 * 任意类。适用于ExpandableListView第一级列表数据类型 
 * @param <ChildD> ExpandableListView第二级数据列表类型
 */
public abstract class GroupDataProcessor<D, ChildD> extends DataProcessor<D> {

	/**
	 * Kept separate from the group view type count because group and child views are recycled in
	 * separate pools.
	 */
	private int mChildViewTypeCount;
	private boolean mIsCurrentItemExpanded;
	
	public GroupDataProcessor() {
		this(1, 1);
	}
	
	/**
	 * 带参构造器。childViewTypeCount必须大于零，
	 * 否则将抛出{@link IllegalArgumentException}。若viewTypeCount
	 * 或者childViewTypeCount不是默认值，则相应的函数{@link #getItemViewType(int, Object)}
	 * {@link #getChildItemViewType(int, int, Object)}要被重写
	 * @param viewTypeCount 该listview中item的种类数，大于零
	 * @param childViewTypeCount 每个child的种类数，大于零
	 */
	public GroupDataProcessor(int viewTypeCount, int childViewTypeCount) {
		super(viewTypeCount);
		// Zero or negative counts are rejected here; the group count is checked by the superclass
		// constructor.
		if (childViewTypeCount <= 0) {
			throw new IllegalArgumentException("childViewTypeCount should great than zero.");
		}
		mChildViewTypeCount = childViewTypeCount;
	}
	
	/**
	 * 返回child第position项数据的id。对于不具有稳定id的数据，需要
	 * 重写该函数，并返回-1
	 * @param groupPosition 数据在该listview中的位置
	 * @param position 数据在该项child中的位置
	 * @param childData 数据内容。可以为null
	 * @return 数据对象的id。默认值为childData的identityHashCode，childData为null时返回-1
	 */
	public long getChildItemStableId(int groupPosition, int position, ChildD childData) {
		// The default id is tied to object identity, so an equal but new child object gets a
		// different id; null gives -1.
		return childData != null ? System.identityHashCode(childData) : -1;
	}
	
	/**
	 * 返回指定child数据的类型。
	 * 注意该函数至少为零。
	 * @param position 数据在该项child中的位置
	 * @return 数据对象类型
	 */
	public int getChildItemViewType(int groupPosition, int position, ChildD childData) {
		// Must stay in the range 0 to getChildViewTypeCount() - 1; the default of 0 fits the
		// default count of 1.
		return 0;
	}
	
	/**
	 * 返回每个child拥有的view种类数。若需要不同的view就请指定
	 * 该值大于1，并且实现{@link #getChildItemViewType(int, int, Object)}
	 */
	public final int getChildViewTypeCount() {
		return mChildViewTypeCount;
	}
	
	/**
	 * 获取正在绑定的group是否处于展开状态。注意该方法只能在
	 * {@link #onCreateView(Context, int, Object)}
	 * {@link #onUpdateView(Context, int, View, Object)}
	 * {@link #onCreateChildView(Context, int, int, Object)}
	 * {@link #onUpdateChildView(Context, int, int, View, Object)}
	 * 中调用，否则，其返回值将不会确定
	 * @return 是否正在绑定展开的group
	 */
	public boolean isCurrentItemExpanded() {
		// Holds only the value from the latest getGroupView or getChildView call, so reading it
		// outside binding gives whatever item was bound last.
		return mIsCurrentItemExpanded;
	}
	
	/**
	 * 获取group数据对应的child数据列表，可以返回null
	 * @param data group数据
	 * @return child数据列表
	 */
	public abstract ArrayList<ChildD> getChildItemsQuickly(D data);
	
	/**
	 * 当{@link GenericExpandableListAdapter#getChildView(int, int, boolean, View, ViewGroup)}为child创建view原始状态时，
	 * 会调用此函数，这个方法用于实现从相应的布局中载入view
	 * @param context 调用该方法的上下文
	 * @param groupPosition 在该ExpandableListView中数据在的位置。更多源信息请参照
	 * {@link #onCreateView(Context, int, Object)}
	 * @param childPosition 在该项行中child数据所在的位置
	 */
	public abstract View onCreateChildView(Context context, int groupPosition, int childPosition, ChildD childData);
	
	/**
	 * 和{@link #onCreateChildView(Context, int, int, Object)} 相反，当返回的view不为空时调用，对view进行更新
	 * @param context 调用该方法的上下文
	 * @param groupPosition 在该ExpandableListView中group所在位置。更多源信息请参照
	 * {@link #onUpdateView(Context, int, View, Object)}
	 * @param childPosition 在该项行中child数据所在的位置
	 */
	public abstract void onUpdateChildView(Context context, int groupPosition, int childPosition, View view, ChildD childData);
	
	/**
	 * 该方法是对外隐藏的，一般不会在用户程序中使用
	 * @param isExpanded 当前项是否处于展开状态
	 */
	void setCurrentItemExpanded(boolean isExpanded){
		// Package-private so only the adapter in this package can set the flag during binding.
		mIsCurrentItemExpanded = isExpanded;
	}
}
