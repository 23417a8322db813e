package com.branolio.englishmatters.library.operation;

import android.os.Handler;
import android.os.Looper;

import com.branolio.englishmatters.debug.log.DpsLog;
import com.branolio.englishmatters.debug.log.DpsLogCategory;
import com.branolio.englishmatters.signal.Signal;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Work that runs off the UI thread. A state-changing operation is its owner's current operation from
 * start until it is removed; removal happens on the UI thread once, after success, failure or cancel.
 */
public abstract class Operation<T> {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	/** Identifies this operation as the source of the changes it makes. */
	protected final String _key = UUID.randomUUID().toString();

	private final boolean _stateChanging;
	private final Signal<Operation<T>> _removedSignal = new Signal<Operation<T>>();
	private final AtomicBoolean _removed = new AtomicBoolean(false);
	private final Handler _uiHandler = new Handler(Looper.getMainLooper());
	private OperationOwner _owner;
	private volatile Throwable _error;
	private volatile boolean _cancelled;
	private Future<?> _future;

	protected Operation(boolean stateChanging) {
		_stateChanging = stateChanging;
	}

	/** Called once the injected fields are set; subclasses choose their owner here. */
	public void postConstruct() {
	}

	public void setOwner(OperationOwner owner) {
		_owner = owner;
	}

	protected abstract void doWork() throws Throwable;

	/**
	 * Starts the work. A state-changing operation does not start while its owner has another one, and
	 * then returns false.
	 */
	public boolean start() {
		if (_stateChanging && _owner != null) {
			synchronized (_owner) {
				if (_owner.getCurrentStateChangingOperation() != null) {
					return false;
				}
				_owner.setCurrentStateChangingOperation(this);
			}
		}
		_future = EXECUTOR.submit(new Runnable() {
			@Override
			public void run() {
				try {
					if (!_cancelled) {
						doWork();
					}
				} catch (Throwable throwable) {
					DpsLog.e(DpsLogCategory.OPERATION, throwable, "%s failed", getClass().getSimpleName());
					_error = throwable;
				}
				postRemoval();
			}
		});
		return true;
	}

	public void cancel() {
		_cancelled = true;
		if (_future != null) {
			_future.cancel(true);
		}
		postRemoval();
	}

	public boolean isCancelled() {
		return _cancelled;
	}

	/** The failure doWork threw, or null. */
	public Throwable getError() {
		return _error;
	}

	/** True once the operation has been removed from its owner. */
	public boolean isRemoved() {
		return _removed.get();
	}

	public Signal<Operation<T>> getRemovedSignal() {
		return _removedSignal;
	}

	private void postRemoval() {
		_uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (_removed.getAndSet(true)) {
					return;
				}
				if (_stateChanging && _owner != null) {
					synchronized (_owner) {
						if (_owner.getCurrentStateChangingOperation() == Operation.this) {
							_owner.setCurrentStateChangingOperation(null);
						}
					}
				}
				_removedSignal.dispatch(Operation.this);
			}
		});
	}
}
