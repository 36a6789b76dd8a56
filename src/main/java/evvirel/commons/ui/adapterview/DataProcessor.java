/*
 * Base class for the per-item logic an adapter delegates to: view creation, view reuse, view types
 * and stable ids. The view type count is fixed when the object is built and cannot change
 * afterwards.
 */
package evvirel.commons.ui.adapterview;

import android.content.Context;
import android.view.View;

/**
 * 用作{@link GenericAdapter}等Adapter的数据绑定和处理：创建和更新每一项的view。
 *
 * @param <D> Adapter维护的数据类型
 */
public abstract class DataProcessor<D> {

	private int mViewTypeCount;

	public DataProcessor() {
		this(1);
	}

	/**
	 * @param viewTypeCount 该listview中item的种类数，必须大于零，否则将抛出{@link IllegalArgumentException}
	 */
	public DataProcessor(int viewTypeCount) {
		if (viewTypeCount <= 0) {
			throw new IllegalArgumentException("viewTypeCount should great than zero.");
		}
		// Fixed for the processor's life. getItemViewType overrides must return values from 0 to
		// this count minus 1.
		mViewTypeCount = viewTypeCount;
	}

	/**
	 * 返回第position项数据的id。默认值为data的identityHashCode，data为null时返回-1
	 */
	public long getItemStableId(int position, D data) {
		// Identity-based: the same instance always gets the same id, while two equal but distinct
		// objects get different ids.
		return data != null ? System.identityHashCode(data) : -1;
	}

	/**
	 * 返回指定数据的类型，范围为0到{@link #getViewTypeCount()}-1，默认为0
	 */
	public int getItemViewType(int position, D data) {
		// Always 0 unless overridden, which suits the single-type default constructor.
		return 0;
	}

	/**
	 * 返回view的种类数
	 */
	public final int getViewTypeCount() {
		return mViewTypeCount;
	}

	/**
	 * 没有可复用的view时调用，从相应的布局中载入view并绑定数据
	 */
	public abstract View onCreateView(Context context, int position, D data);

	/**
	 * 复用view时调用，对view进行更新
	 */
	public abstract void onUpdateView(Context context, int position, View view, D data);
}
