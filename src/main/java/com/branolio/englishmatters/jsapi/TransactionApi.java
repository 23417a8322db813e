package com.branolio.englishmatters.jsapi;

import javax.inject.Inject;

/**
 * The "transactionService" service: only announced to the JS side, it takes no actions.
 */
public class TransactionApi extends AnnouncedOnlyApi
{
	@Inject
	public TransactionApi()
	{
	}

	@Override
	public String getName()
	{
		return "transactionService";
	}
}
