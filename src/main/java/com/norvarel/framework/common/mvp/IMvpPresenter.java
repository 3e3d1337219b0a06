package com.norvarel.framework.common.mvp;

/**
 * The presenter's binding to its view.
 */
public interface IMvpPresenter<V extends MvpView> {
    void attachView(V view);

    void detachView();

    V getView();

    boolean isViewAttached();
}
