package evvirel.commons.net.wifi.direct;

/**
 * A user connected over a direct access point, as the direct-AP callbacks hand it on.
 */
public class RemoteUser {
}
