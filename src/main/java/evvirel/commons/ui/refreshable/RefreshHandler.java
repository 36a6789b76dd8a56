/*
 * Callback for pull-to-refresh. Subclasses start the refresh in onRefreshing and may override when
 * pulling is allowed.
 */
package evvirel.commons.ui.refreshable;

import android.view.View;

/**
 * 刷新的处理回调
 */
public abstract class RefreshHandler {

	/**
	 * 开始刷新
	 * @param frame 基于
	 */
	protected abstract void onRefreshing(RefreshableLayout frame);

	/**
	 * 是否可以开始下拉刷新，默认当内容不能再向上滚动时可以
	 */
	public boolean checkCanDoRefresh(RefreshableLayout frame, View content, View header) {
		// canScrollVertically(-1) is false at the top. A null content view always allows refresh.
		return content == null || !content.canScrollVertically(-1);
	}
}
