package com.norvarel.qukan.pop;

/**
 * An entry of a page's pop-up queue; every BaseDialog is one.
 */
public interface PopItem {
}
