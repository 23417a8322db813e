package com.branolio.englishmatters;

/**
 * Codes are grouped in blocks of 200 (1000, 1200, ... 2800), with entries inside a group 10 apart.
 */
public enum ViewerExceptionCode
{
	// Object internal codes.
	NETWORK_UNAVAILABLE(1000),
	UNKNOWN_ERROR(1200),

	// Backend errors that are copied into the ViewerException's error code
	INVALID_TICKET(1210),
	INVALID_ARGUMENTS(1400),
	NOT_FOUND(1410),
	SERVICE_UNAVAILABLE(1420),
	UNAUTHORIZED(1430),
	INVALID_PURCHASE(1440),
	INVALID_BROKER(1450),
	STORE_DOWN(1460),
	PUBLICATION_CONFIGURATION(1470),
	VERIFICATION_FAILED(1480),
	INVALID_CREDENTIALS(1490),

	// Connection errors
	BAD_RESPONSE(1600),
	UNEXPECTED_CONTENT_TYPE(1610),

	// Server errors.
	INTERNAL_SERVER_ERROR(1800),
	PARSE_ERROR(1810),

	// General operation errors
	DOUBLE_COMPLETION(2000),
	INVALID_OPERATION_STATE(2010),

	//Operations errors (authentication, article and folio downloads)
	APP_VERSION_NOT_SUPPORTED(2200),
	DOWNLOAD_COMPLETE_NOT_ACCEPTED(2210),
	DOWNLOAD_VERIFICATION_FAILED(2220),
	ENTITLEMENT_VERIFICATION_FAILED(2230),
	NOT_ENOUGH_SPACE_TO_DOWNLOAD(2240),
	SD_FILESYSTEM_ERROR(2250),            			//requires SD Card but none found
	EXTERNAL_STORAGE_ERROR(2260), 
	FOLIO_FORMAT_VERSION_NOT_SUPPORTED(2270),	    //e.g. TOC doesn't declare a supported FormatVersion
	DOWNLOAD_ARTICLE_ASSETS_FAILED(2280),           //Exception during the article assest download, will generally wrap other exceptions
	
	NO_FREE_DISK_SPACE(2400),
	FULFILLMENT_ERROR(2410),
	ENTITLEMENT_ERROR(2420),
	
	//Filesystem and core local/disk manipulation errors
	INTERNAL_FILESYSTEM_EXCEPTION(2600),
	EXTRACTION_EXCEPTION(2610),
	INVALID_MD5(2620),

	//Purchasing errors
	PURCHASING_EXCEPTION(2800);

	private final int _code;

	/**
	 * Messages built by ViewerException show the constant's name; only getCode exposes this
	 * number.
	 */
	ViewerExceptionCode(int code)
	{
		_code = code;
	}

	public int getCode()
	{
		return _code;
	}
}
