/*
 * Toolbar subclass that replaces the stock title with its own layout, which holds a back button
 * and a title text view. All three constructors lead to the three-argument one, which calls init
 * to inflate the layout and keep references to both views. The setters write directly to those
 * views, so they rely on init having run. Each method except the constructors first offers the
 * call to a static sMethodTrampoline.
 */
package com.norvarel.qu.open.ui.toolbar;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvarel.qu.open.R;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

/**
 * 自定义的公共toolbar
 *
 */
public class QToolBar extends Toolbar {
    public static MethodTrampoline sMethodTrampoline;

    private Button mBtnBack;
    private TextView mTvTitle;

    public QToolBar(Context context) {
        // Passes null attributes, and then default style 0, down the chain.
        this(context, null);
    }

    public QToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        MethodTrampoline localMethodTrampoline = sMethodTrampoline;
        if (localMethodTrampoline != null) {
            TrampolineResult localTrampolineResult = localMethodTrampoline.invoke(2, 5286, this, new Object[]{context}, Void.TYPE);
            if ((localTrampolineResult.handled) && (!localTrampolineResult.fallback)) {
                return;
            }
        }

        // Inflating with this toolbar as the root attaches the layout's views as its children,
        // which is why findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.q_layout_titlebar, this);
        mBtnBack = (Button) findViewById(R.id.btn_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
    }

    /**
     * 标题
     *
     * @param title
     */
    public void setMainTitle(String title) {
        MethodTrampoline localMethodTrampoline = sMethodTrampoline;
        if (localMethodTrampoline != null) {
            TrampolineResult localTrampolineResult = localMethodTrampoline.invoke(1, 5287, this, new Object[]{title}, Void.TYPE);
            if ((localTrampolineResult.handled) && (!localTrampolineResult.fallback)) {
                return;
            }
        }
        // Clears the built-in Toolbar title so it does not show next to the custom text view.
        setTitle("");
        // Visibility is forced on each time a title is set, whatever the layout declared.
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(title);
    }

    /**
     * 标题颜色
     *
     * @param color
     */
    public void setMainTitleColor(int color) {
        MethodTrampoline localMethodTrampoline = sMethodTrampoline;
        if (localMethodTrampoline != null) {
            TrampolineResult localTrampolineResult = localMethodTrampoline.invoke(1, 5288, this, new Object[]{color}, Void.TYPE);
            if ((localTrampolineResult.handled) && (!localTrampolineResult.fallback)) {
                return;
            }
        }
        // color is a packed ARGB int, not a resource id.
        mTvTitle.setTextColor(color);
    }
    /**
     * 返回键点击事件
     *
     * @param listener
     */
    public void setBackActionClickListener(android.view.View.OnClickListener listener) {
        MethodTrampoline localMethodTrampoline = sMethodTrampoline;
        if (localMethodTrampoline != null) {
            TrampolineResult localTrampolineResult = localMethodTrampoline.invoke(1, 5289, this, new Object[]{listener}, Void.TYPE);
            if ((localTrampolineResult.handled) && (!localTrampolineResult.fallback)) {
                return;
            }
        }
        // Replaces any earlier listener on the back button; this class attaches no listener of its
        // own.
        mBtnBack.setOnClickListener(listener);
    }
}
