package com.norvarel.open.biz.login.ui.holder;

/**
 * Life of a login page in the pager.
 */
public interface LoginLifecycle {

    void setupOptions();

    void onAttach();

    void onDetach();
}
