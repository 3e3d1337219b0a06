package com.norvarel.qukan.pop.condition;

/**
 * What a queued pop-up is asked about before it shows (BaseDialog.canShow): the page's PopHost.
 */
public interface PopCondition {
}
