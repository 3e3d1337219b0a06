/*
 * Registered as the "app" component, its init does no work of its own: it offers the call to
 * sMethodTrampoline and closes its MethodBeat entry on each exit path.
 */
package com.norvarel.seafood;

import com.norvarel.framework.annotation.Component;
import com.norvarel.framework.router.support.AbsLifecycle;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

@Component("app")
public class AppLifecycle extends AbsLifecycle {
  public static MethodTrampoline sMethodTrampoline;

  @Override
  public void init() {
    MethodBeat.i(541);
    if (sMethodTrampoline != null) {
      TrampolineResult invoke = sMethodTrampoline.invoke(1, 8099, this, new Object[0], Void.TYPE);
      if (invoke.handled && !invoke.passThrough) {
        MethodBeat.o(541);
        return;
      }
    }
    MethodBeat.o(541);
  }
}
