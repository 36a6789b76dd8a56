package evvirel.commons.ui.refreshable;

import android.view.View;

/**
 * 刷新头的处理回调接口
 */
public interface HeaderHandler {
	
	/**
	 * 恢复
	 * @param refreshLayout 基于
	 * @param header 此刷新头
	 */
	void onHeaderReset(RefreshableLayout refreshLayout, View header);
	
	/**
	 * 开始滑动
	 * @param refreshLayout 基于
	 * @param header 此刷新头
	 * @param isTouchedByUser 被用户触摸?
	 */
	void onScrollBegin(RefreshableLayout refreshLayout, View header, boolean isTouchedByUser);
	
	/**
	 * 即将关闭（恢复默认位置）
	 * @param refreshLayout 基于
	 * @param header 此刷新头
	 */
	void onScrollPrepare(RefreshableLayout refreshLayout, View header);
	
	/**
	 * 位置变化
	 * @param refreshLayout 基于
	 * @param header 此刷新头
	 * @param progress 完成度
	 */
	void onPositionChange(RefreshableLayout refreshLayout, View header, float progress);
	
	/**
	 * 刷新中
	 * @param refreshLayout 基于
	 * @param header 此刷新头
	 */
	void onRefreshing(RefreshableLayout refreshLayout, View header);
	
	/**
	 * 刷新完成
	 * @param refreshLayout 基于
	 * @param header 此刷新头
	 */
	void onRefreshComplete(RefreshableLayout refreshLayout, View header);
}
