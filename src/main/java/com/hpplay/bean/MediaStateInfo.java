/*
 * Records one playback state as plain fields with no checks: position and duration, session id,
 * current item number, volume and its maximum. It also holds strings for category, state, stop
 * type, reason, package name, page URL, vdlist, vdnumber and vdeid. Ints read 0 and strings null
 * until set.
 */
package com.hpplay.bean;

public class MediaStateInfo {
	private int currno;
	/**
	 * This is the only capitalized field. setPosition assigns it without this. because its
	 * parameter differs in case.
	 */
	private int Position;
	private int sessionID;
	private int duration;
	private String category;
	private String state;
	private String vdlist;
	/**
	 * Held as a String while currno is an int; nothing here converts between them.
	 */
	private String vdnumber;
	private String packagename;
	private String vdeid;
	private String currentpageurl;
	private String reason;
	private String stoptype;
	/**
	 * Nothing keeps currentvolume within 0 to volumemax, and volumemax reads 0 until set, so a
	 * caller dividing by it must check for zero first.
	 */
	private int currentvolume;
	private int volumemax;

	public String getStoptype() {
		return stoptype;
	}

	public void setStoptype(String stoptype) {
		this.stoptype = stoptype;
	}

	public int getCurrno() {
		return currno;
	}

	public void setCurrno(int currno) {
		this.currno = currno;
	}

	public String getCurrentpageurl() {
		return currentpageurl;
	}

	public void setCurrentpageurl(String currentpageurl) {
		this.currentpageurl = currentpageurl;
	}

	public String getVdeid() {
		return vdeid;
	}

	public int getCurrentvolume() {
		return currentvolume;
	}

	public void setCurrentvolume(int currentvolume) {
		this.currentvolume = currentvolume;
	}

	public int getVolumemax() {
		return volumemax;
	}

	public void setVolumemax(int volumemax) {
		this.volumemax = volumemax;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public int getSessionID() {
		return sessionID;
	}

	public void setSessionID(int sessionID) {
		this.sessionID = sessionID;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getVdlist() {
		return vdlist;
	}

	public void setVdlist(String vdlist) {
		this.vdlist = vdlist;
	}

	public String getVdnumber() {
		return vdnumber;
	}

	public void setVdnumber(String vdnumber) {
		this.vdnumber = vdnumber;
	}

	public int getPosition() {
		return Position;
	}

	public void setPosition(int position) {
		Position = position;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setVdeid(String vdeid) {
		this.vdeid = vdeid;
	}

}
