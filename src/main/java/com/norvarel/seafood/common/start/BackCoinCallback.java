/*
 * Receives the returning-user coin amount as a decimal string from ColdStartTask.
 */
package com.norvarel.seafood.common.start;

public interface BackCoinCallback {
    void onBackCoin(String backCoin);
}
