/*
 * Abstract base for viewer errors. It carries a ViewerExceptionCode and a temporary flag, and
 * every constructor appends the code to the message.
 */
package com.branolio.englishmatters;

public abstract class ViewerException extends Exception
{

	private static final long serialVersionUID = 1L;
	
	private final ViewerExceptionCode _errorCode;
	/**
	 * Public and mutable; the constructors without a temporary argument leave it false.
	 */
	public boolean temporary = false;
	
	public ViewerException(ViewerExceptionCode code, String message)
	{
		// The enum's name is appended, not its number: code NOT_FOUND with message "Missing" gives
		// "Missing (Code NOT_FOUND)".
		super(message + " (Code " + code + ")");
		_errorCode =code;		
	}	
	
	public ViewerException(ViewerExceptionCode code, String message, Throwable ex)
	{
		super(message + " (Code " + code + ")", ex);
		_errorCode = code;
	}

	public ViewerException(ViewerExceptionCode code, String message, Throwable ex, boolean temporary)
	{
		super(message + " (Code " + code + ")", ex);
		_errorCode = code;
		this.temporary = temporary;
	}

	public ViewerException(ViewerExceptionCode code, String message, boolean temporary)
	{
		super(message + " (Code " + code + ")");
		_errorCode = code;
		this.temporary = temporary;
	}	

	public ViewerExceptionCode getErrorCode()
	{
		return _errorCode;
	}

	public String getUserFacingErrorMessage() 
	{
		// Returns null by default; subclasses may override it, so callers must handle null.
		return null;
	}
}
