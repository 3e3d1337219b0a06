/*
 * Holds process-wide configuration in one static concurrent map and reads values back as typed
 * results. Values are written as single strings or as whole maps and are parsed on read from their
 * toString form. The caller's default is returned whenever an entry is missing or empty. Each
 * method first offers the call to a static MethodTrampoline and returns its value when it
 * intercepts without calling the original body.
 */
package com.norvarel.framework.core.model;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppConfig {

  public static MethodTrampoline sMethodTrampoline;
  
  /**
   * ConcurrentHashMap rejects null keys and values, so put or putAll with a null key or value
   * throws NullPointerException.
   */
  private static final Map<String, Object> maps = new ConcurrentHashMap<>();
  
  
  public static void put(String key, String value) {
    MethodTrampoline methodTrampoline = sMethodTrampoline;
    if (methodTrampoline != null) {
      TrampolineResult result = methodTrampoline.invoke(9, 272, null, new Object[] { key, value }, Void.TYPE);
      if (result.intercepted && !result.callOriginal) {
        return;
      }
    }
    maps.put(key, value);
  }
  
  public static void putAll(Map<String, Object> map) {
    MethodTrampoline methodTrampoline = sMethodTrampoline;
    if (methodTrampoline != null) {
      TrampolineResult result = methodTrampoline.invoke(9, 273, null, new Object[] { map }, Void.TYPE);
      if (result.intercepted && !result.callOriginal) {
        return;
      }
    }
    // Incoming entries overwrite any existing keys with the same name.
    maps.putAll(map);
  }
  
  public static Map<String, Object> getConfigs() {
    MethodTrampoline methodTrampoline = sMethodTrampoline;
    if (methodTrampoline != null) {
      TrampolineResult result = methodTrampoline.invoke(9, 274, null, new Object[0], Map.class);
      if (result.intercepted && !result.callOriginal) {
        return (Map<String, Object>) result.value;
      }
    }
    // Returns the live map rather than a copy, so changes made by callers alter the shared
    // configuration.
    return maps;
  }


  public static int getValue(String key, int defaultValue) {
    MethodTrampoline methodTrampoline = sMethodTrampoline;
    if (methodTrampoline != null) {
      TrampolineResult result = methodTrampoline.invoke(9, 275, null, new Object[] { key, new Integer(defaultValue) }, int.class);
      if (result.intercepted && !result.callOriginal) {
        return (Integer) result.value;
      }
    }

    Object object = maps.get(key);
    // A stored "42" returns 42, and an empty string or absent key returns defaultValue. A
    // non-integer value such as "4.2" throws NumberFormatException.
    return isEmpty(object) ? defaultValue : Integer.parseInt(object.toString());
  }
  

  public static long getValue(String key, long defaultValue) {
    MethodTrampoline methodTrampoline = sMethodTrampoline;
    if (methodTrampoline != null) {
      TrampolineResult result = methodTrampoline.invoke(9, 276, null, new Object[] { key, new Long(defaultValue) }, long.class);
      if (result.intercepted && !result.callOriginal) {
        return (Long) result.value;
      }
    }

    Object object = maps.get(key);
    // Parsed from text like the int variant; a number outside long range also throws
    // NumberFormatException.
    return isEmpty(object) ? defaultValue : Long.parseLong(object.toString());
  }
  

  public static double getValue(String key, double defaultValue) {
    MethodTrampoline methodTrampoline = sMethodTrampoline;
    if (methodTrampoline != null) {
      TrampolineResult result = methodTrampoline.invoke(9, 277, null, new Object[] { key, new Double(defaultValue) }, double.class);
      if (result.intercepted && !result.callOriginal) {
        return (Double) result.value;
      }
    }

    Object object = maps.get(key);
    return isEmpty(object) ? defaultValue : Double.parseDouble(object.toString());
  }
  

  public static boolean getValue(String key, boolean defaultValue) {
    MethodTrampoline methodTrampoline = sMethodTrampoline;
    if (methodTrampoline != null) {
      TrampolineResult result = methodTrampoline.invoke(9, 278, null, new Object[] { key, new Boolean(defaultValue) }, boolean.class);
      if (result.intercepted && !result.callOriginal) {
        return (Boolean) result.value;
      }
    }

    Object object = maps.get(key);
    // Only "true", in any letter case, parses to true; any other nonempty text, such as "1" or
    // "yes", returns false rather than the default.
    return isEmpty(object) ? defaultValue : Boolean.parseBoolean(object.toString());
  }

  public static String getValue(String key, String defaultValue) {
    MethodTrampoline methodTrampoline = sMethodTrampoline;
    if (methodTrampoline != null) {
      TrampolineResult result = methodTrampoline.invoke(9, 279, null, new Object[] { key, defaultValue }, String.class);
      if (result.intercepted && !result.callOriginal) {
        return (String) result.value;
      }
    }
    
    Object object = maps.get(key);
    // Values that are not strings come back through toString, so a stored Integer 7 yields "7".
    return isEmpty(object) ? defaultValue : object.toString();
  }
  
  private static boolean isEmpty(Object value) {
    MethodTrampoline methodTrampoline = sMethodTrampoline;
    if (methodTrampoline != null) {
      TrampolineResult result = methodTrampoline.invoke(10, 280, null, new Object[] { value }, boolean.class);
      if (result.intercepted && !result.callOriginal) {
        return (Boolean) result.value;
      }
    }
      
    // Null and any value whose text is empty count as missing; whitespace such as " " does not.
    if (value == null)
      return true; 
    return (value.toString().length() == 0);
  }
}
