/*
 * Holds a name/value pair whose identity rests on the name alone. equals, hashCode and compareTo
 * look only at the name, so two pairs with the same name but different values are equal and sort
 * together. Each method first asks its class's static trampoline. When one is installed and
 * reports an intercepted result without pass-through, that result is returned, or for setters the
 * assignment is skipped; otherwise the plain body runs.
 */
package com.norvarel.framework.core.utils;

import android.support.annotation.NonNull;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public class NameValueUtils {

  /**
   * Hook slot for the outer class, kept separate from the one NameValuePair reads.
   */
  public static MethodTrampoline sMethodTrampoline;

  public static class NameValuePair implements Comparable<NameValuePair> {

    public static MethodTrampoline sMethodTrampoline;

    /**
     * Both fields may hold null. The getters turn null into an empty string, while toString,
     * equals and hashCode read the raw fields.
     */
    private String name;
    private String value;

    public NameValuePair(String name, String value) {
      this.name = name;
      this.value = value;
    }

    public String getName() {
      MethodTrampoline trampoline = NameValuePair.sMethodTrampoline;
      if (trampoline != null) {
        // The id pair tells the hook which method is calling, and its result is cast to the
        // declared return type, so a hook here must hand back a String.
        TrampolineResult patchResult = trampoline.invoke(1, 794, this, new Object[0], String.class);
        if (patchResult.intercepted && !patchResult.passThrough) {
          return (String) patchResult.result;
        }
      }
      // Null becomes "" so callers never get null from this getter, even though setName(null) is
      // accepted.
      if (name == null) {
        return "";
      }
      return name;
    }

    public void setName(String name) {
      MethodTrampoline trampoline = NameValuePair.sMethodTrampoline;
      if (trampoline != null) {
        TrampolineResult patchResult = trampoline.invoke(1, 795, this, new Object[]{name}, void.class);
        if (patchResult.intercepted && !patchResult.passThrough) {
          return;
        }
      }
      this.name = name;
    }

    public String getValue() {
      MethodTrampoline trampoline = NameValuePair.sMethodTrampoline;
      if (trampoline != null) {
        TrampolineResult patchResult = trampoline.invoke(1, 796, this, new Object[0], String.class);
        if (patchResult.intercepted && !patchResult.passThrough) {
          return (String) patchResult.result;
        }
      }
      if (value == null) {
        return "";
      }
      return value;
    }

    public void setValue(String value) {
      MethodTrampoline trampoline = NameValuePair.sMethodTrampoline;
      if (trampoline != null) {
        TrampolineResult patchResult = trampoline.invoke(1, 797, this, new Object[]{value}, void.class);
        if (patchResult.intercepted && !patchResult.passThrough) {
          return;
        }
      }
      this.value = value;
    }

    @Override
    public int compareTo(@NonNull NameValuePair nameValuePair) {
      MethodTrampoline trampoline = NameValuePair.sMethodTrampoline;
      if (trampoline != null) {
        TrampolineResult patchResult = trampoline.invoke(1, 798, this, new Object[]{nameValuePair}, int.class);
        if (patchResult.intercepted && !patchResult.passThrough) {
          return (Integer) patchResult.result;
        }
      }
      // With a null name this pair compares equal to any other. Otherwise the other side goes
      // through getName, so its null becomes "": "a" against a pair with a null name gives
      // "a".compareTo("") = 1.
      if (name == null) {
        return 0;
      }
      return name.compareTo(nameValuePair.getName());
    }

    @Override
    public boolean equals(Object o) {
      MethodTrampoline trampoline = NameValuePair.sMethodTrampoline;
      if (trampoline != null) {
        TrampolineResult patchResult = trampoline.invoke(1, 799, this, new Object[]{o}, boolean.class);
        if (patchResult.intercepted && !patchResult.passThrough) {
          return (Boolean) patchResult.result;
        }
      }
      if (this == o) {
        return true;
      }
      // An exact class match rather than instanceof, so a subclass instance never equals a plain
      // NameValuePair.
      if (o == null || getClass() != o.getClass()) {
        return false;
      }

      NameValuePair pair = (NameValuePair)o;

      // The value is ignored, so ("k","1") equals ("k","2"), and two null names are equal,
      // matching hashCode's 0.
      return name != null ? name.equals(pair.name) : pair.name == null;
    }

    @Override
    public String toString() {
      MethodTrampoline trampoline = NameValuePair.sMethodTrampoline;
      if (trampoline != null) {
        TrampolineResult patchResult = trampoline.invoke(1, 800, this, new Object[0], String.class);
        if (patchResult.intercepted && !patchResult.passThrough) {
          return (String) patchResult.result;
        }
      }
      // Raw fields are used, so nulls print as text: a pair with a null value prints {k=null}.
      return "{" + name + "=" + value + "}";
    }

    @Override
    public int hashCode() {
      MethodTrampoline trampoline = NameValuePair.sMethodTrampoline;
      if (trampoline != null) {
        TrampolineResult patchResult = trampoline.invoke(1, 801, this, new Object[0], int.class);
        if (patchResult.intercepted && !patchResult.passThrough) {
          return (Integer) patchResult.result;
        }
      }
      // Only the name is hashed, consistent with equals; a null name hashes to 0.
      return name != null ? name.hashCode() : 0;
    }
  }

}
