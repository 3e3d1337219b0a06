/*
 * Home screen fragment, registered under a route string, that hosts two child pages in a ViewPager
 * with a SlidingTabLayout strip and enlarges the selected tab's title. initArguments builds the
 * page list: a fragment from the FragmentFactory service, then a LiveFragment. configViews wraps
 * that list in a ChannelPagerAdapter, so initArguments must run first; if it doesn't, the adapter
 * receives null and shows no pages. Page changes flow from the pager into onPageSelected, which
 * restyles the tabs through selectTab. Each method lets the static trampoline answer first and
 * sits between MethodBeat calls.
 */
package com.norvarel.seafood.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.R;
import com.norvarel.seafood.common.base.BaseFragment;
import com.norvarel.seafood.common.page.FragmentFactory;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.ArrayList;
import java.util.List;

@Route("seafood://app/fragment/home/main")
public class HomeTabFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    /**
     * Shared by all instances. When set and it returns an unsuppressed hit, its value replaces the
     * method's own body.
     */
    public static MethodTrampoline sMethodTrampoline;

    ViewPager viewPager;
    SlidingTabLayout tabLayout;

    ChannelPagerAdapter pagerAdapter;
    /**
     * Stays null until initArguments fills it. configViews hands it to the adapter.
     */
    List<Fragment> fragments;

    @NonNull
    @Override
    public String getCurrentPageName() {
        MethodBeat.i(1236);
        String pageName;
        if (sMethodTrampoline != null) {
            TrampolineResult _result = sMethodTrampoline.invoke(1, 8913, this, new Object[0], String.class);
            if (_result.hit && !_result.suppressed) {
                pageName = (String) _result.value;
                MethodBeat.o(1236);
                return pageName;
            }
        }
        // Fixed name for this screen, returned whenever the trampoline does not answer.
        pageName = "home_main";
        MethodBeat.o(1236);
        return pageName;
    }

    @Override
    public int getLayoutId() {
        MethodBeat.i(1237);
        int intValue;
        if (sMethodTrampoline != null) {
            TrampolineResult _result = sMethodTrampoline.invoke(1, 8914, this, new Object[0], Integer.TYPE);
            if (_result.hit && !_result.suppressed) {
                intValue = (int) _result.value;
                MethodBeat.o(1237);
                return intValue;
            }
        }
        intValue = R.layout.fragment_home_main;
        MethodBeat.o(1237);
        return intValue;
    }

    @Override
    public void configViews() {
        MethodBeat.i(1238);
        if (sMethodTrampoline != null) {
            TrampolineResult _result = sMethodTrampoline.invoke(1, 8915, this, new Object[0], Void.TYPE);
            if (_result.hit && !_result.suppressed) {
                MethodBeat.o(1238);
                return;
            }
        }
        // Both views are looked up in rootView, so the layout from getLayoutId must contain these
        // ids. If either is missing, the calls on it below throw NullPointerException.
        viewPager = rootView.findViewById(R.id.view_pager);
        tabLayout = rootView.findViewById(R.id.smart_tab_layout);

        // The child fragment manager is used because the pages are nested inside this fragment
        // rather than the activity.
        pagerAdapter = new ChannelPagerAdapter(fragments, getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The adapter is set before the tabs are linked, because the tab layout takes its pages
        // and titles from the pager's adapter.
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
        // The pager reports no selection for the page it starts on, so the first tab is enlarged
        // here by hand.
        selectTab(0);
        MethodBeat.o(1238);
    }

    @Override
    public void initData() {
        MethodBeat.i(1239);
        if (sMethodTrampoline != null) {
            TrampolineResult _result = sMethodTrampoline.invoke(1, 8916, this, new Object[0], Void.TYPE);
            if (_result.hit && !_result.suppressed) {
                MethodBeat.o(1239);
                return;
            }
        }
        MethodBeat.o(1239);
    }

    @Override
    public void initArguments(Bundle savedInstanceState) {
        MethodBeat.i(1240);
        if (sMethodTrampoline != null) {
            TrampolineResult _result = sMethodTrampoline.invoke(1, 8917, this, new Object[]{savedInstanceState}, Void.TYPE);
            if (_result.hit && !_result.suppressed) {
                MethodBeat.o(1240);
                return;
            }
        }
        super.initArguments(savedInstanceState);
        // Capacity 2 matches the two pages added below. The order is the tab order, so the factory
        // fragment is position 0 and is selected at start.
        fragments = new ArrayList<>(2);
        // The factory comes from ServiceManager, and the saved state and host activity are passed
        // straight through to it.
        fragments.add(ServiceManager.getService(FragmentFactory.class)
                .createSecondaryFragment(savedInstanceState, getActivity()));
        fragments.add(new LiveFragment());
        MethodBeat.o(1240);
    }

    @Override
    public void requestData() {
        MethodBeat.i(1241);
        if (sMethodTrampoline != null) {
            TrampolineResult _result = sMethodTrampoline.invoke(1, 8918, this, new Object[0], Void.TYPE);
            if (_result.hit && !_result.suppressed) {
                MethodBeat.o(1241);
                return;
            }
        }
        MethodBeat.o(1241);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        MethodBeat.i(1242);
        if (sMethodTrampoline != null) {
            TrampolineResult _result = sMethodTrampoline.invoke(1, 8919, this, new Object[]{position, positionOffset, positionOffsetPixels}, Void.TYPE);
            if (_result.hit && !_result.suppressed) {
                MethodBeat.o(1242);
                return;
            }
        }
        MethodBeat.o(1242);
    }

    @Override
    public void onPageSelected(int position) {
        MethodBeat.i(1243);
        if (sMethodTrampoline != null) {
            TrampolineResult _result = sMethodTrampoline.invoke(1, 8920, this, new Object[]{position}, Void.TYPE);
            if (_result.hit && !_result.suppressed) {
                MethodBeat.o(1243);
                return;
            }
        }
        // Keeps the tab text sizes in step whenever the user swipes to a page or taps a tab.
        selectTab(position);
        MethodBeat.o(1243);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        MethodBeat.i(1244);
        if (sMethodTrampoline != null) {
            TrampolineResult _result = sMethodTrampoline.invoke(1, 8921, this, new Object[]{state}, Void.TYPE);
            if (_result.hit && !_result.suppressed) {
                MethodBeat.o(1244);
                return;
            }
        }
        MethodBeat.o(1244);
    }

    /**
     * Walks every tab view and sets its title to 19dip if it matches currentPosition, otherwise
     * 16dip. For example, with two tabs and currentPosition 1, tab 0 gets 16 and tab 1 gets 19. A
     * position outside the tab range leaves every title at 16.
     */
    private void selectTab(int currentPosition) {
        MethodBeat.i(1245);
        if (sMethodTrampoline != null) {
            TrampolineResult _result = sMethodTrampoline.invoke(2, 8922, this, new Object[]{currentPosition}, Void.TYPE);
            if (_result.hit && !_result.suppressed) {
                MethodBeat.o(1245);
                return;
            }
        }
        // Relies on the tab layout's first child being the strip that holds one child view per
        // tab.
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++){
            // Tab views without a tv_tab_title child are skipped rather than failing.
            TextView tvTitle = tabStrip.getChildAt(i).findViewById(R.id.tv_tab_title);
            if (tvTitle != null){
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,i == currentPosition ? 19 : 16);
            }
        }
        MethodBeat.o(1245);
    }
}
