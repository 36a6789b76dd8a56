/*
 * Receives the RemoteUser entries found by a scan in one list.
 */
package evvirel.commons.net.wifi.direct;

import java.util.List;

/**
 * 扫描本直连外的其他直连用户
 */
public interface ScanUsersCallback {
    void onScanned(List<RemoteUser> users);
}
