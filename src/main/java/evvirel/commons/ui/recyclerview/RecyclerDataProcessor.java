package evvirel.commons.ui.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;

/**
 * 数据处理器,负责创建、填充 ViewHolder
 * 
 * @param <D> 数据类型
 */
public abstract class RecyclerDataProcessor<D>{
	
	/**
	 * 创建 ViewHolder
	 * @param context 上下文
	 * @param viewType ViewType
	 * @return ViewHolder
	 */
	public abstract ViewHolder onCreateViewHolder(Context context, int viewType);
	
	/**
	 * 填充 ViewHolder
	 * @param vHolder ViewHolder
	 * @param position 位置
	 * @param viewType ViewType
	 * @param data 数据
	 */
	public abstract void onBindViewHolder(ViewHolder vHolder, int position, int viewType, D data);
	
	/**
	 * 获得 ItemViewType, 缺省情况下为0
	 * @param position 位置
	 * @param data 数据
	 * @return ItemViewType
	 */
	public int getItemViewType(int position, D data){
		return 0;
	}
	
	/**
	 * 获得 ItemId, 缺省情况下按数据的 identityHashCode 来决定, 数据为 null 时为-1
	 * @param position 位置
	 * @param data 数据
	 * @return ItemId
	 */
	public long getItemStableId(int position, D data){
		// The identity hash widens to long, and every null item shares the id -1.
		return data != null? System.identityHashCode(data) : -1;
	}
	
	/**
	 * 持有若干子视图的 ViewHolder
	 */
	public static class RecyclerViewHolder extends ViewHolder{
		
		private View[] mParams;
		
		public RecyclerViewHolder(View view) {
			super(view);
		}
		
		/**
		 * Returns this so views can be attached right after construction; getParam indexes follow
		 * the order given here.
		 */
		public RecyclerViewHolder setParams(View... params){
			mParams = params;
			return this;
		}
		
		public View getParam(int index){
			// Throws NullPointerException if setParams was never called.
			return mParams[index];
		}
		
	}
	
}
