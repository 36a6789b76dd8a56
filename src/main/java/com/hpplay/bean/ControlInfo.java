/*
 * Carries an error code, message and detail, a timeout, a reason and an extra string as plain
 * mutable fields. Until they are set, errorCode and timeout read 0 and the strings read null.
 */
package com.hpplay.bean;

public class ControlInfo {
	private int errorCode;
	private String errorMsg;
	private String errorDetail;
	/**
	 * A bare int; no unit or range is applied here.
	 */
	private int timeout;
	private String extra;
	private String reason;

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getErrorDetail() {
		return errorDetail;
	}

	public void setErrorDetail(String errorDetail) {
		this.errorDetail = errorDetail;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

}
