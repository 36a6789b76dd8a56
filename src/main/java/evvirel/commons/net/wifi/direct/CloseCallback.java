/*
 * Reports the end of a close: onClosed on success, onError with the exception.
 */
package evvirel.commons.net.wifi.direct;

public interface CloseCallback {
    void onClosed();

    void onError(Exception exception);
}
