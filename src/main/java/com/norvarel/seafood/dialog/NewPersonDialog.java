/*
 * Dialog with a rob image and a close image, where each tap dismisses the dialog and reports a
 * click under the page name log_red. The rob tap first calls WxUtils.launchWx with true, then
 * dismisses and reports go_rob. The close tap dismisses and reports cancel. Field lookup and click
 * wiring come from NewPersonDialog_ViewBinding.
 */
package com.norvarel.seafood.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvarel.qukan.dialog.BaseDialog;
import com.norvarel.qukan.pop.PopItem;
import com.norvarel.qukan.pop.condition.PopCondition;
import com.norvarel.seafood.R;
import com.norvarel.seafood.common.base.PageNameProvider;
import com.norvarel.seafood.common.report.ReportUtils;
import com.norvarel.seafood.common.utils.WxUtils;

/**
 * 抢红包弹窗
 */
public class NewPersonDialog extends BaseDialog implements PageNameProvider {

    /**
     * Assigned by the binding class, and null before binding and again after unbind.
     */
    @BindView(R.id.tv_new_person_tips) TextView tvNewPersonTips;

    /**
     * Every pop-queue hook returns a fixed default: priority 0, equal in any comparison, no
     * PopItem factory, always showable, type 0.
     */
    @Override
    public int getPriority() {
        return 0;

    }

    @Override
    public int comparePriority(PopItem other) {
        return 0;
    }

    @Override
    public PopItem createPopItem(Context context) {
        return null;
    }

    @Override
    public boolean canShow(PopCondition host) {
        return true;
    }

    @Override
    public int getPopType() {
        return 0;
    }

    @Override
    public String getCurrentPageName() {
        // First argument of every click report this dialog sends.
        return "log_red";
    }

    @OnClick({ R.id.img_rob, R.id.img_close })
    public void onViewClicked(View view) {
        // Ids other than the two bound images fall through with no action.
        switch (view.getId()) {
            case R.id.img_rob: //抢红包
                WxUtils.launchWx(getContext(), true);
                dismiss();
                ReportUtils.reportClick(getCurrentPageName(), "go_rob");
                break;
            case R.id.img_close: //关闭
                dismiss();
                ReportUtils.reportClick(getCurrentPageName(), "cancel");
                break;
        }
    }

    protected NewPersonDialog() {
        super(null, 0);
    }
}
