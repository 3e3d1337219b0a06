/*
 * Shows the personal-page menu rows and routes taps on them. convert hands each row to bindItem,
 * which fills the title, hides the icon, wires touch feedback and a click listener, shows the red
 * dot from the model flag and records where the help and setting rows sit. showRedDotFor finds the
 * help or setting row by key, and showRedDotAt sets that model's flag and redraws the row so
 * bindItem shows the dot. onItemClick opens web addresses in a web page, sends setting and about
 * rows to fixed routes, routes the rest by their jump URL, and logs each click.
 */
package com.norvarel.personal;

import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.framework.router.Router;
import com.norvarel.personal.model.PersonListModel;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;
import com.norvarel.qukan.ui.touch.TouchFeedbackListener;
import com.norvarel.seafood.common.base.BaseApplication;
import com.norvarel.seafood.common.tracking.PageTracker;
import com.norvarel.seafood.common.utils.ResourceUtils;
import com.norvarel.seafood.common.utils.WebLauncher;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.List;

/**
 * Desc: 个人页列表适配器
 * <ul>
 * <li>用于展示个人页列表数据</li>
 * </ul>
 */
public class PersonListAdapter extends BaseQuickAdapter {
    public static MethodTrampoline sMethodTrampoline;
    /**
     * 帮助项位置
     */
    private int helpPosition;
    /**
     * 设定位置
     */
    private int settingPosition;

    @Override
    protected void convert(BaseViewHolder helper, Object obj) {
        MethodBeat.i(342);
        // Items are expected to be PersonListModel; any other type fails the cast.
        bindItem(helper, (PersonListModel) obj);
        MethodBeat.o(342);
    }

    /**
     * 默认构造函数
     *
     * @param data 列表数据
     */
    public PersonListAdapter(@Nullable List<PersonListModel> data) {
        super(R.layout.item_person_list, data);
    }

    /**
     * 配置列表中的单项Item
     *
     * @param helper    ViewHolder
     * @param itemModel 单项数据
     */
    protected void bindItem(BaseViewHolder helper, PersonListModel itemModel) {
        MethodBeat.i(339);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(4, 4131, this, new Object[]{helper, itemModel}, Void.TYPE);
            if (invoke.intercepted && !invoke.superCalled) {
                MethodBeat.o(339);
                return;
            }
        }
        Resources resources = BaseApplication.getInstance().getResources();
        // Positions are also found by matching the title against localized strings.
        if (TextUtils.equals(itemModel.getIconTitle(), resources.getString(R.string.help))) {
            helpPosition = helper.getAdapterPosition();
        } else if (TextUtils.equals(itemModel.getIconTitle(), resources.getString(R.string.setting))) {
            settingPosition = helper.getAdapterPosition();
        }
        NetworkImageView imgView = (NetworkImageView) helper.getView(R.id.item_icon);
        imgView.setImage(itemModel.getIconUrl());
        // 我的列表图标隐藏！
        imgView.setVisibility(View.GONE);
        helper.setText(R.id.item_title, itemModel.getIconTitle());
        helper.itemView.setOnTouchListener(new TouchFeedbackListener());
        // A fresh listener on each bind carries this row's current model.
        helper.itemView.setOnClickListener(new PersonItemClickListener(itemModel));
        // 设置红点显示状态
        helper.setVisible(R.id.view_dot, itemModel.isShowRedBot);
        MethodBeat.o(339);
    }

    /**
     * Item单项点击监听，根据不同的{@code model}来进行行为的派发
     *
     * @param model 单项路由（Activity/WebView）
     * @param view  单项View
     */
    static final void onItemClick(PersonListModel model, View view) {
        MethodBeat.i(343);
        // Any jump URL containing http or www counts as a web address and opens through
        // WebLauncher, even for the setting or about rows.
        if (model.getJumpUrl().contains("http") || model.getJumpUrl().contains("www")) {
            // WebView页面合集
            WebLauncher.openUrl(view.getContext(), model.getJumpUrl());
        } else {
            // Rows whose title equals the localized setting or about string go to fixed routes,
            // whatever their jump URL holds.
            if (TextUtils.equals(ResourceUtils.getStringRes(R.string.setting), model.getIconTitle())) {
                Router.build("seafood://app/activity/setting").go(view.getContext());
            } else if (TextUtils.equals(ResourceUtils.getStringRes(R.string.about_seafood), model.getIconTitle())) {
                Router.build("seafood://app/activity/about_us").go(view.getContext());
            } else {
                // Activity页面合集
                Router.build(model.getJumpUrl()).go(view.getContext());
            }
        }
        // Logged after navigation in all three cases, under the page name home_my with the row's
        // key.
        PageTracker.clickEvent("home_my", model.getKey());
        MethodBeat.o(343);
    }

    /**
     * 显示指定列表数据项的红点
     *
     * @param type 帮助:0，设置:1
     */
    public void showRedDotFor(int type) {
        MethodBeat.i(340);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4132, this, new Object[]{new Integer(type)}, Void.TYPE);
            if (invoke.intercepted && !invoke.superCalled) {
                MethodBeat.o(340);
                return;
            }
        }
        // bindItem records the positions only once items are bound, so they are looked up by key.
        for (int i = 0; i < getData().size(); i++) {
            String key = ((PersonListModel) getData().get(i)).key;
            if ("help".equals(key)) {
                helpPosition = i;
            } else if ("setting".equals(key)) {
                settingPosition = i;
            }
        }
        // Type 0 picks help and 1 picks setting; any other type gives -1, which showRedDotAt
        // ignores.
        showRedDotAt(type == 0 ? helpPosition : type == 1 ? settingPosition : -1);
        MethodBeat.o(340);
    }

    /**
     * 显示指定列表的红点
     *
     * @param position 列表位置
     */
    private void showRedDotAt(int position) {
        MethodBeat.i(341);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(2, 4133, this, new Object[]{new Integer(position)}, Void.TYPE);
            if (invoke.intercepted && !invoke.superCalled) {
                MethodBeat.o(341);
                return;
            }
        }
        // Positions outside the data, such as -1, do nothing.
        if (position >= 0 && position < getData().size()) {
            ((PersonListModel) getData().get(position)).isShowRedBot = true;
            // Rebinds only this row, so bindItem reads the new flag and shows the dot.
            notifyItemChanged(position);
        }
        MethodBeat.o(341);
    }
}
