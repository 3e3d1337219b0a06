/*
 * Declares the entry points through which a host hands over a context together with lists of
 * lifecycle callbacks to register and component initializers to run.
 */
package com.norvarel.agile.lifecycle;

import android.app.Application;
import android.content.Context;

import java.util.List;

//对外提供 初始化、activitiCycle callbacks注册  组件中间层
public interface AppComponentRegistry {
    void registerCallbacks(Context context, List<Application.ActivityLifecycleCallbacks> callbacks);
    void initComponents(Context context, List<ComponentInitializer> initializers);
}
