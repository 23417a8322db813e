package com.branolio.englishmatters.auth;

import com.branolio.englishmatters.library.operation.SignIn;

/**
 * Starts a sign-in; null when it could not start now.
 */
public interface ISignInHandler
{
	SignIn signIn(String userName, String password);
}
