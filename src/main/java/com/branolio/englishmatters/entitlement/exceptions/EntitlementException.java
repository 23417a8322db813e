/*
 * Passes a ViewerExceptionCode and message, and optionally the underlying cause, straight to
 * ViewerException, adding no state of its own.
 */
package com.branolio.englishmatters.entitlement.exceptions;

import com.branolio.englishmatters.ViewerException;
import com.branolio.englishmatters.ViewerExceptionCode;

/**
 * A failed sign-in or entitlement request; the code tells why.
 */
public class EntitlementException extends ViewerException
{
	private static final long serialVersionUID = 1L;

	public EntitlementException(ViewerExceptionCode code, String message)
	{
		super(code, message);
	}

	/**
	 * Keeps the lower-level failure as the cause, alongside the code.
	 */
	public EntitlementException(ViewerExceptionCode code, String message, Throwable ex)
	{
		super(code, message, ex);
	}
}
