/*
 * Declares the contract for dialog factories: each of the three show methods takes a context,
 * title, an optional item list with click listener, a cancelable flag and a callback that gets the
 * dialog before it is shown, and returns the resulting Dialog.
 */
package evvirel.commons.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * <p>对外统一的Dialog创建标准,具体实现可以使用系统版本的,也可以使用开源的</p>
 * <p>由于涉及到android的主题theme,所以需要子类为createXXXDialog做一次fix,也许fix的方式为包一层主题</p>
 *
 */
public abstract class DialogCreator {


	/**
	 * @param clickedListener if you don't need a item click listener,set it to null safely.
	 */
	protected abstract Dialog showViewDialog(Context context, String title, View view,
			String[] items, DialogInterface.OnClickListener clickedListener,
			boolean isCancelable, BeforeShowCallback callback);

    /**
     * Takes the same parameters as showAlertDialog, with a text message where showViewDialog takes
     * a View.
     */
    protected abstract Dialog showProgressDialog(Context context,
                                                 String title, String message, String[] items,
                                                 DialogInterface.OnClickListener clickedListener,
                                                 boolean isCancelable, BeforeShowCallback callback);

    protected abstract Dialog showAlertDialog(Context context,
                                              String title, String message, String[] items,
                                              DialogInterface.OnClickListener clickedListener,
                                              boolean isCancelable, BeforeShowCallback callback);

	/**
	 * Maps the given context to the one used for view dialogs; a subclass may return it unchanged
	 * or wrapped.
	 */
	protected abstract Context convertThemeForViewDialog(Context context);

}
