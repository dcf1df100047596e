/*
 * Wraps the result of a data operation: either a payload, or an error flag with a reason and
 * optional detail text, and renders a message for display.
 */
package com.quaverix.model;

public class DataResult {

	public enum Reason {
		EMAIL_TAKEN,
		PASSWORDS_NOT_MATCHED,
		PASSWORD_LENGTH,
		EMAIL_EXISTS,
		PROFILE_FAILURE,
		REGISTRATION_FAILURE,
		INCORRECT_CREDENTIALS,
		PROFILE_NOT_FOUND, 
		USER_NOT_SAVED, 
		SLUG_NOT_SAVED, 
		PROFILE_NOT_SAVED
	};
	
	private String errorMessage;
    private Object data;
    private Boolean error;
    private Reason reason;

    /**
     * Success constructor: error is false, while reason and errorMessage stay null.
     */
    public DataResult(Object data) {
    	this.error = false;
        this.data = data;
    }

	/**
	 * Failure constructor: error is true; the detail text only surfaces in getErrorMessage when
	 * reason is null.
	 */
	public DataResult(String errorDetail, Reason reason) {
		this.error = true;
		this.reason = reason;
		this.errorMessage = errorDetail;
	}
	
	/**
	 * A set reason wins over any stored detail, and reasons without their own text, such as
	 * USER_NOT_SAVED, fall back to the enum name; with no reason, errors give the detail or a
	 * default and successes give "No error".
	 */
	public String getErrorMessage() {

		return reason == null ? (error ? (errorMessage == null ? "No error detail" : errorMessage ) : "No error") :
			(reason == Reason.EMAIL_TAKEN ? "Email is already taken" :
			(reason == Reason.PASSWORDS_NOT_MATCHED ? "Wrong password" :
			(reason == Reason.PASSWORD_LENGTH ? "Ensure password has at least 5 characters" :
			(reason == Reason.EMAIL_EXISTS ? "E-mail exists!" :
			(reason == Reason.PROFILE_FAILURE ? "Profile not saved!" :
			(reason == Reason.REGISTRATION_FAILURE ? "Registrácia zlyhala!" :
			(reason == Reason.INCORRECT_CREDENTIALS ? "Incorrect credentials!" :
			(reason == Reason.PROFILE_NOT_FOUND ? "Profile was not found!" :
			(reason == Reason.PROFILE_NOT_SAVED ? "Profile was not saved!" :
			(reason == Reason.SLUG_NOT_SAVED ? "URL alias was not saved (Not unique)!" :
			(reason.toString())))))))))));
	}

	public Object getData()
	{
		return data;
	}
	
	/**
	 * Both constructors assign error, so unboxing it here never meets a null.
	 */
	public Boolean isOK() {
		return !this.error; 
	}
	
}
