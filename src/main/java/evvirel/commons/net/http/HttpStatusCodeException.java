/*
 * Carries an HTTP status code alongside the usual IOException message and cause, so callers that
 * catch IOException can still read the code.
 */
package evvirel.commons.net.http;

import java.io.IOException;

import evvirel.commons.util.StringUtilities;

public class HttpStatusCodeException extends IOException{

	private static final long serialVersionUID = 1L;

	private int statusCode;

	public HttpStatusCodeException(int statusCode){
		this.statusCode = statusCode;
	}
	public HttpStatusCodeException(int statusCode,String detailMessage){
		super(detailMessage);
		this.statusCode = statusCode;
	}
	public HttpStatusCodeException(int statusCode,Throwable throwable){
		super(throwable);
		this.statusCode = statusCode;
	}
	public HttpStatusCodeException(int statusCode,String detailMessage,Throwable throwable){
		super(detailMessage,throwable);
		this.statusCode = statusCode;
	}
	public int getStatusCode() {
		return statusCode;
	}
	public String getStatusCodeAndMessage(){
		// Appends the code in brackets directly after the message with no separator, so code 404
		// adds "[status code:404]" to the end.
		return StringUtilities.toStringWhenNull(getLocalizedMessage(), "")+"[status code:"+statusCode+"]";
	}
	@Override
	public String toString() {
		return this.getClass().getName() + ": " + getStatusCodeAndMessage();
	}
}
