/*
 * Contributes the trunk's component initializers to a list the caller supplies: initComponents
 * appends a TrunkApp and an AdModule, while registerCallbacks leaves its list unchanged. Each
 * method first offers its call to sMethodTrampoline.
 */
package com.norvarel.seafood;

import android.app.Application;
import android.content.Context;

import com.norvarel.agile.lifecycle.AppComponentRegistry;
import com.norvarel.agile.lifecycle.ComponentInitializer;
import com.norvarel.qukan.ad.AdModule;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.List;

public class TrunkConfigModule implements AppComponentRegistry {
  public static MethodTrampoline sMethodTrampoline;

  @Override
  public void initComponents(Context context, List<ComponentInitializer> list) {
    TrampolineResult invoke;
    MethodBeat.i(561);
    if (sMethodTrampoline != null && (invoke = sMethodTrampoline.invoke(1, 8115, this, new Object[]{context, list}, Void.TYPE)).handled &&
            !invoke.passThrough) {
        MethodBeat.o(561);
        return;
    }
    // TrunkApp is added ahead of AdModule, so it comes first in the list the caller receives.
    list.add(new TrunkApp());
    list.add(new AdModule());
    MethodBeat.o(561);
  }

  @Override
  public void registerCallbacks(Context context, List<Application.ActivityLifecycleCallbacks> list) {
    TrampolineResult invoke;
    MethodBeat.i(562);
    // Neither branch adds to the list; both only close the MethodBeat entry.
    if (sMethodTrampoline == null || !(invoke = sMethodTrampoline.invoke(1, 8116, this, new Object[]{context, list}, Void.TYPE))
            .handled || invoke.passThrough) {
      MethodBeat.o(562);
      return;
    }
    MethodBeat.o(562);
  }
}
