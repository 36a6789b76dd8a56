package evvirel.commons.ui;

/**
 * The result a {@link BaseAsyncLoader} delivers to {@link BaseLoaderCallbacks}: data, or an error,
 * or a progress, and whether it came from a refresh. mIsNew is true until the callbacks have seen it.
 */
public class LoaderResult<D> {

	/**
	 * Package-private: only classes in this package read or set these fields.
	 */
	D mData;
	Exception mError;
	Object mProgress;
	boolean mIsRefresh;
	boolean mIsNew = true;

	public LoaderResult(D data) {
		mData = data;
	}
}
