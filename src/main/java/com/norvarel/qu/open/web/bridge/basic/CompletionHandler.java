package com.norvarel.qu.open.web.bridge.basic;

/**
 * The answer of one bridge call: complete hands it back to the page's callback.
 */
public interface CompletionHandler {
    void complete(Object retValue);
}
