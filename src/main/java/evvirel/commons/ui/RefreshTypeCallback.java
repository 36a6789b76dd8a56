package evvirel.commons.ui;

import android.os.Bundle;

/**
 * 刷新回调
 */
public interface RefreshTypeCallback {
	
	/**
     * Performs refresh with the given bundle.
     */
    void onRefresh(Bundle refreshBundle);

}
