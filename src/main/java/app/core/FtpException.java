/*
 * Checked exception carrying only a detail message, handed to Exception.
 */
package app.core;

public final class FtpException extends Exception{

    
	public FtpException(String detailMessage) {
		super(detailMessage);
	}

}
