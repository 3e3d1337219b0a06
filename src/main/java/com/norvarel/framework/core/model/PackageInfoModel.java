/*
 * A serializable record of an installed package's name, label, process, version and install times,
 * whose identity rests on the package name alone. Fields are written through setters, and
 * packageName is the only field with a getter. equals and hashCode both use packageName, so
 * instances used as set members or map keys merge entries for the same package. Each method first
 * consults a static MethodTrampoline and returns its result when it intercepts without calling the
 * original.
 */
package com.norvarel.framework.core.model;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.io.Serializable;

public class PackageInfoModel implements Serializable {
  /**
   * Static, so it is not part of the serialized form.
   */
  public static MethodTrampoline sMethodTrampoline;
  
  private long firstInstallTime;
  
  private String label;
  
  private long lastUpdateTime;
  
  private String packageName;
  
  private String processName;
  
  private int versionCode;
  
  private String versionName;
  
  /**
   * Stored as given, with no check on its range or on its order relative to lastUpdateTime.
   */
  public void setFirstInstallTime(long firstInstallTime) {
    MethodTrampoline methodTrampoline = sMethodTrampoline;
    if (methodTrampoline != null) {
      TrampolineResult result = methodTrampoline.invoke(1, 283, this, new Object[] { new Long(firstInstallTime) }, Void.TYPE);
      if (result.intercepted && !result.callOriginal)
        return; 
    }
    this.firstInstallTime = firstInstallTime;
  }
  
  public void setLastUpdateTime(long lastUpdateTime) {
    MethodTrampoline methodTrampoline = sMethodTrampoline;
    if (methodTrampoline != null) {
      TrampolineResult result = methodTrampoline.invoke(1, 284, this, new Object[] { new Long(lastUpdateTime) }, Void.TYPE);
      if (result.intercepted && !result.callOriginal)
        return; 
    }
    this.lastUpdateTime = lastUpdateTime;
  }
  
  public String getPackageName() {
    MethodTrampoline methodTrampoline = sMethodTrampoline;
    if (methodTrampoline != null) {
      TrampolineResult result = methodTrampoline.invoke(1, 285, this, new Object[0], String.class);
      if (result.intercepted && !result.callOriginal)
        return (String) result.value; 
    }
    return packageName;
  }
  
  /**
   * Changing the name alters equals and hashCode, so an instance held in a HashSet or used as a
   * HashMap key must not be renamed while it is there.
   */
  public void setPackageName(String packageName) {
    MethodTrampoline methodTrampoline = sMethodTrampoline;
    if (methodTrampoline != null) {
      TrampolineResult result = methodTrampoline.invoke(1, 286, this, new Object[] { packageName }, Void.TYPE);
      if (result.intercepted && !result.callOriginal)
        return; 
    }
    this.packageName = packageName;
  }
  
  public void setLabel(String label) {
    MethodTrampoline methodTrampoline = sMethodTrampoline;
    if (methodTrampoline != null) {
      TrampolineResult result = methodTrampoline.invoke(1, 287, this, new Object[] { label }, Void.TYPE);
      if (result.intercepted && !result.callOriginal)
        return; 
    }
    this.label = label;
  }
  
  public void setProcessName(String processName) {
    MethodTrampoline methodTrampoline = sMethodTrampoline;
    if (methodTrampoline != null) {
      TrampolineResult result = methodTrampoline.invoke(1, 288, this, new Object[] { processName }, Void.TYPE);
      if (result.intercepted && !result.callOriginal)
        return; 
    }
    this.processName = processName;
  }
  
  public void setVersionName(String versionName) {
    MethodTrampoline methodTrampoline = sMethodTrampoline;
    if (methodTrampoline != null) {
      TrampolineResult result = methodTrampoline.invoke(1, 289, this, new Object[] { versionName }, Void.TYPE);
      if (result.intercepted && !result.callOriginal)
        return; 
    }
    this.versionName = versionName;
  }
  
  /**
   * The version code is not part of equality, so two models for the same package with codes 10 and
   * 11 still compare equal.
   */
  public void setVersionCode(int versionCode) {
    MethodTrampoline methodTrampoline = sMethodTrampoline;
    if (methodTrampoline != null) {
      TrampolineResult result = methodTrampoline.invoke(1, 290, this, new Object[] { new Integer(versionCode) }, Void.TYPE);
      if (result.intercepted && !result.callOriginal)
        return; 
    }
    this.versionCode = versionCode;
  }
  
  @Override
  public boolean equals(Object other) {
    MethodTrampoline methodTrampoline = sMethodTrampoline;
    if (methodTrampoline != null) {
      TrampolineResult result = methodTrampoline.invoke(1, 291, this, new Object[] { other }, boolean.class);
      if (result.intercepted && !result.callOriginal)
        return (Boolean) result.value;
    }
    if (this == other)
      return true; 
    // Uses getClass rather than instanceof, so a subclass instance never equals a plain
    // PackageInfoModel, even with the same name.
    if (other == null || getClass() != other.getClass())
      return false; 
    PackageInfoModel packageInfoModel = (PackageInfoModel) other;
    // Two models whose packageName is null are equal to each other, while a null name never equals
    // a non-null one.
    if (packageName != null)
      return packageName.equals(packageInfoModel.packageName); 
    return (packageInfoModel.packageName == null);
  }
  
  @Override
  public int hashCode() {
    MethodTrampoline methodTrampoline = sMethodTrampoline;
    if (methodTrampoline != null) {
      TrampolineResult result = methodTrampoline.invoke(1, 292, this, new Object[0], int.class);
      if (result.intercepted && !result.callOriginal)
        return (Integer) result.value;
    }
    
    // A null name hashes to 0, which matches equals treating all null-named models as equal.
    return (packageName != null) ? packageName.hashCode() : 0;
  }
}
