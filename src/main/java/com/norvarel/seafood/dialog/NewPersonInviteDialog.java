/*
 * Dialog with a tv_get_wx button and a close image, and no bound view fields. The first calls
 * WxUtils.launchWx with true, then dismisses and reports go_to_wx. The second dismisses and
 * reports cancel. Both reports use the page name new_person_invite_red.
 */
package com.norvarel.seafood.dialog;

import android.content.Context;
import android.view.View;

import butterknife.OnClick;

import com.norvarel.qukan.dialog.BaseDialog;
import com.norvarel.qukan.pop.PopItem;
import com.norvarel.qukan.pop.condition.PopCondition;
import com.norvarel.seafood.R;
import com.norvarel.seafood.common.base.PageNameProvider;
import com.norvarel.seafood.common.report.ReportUtils;
import com.norvarel.seafood.common.utils.WxUtils;

public class NewPersonInviteDialog extends BaseDialog implements PageNameProvider {

    /**
     * Fixed pop-queue answers: priority 0, a tie with every other item, no PopItem, always
     * showable, and type 0.
     */
    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public int comparePriority(PopItem pop) {
        return 0;
    }

    @Override
    public PopItem createPopItem(Context context) {
        return null;
    }

    @Override
    public boolean canShow(PopCondition callback) {
        return true;
    }

    @Override
    public int getPopType() {
        return 0;
    }

    @Override
    public String getCurrentPageName() {
        return "new_person_invite_red";
    }

    @OnClick({ R.id.tv_get_wx, R.id.img_close })
    public void onViewClicked(View view) {
        // Any other id is ignored.
        switch (view.getId()) {
            case R.id.tv_get_wx: //跳到微信
                WxUtils.launchWx(getContext(), true);
                dismiss();
                ReportUtils.reportClick(getCurrentPageName(), "go_to_wx");
                break;
            case R.id.img_close: //关闭
                dismiss();
                ReportUtils.reportClick(getCurrentPageName(), "cancel");
                break;
        }
    }

    protected NewPersonInviteDialog() {
        super(null, 0);
    }
}
