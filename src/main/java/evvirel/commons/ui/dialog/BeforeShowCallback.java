package evvirel.commons.ui.dialog;

import android.app.Dialog;

/**
 * 某个Dialog显示之前的回调接口
 *
 */
public interface BeforeShowCallback {
	/**
	 * 显示之前动作
	 * @param targetDialog 即将要显示的Dialog实例
	 */
	public void onBeforeShow(Dialog targetDialog);
}
