/*
 * A Runnable that calls prefetchAll on the captured prefetcher with the captured domain list, so
 * the resolution runs on whichever thread executes it; the static trampoline can replace the run
 * body.
 */
package com.norvarel.framework.core.dns;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.util.List;

public class DnsPrefetcher$1
  implements Runnable
{
  public static MethodTrampoline sMethodTrampoline;
  /**
   * Both fields are set once in the constructor and only read in run.
   */
  final DnsPrefetcher prefetcher;
  final List domains;
  
  DnsPrefetcher$1(DnsPrefetcher prefetcher, List domains) {
    this.prefetcher = prefetcher;
    this.domains = domains;
  }
  
  @Override
  public void run()
  {
    MethodTrampoline methodTrampoline = sMethodTrampoline;
    if (methodTrampoline != null) {
      TrampolineResult result = methodTrampoline.invoke(1, 240, this, new Object[0], Void.TYPE);
      if (result.intercepted && !result.callOriginal) {
        return;
      }
    }
    prefetcher.prefetchAll(domains);
  }
}
