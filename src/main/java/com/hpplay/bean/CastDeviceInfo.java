/*
 * Holds one cast device's address, ports, identity strings, display mode, feature bits, a DNS-SD
 * TXT record and a version as plain mutable fields. Each getter returns its field and each setter
 * overwrites it, with no checks or derived values. Ports, width, height and refresh rate start
 * from fixed defaults, so an unconfigured instance still reports them. hpplayLinkName and deviceIp
 * start empty and the other strings start null.
 */
package com.hpplay.bean;

import com.apple.dnssd.TXTRecord;

public class CastDeviceInfo {
	private String hpplayLinkName = "";
	private String deviceIp = ""; // 设备IP地址
	/**
	 * These defaults hold until a setter replaces them; the setters take any int, including values
	 * outside 0 to 65535.
	 */
	private int raopPort = 52244;
	private int remotePort = 8080; // Remote port
	/**
	 * This port has no initializer, so it reads 0 until setLelinkPort runs.
	 */
	private int lelinkPort;
	private int hpplayPort = 7000;
	private int mirrorPort = 7100; // Mirror port
	private int mirrorNTPPort = 7010;
	private String domain;
	private String deviceid;
	private String packagename;
	private String channel;
	private String tvMac;
	/**
	 * The default mode is 1280 by 720 at 60.0. The three values are set one at a time, so nothing
	 * keeps them matched to each other.
	 */
	private int width = 1280;
	private int height = 720;
	private float refreshRate = 60.0f;
	/**
	 * Both bit fields start at 0, with no flags set. setFeatures and setRaopFT replace the whole
	 * 64-bit value rather than adding bits.
	 */
	private long features = 0;
	private long raopFT = 0;
	/**
	 * Null until set; the getter hands back the same TXTRecord object the setter received.
	 */
	private TXTRecord leboremotetxt=null;
	private int version=0;


	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public String getPackagename() {
		return packagename;
	}

	public String getTvMac() {
		return tvMac;
	}

	public void setTvMac(String tvMac) {
		this.tvMac = tvMac;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}


	public int getLelinkPort() {
		return lelinkPort;
	}

	public void setLelinkPort(int lelinkPort) {
		this.lelinkPort = lelinkPort;
	}

	public int getRemotePort() {
		return remotePort;
	}

	public void setRemotePort(int remotePort) {
		this.remotePort = remotePort;
	}

	public String getHpplayLinkName() {
		return hpplayLinkName;
	}

	public void setHpplayLinkName(String hpplayLinkName) {
		this.hpplayLinkName = hpplayLinkName;
	}

	public String getDeviceIp() {
		return deviceIp;
	}

	public void setDeviceIp(String deviceIp) {
		this.deviceIp = deviceIp;
	}

	public int getRaopPort() {
		return raopPort;
	}

	public void setRaopPort(int raopPort) {
		this.raopPort = raopPort;
	}

	public int getHpplayPort() {
		return hpplayPort;
	}

	public void setHpplayPort(int hpplayPort) {
		this.hpplayPort = hpplayPort;
	}

	public int getMirrorPort() {
		return mirrorPort;
	}

	public void setMirrorPort(int mirrorPort) {
		this.mirrorPort = mirrorPort;
	}

	public int getMirrorNTPPort() {
		return mirrorNTPPort;
	}

	public void setMirrorNTPPort(int mirrorNTPPort) {
		this.mirrorNTPPort = mirrorNTPPort;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int w) {
		this.width = w;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int h) {
		this.height = h;
	}

	public float getRefreshRate() {
		return refreshRate;
	}

	public void setRefreshRate(float f) {
		this.refreshRate = f;
	}

	public long getFeatures() {
		return features;
	}

	public void setFeatures(long f) {
		features = f;
	}

	public long getRaopFT() {
		return raopFT;
	}

	public void setRaopFT(long mfeatures) {

		raopFT = mfeatures;
	}

	public TXTRecord getLeboremotetxt() {
		return leboremotetxt;
	}

	public void setLeboremotetxt(TXTRecord leboremotetxt) {
		this.leboremotetxt = leboremotetxt;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}


}
