package com.norvarel.qukan.patch.install.multidex;

/**
 * An installer could not put a patch in or take it out.
 */
public class InstallFailedException extends Exception {

    public InstallFailedException(String message) {
        super(message);
    }

    public InstallFailedException(Throwable cause) {
        super(cause);
    }
}
