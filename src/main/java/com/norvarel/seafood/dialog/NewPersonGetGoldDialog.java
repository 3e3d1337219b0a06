/*
 * Dialog with background and gold images, a title, a gold-count text, a direct-withdraw button and
 * a close image. The withdraw tap jumps through JumpUtils to withdrawUrl only when that string is
 * non-empty. Either way it then dismisses and reports withdraw. The close tap dismisses and
 * reports cancel. Both reports use the page name new_person_get_gold.
 */
package com.norvarel.seafood.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvarel.qukan.dialog.BaseDialog;
import com.norvarel.qukan.pop.PopItem;
import com.norvarel.qukan.pop.condition.PopCondition;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;
import com.norvarel.seafood.R;
import com.norvarel.seafood.common.base.PageNameProvider;
import com.norvarel.seafood.common.report.ReportUtils;
import com.norvarel.seafood.common.utils.JumpUtils;

public class NewPersonGetGoldDialog extends BaseDialog implements PageNameProvider {

    /**
     * The four view fields are filled by the binding class and nulled by its unbind.
     */
    @BindView(R.id.img_bg) NetworkImageView imgBg;
    @BindView(R.id.img_gold) NetworkImageView imgGold;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_gold_num) TextView tvGoldNum;

    /**
     * Target of the withdraw jump. A null or empty value skips the jump, but the dialog still
     * dismisses and reports.
     */
    private String withdrawUrl;

    /**
     * A priority of 0 and a comparePriority of 0 mean this dialog ties with any other pop item.
     */
    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public int comparePriority(PopItem pop) {
        return 0;
    }

    /**
     * No PopItem is produced, canShow accepts any condition, and the pop type is 0.
     */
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
        return "new_person_get_gold";
    }

    @OnClick({ R.id.tv_get_direct_withdraw, R.id.img_close })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_direct_withdraw: //立即提现
                // TextUtils.isEmpty is true for both null and "", so either value skips
                // JumpUtils.jump.
                if (!TextUtils.isEmpty(withdrawUrl)) {
                    JumpUtils.jump(getContext(), withdrawUrl);
                }
                dismiss();
                ReportUtils.reportClick(getCurrentPageName(),"withdraw");
                break;
            case R.id.img_close: //关闭
                dismiss();
                ReportUtils.reportClick(getCurrentPageName(), "cancel");
                break;
        }
    }

    protected NewPersonGetGoldDialog() {
        super(null, 0);
    }
}
