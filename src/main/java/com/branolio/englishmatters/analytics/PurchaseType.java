package com.branolio.englishmatters.analytics;

import java.util.Locale;

/** How a folio is obtained, as the JS side names it in entitlementCategory. */
public enum PurchaseType
{
	SINGLE,
	SUBSCRIPTION,
	FREE,
	UNKNOWN;

	/**
	 * @return The type whose name matches the text in any case, else UNKNOWN.
	 */
	public static PurchaseType fromString(String text)
	{
		if (text != null)
		{
			for (PurchaseType type : values())
			{
				if (type.name().equals(text.toUpperCase(Locale.US)))
				{
					return type;
				}
			}
		}
		return UNKNOWN;
	}
}
