package evvirel.commons.ui.adapterview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * In loop mode positions wrap around the data, so every position-taking method maps through
 * getRealPosition before touching the list.
 */
public class GenericAdapter<D> extends BaseAdapter {

	Context mContext = null;
	/*
	 * 维护的数据列表
	 */
	private List<D> mData = new ArrayList<D>();
	private DataProcessor<D> mDataProcessor;
	private boolean mIsLoopView = false;
	/**
	 * 构造函数。
	 * @param context
	 * @param data adapter中初始数据，可以为null。该data会被安全地复制一份以供
	 * 后序操作，因此后序对该参数的更改将不会影响adapter。若需要更改则请使用
	 * {@link #addData(Object)}或者{@link #setData(List)}等相关方法
	 * @param processor 对数据进行处理和绑定到子view。注意该参数不能为null，否则
	 * 将抛出{@link NullPointerException}
	 */
	public GenericAdapter(Context context, List<D> data, DataProcessor<D> processor){
		if (context == null || processor == null) {
			throw new NullPointerException();
		}

		mContext = context;
		mDataProcessor = processor;

		if (data != null) {
			// The input list is copied, so later changes to the caller's list are not seen by the
			// adapter.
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
	public GenericAdapter(Context context, DataProcessor<D> processor) {
		this(context, null, processor);
	}

	/**
	 * 更新列表
	 */
	public void setData(List<D> data) {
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
		if (mIsLoopView) {
			// Loop positions are mapped first; for example, with 5 items, position 12 inserts at
			// index 2.
			location = getRealPosition(location);
		}
		mData.add(location, data);
		notifyDataSetChanged();
	}

	/**
	 * 添加列表项到尾部
	 */
	public void addData(List<D> data) {
		// A null list here throws, unlike setData, which treats null as empty.
		mData.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * 在指定位置添加一按列项
	 */
	public void addData(int location, List<D> data) {
		if (mIsLoopView) {
			location = getRealPosition(location);
		}
		mData.addAll(location, data);
		notifyDataSetChanged();
	}

	/**
	 * 移除指定位置的项
	 */
	public void removeData(int location) {
		if (mIsLoopView) {
			location = getRealPosition(location);
		}
		mData.remove(location);
		notifyDataSetChanged();
	}

	/**
	 * 移除指定项数据
	 */
	public void removeData(D data) {
		mData.remove(data);
		notifyDataSetChanged();
	}

	/**
	 * 查询指定位置项数据
	 */
	public D queryData(int location) {
		if (mIsLoopView) {
			location = getRealPosition(location);
		}
		return mData.get(location);
	}

	public int queryData(D data) {
		return mData.indexOf(data);
	}
	
	/**
	 * 设置loop模式，当设置为loop模式且数据不为空时，返回的getCount值为无穷大，
	 * 而{@link #hasStableIds()}将返回false。
	 * <p>在loop模式下，{@link #queryData(int)}等方法会通过
	 * {@link #getRealPosition(int)}将外部的position转换成实际的position。
	 * @param isLoopView whether the adapter should be in loop mode
	 */
	public void setLoopView (boolean isLoopView) {
		mIsLoopView = isLoopView;
		notifyDataSetChanged();
	}
	
	/**
	 * 判断该view是否在loop模式下
	 * @see #setLoopView(boolean)
	 */
	public boolean isLoopView() {
		return mIsLoopView;
	}

	/**
	 * 列表项总数。注意，如果是LoopView的话将返回人为定义的
	 * 无穷大，若要获得实际条目数请使用{@link #getRealCount()}
	 */
	@Override
	public final int getCount() {
		int size = mData.size();
		// Empty data reports 0 even in loop mode, so a list never asks for an item that cannot
		// exist.
		if (size == 0 || !mIsLoopView) {
			return size;
		}
		return Integer.MAX_VALUE;
	}
	
	/**
	 * 获得实际条目数。和{@link #getCount()}方法不同，
	 * 不会返回人为定义的无穷大值
	 */
	public int getRealCount() {
		return mData.size();
	}
	
	/**
	 * according to the count of data, transform position to the real position
	 * @param position the current position
	 */
	public int getRealPosition(int position) {
		int realCount = getRealCount();
		// With no data there is nothing to wrap around, so the position is kept as given.
		return realCount == 0 ? position : position % realCount;
	}
	
	/**
	 * Returns a position to start with when first constructed, here is
	 * in the middle of the {@link Integer#MAX_VALUE} and zero.
	 * <p> The return value is divisible by {@link #getRealCount()},
	 * so it maps to the first item. Throws
	 * {@link UnsupportedOperationException} when there is no data.
	 */
	public int getMiddleFirstPosition() {
		int realCount = getRealCount();
		if (realCount == 0) {
			throw new UnsupportedOperationException("the count for adapter should not be zero");
		}
		
		// Integer.MAX_VALUE / 2 is 1073741823; with 3 items the loop steps down to 1073741823
		// itself, which is divisible by 3, and with 2 items to 1073741822, so the start maps to
		// index 0 with room to scroll both ways.
		int middlePosition = Integer.MAX_VALUE / 2;
		while ((middlePosition % realCount) != 0) {
			middlePosition--;
		}
		return middlePosition;
	}

	@Override
	public final Object getItem(int position) {
		return queryData(position);
	}

	@Override
	public final long getItemId(int position) {
		// Out-of-range positions give -1 instead of throwing.
		if (position >= getCount()) {
			return -1;
		}
		return mDataProcessor.getItemStableId(position, queryData(position));
	}

	@Override
	public final int getItemViewType(int position) {
		return mDataProcessor.getItemViewType(position, queryData(position));
	}

	@Override
	public final int getViewTypeCount() {
		return mDataProcessor.getViewTypeCount();
	}

	@Override
	public final boolean hasStableIds() {
		// Stable ids are off in loop mode because many positions share one item.
		return !mIsLoopView;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View returnVal = null;
		D data = queryData(position);
		// A recycled view is updated in place; onCreateView only runs when there is nothing to
		// reuse.
		if (convertView == null) {
			returnVal = mDataProcessor.onCreateView(mContext, position, data);
		} else {
			returnVal = convertView;
			mDataProcessor.onUpdateView(mContext, position, convertView, data);
		}
		return returnVal;
	}

}
