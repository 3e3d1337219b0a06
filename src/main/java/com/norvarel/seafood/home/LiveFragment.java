/*
 * Second page of the home pager, showing its own layout and naming its tab through
 * PageTitleProvider; ChannelPagerAdapter.getPageTitle calls getTitle for the label. Its lifecycle
 * hooks configViews, initData and requestData do nothing beyond the trampoline check and the
 * MethodBeat calls that bracket them. Each method returns the trampoline's value instead when the
 * static trampoline is set and reports an unsuppressed hit.
 */
package com.norvarel.seafood.home;

import com.norvarel.agile.base.ui.PageTitleProvider;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.R;
import com.norvarel.seafood.common.base.BaseFragment;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * @package com.norvarel.seafood.home
 * @description 直播
 */
public class LiveFragment extends BaseFragment implements PageTitleProvider {
    /**
     * Shared by all instances. While it is null, every method below runs its own body.
     */
    public static MethodTrampoline sMethodTrampoline;

    @Override
    public String getCurrentPageName() {
        MethodBeat.i(1246);
        String pageName;
        if (sMethodTrampoline != null) {
            TrampolineResult _result = sMethodTrampoline.invoke(1, 8923, this, new Object[0], String.class);
            if (_result.hit && !_result.suppressed) {
                pageName = (String) _result.value;
                MethodBeat.o(1246);
                return pageName;
            }
        }
        // Without a trampoline hit, this returns null as the page name, unlike HomeTabFragment,
        // which always falls back to a fixed name.
        MethodBeat.o(1246);
        return null;
    }

    @Override
    public int getLayoutId() {
        MethodBeat.i(1247);
        int intValue;
        if (sMethodTrampoline != null) {
            TrampolineResult _result = sMethodTrampoline.invoke(1, 8924, this, new Object[0], Integer.TYPE);
            if (_result.hit && !_result.suppressed) {
                intValue = (int) _result.value;
                MethodBeat.o(1247);
                return intValue;
            }
        }
        // The layout this fragment inflates, returned whenever the trampoline does not answer.
        intValue = R.layout.fragment_live;
        MethodBeat.o(1247);
        return intValue;
    }

    @Override
    public void configViews() {
        MethodBeat.i(1248);
        if (sMethodTrampoline != null) {
            TrampolineResult _result = sMethodTrampoline.invoke(1, 8925, this, new Object[0], Void.TYPE);
            if (_result.hit && !_result.suppressed) {
                MethodBeat.o(1248);
                return;
            }
        }
        // The body is empty, so without a trampoline hit no views are set up here.
        MethodBeat.o(1248);
    }

    @Override
    public void initData() {
        MethodBeat.i(1249);
        if (sMethodTrampoline != null) {
            TrampolineResult _result = sMethodTrampoline.invoke(1, 8926, this, new Object[0], Void.TYPE);
            if (_result.hit && !_result.suppressed) {
                MethodBeat.o(1249);
                return;
            }
        }
        MethodBeat.o(1249);
    }

    @Override
    public void requestData() {
        MethodBeat.i(1250);
        if (sMethodTrampoline != null) {
            TrampolineResult _result = sMethodTrampoline.invoke(1, 8927, this, new Object[0], Void.TYPE);
            if (_result.hit && !_result.suppressed) {
                MethodBeat.o(1250);
                return;
            }
        }
        // No data is loaded, so this page shows only what its layout holds.
        MethodBeat.o(1250);
    }

    @Override
    public String getTitle() {
        MethodBeat.i(1251);
        String str;
        if (sMethodTrampoline != null) {
            TrampolineResult _result = sMethodTrampoline.invoke(1, 8928, this, new Object[0], String.class);
            if (_result.hit && !_result.suppressed) {
                str = (String) _result.value;
                MethodBeat.o(1251);
                return str;
            }
        }
        // This is the same literal ChannelPagerAdapter uses as its fallback, so the tab label
        // reads the same whether it comes from here or from the adapter.
        str = "直播";
        MethodBeat.o(1251);
        return str;
    }
}
