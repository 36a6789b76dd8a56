package com.apple.dnssd;

/**
 * Stand-in for Apple's DNS-SD TXTRecord (dns_sd.jar, not served by any registry). The casting
 * library only keeps one in CastDeviceInfo; nothing reads it.
 */
public class TXTRecord {
}
