package evvirel.commons.net.wifi.direct;

/**
 * A direct access point, as the direct-AP callbacks hand it on.
 */
public class DirectAp {
}
