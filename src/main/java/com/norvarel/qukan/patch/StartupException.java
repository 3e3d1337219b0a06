package com.norvarel.qukan.patch;

/**
 * A patch install that failed for a reason neither the resolver nor the installer reported.
 */
public class StartupException extends Exception {

    public StartupException(String message, Throwable cause) {
        super(message, cause);
    }
}
