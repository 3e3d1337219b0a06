package com.norvarel.qukan.patch.patchresolver;

/**
 * A patch entry could not be turned into an installable patch.
 */
public class PatchResolverException extends Exception {

    public PatchResolverException(String message) {
        super(message);
    }

    public PatchResolverException(Throwable cause) {
        super(cause);
    }
}
