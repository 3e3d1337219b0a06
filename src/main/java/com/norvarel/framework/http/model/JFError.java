package com.norvarel.framework.http.model;

import retrofit2.Response;

/**
 * A failed response as the request log keeps it.
 */
public class JFError extends ResponseRecord {
    public final String message;

    public JFError(Response<?> response) {
        super(response);
        message = response.message();
    }

    @Override
    public String toString() {
        return super.toString() + " " + message;
    }
}
