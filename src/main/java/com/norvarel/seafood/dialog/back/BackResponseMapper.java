/*
 * Shared RxJava mapping function that casts each item to BaseResponseBean and returns what
 * BackDialog.extractData gives for it.
 */
package com.norvarel.seafood.dialog.back;

import com.norvarel.seafood.common.model.response.BaseResponseBean;

import io.reactivex.functions.Function;

public final class BackResponseMapper implements Function {

    static final Function instance = new BackResponseMapper();

    /**
     * Private so the static instance stays the only one.
     */
    private BackResponseMapper() {
    }

    @Override
    public Object apply(Object o) throws Exception {
        return BackDialog.extractData((BaseResponseBean) o);
    }
}
