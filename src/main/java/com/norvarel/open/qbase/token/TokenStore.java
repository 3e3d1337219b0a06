package com.norvarel.open.qbase.token;

import com.norvarel.framework.core.common.App;
import com.sylelix.innosdk.pb.InnoMain;

/**
 * The device tokens the Inno SDK keeps: tk and tuid.
 */
public class TokenStore {

    public static String getTk() {
        return InnoMain.loadInfo(App.get());
    }

    public static String getTuid() {
        return InnoMain.loadTuid(App.get());
    }
}
