/*
 * Keeps every folio in a SignalingMap keyed by id and fills it from the folio table in the
 * constructor. It mirrors the authentication provider's state as isSignedIn, dispatching a
 * PropertyChange only when that value really flips. As the OperationOwner, it holds the one
 * state-changing operation that may run at a time. signIn builds a SignIn operation whose start
 * claims that slot, and persist writes the folios back.
 */
package com.branolio.englishmatters.library.model;

import com.branolio.englishmatters.MainApplication;
import com.branolio.englishmatters.auth.AuthenticationProvider;
import com.branolio.englishmatters.debug.log.DpsLog;
import com.branolio.englishmatters.debug.log.DpsLogCategory;
import com.branolio.englishmatters.library.operation.Operation;
import com.branolio.englishmatters.library.operation.OperationOwner;
import com.branolio.englishmatters.library.operation.SignIn;
import com.branolio.englishmatters.model.Folio;
import com.branolio.englishmatters.model.PropertyChange;
import com.branolio.englishmatters.persistence.PersistenceManager;
import com.branolio.englishmatters.signal.Signal;
import com.branolio.englishmatters.signal.collection.SignalingMap;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The library: its folios by id, loaded from the app's database when created, and whether the user
 * is signed in. State-changing operations on the whole library (sign in, sign out) are owned by it.
 */
@Singleton
public class LibraryModel implements OperationOwner {
	private final PersistenceManager _persistenceManager;
	private final AuthenticationProvider _authenticationProvider;
	private final SignalingMap<String, Folio> _folios = new SignalingMap<String, Folio>();
	private final Signal<List<PropertyChange<LibraryModel>>> _changedSignal = new Signal<List<PropertyChange<LibraryModel>>>();
	/**
	 * Read and written by Operation.start and its removal step while they lock this object.
	 */
	private volatile Operation<?> _currentStateChangingOperation;
	private volatile boolean _signedIn;

	@Inject
	public LibraryModel(PersistenceManager persistenceManager, AuthenticationProvider authenticationProvider) {
		_persistenceManager = persistenceManager;
		_authenticationProvider = authenticationProvider;
		// The current state is read before the handler is added, so only later flips go through
		// onAuthenticationChanged.
		_signedIn = authenticationProvider.isAuthenticated();
		authenticationProvider.getAuthenticationChangedSignal().add(new Signal.Handler<Boolean>() {
			@Override
			public void onDispatch(Boolean authenticated) {
				onAuthenticationChanged(authenticated);
			}
		});
		// If the query fails, the exception comes before any put, so the library starts empty.
		try {
			for (Folio folio : getFolioDao().queryForAll()) {
				_folios.put(folio.getId(), folio);
			}
		} catch (SQLException e) {
			DpsLog.e(DpsLogCategory.DATABASE, e, "Could not load the folios");
		}
	}

	/** Starts signing in; null when another state-changing operation runs on the library. */
	public SignIn signIn(String userName, String password) {
		// Taken from the application graph so its injected LibraryModel and EntitlementService are
		// set.
		SignIn signIn = MainApplication.getApplication().getApplicationGraph().get(SignIn.class);
		signIn.setCredentials(userName, password);
		// Must run before start: it makes this model the owner, and start only guards the
		// single-operation slot when an owner is set.
		signIn.postConstruct();
		// start returns false while another state-changing operation is current, and the new
		// SignIn is then dropped.
		return signIn.start() ? signIn : null;
	}

	@Override
	public Operation<?> getCurrentStateChangingOperation() {
		return _currentStateChangingOperation;
	}

	@Override
	public void setCurrentStateChangingOperation(Operation<?> operation) {
		_currentStateChangingOperation = operation;
	}

	/** Dispatches the "isSignedIn" change. */
	public Signal<List<PropertyChange<LibraryModel>>> getChangedSignal() {
		return _changedSignal;
	}

	public boolean isSignedIn() {
		return _signedIn;
	}

	public SignalingMap<String, Folio> getFolios() {
		return _folios;
	}

	/** Saves every folio of the library. */
	public void persist() {
		try {
			Dao<Folio, String> dao = getFolioDao();
			// One createOrUpdate per folio. An SQLException stops the loop, so later folios in the
			// iteration are not saved.
			for (Folio folio : _folios.values()) {
				dao.createOrUpdate(folio);
			}
		} catch (SQLException e) {
			DpsLog.e(DpsLogCategory.DATABASE, e, "Could not save the folios");
		}
	}

	/** Removes the folios from the library; key names the operation removing them. */
	public void removeFolios(String key, List<Folio> folios) {
		// Removal is by id. The key is used only in the log line.
		List<String> ids = new ArrayList<String>();
		for (Folio folio : folios) {
			ids.add(folio.getId());
		}
		DpsLog.d(DpsLogCategory.LIBRARY, "%d folios removed by %s", ids.size(), key);
		_folios.removeAll(ids);
	}

	private void onAuthenticationChanged(boolean authenticated) {
		boolean old = _signedIn;
		// Repeated notifications with the same value are ignored. A flip dispatches a one-element
		// list such as ("isSignedIn", false, true).
		if (old == authenticated) {
			return;
		}
		_signedIn = authenticated;
		_changedSignal.dispatch(Collections.singletonList(
				new PropertyChange<LibraryModel>(this, "isSignedIn", old, authenticated)));
	}

	private Dao<Folio, String> getFolioDao() throws SQLException {
		return _persistenceManager.getDao(Folio.class);
	}
}
