/*
 * Abstract holder for a web page's URL, title and page type as strings, with getters that turn the
 * type into an int and the title into a non-null string. Both getters may be answered by the
 * static sMethodTrampoline instead.
 */
package com.norvarel.qu.open.web.base;

import android.text.TextUtils;

import com.norvarel.framework.core.utils.ConvertUtils;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

/**
 * Class Note: web 页面 url 参数包装类
 */
public abstract class BaseUrlParams {
    public static MethodTrampoline sMethodTrampoline;
    public String url;
    public String title = "";

    /**
     * 页面类型
     */
    public String pageType;

    public BaseUrlParams() {
    }

    public int getPageType() {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult result = methodTrampoline.invoke(1, 5361, this, new Object[]{}, int.class);
            if (result.handled && !result.callOriginal) {
                return (Integer) result.value;
            }
        }

        // A null or empty pageType yields 0; any other text is converted by
        // ConvertUtils.toInteger, so "3" gives 3.
        return TextUtils.isEmpty(this.pageType) ? 0 : ConvertUtils.toInteger(this.pageType);
    }

    public String getTitle() {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult result = methodTrampoline.invoke(1, 5362, this, new Object[]{}, String.class);
            if (result.handled && !result.callOriginal) {
                return (String) result.value;
            }
        }

        // A null title becomes "", so callers can use the result without a null check.
        return TextUtils.isEmpty(this.title) ? "" : this.title;
    }
}
