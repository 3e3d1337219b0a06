package com.norvarel.framework.http.model;

/**
 * A failed request: its code (HTTP status, the result's code, or -10000 for a local or transport failure), its
 * message or cause, and the body when there is one.
 */
public class APIStatus<T> {
    public int code;
    public String message;
    public Throwable throwable;
    public T data;

    public APIStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public APIStatus(int code, Throwable throwable) {
        this(code, throwable.getMessage());
        this.throwable = throwable;
    }

    public APIStatus(int code, String message, T data) {
        this(code, message);
        this.data = data;
    }

    public static <T> APIStatus<T> failed(int code) {
        return new APIStatus<>(code, (String) null);
    }

    public static <T> APIStatus<T> failed(int code, T data) {
        return new APIStatus<>(code, null, data);
    }

    /**
     * A body that could not be parsed (code -10000).
     */
    public static <T> APIStatus<T> failed(T data) {
        return new APIStatus<>(-10000, null, data);
    }

    @Override
    public String toString() {
        return "APIStatus{code=" + code + ", message=" + message + "}";
    }
}
