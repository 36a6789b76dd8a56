/*
 * Adapts a callback-style asynchronous load to the support Loader: subclasses start work in
 * loadAsync and reply through the AsyncCallback they are given. Only the callback held in
 * mCallback may deliver, and starting a new load cancels the current one first, so replies from
 * older callbacks are released through onReleaseData. The last LoaderResult is cached in mResult,
 * redelivered on start, and its data is released when replaced or on reset.
 */
package evvirel.commons.ui;

import android.content.Context;
import android.support.v4.content.Loader;

public abstract class BaseAsyncLoader<D> extends Loader<LoaderResult<D>> {

	private Loader<LoaderResult<D>>.ForceLoadContentObserver mObserver = null;
	private boolean mIsRefresh = false;
	private AsyncCallback mCallback = null;

	LoaderResult<D> mResult = null;
	/**
	 * Read once by onStartLoading and reset to 0 there; doNotCallOutside sets 1 or 2 when it
	 * interrupts a running load.
	 */
	int mResumeType = 0;//0:none 1:force refresh 2:force load
	
	public boolean isUserVisibleHint = true;

	private boolean mCanCancelOnStop = true;

	public BaseAsyncLoader(Context context, boolean canCancelOnStop) {
		super(context);
		mObserver = new Loader.ForceLoadContentObserver();
		mCanCancelOnStop = canCancelOnStop;
	}

	public BaseAsyncLoader(Context context){
		this(context,false);
	}
	
	@Override
	public void forceLoad() {
		mIsRefresh = false;
		super.forceLoad();
		// Clearing the previous callback makes any reply still in flight from it fail the identity
		// check in AsyncCallback.
		cancelLoad();
		AsyncCallback curCallback = new AsyncCallback();
		loadAsync(mIsRefresh, curCallback);
		mCallback = curCallback;
	}

	public void forceRefresh() {
		// Same sequence as forceLoad, but the load is flagged as a refresh, and that flag is
		// copied into each result it produces.
		mIsRefresh = true;
		super.forceLoad();
		cancelLoad();
		AsyncCallback curCallback = new AsyncCallback();
		loadAsync(mIsRefresh, curCallback);
		mCallback = curCallback;
	}

	@Override
	public boolean cancelLoad() {
		super.cancelLoad();
		boolean returnVal;
		if (mCallback == null) {
			returnVal = false;
		} else {
			cancelAsync();
			returnVal = true;
		}
		mCallback = null;
		return returnVal;
	}

	public boolean isRefreshing() {
		return mIsRefresh && mCallback != null;
	}

	public boolean isLoading() {
		return mCallback != null;
	}
	
	public boolean canCancelOnStop(){
		return mCanCancelOnStop;
	}

	@Override
	public final void deliverResult(LoaderResult<D> data) {
		D curData = data == null ? null : data.mData;
		if (isReset()) {
			// An async query came in while the loader is reset
			if (curData != null) {
				// A result that arrives after reset has no receiver, so its data is released at
				// once.
				onReleaseData(curData);
			}
		} else {
			LoaderResult<D> oldResult = mResult;
			mResult = data;

			// Data is compared by reference, so a result that reuses the previous data, as error
			// and progress results do, neither re-registers the observer nor releases that data.
			if (oldResult == null || oldResult.mData != curData) {
				if (curData != null) {
					try {
						registerContentObserver(curData, mObserver);
					} catch (RuntimeException ex) {
						onReleaseData(curData);
						throw ex;
					}
				}
			}

			if (isStarted()) {
				// A stopped loader still caches the result, so onStartLoading can redeliver it
				// later.
				super.deliverResult(data);
			}
			
			if (oldResult != null) {
				D oldData = oldResult.mData;
				if (oldData != curData && oldData != null) {
					onReleaseData(oldData);
				}
			}
		}
	}

	protected void registerContentObserver(D data,
			Loader<LoaderResult<D>>.ForceLoadContentObserver observer) {
	}

	protected void deliverLoadedData(LoaderResult<D> data) {
		deliverResult(data);
	}

	protected void deliverLoadedError(LoaderResult<D> data) {
		// An error result keeps the last good data, so receivers can go on showing it alongside
		// the error.
		data.mData = (mResult == null ? null : mResult.mData);
		deliverResult(data);
	}

	protected abstract void loadAsync(boolean isRefresh,
			AsyncCallback callback);

	protected abstract void onReleaseData(D data);

	/**
	 * 取消异步加载
	 */
	protected abstract void cancelAsync();

	@Override
	protected void onStartLoading() {
		if(isUserVisibleHint){
			if (mResult != null) {
				deliverResult(mResult);
			}
			// The resume type is consumed once; a pending refresh takes priority over a pending
			// load or content change, and with nothing pending a load starts only when there is
			// neither a result nor a running load.
			int resumeType = mResumeType;
			mResumeType = 0;
			boolean takeContentChanged = takeContentChanged();
			if (resumeType == 1) {
				forceRefresh();
			} else if (resumeType == 2 || takeContentChanged) {
				forceLoad();
			} else if (mResult == null && mCallback == null) {
				forceLoad();
			}
		}
	}

	@Override
	protected void onStopLoading() {
		// Attempt to cancel the current load task if possible.
		if(mCanCancelOnStop){
			doNotCallOutside();
		}
	}

	/**
	 * 
	 * 由onStopLoading调用，取消当前加载并记录恢复时的加载方式，不要在外部调用
	 */
	public void doNotCallOutside() {
		if (mCallback != null) {
			// Records 1 for a refresh or 2 for a plain load, so onStartLoading restarts the same
			// kind of load.
			mResumeType = mIsRefresh ? 1 : 2;
		}
		cancelLoad();
	}

	@Override
	protected void onReset() {
		super.onReset();
		cancelLoad();
		if (mResult != null) {
			D curData = mResult.mData;
			if (curData != null) {
				onReleaseData(curData);
			}
		}
		mResult = null;
	}
	
	public final class AsyncCallback {
		private AsyncCallback() {
		}

		public void onSuccess(D data) {
			// A callback that was cancelled or replaced no longer matches mCallback, so its data
			// is released instead of delivered.
			if (AsyncCallback.this != mCallback) {
				onCanceled(data);
			} else {
				mCallback = null;
				LoaderResult<D> result = new LoaderResult<D>(data);
				result.mIsRefresh = mIsRefresh;
				deliverLoadedData(result);
			}
		}

		public void onFailure(Exception error){
			if (error == null) {
				throw new NullPointerException();
			} else {
				if (AsyncCallback.this == mCallback) {
					mCallback = null;
					LoaderResult<D> result = new LoaderResult<D>(null);
					result.mError = error;
					result.mIsRefresh = mIsRefresh;
					deliverLoadedError(result);
				}
			}
		}
		
		public void onProgress(Object progress) {
			if (progress == null) {
				throw new NullPointerException();
			}

			if (AsyncCallback.this == mCallback) {
				LoaderResult<D> result = new LoaderResult<D>(null);
				result.mProgress = progress;
				result.mIsRefresh = mIsRefresh;
				if (mResult != null) {
					result.mData = mResult.mData;
					result.mError = mResult.mError;
				}
				deliverResult(result);
			}
		}
		
		public void onCanceled(D data) {
			if (data != null) {
				onReleaseData(data);
			}
		}
		
	}
	
}
