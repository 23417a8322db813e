package com.branolio.englishmatters.auth;

import com.branolio.englishmatters.signal.Signal;

/**
 * Tells whether the user is signed in and signals every change of it.
 */
public interface AuthenticationProvider
{
	boolean isAuthenticated();

	/** Dispatches true on sign-in and false on logout. */
	Signal<Boolean> getAuthenticationChangedSignal();

	void logout();
}
