/*
 * Keeps one lazily created instance that loads the number font from the app's assets into two
 * static Typeface fields, and hands out CustomTypefaceSpan objects that wrap one field or the
 * other. Both fields are loaded from the same asset file as separate Typeface objects, and each
 * method first offers its call to sMethodTrampoline.
 */
package com.norvarel.qukan.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.norvarel.framework.core.common.App;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public class NumberTypefaceManager {
  public static NumberTypefaceManager instance;
  /**
   * Static, so every construction, including a direct call to the public constructor, replaces
   * both typefaces for all later spans.
   */
  private static Typeface numberTypeface;
  private static Typeface numberTypefaceAlt;
  public static MethodTrampoline sMethodTrampoline;

  public static NumberTypefaceManager getInstance(Context context) {
    TrampolineResult invoke;
    if (!(sMethodTrampoline == null || !(invoke = sMethodTrampoline.invoke(9, 8091, null, new Object[]{context}, NumberTypefaceManager.class))
            .handled || invoke.passThrough)) {
      return (NumberTypefaceManager) invoke.result;
    }
    // The context only matters on the first call; later calls return the stored instance whatever
    // context they pass.
    if (instance == null) {
      instance = new NumberTypefaceManager(context);
    }
    return instance;
  }

  /**
   * The context argument is not read; the assets come from App.get().
   */
  public NumberTypefaceManager(Context context) {
    numberTypeface = Typeface.createFromAsset(App.get().getAssets(), "fonts/qtt_num_typeface.ttf");
    numberTypefaceAlt = Typeface.createFromAsset(App.get().getAssets(), "fonts/qtt_num_typeface.ttf");
  }

  public CustomTypefaceSpan createFirstSpan() {
    TrampolineResult invoke;
    if (sMethodTrampoline != null && (invoke = sMethodTrampoline.invoke(1, 8092, this, new Object[0], CustomTypefaceSpan.class)).handled &&
            !invoke.passThrough) {
        return (CustomTypefaceSpan) invoke.result;
    }
    return new CustomTypefaceSpan(numberTypefaceAlt);
  }

  public CustomTypefaceSpan createSecondSpan() {
    TrampolineResult invoke;
    if (sMethodTrampoline != null && (invoke = sMethodTrampoline.invoke(1, 8093, this, new Object[0], CustomTypefaceSpan.class)).handled &&
            !invoke.passThrough) {
        return (CustomTypefaceSpan) invoke.result;
    }
    return new CustomTypefaceSpan(numberTypeface);
  }
}
