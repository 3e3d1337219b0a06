package com.norvarel.agile.exception;

/**
 * Thrown when an api response is not successful; carries the response's status code.
 */
public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
