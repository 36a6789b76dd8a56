/*
 * Groups eleven descriptive strings for a device, from name and model to token, region, locale and
 * status. Each starts as an empty string, so a getter returns "" rather than null until its setter
 * runs. Passing null to a setter does store null.
 */
package com.hpplay.bean;

public class DeviceExtras {
	/**
	 * These fields have package access, so other classes in com.hpplay.bean can read or write them
	 * directly without the setters.
	 */
	String name = "";
	String model = "";
	String version = "";
	String uuid = "";
	String address = "";
	/**
	 * Kept as text; no parsing or range check happens here.
	 */
	String port = "";
	String protocol = "";
	String token = "";
	String region = "";
	String locale = "";
	String status = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
