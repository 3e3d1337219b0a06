package com.norvarel.framework.router;

/**
 * Route table of module "personal": its @Route and @Component classes.
 */
public final class RouteTable_personal {
    public static final String[] CLASSES = {
            "com.norvarel.personal.PersonalComponent",
            "com.norvarel.personal.PersonFragment",
            "com.norvarel.personal.setting.SettingActivity",
            "com.norvarel.personal.setting.AccountActivity",
            "com.norvarel.personal.setting.AboutUsActivity",
    };
}
