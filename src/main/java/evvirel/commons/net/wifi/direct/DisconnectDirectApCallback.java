/*
 * Reports a disconnect from a DirectAp, passing the AP and, on failure, the exception.
 */
package evvirel.commons.net.wifi.direct;

public interface DisconnectDirectApCallback {
    void onDisconnected(DirectAp ap);
    void onError(DirectAp ap, Exception exception);
}
