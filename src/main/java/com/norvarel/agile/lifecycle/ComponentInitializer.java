/*
 * Contract each component implements so it can be set up with the Application or a plain Context,
 * and torn down with the Application.
 */
package com.norvarel.agile.lifecycle;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

//组件生命周期管理接口
public interface ComponentInitializer {
    void initWithApplication(@NonNull Application app);

    void releaseApplication(@NonNull Application app);

    void initWithContext(@NonNull Context context);
}
