package evvirel.commons.ui.asynccallback;

/**
 * {@link AsyncManager#launchAsync(android.app.Activity, boolean, AsyncCallback)} will return a async action,may user cancel it,which user specified {@link AsyncCallback} would not receive any callbacks.
 *
 */
public class AsyncAction{
    private AsyncProxy<?> mProxy;
    AsyncAction(AsyncProxy<?> proxy){
        // Rejecting null here lets cancel, isExecuting and hasError call the proxy without further
        // checks.
        if(proxy==null){throw new NullPointerException();}
        mProxy=proxy;
    }
    /**
     * cancel the invoked async action,which user give {@link AsyncCallback} would not receive any callback.
     * <br>&nbsp;&nbsp;&nbsp;but if you have call '{@link AsyncManager#onDestroy(android.app.Activity)}' or '{@link AsyncManager#onDestroy(android.support.v4.app.Fragment)}',you needn't call this function.
     * <br>&nbsp;&nbsp;&nbsp;or if you found the async action is completed or error,you needn't call this function.
     */
    public void cancel(){
        // Repeated calls do nothing: after the first cancel, completion, error or owner teardown,
        // the proxy is detached and ignores this.
        mProxy.cancel();
    }
    /**
     * @return true if the action is still executing(which already call {@link AsyncCallback#onExecute(AsyncProxy)} but no any callback call,like {@link AsyncProxy#dispatchCompleted(Object)} or {@link AsyncProxy#dispatchError(Throwable)}. else false
     */
    public boolean isExecuting(){
        return mProxy.isExecuting();
    }
    /**
     * make sure it is completed(that's to say,call {@link #isExecuting()} return false) before call this function.
     * @return true if result is fail(has error),false if result is success.
     */
    public boolean hasError(){
        return mProxy.hasError();
    }
}
