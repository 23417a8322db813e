package com.branolio.englishmatters.jsapi;

import javax.inject.Inject;

/**
 * The "dialogService" service: only announced to the JS side, it takes no actions.
 */
public class DialogApi extends AnnouncedOnlyApi
{
	@Inject
	public DialogApi()
	{
	}

	@Override
	public String getName()
	{
		return "dialogService";
	}
}
