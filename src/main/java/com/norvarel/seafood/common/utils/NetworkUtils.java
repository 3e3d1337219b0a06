/*
 * Declares a nested enum with three network-related outcome values.
 */
package com.norvarel.seafood.common.utils;

public class NetworkUtils {

    public enum NetworkFialEnum {
        NETWORK_ERROR, DATA_NULL, NO_NETWORK
    }
}
