package com.branolio.englishmatters.signal;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A typed event: handlers added to it receive every dispatched message, once-handlers only the next one.
 */
public class Signal<T> {
	public interface Handler<T> {
		void onDispatch(T message);
	}

	private final List<Handler<T>> _handlers = new CopyOnWriteArrayList<Handler<T>>();
	private final Set<Handler<T>> _onceHandlers = new CopyOnWriteArraySet<Handler<T>>();

	public void add(Handler<T> handler) {
		if (!_handlers.contains(handler)) {
			_handlers.add(handler);
		}
	}

	public void addOnce(Handler<T> handler) {
		add(handler);
		_onceHandlers.add(handler);
	}

	public void remove(Handler<T> handler) {
		_handlers.remove(handler);
		_onceHandlers.remove(handler);
	}

	public void dispatch(T message) {
		for (Handler<T> handler : _handlers) {
			// A once-handler is removed before it runs, so a dispatch from inside it does not reach it again.
			if (_onceHandlers.remove(handler)) {
				_handlers.remove(handler);
			}
			handler.onDispatch(message);
		}
	}
}
