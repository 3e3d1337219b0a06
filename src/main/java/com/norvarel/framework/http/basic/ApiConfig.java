package com.norvarel.framework.http.basic;

import com.norvarel.framework.http.model.JFError;
import com.norvarel.framework.http.model.ResponseRecord;
import com.norvarel.platform.log.Logger;

/**
 * Global settings of the framework's HTTP runner, and its request log.
 */
public class ApiConfig {
    private static final String TAG = "ApiConfig";
    private static final ApiConfig instance = new ApiConfig();

    /** Base of relative request urls; must end with "/". */
    public String baseUrl = "https://api.example/";
    /** Switch DNS (DnsHelper) after repeated request errors. */
    public boolean dnsFallbackEnabled = true;

    public static ApiConfig getInstance() {
        return instance;
    }

    public void recordResponse(ResponseRecord record) {
        Logger.log(TAG, "response " + record);
    }

    public void recordError(JFError error) {
        Logger.e(TAG, "error " + error);
    }
}
