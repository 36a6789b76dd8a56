/*
 * Watches list scrolling and calls onPageScrolled once the last visible item is within
 * mRemainingCount items of the end. This is typically used to load more data.
 */
package evvirel.commons.ui.adapterview;

import android.view.View;
import android.widget.AbsListView;

/**
 * 用于滚动监控。一般用于ListView和GridView,可实现上拉刷新
 */
public abstract class OnPageScrollListener implements AbsListView.OnScrollListener {

	/**
	 * How many items may remain below the visible range while the callback still fires; never
	 * negative.
	 */
	private int mRemainingCount;

	/**
	 * 该构造方法等价于OnPageScrollListener(0)
	 */
	public OnPageScrollListener() {
		this(0);
	}
	
	/**
	 * 构造函数。
	 * <p>remainingCount指定在多少个元素被显示之前调用{@link #onPageScrolled(AbsListView)}
	 * @param remainingCount {@link #onPageScrolled(AbsListView)}被调用之前必须留下的item的数量
	 */
	public OnPageScrollListener(int remainingCount) {
		if (remainingCount < 0) {
			throw new  IllegalArgumentException("remainingCount < 0");
		}
		mRemainingCount = remainingCount;
	}
	
	/**
	 * State changes are ignored; only onScroll checks the position.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		checkOnPageScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	private void checkOnPageScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// A hidden list or one showing no items never triggers the callback.
		if (view.getVisibility() == View.GONE || visibleItemCount == 0) {
			return;
		}
		
		// is ready to call onPageScrolled
		if ((firstVisibleItem + visibleItemCount + mRemainingCount >= totalItemCount)) {
			// For example, with 50 items, first visible 40, 8 visible and 2 remaining: 40+8+2=50
			// fires. It fires again on every onScroll while this still holds.
			onPageScrolled(view);
		}
	}

	/**
	 * 当在view中当前ScrollView被滚动到底部或者在滚动到底部前mRemainingCount
	 * 个item就会调用此函数。此函数一般是供用户使用以加载更多数据。该方法第一次调用后，后序
	 * 调用是根据用户操作而定，
	 * 因此除非在某些情况下（例如操作系统UI回收）需要重新加载数据，即可调用{@link #checkOnPageScrolled(AbsListView)}方法
	 * @param absListView
	 */
	public void onPageScrolled(AbsListView absListView) {};
	
	/**
	 * 该方法一般用在操作系统UI回收的时候。根据view当前的状态判断
	 * 是否应该调用{@link #onPageScrolled(AbsListView)}
	 */
	public void checkOnPageScrolled(AbsListView absListView) {
		// The child count stands in for the visible item count.
		checkOnPageScrolled(absListView, absListView.getFirstVisiblePosition(),
				absListView.getChildCount(),
				absListView.getCount());
	}
	
}
