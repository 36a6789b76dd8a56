/*
 * Reports a direct AP close: onClosed on success, onError with the exception.
 */
package evvirel.commons.net.wifi.direct;

public interface CloseDirectApCallback {
    public void onClosed();

    public void onError(Exception exception);
}
