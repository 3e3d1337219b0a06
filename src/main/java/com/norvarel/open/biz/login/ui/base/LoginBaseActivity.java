package com.norvarel.open.biz.login.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the login screens. onCreate runs doBeforeInit, sets the layout, binds the views, then
 * initWidgets, setListener and doAfterInit.
 */
public abstract class LoginBaseActivity extends AppCompatActivity {

    private Unbinder unbinder;

    public abstract int getLayoutView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doBeforeInit();
        setContentView(getLayoutView());
        unbinder = ButterKnife.bind(this);
        initWidgets();
        setListener();
        doAfterInit();
    }

    public void doBeforeInit() {
    }

    public void initWidgets() {
    }

    public void setListener() {
    }

    public void doAfterInit() {
    }

    /**
     * Called last in onDestroy, after the views are unbound.
     */
    protected void checkMemoryLeak() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        checkMemoryLeak();
    }
}
