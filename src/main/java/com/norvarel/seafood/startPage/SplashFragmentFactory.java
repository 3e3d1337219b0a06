/*
 * Chooses the start-page fragment for an activity: with an empty login token it builds the guide
 * fragment route, otherwise the splash route, both resolved through the Router against the given
 * activity. A static patch trampoline can supply a different Fragment instead.
 */
package com.norvarel.seafood.startPage;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.norvarel.framework.router.Router;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.page.ActivityTabFragmentFactory;
import com.norvarel.seafood.common.utils.LoginUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * Shows the guide page without a login token, otherwise the splash page.
 */
public class SplashFragmentFactory implements ActivityTabFragmentFactory {
    public static MethodTrampoline sMethodTrampoline;

    @Override
    public Fragment createFragment(Activity activity) {
        MethodBeat.i(1746);
        MethodTrampoline trampoline = SplashFragmentFactory.sMethodTrampoline;
        // a hot patch may take over this method
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 9401, this, new Object[]{activity}, Fragment.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                // The patched result is returned as the fragment without checks, so the patch
                // decides the page entirely.
                Fragment patched = (Fragment) patchResult.result;
                MethodBeat.o(1746);
                return patched;
            }
        }
        // TextUtils.isEmpty treats both a null and an empty token as logged out and sends the user
        // to the guide; any non-empty token goes to the splash page, since only emptiness is
        // checked.
        Fragment fragment = TextUtils.isEmpty(LoginUtils.getLoginToken())
                ? (Fragment) Router.build("seafood://app/fragment/home/guide").getFragment(activity)
                : (Fragment) Router.build("seafood://app/fragment/splash").getFragment(activity);
        MethodBeat.o(1746);
        return fragment;
    }
}
