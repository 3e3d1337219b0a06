/*
 * Supplies a ViewPager's pages from a fragment list given at construction. The page count is the
 * list size, and each page's title comes from its fragment. Each override first asks the static
 * trampoline, if one is set, and returns its value when the result is a hit that is not
 * suppressed. Otherwise it falls through to the list. Every method body sits between MethodBeat.i
 * and MethodBeat.o calls with the same number, and o is called on every return path.
 */
package com.norvarel.seafood.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.norvarel.agile.base.ui.PageTitleProvider;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.ArrayList;
import java.util.List;

/**
 * @package com.norvarel.seafood.home
 * @description 频道viewpager的adapter
 */
public class ChannelPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Shared by all instances. While it is null, every method runs its own body.
     */
    public static MethodTrampoline sMethodTrampoline;

    /**
     * Held by reference, not copied, so it is the same list object the caller passed in.
     */
    private List<Fragment> fragments;

    public ChannelPagerAdapter(List<Fragment> fragments, FragmentManager fm) {
        super(fm);
        MethodBeat.i(1232);
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.fragments = fragments == null ? new ArrayList<>() : fragments;
        MethodBeat.o(1232);
    }

    @Override
    public Fragment getItem(int position) {
        MethodBeat.i(1233);
        Fragment fragment;
        if (sMethodTrampoline != null) {
            TrampolineResult _result = sMethodTrampoline.invoke(1, 8910, this, new Object[]{position}, Fragment.class);
            if (_result.hit && !_result.suppressed) {
                fragment = (Fragment) _result.value;
                MethodBeat.o(1233);
                return fragment;
            }
        }

        // Position must be within 0 to size minus 1. Outside that range, List.get throws
        // IndexOutOfBoundsException.
        fragment = fragments.get(position);
        MethodBeat.o(1233);
        return fragment;
    }

    @Override
    public int getCount() {
        MethodBeat.i(1234);
        int intValue;
        if (sMethodTrampoline != null) {
            TrampolineResult _result = sMethodTrampoline.invoke(1, 8911, this, new Object[0], Integer.TYPE);
            if (_result.hit && !_result.suppressed) {
                intValue = (int) _result.value;
                MethodBeat.o(1234);
                return intValue;
            }
        }

        intValue = fragments.size();
        MethodBeat.o(1234);
        return intValue;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        MethodBeat.i(1235);
        CharSequence frameFragment;
        if (sMethodTrampoline != null) {
            TrampolineResult _result = sMethodTrampoline.invoke(1, 8912, this, new Object[]{position}, CharSequence.class);
            if (_result.hit && !_result.suppressed) {
                frameFragment = (CharSequence) _result.value;
                MethodBeat.o(1235);
                return frameFragment;
            }
        }
        // A fragment that implements PageTitleProvider names its own tab. Any other fragment gets
        // the fixed literal below, which is the same one LiveFragment.getTitle returns.
        Fragment f = fragments.get(position);
        if (f instanceof PageTitleProvider) {
            frameFragment = ((PageTitleProvider) f).getTitle();
            MethodBeat.o(1235);
            return frameFragment;
        } else {
            frameFragment = "直播";
        }
        MethodBeat.o(1235);
        return frameFragment;
    }
}
