/*
 * Receives a list of RemoteUser entries in a single onGet call.
 */
package evvirel.commons.net.wifi.direct;

import java.util.List;

public interface GetConnectedUsersCallback {
    void onGet(List<RemoteUser> users);
}
