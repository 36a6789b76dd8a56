/*
 * Routes each LoaderResult to the success, failure or progress hook. A result counts as new only
 * on its first pass, because mIsNew is cleared as soon as it is read. A result object handed over
 * again later is replayed as plain data or error with isRefresh false.
 */
package evvirel.commons.ui;

import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

public abstract class BaseLoaderCallbacks<D> implements
		LoaderManager.LoaderCallbacks<LoaderResult<D>> {

	@Override
	public void onLoaderReset(Loader<LoaderResult<D>> loader) {
	}

	@Override
	public final void onLoadFinished(Loader<LoaderResult<D>> loader,
			LoaderResult<D> result) {
		if(result == null){
			onLoadSuccess(loader, null, false);
		}else{
			boolean isNew = result.mIsNew;
			result.mIsNew = false;
			D data = result.mData;
			Exception error = result.mError;
			Object progress = result.mProgress;
			if (isNew) {
				if (progress == null) {
					if (error == null) {
						onLoadSuccess(loader, data,result.mIsRefresh);
					} else {
						onLoadFailure(loader, error,result.mIsRefresh);
					}
				} else {
					onProgressUpdate(loader, progress,result.mIsRefresh);
				}
			} else {
				// On replay, data takes priority over an error, and a progress result with neither
				// data nor error produces no call at all.
				if (data == null) {
					if (progress == null) {
						if (error == null) {
							onLoadSuccess(loader, data,false);
						} else {
							onLoadFailure(loader, error,false);
						}
					} else {
						if (error == null) {
							//do nothing
						} else {
							onLoadFailure(loader, error,false);
						}
					}
				} else {
					onLoadSuccess(loader, data,false);
				}
			}
		}
	}

	protected abstract void onLoadSuccess(Loader<LoaderResult<D>> loader,
			D data,boolean isRefresh);

	protected abstract void onLoadFailure(Loader<LoaderResult<D>> loader,
			Exception error,boolean isRefresh);

	
	protected void onProgressUpdate(Loader<LoaderResult<D>> loader,
			Object progress,boolean isRefresh) {
	}

}
