/*
 * Hands out the personal-page fragment by asking the router for the path that PersonFragment
 * declares in its @Route annotation, with an empty Bundle as arguments. The router's result is
 * cast to Fragment and returned as is, unless a set trampoline intercepts the call and supplies
 * the result.
 */
package com.norvarel.personal;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.norvarel.framework.router.IRouter;
import com.norvarel.framework.router.Router;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.page.ActivityFragmentFactory;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * 扩展{@link ActivityFragmentFactory}<br>
 * {@link ActivityFragmentFactory} 生成目标Fragment的Provider
 * <ul>
 * <li>注意：不要在这里做业务，个人模块入口</li>
 * </ul>
 */
public class PersonFragmentProvider implements ActivityFragmentFactory {
    public static MethodTrampoline sMethodTrampoline;

    @Override
    public Fragment createFragment(Activity activity) {
        MethodBeat.i(338);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4130, this, new Object[]{activity}, Fragment.class);
            if (invoke.intercepted && !invoke.superCalled) {
                Fragment result = (Fragment) invoke.value;
                MethodBeat.o(338);
                return result;
            }
        }
        Bundle bundle = new Bundle();
        // Must match the @Route value on PersonFragment for the lookup to find it.
        IRouter innerFlagRouter = Router.build("seafood://app/fragment/home/my");
        innerFlagRouter.with(bundle);
        Fragment fragment = (Fragment) innerFlagRouter.getFragment(activity);
        MethodBeat.o(338);
        return fragment;
    }
}
