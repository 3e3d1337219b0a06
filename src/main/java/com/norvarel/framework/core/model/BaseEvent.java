/*
 * Event object carrying a type code, a status, an optional payload and a page id, with a
 * consume-once check and a type check.
 */
package com.norvarel.framework.core.model;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public class BaseEvent<T> {
  public static MethodTrampoline sMethodTrampoline;
  
  public T data;
  
  /**
   * Set by the first isValid() call and never reset, so each event reports valid only once.
   */
  public boolean hasRead;
  
  public String pageId;
  
  public int status;
  
  public int type;
  
  public BaseEvent() {}
  
  /**
   * The one-argument constructors leave pageId null, whereas the multi-argument ones fill it with
   * "".
   */
  public BaseEvent(int type) 
  {
    this.type = type;
  }
  
  public BaseEvent(T data)
  {
    this.data = data;
  }
  
  public BaseEvent(int type, int status) {
    this(type, status, null, "");
  }
  
  public BaseEvent(int type, T data) {
    this(type, 0, data, "");
  }
  
  public BaseEvent(int type, int status, T data) {
    this(type, status, data, "");
  }
  
  public BaseEvent(int type, int status, T data, String pageId) {
    this.type = type;
    this.status = status;
    this.data = data;
    this.pageId = pageId;
  }
  
  public boolean isValid() {
    MethodTrampoline methodTrampoline = sMethodTrampoline;
    if (methodTrampoline != null) {
      TrampolineResult result = methodTrampoline.invoke(1, 281, this, new Object[0], boolean.class);
      if (result.intercepted && !result.callOriginal) {
        return (Boolean) result.value;
      }
    }

    // The first call returns true and marks the event as read; every later call on the same
    // instance returns false, giving true, then false, false.
    if (hasRead)
      return false; 
    hasRead = true;
    return true;
  }
  
  public boolean isValid(int expectedType) {
    MethodTrampoline methodTrampoline = sMethodTrampoline;
    if (methodTrampoline != null) {
      TrampolineResult result = methodTrampoline.invoke(1, 282, this, new Object[] { new Integer(expectedType) }, boolean.class);
      if (result.intercepted && !result.callOriginal) {
        return (Boolean) result.value;
      }
    }

    // Only the type is compared; hasRead is neither checked nor changed.
    return (type == expectedType);
  }
}
