package evvirel.commons.net.wifi.direct;

/**
 * 连接到DirectAp
 */
public interface ConnectToDirectApCallback {
    /**
     * 连接成功
     * @param ap
     * @param user 连接到的用户
     */
    void onConnected(DirectAp ap,RemoteUser user);

    /**
     * 连接失败
     * @param ap
     */
    void onError(DirectAp ap);
}
