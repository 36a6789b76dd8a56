/*
 * Receives scanned DirectAp entries as a list; onError carries no exception detail.
 */
package evvirel.commons.net.wifi.direct;

import java.util.List;

public interface ScanDirectApsCallback {
    void onScanned(List<DirectAp> list);

    void onError();
}
