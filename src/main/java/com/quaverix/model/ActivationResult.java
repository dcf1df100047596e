/*
 * Carries the outcome of a key activation: either a status with the serial key, or an ERROR with a
 * reason that getErrorMessage turns into user-facing text.
 */
package com.quaverix.model;

public class ActivationResult{

    private STATUS status;
    private REASON reason;
    private String serialKey;

    public enum STATUS {
        OK, 
        ERROR,
        ALREADY_ACTIVATED
    };

    public enum REASON {
    	INVALID_PAY_KEY,
    	INVALID_SERIAL_KEY,
    	INVALID_RECIPIENT,
    	NO_LONGER_VALID_KEY,
    	MISSING_DATA,
    	RESERVED
    }

    /**
     * Success-path constructor: reason is left null and the given serial key is kept.
     */
    public ActivationResult(STATUS status, String serialKey) {
    	this.status = status;
    	this.reason = null;
    	this.serialKey = serialKey;
    }

    /**
     * Failure path: status is forced to ERROR and serialKey is never set, so it stays null.
     */
    public ActivationResult(REASON reason) {
    	this.status = STATUS.ERROR;
    	this.reason = reason;
	}

	/**
	 * True for both OK and ALREADY_ACTIVATED; only ERROR counts as a failure.
	 */
	public boolean isOK() {
        return !this.status.equals(STATUS.ERROR);
    }

    public REASON getReason() {
        return this.reason;
    }

	public boolean isAlreadyActivated() {
		return this.status.equals(STATUS.ALREADY_ACTIVATED);
	}

	public String getSerialKey() {
		return this.serialKey;
	}

    /**
     * Any non-error status returns one fixed success text; for ERROR each reason maps to its own
     * message, with a generic fallback after the last check.
     */
    public String getErrorMessage() {
        return isOK() ? "Everything is OK" :
	        (this.reason.equals(REASON.RESERVED) ? "Serial key is reserved for another device!" :
	        (this.reason.equals(REASON.MISSING_DATA) ? "Missing data!" :
	        (this.reason.equals(REASON.INVALID_PAY_KEY) ? "Invalid PayPal key!" :
	        (this.reason.equals(REASON.INVALID_SERIAL_KEY) ? "Invalid serial key!" :
	        (this.reason.equals(REASON.NO_LONGER_VALID_KEY) ? "No longer valid serial key!" :
	        (this.reason.equals(REASON.INVALID_RECIPIENT) ? "Invalid recipient!" : "No error message"))))));
    }

}
