/*
 * Builds the row of entry cells in a profile header from a list of EntrancesBean. setEntrances
 * rebuilds the row only when the list's size, names or icons change, inflating one equal-width
 * cell per entry. addEntryView fills each cell with a Lottie animation for icons ending in
 * ".json", or a network image otherwise, and records each animation under its priority. After a
 * rebuild, playAnimationSequence gets the animations in ascending priority from
 * takeSortedAnimations and chains them, each starting when the previous one ends, then repeats the
 * first. Clicks return through EntryClickListener and Lottie loads through
 * LottieCompositionCallback.
 */
package com.norvarel.personal.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.personal.R;
import com.norvarel.personal.model.EntrancesBean;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.qukan.ui.touch.TouchFeedbackListener;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;
import com.norvarel.qukan.ui.view.baseView.QkLinearLayout;
import com.norvarel.seafood.common.tracking.PageTracker;
import com.norvarel.seafood.common.utils.WebLauncher;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PersonHeadLinearLayout extends QkLinearLayout {
    public static MethodTrampoline sMethodTrampoline;


    /**
     * Copy of the entries currently shown; setEntrances compares the next list against it and then
     * refills it, so the caller's list object is not kept.
     */
    private List<EntrancesBean> entrances;
    /**
     * Maps animation priority to its Lottie view in insertion order. addEntryView creates it
     * lazily, and takeSortedAnimations empties it and sets it to null. When two entries share a
     * priority, only the later view stays here, so only that one is animated.
     */
    private LinkedHashMap<Integer, LottieAnimationView> animationsByPriority;

    public PersonHeadLinearLayout(Context context) {
        this(context, null);
    }

    public PersonHeadLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonHeadLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
            MethodBeat.i(525);
        // Created here so setEntrances can compare and refill it without a null check.
        entrances = new ArrayList();
            MethodBeat.o(525);
    }

    public void setEntrances(List<EntrancesBean> entrances) {
            MethodBeat.i(526);
        // When the hook intercepts with a valid result, the whole rebuild is skipped; the other
        // methods of this class follow the same pattern with their own ids.
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 4314, this, new Object[]{entrances}, void.class);
            if (result.intercepted && !result.invalid) {
                MethodBeat.o(526);
                return;
            }
        }
        // The list must be non-null, since its size is read first. isSameEntries returns false for
        // an empty current list, so setting an empty list on an empty layout still runs the
        // rebuild, which only removes views. Entries that keep their name and icon but change URL,
        // key or priority cause no rebuild, so their cells keep the old entry.
        if (this.entrances.size() != entrances.size() || !isSameEntries(this.entrances, entrances)) {
            removeAllViews();
            this.entrances.clear();
            this.entrances.addAll(entrances);
            // Clears animations left by an earlier build that was never played; after a played
            // sequence the map is already null.
            if (animationsByPriority != null) {
                animationsByPriority.clear();
            }
            for (int i = 0; i < this.entrances.size(); i++) {
                EntrancesBean entrancesBean = this.entrances.get(i);
                // Inflated without a parent, so the layout params set below replace any given by
                // the XML root.
                FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_share_layout, null);
                frameLayout.setOnTouchListener(new TouchFeedbackListener());
                // Width 0 with weight 1 makes the cells share the row's width equally; the height
                // is 120dp converted to pixels for this screen.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ScreenUtil.dpToPx(120.0f));
                layoutParams.weight = 1.0f;
                frameLayout.setLayoutParams(layoutParams);
                addView(frameLayout);
                addEntryView(entrancesBean, frameLayout);
            }
            // The map exists only if at least one entry had a ".json" icon, so rows with only
            // images skip the animation sequence.
            if (animationsByPriority != null) {
                playAnimationSequence();
            }
        }
            MethodBeat.o(526);
    }

    /**
     * getIcon() and getName() must not return null, since endsWith and setText use them directly.
     */
    private void addEntryView(final EntrancesBean entrancesBean, FrameLayout frameLayout) {
            MethodBeat.i(527);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(2, 4315, this, new Object[]{entrancesBean, frameLayout}, void.class);
            if (result.intercepted && !result.invalid) {
                MethodBeat.o(527);
                return;
            }
        }
        // The icon box is 85dp square and centered horizontally in the 120dp cell; gravity 1 is
        // Gravity.CENTER_HORIZONTAL.
        int dpToPx = ScreenUtil.dpToPx(85.0f);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dpToPx, dpToPx);
        layoutParams.gravity = 1;
        if (entrancesBean.getIcon().endsWith(".json")) {
            LottieAnimationView lottieAnimationView = new LottieAnimationView(getContext());
            lottieAnimationView.loop(false);
            // With no connection no load is started and the view stays empty, but it still goes
            // into the cell and the priority map.
            if (NetworkUtil.isNetworkConnected(getContext())) {
                LottieCompositionFactory.fromUrl(App.get(), entrancesBean.getIcon()).addListener(new LottieCompositionCallback(lottieAnimationView));
            }
            // Added at index 0 so the icon is drawn beneath the cell's inflated children, such as
            // the tv_type label.
            frameLayout.addView(lottieAnimationView, 0, layoutParams);
            if (animationsByPriority == null) {
                animationsByPriority = new LinkedHashMap<>();
            }
            animationsByPriority.put(entrancesBean.getAnimationPriority(), lottieAnimationView);
        } else {
            NetworkImageView networkImageView = new NetworkImageView(getContext());
            frameLayout.addView(networkImageView, 0, layoutParams);
            networkImageView.setImage(entrancesBean.getIcon());
        }
        ((TextView) frameLayout.findViewById(R.id.tv_type)).setText(entrancesBean.getName());
        // A new listener per cell binds this entry, so each click reports the entry its cell was
        // built from.
        frameLayout.setOnClickListener(new EntryClickListener(this, entrancesBean));
            MethodBeat.o(527);
    }

    /**
     * Called by EntryClickListener; it opens the entry's URL through WebLauncher and records a
     * click under "home_my" with the entry's key.
     */
    final void onEntryClick(EntrancesBean entrancesBean, View view) {
            MethodBeat.i(532);
        WebLauncher.openUrl(getContext(), entrancesBean.getUrl());
        PageTracker.clickEvent("home_my", entrancesBean.getKey());
            MethodBeat.o(532);
    }

    /**
     * Static so LottieCompositionCallback can call it without a layout instance; a null result
     * leaves the view showing nothing.
     */
    static final void setLottieComposition(LottieAnimationView lottieAnimationView, LottieComposition lottieComposition) {
            MethodBeat.i(533);
        if (lottieComposition != null) {
            lottieAnimationView.setComposition(lottieComposition);
        }
            MethodBeat.o(533);
    }

    private boolean isSameEntries(List<EntrancesBean> entrancesBeans, List<EntrancesBean> compareBeans) {
            MethodBeat.i(528);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(2, 4316, this, new Object[]{entrancesBeans, compareBeans}, boolean.class);
            if (result.intercepted && !result.invalid) {
                boolean booleanValue = (Boolean) result.value;
                MethodBeat.o(528);
                return booleanValue;
            }
        }
        // Compares only name and icon, position by position. An empty first list returns false, so
        // an empty layout is not counted as unchanged. Example: [A/a.png, B/b.json] against
        // [A/a.png, B/c.json] fails at index 1 on the icon.
        if (entrancesBeans.size() == 0 || entrancesBeans.size() != compareBeans.size()) {
            MethodBeat.o(528);
            return false;
        }
        for (int i = 0; i < entrancesBeans.size(); i++) {
            EntrancesBean entrancesBean = entrancesBeans.get(i);
            EntrancesBean entrancesBean2 = compareBeans.get(i);
            if (!entrancesBean.getName().equals(entrancesBean2.getName()) || !entrancesBean.getIcon().equals(entrancesBean2.getIcon())) {
                MethodBeat.o(528);
                return false;
            }
        }
            MethodBeat.o(528);
        return true;
    }


    // Plays the entry animations one after another by priority, then keeps the first one repeating.
    private void playAnimationSequence() {
            MethodBeat.i(529);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(2, 4317, this, new Object[0], void.class);
            if (result.intercepted && !result.invalid) {
                MethodBeat.o(529);
                return;
            }
        }
        if (animationsByPriority == null || animationsByPriority.size() == 0) {
            MethodBeat.o(529);
            return;
        }
        // takeSortedAnimations also sets the map to null, so this sequence starts at most once per
        // rebuild; the next setEntrances builds a fresh map.
        List<LottieAnimationView> arrangedAnimations = takeSortedAnimations();
        if (arrangedAnimations == null || arrangedAnimations.size() == 0) {
            MethodBeat.o(529);
            return;
        }
        // Final so the nested listeners can read it. The chain covers at most three views: with
        // one, it loops at once; with two, it plays 0, then 1, then 0 looping; with three or more,
        // it plays 0, 1, 2, then 0 looping. Example: priorities 5, 2 and 9 play in the order 2, 5,
        // 9.
        final int animationSize = arrangedAnimations.size();
        if (arrangedAnimations.get(0) != null) {
            arrangedAnimations.get(0).playAnimation();
            if (animationSize == 1) {
                // A repeat count of -1 makes Lottie loop without end.
                arrangedAnimations.get(0).setRepeatCount(-1);
            } else {
                arrangedAnimations.get(0).addAnimatorListener(new AnimatorListenerAdapter() {
                    public static MethodTrampoline sMethodTrampoline;


                    @Override
                    public void onAnimationEnd(Animator animator) {
                        MethodBeat.i(538);
                        MethodTrampoline trampoline = sMethodTrampoline;
                        if (trampoline != null) {
                            TrampolineResult trampolineResult = trampoline.invoke(1, 4322, this, new Object[]{animator}, void.class);
                            if (trampolineResult.intercepted && !trampolineResult.invalid) {
                                MethodBeat.o(538);
                                return;
                            }
                        }
                        // Runs when view 0 finishes its first play; animationSize is at least 2 on
                        // this branch, so index 1 exists.
                        if (arrangedAnimations.get(1) != null) {
                            arrangedAnimations.get(1).playAnimation();
                            arrangedAnimations.get(1).addAnimatorListener(new AnimatorListenerAdapter() {
                                public static MethodTrampoline sMethodTrampoline;

                                @Override
                                public void onAnimationEnd(Animator animator2) {
                                    MethodBeat.i(539);
                                    final MethodTrampoline trampoline = sMethodTrampoline;
                                    if (trampoline != null) {
                                        final TrampolineResult trampolineResult = trampoline.invoke(1, 4323, this, new Object[] { animator2 }, void.class);
                                        if (trampolineResult.intercepted && !trampolineResult.invalid) {
                                            MethodBeat.o(539);
                                            return;
                                        }
                                    }
                                    // With exactly two views, the sequence ends by looping view 0;
                                    // returning here keeps index 2 from being read.
                                    if (animationSize == 2) {
                                        ((LottieAnimationView) arrangedAnimations.get(0)).playAnimation();
                                        ((LottieAnimationView) arrangedAnimations.get(0)).setRepeatCount(-1);
                                        MethodBeat.o(539);
                                        return;
                                    }
                                    // Reached only when animationSize is 3 or more, so index 2
                                    // exists.
                                    if (arrangedAnimations.get(2) != null) {
                                        ((LottieAnimationView) arrangedAnimations.get(2)).playAnimation();
                                        ((LottieAnimationView) arrangedAnimations.get(2)).addAnimatorListener(new AnimatorListenerAdapter() {
                                            public static MethodTrampoline sMethodTrampoline;

                                            @Override
                                            public void onAnimationEnd(Animator animator3) {
                                                // After view 2 ends, view 0 restarts and loops,
                                                // which ends the chain.
                                                MethodBeat.i(540);
                                                MethodTrampoline trampoline2 = sMethodTrampoline;
                                                if (trampoline2 != null) {
                                                    TrampolineResult trampolineResult2 = trampoline2.invoke(1, 4324, this, new Object[]{animator3}, void.class);
                                                    if (trampolineResult2.intercepted && !trampolineResult2.invalid) {
                                                        MethodBeat.o(540);
                                                        return;
                                                    }
                                                }
                                                ((LottieAnimationView) arrangedAnimations.get(0)).playAnimation();
                                                ((LottieAnimationView) arrangedAnimations.get(0)).setRepeatCount(-1);
                                                MethodBeat.o(540);
                                            }
                                        });
                                    }
                                    MethodBeat.o(539);
                                }
                            });
                        }
                        MethodBeat.o(538);
                    }
                });
            }
        }
            MethodBeat.o(529);
    }

    // Returns the animation views ordered by priority and releases the priority map.
    private List<LottieAnimationView> takeSortedAnimations() {
            MethodBeat.i(530);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(2, 4318, this, new Object[0], List.class);
            if (result.intercepted && !result.invalid) {
                List<LottieAnimationView> list = (List) result.value;
                MethodBeat.o(530);
                return list;
            }
        }
        // Sorts a copy of the map's entries by key with the shared comparator, then keeps just the
        // views in that order.
        if (animationsByPriority != null && animationsByPriority.size() != 0) {
            final Set<Map.Entry<Integer, LottieAnimationView>> entrySet = animationsByPriority.entrySet();
            List<Map.Entry<Integer, LottieAnimationView>> arrayList = new ArrayList<>();
            arrayList.addAll(entrySet);
            Collections.sort(arrayList, EntryPriorityComparator.entryComparator);

            final List<LottieAnimationView> arrayList2 = new ArrayList<>();
            for (Map.Entry<Integer, LottieAnimationView> entry : arrayList) {
                arrayList2.add(entry.getValue());
            }
            // Clearing and nulling the map leaves the views only in the returned list, and later
            // calls return null until addEntryView builds a new map.
            animationsByPriority.clear();
            animationsByPriority = null;
            entrySet.clear();
            arrayList.clear();
            MethodBeat.o(530);
            return arrayList2;
        }
            MethodBeat.o(530);
        // Null when there is nothing to sort; playAnimationSequence treats null and empty the same
        // way.
        return null;
    }

    /**
     * Sorts ascending by Integer key; keys must be non-null Integers, or the cast or compareTo
     * throws.
     */
    static final int compareEntriesByKey(Map.Entry entry, Map.Entry entry2) {
            MethodBeat.i(531);
        int compareTo = ((Integer) entry.getKey()).compareTo((Integer) entry2.getKey());
            MethodBeat.o(531);
        return compareTo;
    }
}
