package evvirel.commons.net.wifi.direct;

/**
 * 建立直连热点的回调函数
 */
public interface OpenDirectApCallback {
    /**
     * 成功建立了一个直连热点
     */
    void onOpen();

    /**
     * 建立直连热点失败
     */
    void onError(Exception e);
}
