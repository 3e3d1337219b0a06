/*
 * Base class for bridge API handlers: it turns incoming parameters into Java beans through JSON
 * and builds ResponseItem results. Each response fills two field sets from the same inputs:
 * errcode/errmsg/payload and code/msg/data. The HybridContext is held here but supplied from
 * outside through the setter.
 */
package com.norvarel.qu.open.web.bridge;

import android.text.TextUtils;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.qu.open.web.HybridContext;
import com.norvarel.qu.open.web.bridge.model.ResponseItem;

public abstract class AbstractApiHandler {

    /**
     * Stays null until setHybridContext is called.
     */
    private HybridContext mContext;
    public static final int SUCCESS = 0;
    public static final int FAIL = 2;
    public static final int COMPLETE = 3;
    public static final int CANCEL = 4;

    /**
     * Returns null for a null param or an empty string; otherwise parses params.toString() as JSON
     * into javaBeanClass.
     */
    protected <T> T parseParams(Object params, Class<T> javaBeanClass) {
        if (null == params) {
            return null;
        }
        String json = params.toString();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JSONUtils.fromJson(json, javaBeanClass);
    }



    protected ResponseItem getResp() {
        return getResp(SUCCESS, null);
    }

    /**
     * The error message defaults to an empty string.
     */
    protected ResponseItem getResp(int errcode, Object payload) {
        return getResp(errcode, "", payload);
    }

    // 成功返回一些参数
    protected ResponseItem getResp(Object payload) {
        return getResp(SUCCESS, "", payload);
    }

    // 成功、失败返回一些过程
    protected ResponseItem getResp(int errcode, String errmsg, Object payload) {
        ResponseItem item = new ResponseItem();
        item.errcode = errcode;
        item.errmsg = errmsg;
        item.payload = payload;
        if(errcode == SUCCESS){
            item.code = 1;
        }else {
            item.code = 0;
        }
        item.msg = errmsg;
        item.data = payload;
        return item;
    }

    public HybridContext getHybridContext() {
        return mContext;
    }

    public void setHybridContext(HybridContext mContext) {
        this.mContext = mContext;
    }
}
