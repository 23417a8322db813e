package com.branolio.englishmatters.purchasing;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Gives the in-app billing service of the device. In-app billing is not part of this build, so
 * there is none.
 */
@Singleton
public class PurchasingServiceFactory
{
	@Inject
	public PurchasingServiceFactory()
	{
	}

	/**
	 * @return The purchasing service, or null when the device offers no in-app billing (always here).
	 */
	public Object getPurchasingService()
	{
		return null;
	}
}
