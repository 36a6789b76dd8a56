package evvirel.commons.ui.asynccallback;

import java.util.LinkedList;
import java.util.List;

/**
 * the proxy of {@link AsyncCallback},just like the delegate pattern.
 * you can use this class to publish(on external launch thread) your async states .
 * @param <D>
 */
public class AsyncProxy<D>{
    private static class DataWrapper{

        public static final int TYPE_EXECUTE=0;
        public static final int TYPE_PROGRESS=1;
        public static final int TYPE_COMPLETED=2;
        public static final int TYPE_ERROR=3;
        private Object mData;
        private int mType;
        public DataWrapper(Object data,int type){
            mData=data;
            mType=type;
        }
    }
    private AsyncCallback<D> mCallback;
    Object mActionTag;
    private List<DataWrapper> mCachedData=new LinkedList<DataWrapper>();
    private boolean mDelayExecuteOrCompleted;
    private boolean mAutoCancel=true;
    boolean mIsExecuting =false;
    private boolean mHasError=false;
    AsyncManager.AsyncProxySet mProxySet;
    AsyncProxy(AsyncCallback<D> callback,boolean delayExecuteOrCompleted,AsyncManager.AsyncProxySet proxySet){
        if(callback==null||proxySet==null){throw new NullPointerException();}
        mCallback =callback;
        mDelayExecuteOrCompleted=delayExecuteOrCompleted;
        mProxySet =proxySet;

    }

    void dispatchExecute() {
        mIsExecuting =true;
        // Without delay, or once started, onExecute runs now. Otherwise an EXECUTE marker is
        // queued. mIsExecuting is already true, so a deferred action reports as executing.
        if(!mDelayExecuteOrCompleted||mProxySet.mIsStarted){
            Object tag = mCallback.onExecute(this);
            // This tag is what GlobalAction.cancelAsync later receives.
            if(tag==null){
                throw new NullPointerException("'AsyncCallback.onExecute' should return a cancelable tag,null is not allowed.");
            }
            // onExecute may have completed or failed synchronously, which detaches this proxy. The
            // tag is then not stored, so no later cancel reaches a finished action.
            if(mProxySet!=null) {
                mActionTag = tag;
            }

        }else{
            mCachedData.add(new DataWrapper(null,DataWrapper.TYPE_EXECUTE));
        }
    }
    public void dispatchProgress(Object progress){
        // mProxySet is null once the action finished, was cancelled or its owner was destroyed.
        // Late dispatches are then dropped silently.
        if(mProxySet!=null) {
            if (!mDelayExecuteOrCompleted || mProxySet.mIsStarted) {
                mCallback.onProgress(progress);
            } else {
                mCachedData.add(new DataWrapper(progress,DataWrapper.TYPE_PROGRESS));
            }
        }
    }
    /**
     * the real completed status,you should call [one] of [{@link #dispatchCompleted(Object)} or {@link #dispatchError(Throwable)}] to indicates the real game over.
     * @see AsyncManager#launchAsync(android.app.Activity, boolean, AsyncCallback)
     */
    public void dispatchCompleted(D data){
        if(mProxySet!=null) {
            if (!mDelayExecuteOrCompleted || mProxySet.mIsStarted) {
                // State is updated before the callback, so onCompleted already sees isExecuting
                // false.
                mIsExecuting =false;
                mHasError=false;
                mCallback.onCompleted(data);
                // clearCache is false because this may run inside the dispatchCachedData loop, and
                // clearing the list there would break the iteration.
                clearResources(true,false);
            } else {
                // While stopped, even the final result is queued and mIsExecuting stays true until
                // replay. If several results are queued, only the first is delivered, because the
                // rest find mProxySet null.
                mCachedData.add(new DataWrapper(data, DataWrapper.TYPE_COMPLETED));
            }
        }
    }

    void clearResources(boolean removeMe,boolean clearCache){
        mCallback =null;
        if(removeMe){
            mProxySet.mSet.remove(this);
        }
        mProxySet =null;
        mActionTag=null;
        if(clearCache){
            mCachedData.clear();
        }

    }

    public void dispatchError(Throwable throwable){
        if(mProxySet!=null) {
            if (!mDelayExecuteOrCompleted || mProxySet.mIsStarted) {
                mIsExecuting =false;
                mHasError=true;
                mCallback.onError(throwable);
                clearResources(true, false);
            } else {
                mCachedData.add(new DataWrapper(throwable, DataWrapper.TYPE_ERROR));
            }
        }
    }

    void dispatchCachedData(){
        // Events replay in arrival order. The manager sets mIsStarted first, so none of these
        // calls adds to the list being iterated.
        for(DataWrapper iter:mCachedData){
            if(iter.mType ==DataWrapper.TYPE_EXECUTE){
                dispatchExecute();
            }else if(iter.mType ==DataWrapper.TYPE_PROGRESS){
                dispatchProgress(iter.mData);
            }else if(iter.mType ==DataWrapper.TYPE_COMPLETED){
                dispatchCompleted((D)iter.mData);
            }else if(iter.mType ==DataWrapper.TYPE_ERROR){
                dispatchError((Throwable)iter.mData);
            }
        }
        mCachedData.clear();
    }

    /**
     * set will cancel parameter for async action.
     * only when you use the proxy that set this field to true can be referenced the manager when then manager call the {@link AsyncManager.GlobalAction#cancelAsync(Object)},
     * and in the time of {@link AsyncManager#onDestroy(android.app.Activity)}
     * @param autoCancel
     */
    public void setAutoCancel(boolean autoCancel) {
        // Only affects owner teardown. cancel() asks GlobalAction to cancel whenever a tag exists.
        mAutoCancel = autoCancel;
    }

    public boolean isAutoCancel(){
        return mAutoCancel;
    }
    /**
     * cancel the invoked async action,which user give {@link AsyncCallback} would not receive any callback.
     * <br>but if you have call '{@link AsyncManager#onDestroy(android.app.Activity)}' or '{@link AsyncManager#onDestroy(android.support.v4.app.Fragment)}',you needn't call this function.
     * <br>or if you found the async action is completed or error,you needn't call this function.
     */
    void cancel(){
        if(mProxySet!=null){
            // No tag means onExecute never ran. Clearing the cache below then drops the queued
            // execute, so it never runs.
            if(mActionTag!=null) {
                AsyncManager.ACTION.cancelAsync(mActionTag);
            }
            mIsExecuting =false;
            clearResources(true,true);
        }
    }

    /**
     * @return true if the action is still executing(which already call {@link AsyncCallback#onExecute(AsyncProxy)} but no any callback call,like {@link AsyncProxy#dispatchCompleted(Object)} or {@link AsyncProxy#dispatchError(Throwable)}. else false
     */
    boolean isExecuting() {
        return mIsExecuting;
    }

    /**
     * Stays false until an error is delivered, so it also reads false while the action is still
     * executing.
     */
    boolean hasError(){
        return mHasError;
    }
}
