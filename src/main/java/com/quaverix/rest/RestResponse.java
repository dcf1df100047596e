/*
 * Holds the HTTP status code and raw response body that RestService.execute returns.
 */
package com.quaverix.rest;

public class RestResponse {
    private Integer code;
    private String data;

    public RestResponse(int responseCode, String responseData) {
        code = responseCode;
        data = responseData;
    }
    
    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
