/*
 * Callback that is notified of a dismissal or of an event carrying a PageConfig.
 */
package com.norvarel.seafood.common.page;

import com.norvarel.seafood.common.config2.PageConfig;

public interface PageListener {
    void onDismiss();
    void onEvent(PageConfig pageConfig);
}
