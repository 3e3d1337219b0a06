/*
 * Shows the personal page: a header with member and coin info, a menu list, a version text and a
 * background image. initData creates presenter2 and attaches this fragment as its view,
 * configViews binds the views and builds the list, and requestData asks presenter2 to load.
 * Results come back through the View2 methods showMemberInfo, showGoldInfo, showMenu and
 * finishRefresh. Data reloads on later resumes, when the fragment is shown again and in onRefresh,
 * but only when the login check passes. Most methods first offer the call to sMethodTrampoline and
 * skip their body when it intercepts; each is bracketed by MethodBeat.i and MethodBeat.o with one
 * id, with o also called before every early return.
 */
package com.norvarel.personal;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norvarel.agile.presenter.Presenter;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.personal.head.PersonHeadView;
import com.norvarel.personal.model.GoldModel;
import com.norvarel.personal.model.MemberInfoModel;
import com.norvarel.personal.model.PersonListModel;
import com.norvarel.personal.presenter.PersonalPresenter;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;
import com.norvarel.seafood.common.base.BaseFragment;
import com.norvarel.seafood.common.upgrade.UpgradeStickyEvents;
import com.norvarel.seafood.common.utils.LoginUtils;
import com.norvarel.seafood.common.utils.ResourceUtils;
import com.norvarel.seafood.common.utils.StatusBarUtils;
import com.norvarel.seafood.common.view.BaseRefreshLayout;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 我的
 */
@Route("seafood://app/fragment/home/my")
public class PersonFragment extends BaseFragment<Presenter> implements PersonContract.View2 {
    public static MethodTrampoline sMethodTrampoline;
    @BindView(R.id.rcy_person)
    RecyclerView personRecyclerView;
    @BindView(R.id.refresh_person)
    BaseRefreshLayout smartRefreshLayout;
    @BindView(R.id.head_view)
    PersonHeadView personHeadView;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.img_bg)
    NetworkImageView imgBg;
    LinearLayoutManager layoutManager;
    /**
     * Set by ButterKnife.bind in configViews and released in onDestroyView, so configViews must
     * have run first.
     */
    Unbinder unbinder;
    /**
     * 默认初始化加载
     */
    private boolean firstLoad = true;
    /**
     * 列表适配器
     */
    private PersonListAdapter listAdapter;
    /**
     * 列表数据源，用于展示
     */
    private List<PersonListModel> personList;
    /**
     * 个人页网络请求层
     */
    private PersonalPresenter presenter2;

    @Override
    public int getLayoutId() {
        MethodBeat.i(345);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4135, this, new Object[0], Integer.TYPE);
            if (invoke.intercepted && !invoke.superCalled) {
                int value = ((Integer) invoke.value).intValue();
                MethodBeat.o(345);
                return value;
            }
        }
        int layoutId = R.layout.layout_frgment_my;
        MethodBeat.o(345);
        return layoutId;
    }

    @Override
    public void configViews() {
        MethodBeat.i(346);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4136, this, new Object[0], Void.TYPE);
            if (invoke.intercepted && !invoke.superCalled) {
                MethodBeat.o(346);
                return;
            }
        }
        // 绑定ButterKnife
        unbinder = ButterKnife.bind(this, rootView);
        // presenter2 is created in initData; without it this step is skipped.
        if (presenter2 != null) {
            presenter2.onViewCreated();
        }
        // 初始化列表展示布局
        layoutManager = new LinearLayoutManager(hostActivity);
        // Lets the RecyclerView take the height of its items.
        layoutManager.setAutoMeasureEnabled(true);
        // 设定Scroll效果关闭
        personRecyclerView.setNestedScrollingEnabled(false);
        personRecyclerView.setLayoutManager(layoutManager);
        // Starts empty; the items arrive through showMenu.
        personList = new ArrayList<>();
        // 初始化列表适配器
        listAdapter = new PersonListAdapter(personList);
        personRecyclerView.setAdapter(listAdapter);
        // The version text shows the two string resources on separate lines.
        tvVersion.setText(String.format("%s\n%s", ResourceUtils.getStringRes(R.string.get_more), ResourceUtils.getStringRes(R.string.company_information)));
        smartRefreshLayout.setOnRefreshListener(new PersonFragmentRefreshListener(this));
        // 设置背景图片
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgBg.getLayoutParams();
        // The height keeps a 1125:1230 width-to-height ratio of the screen width, in integer math
        // with the multiply done first; a 1080-pixel-wide screen gives 1230*1080/1125 = 1180
        // (1180.8 truncated).
        int measureHeight = 1230 * ScreenUtil.getDisplayWidth(getContext()) / 1125;
        // -1 is MATCH_PARENT, so the image spans the parent's width.
        params.width = -1;
        params.height = measureHeight;
        imgBg.setLayoutParams(params);
        // The background image is loaded from a fixed remote address.
        imgBg.setImage("https://static-oss.example/app/bg_person_head_green.webp");
        // 匹配状态栏高度代码片段
        RelativeLayout.LayoutParams headParams = (RelativeLayout.LayoutParams) personHeadView.getLayoutParams();
        // Pushes the header below the status bar by exactly the status bar's height.
        headParams.topMargin = StatusBarUtils.getStatusBarHeight(hostActivity);
        personHeadView.setLayoutParams(headParams);
        MethodBeat.o(346);
    }

    /**
     * 下拉刷新
     *
     * @param refreshLayout 全局刷新控件
     */
    final void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // Reloads through requestData; unlike the other methods it has no trampoline check.
        // finishRefresh is what ends the refresh indicator.
        MethodBeat.i(360);
        requestData();
        MethodBeat.o(360);
    }

    /**
     * 显示设置红点
     */
    private void showSettingRedDot() {
        MethodBeat.i(347);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(2, 4137, this, new Object[0], Void.TYPE);
            if (invoke.intercepted && !invoke.superCalled) {
                MethodBeat.o(347);
                return;
            }
        }
        // Marks the setting item (type 1) only while UpgradeStickyEvents.isEnabled() is true and
        // the adapter exists; showMenu calls this after each refill, so the dot lands on the new
        // items.
        if (UpgradeStickyEvents.isEnabled() && listAdapter != null) {
            listAdapter.showRedDotFor(1);
        }
        MethodBeat.o(347);
    }

    @Override
    public void onResume() {
        MethodBeat.i(348);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4138, this, new Object[0], Void.TYPE);
            if (invoke.intercepted && !invoke.superCalled) {
                MethodBeat.o(348);
                return;
            }
        }
        super.onResume();
        // The first resume after creation skips loading; later resumes, such as coming back from
        // another page, reload. firstLoad is cleared after the check, so only that first call
        // skips.
        if (!firstLoad) {
            requestData();
        }
        firstLoad = false;
        MethodBeat.o(348);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        MethodBeat.i(349);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4139, this, new Object[]{new Boolean(hidden)}, Void.TYPE);
            if (invoke.intercepted && !invoke.superCalled) {
                MethodBeat.o(349);
                return;
            }
        }
        super.onHiddenChanged(hidden);
        // Reloads each time the fragment is shown again; hiding it loads nothing.
        if (!isHidden()) {
            requestData();
        }
        MethodBeat.o(349);
    }

    @Override
    public void initArguments(Bundle savedInstanceState) {
        MethodBeat.i(350);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4140, this, new Object[]{savedInstanceState}, Void.TYPE);
            if (invoke.intercepted && !invoke.superCalled) {
                MethodBeat.o(350);
                return;
            }
        }
        MethodBeat.o(350);
    }

    @Override
    public void initData() {
        MethodBeat.i(351);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4141, this, new Object[0], Void.TYPE);
            if (invoke.intercepted && !invoke.superCalled) {
                MethodBeat.o(351);
                return;
            }
        }
        // Must run before requestData, which calls presenter2 without a null check.
        presenter2 = new PersonalPresenter();
        presenter2.attachView(this);
        MethodBeat.o(351);
    }

    @Override
    public void requestData() {
        MethodBeat.i(352);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4142, this, new Object[0], Void.TYPE);
            if (invoke.intercepted && !invoke.superCalled) {
                MethodBeat.o(352);
                return;
            }
        }
        // Loads only when LoginUtils.checkLoginPrompt(hostActivity, false) returns true; otherwise
        // nothing is requested.
        if (LoginUtils.checkLoginPrompt(hostActivity, false)) {
            presenter2.loadData();
        }
        MethodBeat.o(352);
    }

    @Override
    public void onDestroyView() {
        MethodBeat.i(353);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4143, this, new Object[0], Void.TYPE);
            if (invoke.intercepted && !invoke.superCalled) {
                MethodBeat.o(353);
                return;
            }
        }
        super.onDestroyView();
        // Clears the ButterKnife-bound fields; the binding rejects a second unbind.
        unbinder.unbind();
        MethodBeat.o(353);
    }

    @Override
    public void onDestroy() {
        MethodBeat.i(354);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4144, this, new Object[0], Void.TYPE);
            if (invoke.intercepted && !invoke.superCalled) {
                MethodBeat.o(354);
                return;
            }
        }
        super.onDestroy();
        if (presenter2 != null) {
            // Detaches this view from the presenter when the fragment itself is destroyed, which
            // happens after its view is destroyed.
            presenter2.detachView();
        }
        MethodBeat.o(354);
    }

    @Override
    public void finishRefresh() {
        MethodBeat.i(355);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4145, this, new Object[0], Void.TYPE);
            if (invoke.intercepted && !invoke.superCalled) {
                MethodBeat.o(355);
                return;
            }
        }
        // The field is null after onDestroyView unbinds, so a late call does nothing.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
        MethodBeat.o(355);
    }

    @Override
    public void showMemberInfo(MemberInfoModel memberinfo) {
        MethodBeat.i(356);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4146, this, new Object[]{memberinfo}, Void.TYPE);
            if (invoke.intercepted && !invoke.superCalled) {
                MethodBeat.o(356);
                return;
            }
        }
        // personHeadView is null once the views are unbound.
        if (personHeadView != null) {
            personHeadView.bindMemberInfo(memberinfo);
        }
        // A pending feedback message puts the red dot on the help item (type 0).
        if (listAdapter != null && memberinfo.isHasFeedbackMessage()) {
            listAdapter.showRedDotFor(0);
        }
        MethodBeat.o(356);
    }

    @Override
    public void showGoldInfo(GoldModel goldModel) {
        MethodBeat.i(357);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4147, this, new Object[]{goldModel}, Void.TYPE);
            if (invoke.intercepted && !invoke.superCalled) {
                MethodBeat.o(357);
                return;
            }
        }
        // A null goldModel leaves the header unchanged.
        if (personHeadView != null && goldModel != null) {
            personHeadView.bindGoldInfo(goldModel);
        }
        MethodBeat.o(357);
    }

    @Override
    public void showMenu(List<PersonListModel> menu) {
        MethodBeat.i(358);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4148, this, new Object[]{menu}, Void.TYPE);
            if (invoke.intercepted && !invoke.superCalled) {
                MethodBeat.o(358);
                return;
            }
        }
        // Refilled in place because the adapter holds this list. showSettingRedDot then marks the
        // setting item.
        personList.clear();
        personList.addAll(menu);
        if (listAdapter != null) {
            // Redraws all rows; bindItem then records the help and setting positions again.
            listAdapter.notifyDataSetChanged();
        }
        showSettingRedDot();
        MethodBeat.o(358);
    }

    @Override
    public String getCurrentPageName() {
        MethodBeat.i(359);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4153, this, new Object[0], String.class);
            if (invoke.intercepted && !invoke.superCalled) {
                String pageName = (String) invoke.value;
                MethodBeat.o(359);
                return pageName;
            }
        }
        MethodBeat.o(359);
        // This is the same page name the adapter passes to PageTracker for item clicks.
        return "home_my";
    }
}
