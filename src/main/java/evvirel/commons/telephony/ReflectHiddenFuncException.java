/*
 * Checked exception offering the four standard constructor forms (none, message, message with
 * cause, cause), each passed straight to Exception.
 */
package evvirel.commons.telephony;

public class ReflectHiddenFuncException extends Exception {
	private static final long serialVersionUID = 1L;
	
	public ReflectHiddenFuncException(){
		super();
	}
	
	public ReflectHiddenFuncException(String detailMessage){
		super(detailMessage);
	}
	
	public ReflectHiddenFuncException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
	
	public ReflectHiddenFuncException(Throwable throwable) {
		super(throwable);
	}

}
