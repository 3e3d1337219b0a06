package com.norvarel.framework.http.model;

/**
 * The shape of an API result: whether it succeeded, its code and message.
 */
public interface AbsBaseResult {
    boolean success();

    int code();

    String message();
}
