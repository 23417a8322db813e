/*
 * Holds one library folio's stored columns, which ORMLite maps through the field annotations, plus
 * two pieces of runtime state that are not stored: the operation now changing the folio and a
 * signal of property changes. updateWith merges a descriptor's non-null entitlement and subscriber
 * values while holding the object's lock, and records a PropertyChange for each value that
 * differed. It then logs and dispatches that list on the signal. isDownloading is derived from the
 * type of the current operation. unpersist deletes the row through a Dao taken from the
 * application graph's PersistenceManager, and logs rather than throws when SQL fails.
 */
package com.branolio.englishmatters.model;

import com.branolio.englishmatters.MainApplication;
import com.branolio.englishmatters.debug.log.DpsLog;
import com.branolio.englishmatters.debug.log.DpsLogCategory;
import com.branolio.englishmatters.library.operation.BaseFolioDownload;
import com.branolio.englishmatters.library.operation.Operation;
import com.branolio.englishmatters.library.operation.OperationOwner;
import com.branolio.englishmatters.model.vo.FolioDescriptor;
import com.branolio.englishmatters.persistence.PersistenceManager;
import com.branolio.englishmatters.signal.Signal;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * An issue of the magazine in the library, stored in the app's database.
 */
@DatabaseTable
public class Folio implements OperationOwner {
	/**
	 * The primary key, used by unpersist for deleteById and by the updateWith log line to name the
	 * folio.
	 */
	@DatabaseField(id = true, columnName = "id")
	private String _id;

	@DatabaseField(columnName = "productId")
	private String _productId;

	@DatabaseField(columnName = "title")
	private String _title;

	@DatabaseField(columnName = "entitlementType")
	private String _entitlementType;

	@DatabaseField(columnName = "subscriberId")
	private String _subscriberId;

	@DatabaseField(columnName = "subscriberType")
	private String _subscriberType;

	/**
	 * Set only by the public constructor or by ORMLite when it loads a row; updateWith never
	 * changes free or installed.
	 */
	@DatabaseField(columnName = "free")
	private boolean _free;

	@DatabaseField(columnName = "installed")
	private boolean _installed;

	// Not stored: the operation changing this folio now.
	private volatile Operation<?> _currentStateChangingOperation;

	/**
	 * Each instance has its own signal, which is created with the object and is never stored.
	 */
	private final Signal<List<PropertyChange<Folio>>> _changedSignal = new Signal<List<PropertyChange<Folio>>>();

	/** For ORMLite. */
	Folio() {
	}

	/**
	 * The entitlement and subscriber fields stay null until updateWith fills them.
	 */
	public Folio(String id, String productId, String title, boolean free, boolean installed) {
		_id = id;
		_productId = productId;
		_title = title;
		_free = free;
		_installed = installed;
	}

	public String getId() {
		return _id;
	}

	public String getProductId() {
		return _productId;
	}

	public String getTitle() {
		return _title;
	}

	public boolean isFree() {
		return _free;
	}

	public boolean isInstalled() {
		return _installed;
	}

	/**
	 * A null operation gives false, because instanceof is false for null; any subclass of
	 * BaseFolioDownload gives true.
	 */
	public boolean isDownloading() {
		return _currentStateChangingOperation instanceof BaseFolioDownload;
	}

	public String getEntitlementType() {
		return _entitlementType;
	}

	public String getSubscriberId() {
		return _subscriberId;
	}

	public String getSubscriberType() {
		return _subscriberType;
	}

	@Override
	public Operation<?> getCurrentStateChangingOperation() {
		return _currentStateChangingOperation;
	}

	@Override
	public void setCurrentStateChangingOperation(Operation<?> operation) {
		// The field is volatile, so an operation set on one thread is seen by isDownloading on
		// another.
		_currentStateChangingOperation = operation;
	}

	/** The properties changed by each updateWith that changed any. */
	public Signal<List<PropertyChange<Folio>>> getChangedSignal() {
		return _changedSignal;
	}

	/**
	 * Takes the descriptor's non-null values; key names the operation making the change. Returns
	 * whether any value changed.
	 */
	public boolean updateWith(String key, FolioDescriptor descriptor) {
		List<PropertyChange<Folio>> changes = new ArrayList<PropertyChange<Folio>>();
		// The three fields are merged under one lock so that two concurrent updateWith calls
		// cannot interleave their changes.
		synchronized (this) {
			_entitlementType = update(changes, "entitlementType", _entitlementType, descriptor.entitlementType);
			_subscriberId = update(changes, "subscriberId", _subscriberId, descriptor.subscriberId);
			_subscriberType = update(changes, "subscriberType", _subscriberType, descriptor.subscriberType);
		}
		// A descriptor whose three values are null or equal to the current ones returns false,
		// with no log and no dispatch.
		if (changes.isEmpty()) {
			return false;
		}
		DpsLog.d(DpsLogCategory.LIBRARY, "Folio %s: %d properties changed by %s", _id, changes.size(), key);
		// The dispatch runs after the synchronized block, so handlers run without holding this
		// folio's monitor.
		_changedSignal.dispatch(changes);
		return true;
	}

	/** The new value when it is non-null and differs, recorded in changes; else the old value. */
	private String update(List<PropertyChange<Folio>> changes, String propertyName, String oldValue, String newValue) {
		// With old "A" and new "A", or with new null, the old value is kept; with old null and new
		// "B", a change from null to "B" is recorded.
		if (newValue == null || newValue.equals(oldValue)) {
			return oldValue;
		}
		changes.add(new PropertyChange<Folio>(this, propertyName, oldValue, newValue));
		return newValue;
	}

	/** Deletes this folio's row from the app's database. */
	public void unpersist() {
		try {
			Dao<Folio, String> dao = MainApplication.getApplication().getApplicationGraph()
					.get(PersistenceManager.class).getDao(Folio.class);
			dao.deleteById(_id);
		} catch (SQLException e) {
			// A failed delete is only logged, and the caller gets no sign of it.
			DpsLog.e(DpsLogCategory.DATABASE, e, "Could not delete folio %s", _id);
		}
	}
}
