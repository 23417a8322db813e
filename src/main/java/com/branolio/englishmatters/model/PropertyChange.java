/*
 * An immutable record of one property's change on a source object, with old and new values held as
 * Object; Folio.updateWith builds one for each changed field.
 */
package com.branolio.englishmatters.model;

/**
 * One changed property of a model object.
 */
public class PropertyChange<T> {
	private final T _source;
	private final String _propertyName;
	private final Object _oldValue;
	private final Object _newValue;

	public PropertyChange(T source, String propertyName, Object oldValue, Object newValue) {
		_source = source;
		_propertyName = propertyName;
		_oldValue = oldValue;
		_newValue = newValue;
	}

	public String getPropertyName() {
		return _propertyName;
	}

	public Object getNewValue() {
		return _newValue;
	}
}
