/*
 * Builds one pager page per entry of loginWays: a WeChat page for "wechat_login" and a phone page
 * for anything else, in password mode only for "account_login". Each page's holder is set up with
 * the shared listener and kept by position, so selectPage can attach it and destroyItem or release
 * can detach it.
 */
package com.norvarel.open.biz.login.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.holder.LoginActionListener;
import com.norvarel.open.biz.login.ui.holder.PhoneLoginViewHolder;
import com.norvarel.open.biz.login.ui.holder.V2BaseLoginViewHolder;

import java.util.List;

/**
 * The login screen's pages, one per login way: the SMS page, the password page and the WeChat
 * page. Each page gets its holder, which is attached when its page is selected.
 */
public class LoginPagerAdapter extends PagerAdapter {

    /**
     * Pager order that LoginUiHelper.getLoginWays copies; the list given to the constructor
     * decides the real pages.
     */
    public static final String[] LOGIN_WAYS = {"tel_login", "account_login", "wechat_login"};

    private final Context context;

    private final List<String> loginWays;

    private final SparseArray<V2BaseLoginViewHolder> holders = new SparseArray<>();

    /**
     * Handed to each holder when its page is created, so setting it later reaches only pages
     * created afterwards.
     */
    private LoginActionListener loginActionListener;

    public LoginPagerAdapter(Context context, List<String> loginWays) {
        this.context = context;
        this.loginWays = loginWays;
    }

    public void setLoginActionListener(LoginActionListener loginActionListener) {
        this.loginActionListener = loginActionListener;
    }

    @Override
    public int getCount() {
        return loginWays.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object instantiateItem returns is the inflated view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String way = loginWays.get(position);
        V2BaseLoginViewHolder holder;
        View view;
        if ("wechat_login".equals(way)) {
            holder = new V2BaseLoginViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.account_page_wechat_login, container, false);
        } else {
            // Example: "tel_login" gives an SMS-code page, "account_login" a password page, and an
            // unrecognised way also an SMS-code page.
            holder = new PhoneLoginViewHolder("account_login".equals(way));
            view = LayoutInflater.from(context).inflate(R.layout.account_page_phone_login, container, false);
        }
        holder.initialize(context, view, loginActionListener);
        holder.setupOptions();
        holders.put(position, holder);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        V2BaseLoginViewHolder holder = holders.get(position);
        // Dropping the holder keeps selectPage from attaching a page the pager has destroyed.
        holders.remove(position);
        holder.onDetach();
        container.removeView((View) object);
    }

    /**
     * The page at position is shown.
     */
    public void selectPage(int position) {
        V2BaseLoginViewHolder holder = holders.get(position);
        // A position whose page has not been created yet, or was destroyed, is skipped.
        if (holder != null) {
            holder.onAttach();
        }
    }

    public void release() {
        for (int i = 0; i < holders.size(); i++) {
            holders.valueAt(i).onDetach();
        }
        holders.clear();
    }
}
