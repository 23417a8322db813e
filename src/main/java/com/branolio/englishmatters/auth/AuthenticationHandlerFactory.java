package com.branolio.englishmatters.auth;

import android.app.ProgressDialog;

import com.branolio.englishmatters.library.operation.Operation;
import com.branolio.englishmatters.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Creates the handler of a finished sign-in: it closes the progress dialog, then closes the sign-in
 * dialog on success or shows the failure's message in it.
 */
@Singleton
public class AuthenticationHandlerFactory
{
	@Inject
	public AuthenticationHandlerFactory()
	{
	}

	public Signal.Handler<Operation<Void>> create(final AuthenticationFragment fragment, final ProgressDialog progressDialog)
	{
		return new Signal.Handler<Operation<Void>>()
		{
			@Override
			public void onDispatch(Operation<Void> operation)
			{
				progressDialog.dismiss();
				Throwable error = operation.getError();
				if (error == null)
				{
					fragment.dismiss();
				}
				else
				{
					fragment.showError(error.getMessage());
				}
			}
		};
	}
}
