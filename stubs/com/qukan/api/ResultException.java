/*
 * Stand-in for com.qukan.api.ResultException of the maker's network library (not served): an answer whose
 * envelope code is not 0, with that code and message.
 */
package com.qukan.api;

public class ResultException extends RuntimeException {
    private final int code;

    public ResultException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
