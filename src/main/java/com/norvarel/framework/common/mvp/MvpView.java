package com.norvarel.framework.common.mvp;

/**
 * Marks the view side of an MVP pair.
 */
public interface MvpView {
}
