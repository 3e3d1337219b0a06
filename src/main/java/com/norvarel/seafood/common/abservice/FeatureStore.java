/*
 * Minimal store contract whose one operation, clear, empties an implementation's stored data.
 */
package com.norvarel.seafood.common.abservice;

public interface FeatureStore {
    void clear();
}
