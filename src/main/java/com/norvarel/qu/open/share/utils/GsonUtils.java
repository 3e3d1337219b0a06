/*
 * Makes a new Gson with default settings on each call.
 */
package com.norvarel.qu.open.share.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtils {
    public static Gson buildGson() {
        return new GsonBuilder().create();
    }
}
