package evvirel.commons.ui.asynccallback;

import android.app.Activity;
import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * this system  aimed to free your hands from the callback hell,that's to say,your will throw your callbacks to this system,and it will carefully manage them and dispatch them.
 * <br>call {@link #init(GlobalAction)} first,and use {@link #launchAsync(android.app.Activity, boolean, AsyncCallback)} or {@link #launchAsync(android.support.v4.app.Fragment, boolean, AsyncCallback)} to excite your async action.
 * <br><br>remember,if you want the {@link #launchAsync(android.app.Activity, boolean, AsyncCallback)} or {@link #launchAsync(android.support.v4.app.Fragment, boolean, AsyncCallback)} can work(say async callbacks will not lost),u must make sure these statements:
 * <br>&middot;call {@link #onCreate(android.app.Activity)} or {@link #onStart(android.app.Activity)}... in your base Activity.
 * <br>&middot;call {@link #onCreate(android.support.v4.app.Fragment)} or {@link #onStart(android.support.v4.app.Fragment)}... in your base Fragment.
 * <br>&middot;if your calling code of {@link #launchAsync(android.app.Activity, boolean, AsyncCallback)} or {@link #launchAsync(android.support.v4.app.Fragment, boolean, AsyncCallback)} is {@link Activity#onCreate(android.os.Bundle)} or {@link Fragment#onCreate(android.os.Bundle)},then put it after these {@code super.onCreate(...)} functions.
 * <br>&middot;similarly,if your calling code of {@link #launchAsync(android.app.Activity, boolean, AsyncCallback)} or {@link #launchAsync(android.support.v4.app.Fragment, boolean, AsyncCallback)}
 *             is {@link Activity#onDestroy()} or {@link Fragment#onDestroy()},then put it before these {@code super.onDestroy(...)} functions.
 *
 */
public final class AsyncManager {
    /**
     * Keyed by the Activity or Fragment instance. The plain HashMap has no locking, so every call
     * here assumes a single thread.
     */
    private static Map<Object,AsyncProxySet> UI_MAP=new HashMap<Object, AsyncProxySet>();
    static GlobalAction ACTION =null;
    private AsyncManager(){}

    /**
     * Receives the non-null tag that onExecute returned. It is called only for proxies whose
     * onExecute has run.
     */
    public static interface GlobalAction{
        /**
         * this function tells you what it do initiatively ,what you have to do below.
         * a solution is that:use the tag to traverse all your actions,which call {@link AsyncCallback#onExecute(AsyncProxy)} and return the sample tag passed to outside.
         * @param tag indicates which one should be canceled.
         */
        void cancelAsync(Object tag);
    }


    /**
     * mSet holds proxies not yet completed, failed or cancelled. mIsStarted is true between
     * onStart and onStop.
     */
    static class AsyncProxySet{
        HashSet<AsyncProxy<?>> mSet=new HashSet<AsyncProxy<?>>();
        boolean mIsStarted=false;
    }
    /**
     * you must call this function in your {@link android.app.Application#onCreate()},And the parameter couldn't be null.
     * @param globalAction
     */
    public static void init(GlobalAction globalAction){
        if(globalAction==null){throw new NullPointerException();}
        ACTION =globalAction;
    }
    /**
     * @param current the activity which currently running
     * @param delayExecuteOrCompleted true,if delay {@link AsyncCallback#onExecute(AsyncProxy)} or {@link AsyncCallback#onCompleted(Object)}) until Activity/Fragment life in start~stop.
     *                                <br>then if {@link AsyncCallback#onExecute(AsyncProxy)} is delayed,there will be no {@link AsyncCallback#onProgress(Object)}/{@link AsyncCallback#onCompleted(Object)} or {@link AsyncCallback#onError(Throwable)};
     *                                <br>   if {@link AsyncCallback#onExecute(AsyncProxy)} had beed excuted,but {@link AsyncCallback#onProgress(Object)}/{@link AsyncCallback#onCompleted(Object)} is delayed,they will be dispatched when Activity/Fragment is started again.
     * @param callback
     * @return an async action.
     */
    public static <D> AsyncAction launchAsync(Activity current,boolean delayExecuteOrCompleted,AsyncCallback<D> callback) {
        return launchAsyncImpl(current,delayExecuteOrCompleted,callback);
    }
    private static <D> AsyncAction launchAsyncImpl(Object current,boolean delayExecuteOrCompleted,AsyncCallback<D> callback) {
        // Checked up front because the cancellation paths call ACTION without a null check.
        if(ACTION ==null){throw new IllegalStateException("call AsyncManager.init(action) in your Application.onCreate() first.");}
        if(current==null){throw new NullPointerException();}
        AsyncProxySet proxySet = UI_MAP.get(current);
        // Null means onCreate was never called for this object, or onDestroy already removed its
        // entry.
        if(proxySet==null){throw new IllegalStateException(
           "make sure 'AsyncManager.onCreate,onStart...' has been called in base Activity/Fragment.then if you call 'launchAsync' in 'onCreate',put it after 'super.onCreate',and if you call 'launchAsync' in 'onDestroy',put it before 'super.onDestroy()'."
        );}
        AsyncProxy<D> currentProxy=new AsyncProxy<D>(callback,delayExecuteOrCompleted,proxySet);
        // The proxy joins the set before onExecute runs, because onExecute may finish
        // synchronously and its completion removes the proxy from the set. Added afterwards, a
        // finished proxy would stay registered.
        proxySet.mSet.add(currentProxy);
        currentProxy.dispatchExecute();
        return new AsyncAction(currentProxy);
    }
    /**
     * <br>the same as {@link #launchAsync(android.app.Activity, boolean, AsyncCallback)},but {@code delayExecuteOrCompleted} is true(delay).
     */
    public static <D> AsyncAction launchAsync(Activity current, final AsyncCallback<D> callback)
    {
        return launchAsync(current,true,callback);
    }

    /**
     * @param current the fragment which currently running
     * @param callback the callback implementation
     */
    public static <D> AsyncAction launchAsync(android.support.v4.app.Fragment current, boolean delayExecuteOrCompleted, AsyncCallback<D> callback) {
        return launchAsyncImpl(current,delayExecuteOrCompleted,callback);
    }
    /**
     * the same as {@link #launchAsync(android.support.v4.app.Fragment, boolean, AsyncCallback)},but {@code delayExecuteOrCompleted} is true(delay).
     */
    public static <D> AsyncAction launchAsync(android.support.v4.app.Fragment current, final AsyncCallback<D> callback){
        return launchAsync(current,true,callback);
    }

    /**
     * call this function in your base Activity,such as {@link Activity#onCreate(android.os.Bundle)},{@link Activity#onStart()}...
     * @param current
     */
    public static void onCreate(Activity current){
        onCreateImpl(current);
    }
    /**
     * call this function in your base fragment,such as {@link Fragment#onCreate(android.os.Bundle)},{@link Fragment#onStart()}...
     * @param current
     */
    public static void onCreate(Fragment current){
        onCreateImpl(current);
    }
    private static void onCreateImpl(Object current){
        // Each call installs a fresh, empty, unstarted set. A second call for the same object
        // replaces the set, and its proxies are no longer tracked or cancelled.
        UI_MAP.put(current,new AsyncProxySet());
    }
    /**
     * do nothing
     * @param current
     */
    public static void onCreateView(Fragment current){

    }
    /**
     * @see #onCreate(android.app.Activity)
     */
    public static void onStart(Activity current){
        onStartImpl(current);
    }
    private static void onStartImpl(Object current) {
        // Throws NullPointerException if onCreate was not called for this object first.
        AsyncProxySet proxySet = UI_MAP.get(current);
        // The flag is set before replaying, so replayed dispatches take the immediate path instead
        // of being queued again.
        proxySet.mIsStarted =true;
        // iterate a copy: dispatching may remove proxies from the set
        Set<AsyncProxy<?>> setClone= (Set<AsyncProxy<?>>) proxySet.mSet.clone();
        for(AsyncProxy<?> proxy:setClone){
            proxy.dispatchCachedData();
        }
    }
    /**
     * @see #onCreate(android.support.v4.app.Fragment)
     */
    public static void onStart(Fragment current){
        onStartImpl(current);
    }
    /**
     * @see #onCreate(android.app.Activity)
     */
    public static void onStop(Activity current){
        onStopImpl(current);
    }
    private static void onStopImpl(Object current) {
        AsyncProxySet proxySet = UI_MAP.get(current);
        // Only flips the flag. Delayed proxies now queue their callbacks until the next onStart.
        proxySet.mIsStarted =false;
    }
    /**
     * @see #onCreate(android.support.v4.app.Fragment)
     */
    public static void onStop(Fragment current){
        onStopImpl(current);
    }
    /**
     * cancels and clears all async actions of the fragment.
     * @param current
     */
    public static void onDestroyView(Fragment current){
        AsyncProxySet proxySet=UI_MAP.get(current);
        cancelProxySet(proxySet);
        // Unlike onDestroy, the map entry stays, so launchAsync on this fragment keeps working
        // until onDestroy.
        proxySet.mSet.clear();
    }

    private static void cancelProxySet(AsyncProxySet proxySet) {
        // removeMe is false because this loop iterates mSet directly, and removing here would
        // break the iteration. Callers drop or clear the set afterwards.
        for(AsyncProxy<?> proxy:proxySet.mSet){
            // Proxies with autoCancel off are not cancelled through GlobalAction and keep their
            // executing flag. They are still detached, so their later dispatches are ignored.
            if(proxy.isAutoCancel()){
                // The tag is null while onExecute is still deferred.
                if(proxy.mActionTag!=null){
                    ACTION.cancelAsync(proxy.mActionTag);
                }
                proxy.mIsExecuting =false;
            }
            proxy.clearResources(false,true);
        }
    }
    /**
     * @see #onCreate(android.app.Activity)
     */
    public static void onDestroy(Activity current){
        onDestroyImpl(current);
    }
    private static void onDestroyImpl(Object current) {
        // Removing first makes a later launchAsync on this object fail fast. A null result, from
        // no onCreate or a second onDestroy, is ignored.
        AsyncProxySet proxySet=UI_MAP.remove(current);
        if(proxySet!=null){
            cancelProxySet(proxySet);
        }
    }
    /**
     * @see #onCreate(android.support.v4.app.Fragment)
     */
    public static void onDestroy(Fragment current){
        onDestroyImpl(current);
    }

}
