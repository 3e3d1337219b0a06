package com.norvarel.qu.open.share;

import org.json.JSONObject;

/**
 * The outcome of a share. shareResult's code: 0 shared, 1 failed, 2 cancelled, 3 WeChat not
 * installed; type is the share target.
 */
public interface QShareCallback {
    void shareResult(int type, int code, JSONObject data);

    void shareError(int type, Exception e);
}
