/*
 * Loads a native library when the class is initialized and exposes a signing call that returns
 * null instead of throwing when the native side fails.
 */
package com.norvarel.qukan.utils;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public class NativeUtils {
  public static MethodTrampoline sMethodTrampoline;

  static {
    try {
      System.loadLibrary("NativeExample");
    } catch (Throwable th) {
      th.printStackTrace();
    }
  }

  public static String getInnoSoInfo(String str) {
    TrampolineResult invoke;
    if (!(sMethodTrampoline == null || !(invoke = sMethodTrampoline.invoke(9, 8098, null, new Object[]{str}, String.class)).handled ||
            invoke.passThrough)) {
      return (String) invoke.result;
    }
    // If the library failed to load, innoSign throws UnsatisfiedLinkError, and it lands here.
    try {
      return innoSign(str);
    } catch (Throwable th) {
      th.printStackTrace();
      return null;
    }
  }

  public static native String innoSign(String str);
}
