package com.norvarel.agile.base.contract;

import android.os.Bundle;

/**
 * The hooks of the AgileActivity template, in the order it calls them.
 */
public interface Lifecycle2 {
    void initSimpleData(Bundle savedInstanceState);

    int getLayoutId();

    void configViews();

    void initMultiData();

    void initPresenter();

    void requestData();

    boolean useEventBus();
}
