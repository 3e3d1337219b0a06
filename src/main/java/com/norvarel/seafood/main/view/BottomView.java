/*
 * A bottom tab item: a RelativeLayout that inflates its own layout and shows a tab name and an
 * indicator view, whose look follows the selected state and a follow-mode flag. The constructor
 * chain ends in the three-argument constructor, which inflates the layout and then binds the two
 * child views. setBottomTitle and updateTabStyle change those views afterwards. Each of these two
 * public methods first lets the static MethodTrampoline answer; when the hook returns handled
 * without callOriginal, its result replaces the method body. MethodBeat.i and MethodBeat.o bracket
 * each method with the same id, including on early returns.
 */
package com.norvarel.seafood.main.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.R;
import com.norvarel.seafood.common.utils.ResourceUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * 底部标签视图
 */
public class BottomView extends RelativeLayout {
    public static MethodTrampoline sMethodTrampoline;
    @BindView(R.id.tv_tab_name)
    TextView tvTabName;
    @BindView(R.id.tab_indicator)
    View tabIndicator;
    /**
     * When true, both setBottomTitle and updateTabStyle return without touching the views.
     */
    private boolean frozen = false;

    public BottomView(Context context) {
        this(context, null);
    }

    public BottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(1307);
        // Inflating with attachToRoot true makes the layout's views children of this view, and
        // ButterKnife.bind needs them there to find tv_tab_name and tab_indicator by id, so the
        // inflate must come before the bind.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_main_bottom_view, this, true);
        ButterKnife.bind(this);
        MethodBeat.o(1307);
    }

    /**
     * 设置标题
     *
     * @param title 标题内容
     */
    public void setBottomTitle(String title) {
        MethodBeat.i(1308);
        MethodTrampoline sMethodTrampoline = BottomView.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 8977, this, new Object[]{title}, void.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(1308);
                return;
            }
        }
        if (frozen) {
            MethodBeat.o(1308);
            return;
        }
        // The field is null after BottomView_ViewBinding.unbind has cleared it, and in that case
        // the title is not set.
        if (tvTabName != null) {
            tvTabName.setText(title);
        }
        MethodBeat.o(1308);
    }

    /**
     * 主要是用于是否选中和名称变色
     */
    public BottomView updateTabStyle(boolean isSelected, int isFollowModeOn) {
        // Returns this so that calls can be chained. Zero for isFollowModeOn selects the white
        // indicator and the light text colors; any other value selects the black indicator and the
        // dark colors.
        MethodBeat.i(1309);
        MethodTrampoline sMethodTrampoline = BottomView.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 8978, this,
                    new Object[]{new Boolean(isSelected), new Integer(isFollowModeOn)}, BottomView.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                BottomView view = (BottomView) patchResult.result;
                MethodBeat.o(1309);
                return view;
            }
        }
        if (frozen) {
            MethodBeat.o(1309);
            return this;
        }

        // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
        // avoid scaling it a second time.
        tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
                isSelected ? R.dimen.main_tab_text_selected_size : R.dimen.main_tab_text_normal_size));
        tvTabName.setTypeface(Typeface.defaultFromStyle(isSelected ? Typeface.BOLD : Typeface.NORMAL));


        // Only the selected tab shows its indicator; GONE also removes the indicator's space from
        // the layout.
        tabIndicator.setVisibility(isSelected ? VISIBLE : GONE);
        tabIndicator.setBackground(getResources().getDrawable(isFollowModeOn == 0 ? R.drawable.shape_home_tab_white_indicator : R.drawable.shape_home_tab_black_indicator));

        int colorRes;

        // Example: isSelected true with isFollowModeOn 2 takes the else branch and uses black2020,
        // while isSelected false with isFollowModeOn 0 uses color_CCE7EAEC.
        if (isFollowModeOn == 0) {
            colorRes = isSelected ? R.color.color_FFDFE1E3 : R.color.color_CCE7EAEC;
        } else {
            colorRes = isSelected ? R.color.black2020 : R.color.color_FF858C96;
        }

        tvTabName.setTextColor(ResourceUtils.getColorRes(colorRes));
        MethodBeat.o(1309);
        return this;
    }
}
