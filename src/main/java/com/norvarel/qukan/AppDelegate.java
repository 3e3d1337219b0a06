/*
 * Contract for initialising against a base Application with build properties, package and process
 * names, and for exposing the current Application.
 */
package com.norvarel.qukan;

import android.app.Application;

/**
 * 定义代理的接口，实现代理的动作
 */
public interface AppDelegate<SA extends Application, CA extends Application, T extends BuildProps, S extends BuildProps> {

    CA getCurrentApp(); // 获取当前的Application

    /**
     *  base application的初始化
     */
    void init(SA ctx, S buildProps, String packageName, String processName);

}
