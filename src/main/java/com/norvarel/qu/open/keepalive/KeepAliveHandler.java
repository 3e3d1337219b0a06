/*
 * Logs each run() call, unless a trampoline set in the shared static field handles it first.
 */
package com.norvarel.qu.open.keepalive;

import android.util.Log;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public class KeepAliveHandler {

  private static final String TAG = "KeepAliveHandler";
  /**
   * Shared by all instances; null keeps run() on its own body.
   */
  public static MethodTrampoline sMethodTrampoline;

  
public void run(){
    {
      // Hot-patch hook: a patched implementation may take over this method
      com.norvarel.qukan.patch.MethodTrampoline methodTrampoline = sMethodTrampoline;
      if (methodTrampoline != null) {
        com.norvarel.qukan.patch.TrampolineResult result = methodTrampoline.invoke(1, 4852, this, new Object[]{}, void.class);
        // Only an invoked, unskipped result replaces the logging below.
        if (result.invoked && !result.skipped) {
          return;
        }
      }
    }
    Log.i(TAG, "KeepAliveHandler -> run()");
  }

}
