package com.norvarel.agile.base.ui;

/**
 * A pager page that gives its own tab title.
 */
public interface PageTitleProvider {
    String getTitle();
}
