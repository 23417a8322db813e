package com.branolio.englishmatters.library.operation;

/**
 * What a state-changing operation works on (the library or a folio): it holds at most one such
 * operation at a time.
 */
public interface OperationOwner {
	Operation<?> getCurrentStateChangingOperation();

	void setCurrentStateChangingOperation(Operation<?> operation);
}
