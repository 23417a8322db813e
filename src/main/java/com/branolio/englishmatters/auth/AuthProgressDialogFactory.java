/*
 * Builds the sign-in progress dialog, indeterminate and not cancelable; the caller shows it and
 * must dismiss it, since the user cannot.
 */
package com.branolio.englishmatters.auth;

import android.app.ProgressDialog;
import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Creates the progress dialog shown while a sign-in runs.
 */
@Singleton
public class AuthProgressDialogFactory
{
	@Inject
	public AuthProgressDialogFactory()
	{
	}

	public ProgressDialog create(Context context)
	{
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.setMessage("Signing in...");
		return dialog;
	}
}
