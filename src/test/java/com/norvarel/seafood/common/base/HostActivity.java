package com.norvarel.seafood.common.base;

import android.os.Bundle;

/**
 * A page of the app to hold a tab, as MainActivity does (the tab tests).
 */
public class HostActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public void initSimpleData(Bundle savedInstanceState) {
    }

    @Override
    public void configViews() {
    }

    @Override
    public void initMultiData() {
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void requestData() {
    }

    @Override
    public String getCurrentPageName() {
        return "main";
    }
}
