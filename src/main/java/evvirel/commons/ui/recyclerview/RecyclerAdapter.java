package evvirel.commons.ui.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView的适配器
 * 
 * @param <D> 数据类型
 */
public class RecyclerAdapter<D> extends RecyclerView.Adapter<ViewHolder>{
	
	Context mContext = null;
	
	private List<D> mData = new ArrayList<D>();
	private RecyclerDataProcessor<D> mDataProcessor;
	
	/**
	 * 构建
	 * @param context 上下文
	 * @param data 数据
	 * @param processor 数据处理器
	 */
	public RecyclerAdapter(Context context, List<D> data, RecyclerDataProcessor<D> processor){
		if(context == null || processor == null) throw new NullPointerException();
		mContext = context;
		mDataProcessor = processor;
		if(data != null){
			// Copies into the adapter's own list, so later changes to the caller's list are not
			// seen here; ten spare slots leave room for added items.
			mData = new ArrayList<D>(data.size() + 10);
			mData.addAll(data);
		}
		// Ids come from the processor's getItemStableId and must stay the same for an item while
		// it is in the list.
		setHasStableIds(true);
	}
	
	/**
	 * 构建
	 * @param context 上下文
	 * @param processor 数据处理器
	 */
	public RecyclerAdapter(Context context, RecyclerDataProcessor<D> processor){
		this(context, null, processor);
	}
	
	/**
	 * 重新设置数据
	 * @param data 数据
	 */
	public void setData(List<D> data){
		if(data == null) {
			mData = new ArrayList<D>();
		}else{
			mData = new ArrayList<D>(data.size() + 10);
			mData.addAll(data);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * 添加数据
	 * @param data 数据
	 */
	public void addData(D data){
		mData.add(data);
		notifyItemInserted(mData.size() - 1);
	}
	
	/**
	 * 在指定位置添加数据
	 * @param location 位置
	 * @param data 数据
	 */
	public void addData(int location, D data){
		mData.add(location, data);
		notifyItemInserted(location);
	}
	
	/**
	 * 添加数据
	 * @param data 数据集
	 */
	public void addData(List<D> data){
		// Size is read before adding so the range starts at the first new item: 5 items plus 3
		// gives notifyItemRangeInserted(5, 3).
		int location = mData.size();
		mData.addAll(data);
		notifyItemRangeInserted(location, data.size());
	}
	
	/**
	 * 在指定位置添加数据
	 * @param location 位置
	 * @param data 数据集
	 */
	public void addData(int location, List<D> data){
		mData.addAll(location, data);
		notifyItemRangeInserted(location, data.size());
	}
	
	/**
	 * 移除数据
	 * @param location 指定位置
	 */
	public void removeData(int location){
		mData.remove(location);
		notifyItemRemoved(location);
	}
	
	/**
	 * 移除数据
	 * @param data 指定数据
	 */
	public void removeData(D data){
		int index = mData.indexOf(data);
		// Data not in the list is ignored and nothing is notified.
		if(index != -1){
			mData.remove(index);
			notifyItemRemoved(index);
		}
	}
	
	/**
	 * 查询数据
	 * @param location 位置
	 * @return 数据
	 */
	public D queryData(int location){
		return mData.get(location);
	}
	
	/**
	 * 查询数据的位置
	 * @param data 数据
	 * @return 位置,不存在表示-1
	 */
	public int queryData(D data){
		return mData.indexOf(data);
	}
	
	@Override
	public final int getItemCount() {
		return mData.size();
	}
	
	@Override
	public final long getItemId(int position) {
		return mDataProcessor.getItemStableId(position, queryData(position)); 
	}
	
	@Override
	public final int getItemViewType(int position) {
		return mDataProcessor.getItemViewType(position, queryData(position));
	}
	
	@Override
	public final ViewHolder onCreateViewHolder(ViewGroup view, int viewType) {
		return mDataProcessor.onCreateViewHolder(mContext, viewType);
	}

	@Override
	public final void onBindViewHolder(ViewHolder vHolder, int position) {
		// The view type stored on the holder is passed, so it matches the type the holder was
		// created with.
		mDataProcessor.onBindViewHolder(vHolder, position, vHolder.getItemViewType(), queryData(position));
	}

}
