package com.branolio.englishmatters.jsapi;

import javax.inject.Inject;

/**
 * The "folioDataService" service: only announced to the JS side, it takes no actions.
 */
public class FolioDataApi extends AnnouncedOnlyApi
{
	@Inject
	public FolioDataApi()
	{
	}

	@Override
	public String getName()
	{
		return "folioDataService";
	}
}
