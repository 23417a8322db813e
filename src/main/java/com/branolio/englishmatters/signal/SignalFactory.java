package com.branolio.englishmatters.signal;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Creates the signals that services expose. */
@Singleton
public class SignalFactory {
	@Inject
	public SignalFactory() {
	}

	public <T> Signal<T> createSignal() {
		return new Signal<T>();
	}
}
