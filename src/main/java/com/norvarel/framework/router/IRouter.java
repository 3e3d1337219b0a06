package com.norvarel.framework.router;

import android.content.Context;
import android.os.Bundle;

/**
 * One route being built: its extras, then started (Activity) or created (Fragment).
 */
public interface IRouter {
    IRouter with(Bundle extras);

    void go(Context context);

    Object getFragment(Object source);
}
