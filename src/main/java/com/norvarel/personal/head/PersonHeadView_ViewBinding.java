/*
 * Connects a PersonHeadView to its inflated layout in ButterKnife style and later disconnects it.
 * The constructor finds each required view in source, casts it into the target's field where one
 * exists, and gives ten of them a debouncing click listener that forwards to target.onViewClicked.
 * It also keeps each clickable view in its own field so that unbind can remove those listeners,
 * even for the two views the target has no field for. unbind clears the target's fields, detaches
 * every listener and nulls the target, which also marks the binding as spent: a second unbind
 * throws. Each anonymous listener carries its own static patch hook, separate from the class hook
 * that only unbind consults.
 */
package com.norvarel.personal.head;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvarel.personal.R;
import com.norvarel.personal.view.PersonHeadLinearLayout;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;
import com.norvarel.qukan.ui.view.CircleImageView;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class PersonHeadView_ViewBinding implements Unbinder {
    // Hot-patch hook; when set, a patch may take over a method call
    public static MethodTrampoline sMethodTrampoline;
    /**
     * Nulled by unbind and used as the marker that the bindings are already cleared.
     */
    private PersonHeadView target;

    /**
     * These references exist only so that unbind can remove each listener and then drop the view.
     */
    private View viewImgHead;
    private View viewTvPersonName;
    private View viewTvAllGold;
    private View viewTvTodayGold;
    private View viewTvReadTime;
    private View viewLlPersonGold;
    private View viewLlPersonImportance;
    private View viewImgSetting;
    private View viewTvInviteFriend;
    private View viewTvWithdraw;

    /**
     * Meant for the main thread, since it sets click listeners on live views.
     */
    @UiThread
    public PersonHeadView_ViewBinding(PersonHeadView target, View source) {
        MethodBeat.i(404);
        this.target = target;

        // One local is reused for every lookup, and each result is copied into its own field
        // before the next lookup.
        View view;
        // findRequiredView throws when the id is absent, and the description string names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.img_head, "field 'imgHead' and method 'onViewClicked'");
        // castView checks the view's type and throws when it is not a CircleImageView, so a layout
        // change to this view's class breaks binding at construction.
        target.imgHead = Utils.castView(view, R.id.img_head, "field 'imgHead'", CircleImageView.class);
        viewImgHead = view;
        // The debouncing base class suppresses rapid repeat taps before it calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            // Each anonymous listener declares its own static hook, independent of the class-level
            // hook and of the other listeners.
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void doClick(View v) {
                MethodBeat.i(406);
                MethodTrampoline trampoline = sMethodTrampoline;
                if (trampoline != null) {
                    TrampolineResult trampolineResult =
                            trampoline.invoke(1, 4201, this, new Object[]{v}, void.class);
                    // As in the view class, only an intercept without isRunOrigin skips forwarding
                    // the tap.
                    if (trampolineResult.isIntercept &&
                            !trampolineResult.isRunOrigin) {
                        MethodBeat.o(406);
                        return;
                    }
                }
                // Uses the constructor parameter rather than the field, so unbind nulling the
                // field does not change this reference; unbind instead removes the listener.
                target.onViewClicked(v);
                MethodBeat.o(406);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_person_name, "field 'tvPersonName' and method 'onViewClicked'");
        target.tvPersonName = Utils.castView(view, R.id.tv_person_name, "field 'tvPersonName'", TextView.class);
        viewTvPersonName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void doClick(View v) {
                MethodBeat.i(408);
                MethodTrampoline trampoline = sMethodTrampoline;
                if (trampoline != null) {
                    TrampolineResult trampolineResult =
                            trampoline.invoke(1, 4203, this, new Object[]{v}, void.class);
                    if (trampolineResult.isIntercept &&
                            !trampolineResult.isRunOrigin) {
                        MethodBeat.o(408);
                        return;
                    }
                }
                target.onViewClicked(v);
                MethodBeat.o(408);
            }
        });
        // Taps here reach the branch of onViewClicked that opens the total-coin page when gold
        // data is bound.
        view = Utils.findRequiredView(source, R.id.tv_all_gold, "field 'tvAllGold' and method 'onViewClicked'");
        target.tvAllGold = Utils.castView(view, R.id.tv_all_gold, "field 'tvAllGold'", TextView.class);
        viewTvAllGold = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void doClick(View v) {
                MethodBeat.i(409);
                MethodTrampoline trampoline = sMethodTrampoline;
                if (trampoline != null) {
                    TrampolineResult trampolineResult =
                            trampoline.invoke(1, 4204, this, new Object[]{v}, void.class);
                    if (trampolineResult.isIntercept &&
                            !trampolineResult.isRunOrigin) {
                        MethodBeat.o(409);
                        return;
                    }
                }
                target.onViewClicked(v);
                MethodBeat.o(409);
            }
        });
        // Taps here reach the branch of onViewClicked that opens the daily-coin page when gold
        // data is bound.
        view = Utils.findRequiredView(source, R.id.tv_today_gold, "field 'tvTodayGold' and method 'onViewClicked'");
        target.tvTodayGold = Utils.castView(view, R.id.tv_today_gold, "field 'tvTodayGold'", TextView.class);
        viewTvTodayGold = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void doClick(View v) {
                MethodBeat.i(410);
                MethodTrampoline trampoline = sMethodTrampoline;
                if (trampoline != null) {
                    TrampolineResult trampolineResult =
                            trampoline.invoke(1, 4205, this, new Object[]{v}, void.class);
                    if (trampolineResult.isIntercept &&
                            !trampolineResult.isRunOrigin) {
                        MethodBeat.o(410);
                        return;
                    }
                }
                target.onViewClicked(v);
                MethodBeat.o(410);
            }
        });
        // Bound for clicks, but onViewClicked takes no action for this id.
        view = Utils.findRequiredView(source, R.id.tv_read_time, "field 'tvReadTime' and method 'onViewClicked'");
        target.tvReadTime = Utils.castView(view, R.id.tv_read_time, "field 'tvReadTime'", TextView.class);
        viewTvReadTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void doClick(View v) {
                MethodBeat.i(411);
                MethodTrampoline trampoline = sMethodTrampoline;
                if (trampoline != null) {
                    TrampolineResult trampolineResult =
                            trampoline.invoke(1, 4206, this, new Object[]{v}, void.class);
                    if (trampolineResult.isIntercept &&
                            !trampolineResult.isRunOrigin) {
                        MethodBeat.o(411);
                        return;
                    }
                }
                target.onViewClicked(v);
                MethodBeat.o(411);
            }
        });
        // Bound for clicks, but onViewClicked takes no action for this id either.
        view = Utils.findRequiredView(source, R.id.ll_person_gold, "field 'llPersonGold' and method 'onViewClicked'");
        target.llPersonGold = Utils.castView(view, R.id.ll_person_gold, "field 'llPersonGold'", LinearLayout.class);
        viewLlPersonGold = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void doClick(View v) {
                MethodBeat.i(412);
                MethodTrampoline trampoline = sMethodTrampoline;
                if (trampoline != null) {
                    TrampolineResult trampolineResult =
                            trampoline.invoke(1, 4207, this, new Object[]{v}, void.class);
                    if (trampolineResult.isIntercept &&
                            !trampolineResult.isRunOrigin) {
                        MethodBeat.o(412);
                        return;
                    }
                }
                target.onViewClicked(v);
                MethodBeat.o(412);
            }
        });
        // The cast requires the custom PersonHeadLinearLayout class, since bindMemberInfo calls
        // setEntrances on it.
        view = Utils.findRequiredView(source, R.id.ll_person_importance, "field 'llPersonImportance' and method 'onViewClicked'");
        target.llPersonImportance = Utils.castView(view, R.id.ll_person_importance, "field 'llPersonImportance'", PersonHeadLinearLayout.class);
        viewLlPersonImportance = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void doClick(View v) {
                MethodBeat.i(413);
                MethodTrampoline trampoline = sMethodTrampoline;
                if (trampoline != null) {
                    TrampolineResult trampolineResult =
                            trampoline.invoke(1, 4208, this, new Object[]{v}, void.class);
                    if (trampolineResult.isIntercept &&
                            !trampolineResult.isRunOrigin) {
                        MethodBeat.o(413);
                        return;
                    }
                }
                target.onViewClicked(v);
                MethodBeat.o(413);
            }
        });
        // Taps here lead onViewClicked to record tracking and route to the settings screen.
        view = Utils.findRequiredView(source, R.id.img_setting, "field 'imgSetting' and method 'onViewClicked'");
        target.imgSetting = Utils.castView(view, R.id.img_setting, "field 'imgSetting'", NetworkImageView.class);
        viewImgSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void doClick(View v) {
                MethodBeat.i(414);
                MethodTrampoline trampoline = sMethodTrampoline;
                if (trampoline != null) {
                    TrampolineResult trampolineResult =
                            trampoline.invoke(1, 4209, this, new Object[]{v}, void.class);
                    if (trampolineResult.isIntercept &&
                            !trampolineResult.isRunOrigin) {
                        MethodBeat.o(414);
                        return;
                    }
                }
                target.onViewClicked(v);
                MethodBeat.o(414);
            }
        });
        // This view has a field but no click binding, so lookup and cast happen in one call and no
        // view field is kept for unbind.
        target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tvInviteCode'", TextView.class);
        // Click-only binding: the target has no field for this view, and only viewTvInviteFriend
        // holds it for unbind.
        view = Utils.findRequiredView(source, R.id.tv_invite_friend, "method 'onViewClicked'");
        viewTvInviteFriend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void doClick(View v) {
                MethodBeat.i(415);
                MethodTrampoline trampoline = sMethodTrampoline;
                if (trampoline != null) {
                    TrampolineResult trampolineResult =
                            trampoline.invoke(1, 4210, this, new Object[]{v}, void.class);
                    if (trampolineResult.isIntercept &&
                            !trampolineResult.isRunOrigin) {
                        MethodBeat.o(415);
                        return;
                    }
                }
                target.onViewClicked(v);
                MethodBeat.o(415);
            }
        });
        // Click-only binding as well, with viewTvWithdraw as its sole holder.
        view = Utils.findRequiredView(source, R.id.tv_withdraw, "method 'onViewClicked'");
        viewTvWithdraw = view;
        // Forwards to the withdraw branch of onViewClicked, which opens a URL only when member
        // info supplies a non-empty one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void doClick(View v) {
                MethodBeat.i(407);
                MethodTrampoline trampoline = sMethodTrampoline;
                if (trampoline != null) {
                    TrampolineResult trampolineResult =
                            trampoline.invoke(1, 4202, this, new Object[]{v}, void.class);
                    if (trampolineResult.isIntercept &&
                            !trampolineResult.isRunOrigin) {
                        MethodBeat.o(407);
                        return;
                    }
                }
                target.onViewClicked(v);
                MethodBeat.o(407);
            }
        });
        MethodBeat.o(404);
    }

    /**
     * Subclasses that override unbind must call this implementation.
     */
    @CallSuper
    @Override
    public void unbind() {
        MethodBeat.i(405);
        MethodTrampoline trampoline = PersonHeadView_ViewBinding.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult trampolineResult =
                    trampoline.invoke(1, 4200, this, new Object[0], void.class);
            if (trampolineResult.isIntercept &&
                    !trampolineResult.isRunOrigin) {
                MethodBeat.o(405);
                return;
            }
        }
        PersonHeadView target = this.target;
        // The null target means unbind already ran, so a second call throws IllegalStateException
        // after closing the trace.
        if (target == null) {
            IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
            MethodBeat.o(405);
            throw exception;
        }
        // The marker is set before anything else is cleared, so even a later failure here leaves
        // the binding counted as spent.
        this.target = null;

        // After this, bindMemberInfo, bindGoldInfo or the constructor's image setup on the same
        // view would dereference null fields, so callers must stop using the view once it is
        // unbound.
        target.imgHead = null;
        target.tvPersonName = null;
        target.tvAllGold = null;
        target.tvTodayGold = null;
        target.tvReadTime = null;
        target.llPersonGold = null;
        target.llPersonImportance = null;
        target.imgSetting = null;
        target.tvInviteCode = null;

        // Each of the ten stored views loses its listener before its reference is dropped, which
        // stops further taps from reaching the target.
        viewImgHead.setOnClickListener(null);
        viewImgHead = null;
        viewTvPersonName.setOnClickListener(null);
        viewTvPersonName = null;
        viewTvAllGold.setOnClickListener(null);
        viewTvAllGold = null;
        viewTvTodayGold.setOnClickListener(null);
        viewTvTodayGold = null;
        viewTvReadTime.setOnClickListener(null);
        viewTvReadTime = null;
        viewLlPersonGold.setOnClickListener(null);
        viewLlPersonGold = null;
        viewLlPersonImportance.setOnClickListener(null);
        viewLlPersonImportance = null;
        viewImgSetting.setOnClickListener(null);
        viewImgSetting = null;
        viewTvInviteFriend.setOnClickListener(null);
        viewTvInviteFriend = null;
        viewTvWithdraw.setOnClickListener(null);
        viewTvWithdraw = null;
        MethodBeat.o(405);
    }
}
