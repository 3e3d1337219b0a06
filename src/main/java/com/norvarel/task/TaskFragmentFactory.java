/*
 * Creates the task fragment for an activity panel. It routes to the path that TaskFragment's
 * @Route annotation declares, passing a bundle whose task_url names a fixed task page.
 * TaskFragment.onCreate later reads that argument and appends its query parameters. The router
 * resolves the fragment for the given activity, and the result is cast to a support Fragment. If
 * sMethodTrampoline is set and handles the call, the fragment it returns is used instead.
 */
package com.norvarel.task;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.norvarel.framework.router.IRouter;
import com.norvarel.framework.router.Router;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.page.ActivityPanelFragmentFactory;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class TaskFragmentFactory implements ActivityPanelFragmentFactory {

    public static MethodTrampoline sMethodTrampoline;

    @Override public Fragment createFragment(Activity activity) {
        MethodBeat.i(1773);

        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 9429, this, new Object[]{activity}, Fragment.class);
            if (result.handled && !result.passThrough) {
                Fragment fragment = (Fragment) result.returnValue;
                MethodBeat.o(1773);
                return fragment;
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString("task_url", "https://h5.app.example/web/inapp/taskcenter/index.html");
        IRouter router = Router.build("seafood://app/fragment/home/task");
        router.with(bundle);
        Fragment fragment = (Fragment) router.getFragment(activity);
        MethodBeat.o(1773);
        return fragment;
    }
}
