/*
 * Holds which folio is being read and tells listeners when it changes. setCurrentFolio is the only
 * writer, and each real change dispatches one ChangeSignalMessage carrying the old and new folio.
 */
package com.branolio.englishmatters.folioview.model;

import com.branolio.englishmatters.model.Folio;
import com.branolio.englishmatters.signal.ChangeSignalMessage;
import com.branolio.englishmatters.signal.Signal;
import com.branolio.englishmatters.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/** The folio being read. */
@Singleton
public class FolioViewModel {
	private final Signal<ChangeSignalMessage<Folio>> _currentFolioChangedSignal;
	/**
	 * Null until a folio is first set, so readers of getCurrentFolio must handle null.
	 */
	private Folio _currentFolio = null;

	@Inject
	public FolioViewModel(SignalFactory signalFactory) {
		_currentFolioChangedSignal = signalFactory.createSignal();
	}

	public Folio getCurrentFolio() {
		return _currentFolio;
	}

	/** Dispatches the old and new folio when the current one changes. */
	public void setCurrentFolio(Folio folio) {
		Folio oldFolio = _currentFolio;
		// The comparison is by identity, so setting the same folio again dispatches nothing. Null
		// is allowed: going from a folio to null dispatches (folio, null).
		if (oldFolio == folio) {
			return;
		}
		_currentFolio = folio;
		_currentFolioChangedSignal.dispatch(new ChangeSignalMessage<Folio>(oldFolio, folio));
	}

	public Signal<ChangeSignalMessage<Folio>> getCurrentFolioChangedSignal() {
		return _currentFolioChangedSignal;
	}
}
