package com.branolio.englishmatters.signal.collection;

import com.branolio.englishmatters.signal.Signal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A map that dispatches the values it gains on its add signal and the values it loses on its remove
 * signal. Replacing the value of a key counts as neither.
 */
public class SignalingMap<K, V> {
	private final Map<K, V> _map = Collections.synchronizedMap(new LinkedHashMap<K, V>());
	private final Signal<List<V>> _addSignal = new Signal<List<V>>();
	private final Signal<List<V>> _removeSignal = new Signal<List<V>>();

	public Signal<List<V>> getAddSignal() {
		return _addSignal;
	}

	public Signal<List<V>> getRemoveSignal() {
		return _removeSignal;
	}

	public V get(K key) {
		return _map.get(key);
	}

	public boolean containsKey(K key) {
		return _map.containsKey(key);
	}

	public int size() {
		return _map.size();
	}

	public V put(K key, V value) {
		Map<K, V> one = new LinkedHashMap<K, V>();
		one.put(key, value);
		putAll(one);
		return value;
	}

	public void putAll(Map<K, V> entries) {
		List<V> added = new ArrayList<V>();
		for (Map.Entry<K, V> entry : entries.entrySet()) {
			if (_map.put(entry.getKey(), entry.getValue()) == null) {
				added.add(entry.getValue());
			}
		}
		if (!added.isEmpty()) {
			_addSignal.dispatch(added);
		}
	}

	public V remove(K key) {
		V value = _map.get(key);
		removeAll(Collections.singletonList(key));
		return value;
	}

	public void removeAll(Collection<K> keys) {
		List<V> removed = new ArrayList<V>();
		for (K key : keys) {
			V value = _map.remove(key);
			if (value != null) {
				removed.add(value);
			}
		}
		if (!removed.isEmpty()) {
			_removeSignal.dispatch(removed);
		}
	}

	/** A snapshot of the values, safe to iterate while the map changes. */
	public Collection<V> values() {
		return clone().values();
	}

	@Override
	public Map<K, V> clone() {
		synchronized (_map) {
			return new LinkedHashMap<K, V>(_map);
		}
	}
}
