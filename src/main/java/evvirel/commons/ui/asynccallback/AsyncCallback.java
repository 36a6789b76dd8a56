package evvirel.commons.ui.asynccallback;

/**
 * means the async action's status.
 * <br>&middot;firstly,{@link #onExecute(AsyncProxy)}
 * <br>&middot;(&#48;{@literal >}=) times {@link #onProgress(Object)}
 * <br>&middot;finally,{@link #onCompleted(Object)} or {@link #onError(Throwable)}
 * @param <D><p>Data,means the object which is being passed across async progress.
 *           <br> if you do not need to pass any object,then it means {@link Void} type.</p>
 */
public abstract class AsyncCallback<D>{
    /**
     * means the Async action is launched.
     * deal your time-consuming work(like network operation,new a thread,...) in this method.
     * <br>NOTE:NEVER touch your UI in this method. because this method is probably invoked in other thread.
     * @param proxy async action's proxy,use it to publish your action's execute states.
     * {@link AsyncProxy#dispatchCompleted(Object)} or {@link AsyncProxy#dispatchError(Throwable)}
     * @return should not return null.
     */
    public abstract Object onExecute(AsyncProxy<D> proxy);
    /**
     * action's progress.
     * use it to deal something in the progress
     * <br>note:it is invoked in UI thread.but the order of this method and others like {@link #onCompleted(Object)} is not guaranteed.
     * @param progress the user passed data. see {@link AsyncProxy#dispatchProgress(Object)}
     */
    public void onProgress(Object progress){}
    /**
     * action has complete successfully.
     * <br>but noted that {@link #onProgress(Object)} may not be invoked before this method.
     * <br>note:it is invoked in ui thread.
     * @param data
     */
    public abstract void onCompleted(D data);
    /**
     * action has complete error.
     * <br>but noted that {@link #onProgress(Object)} may not be invoked before this method.
     * <br>note:it is invoked in ui thread.
     * @param error
     */
    public abstract void onError(Throwable error);
}
