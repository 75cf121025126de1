package com.glide.sys;

/**
 * Thrown when the transaction that runs the current work has been cancelled; callers let it
 * through so that the work stops.
 */
public class TransactionCancelledException extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
