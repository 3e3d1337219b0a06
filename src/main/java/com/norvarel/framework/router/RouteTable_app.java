package com.norvarel.framework.router;

/**
 * Route table of module "app": its @Route and @Component classes.
 */
public final class RouteTable_app {
    public static final String[] CLASSES = {
            "com.norvarel.seafood.AppLifecycle",
            "com.norvarel.seafood.main.MainActivity",
            "com.norvarel.seafood.guide.GuideActivity",
            "com.norvarel.seafood.home.HomeTabFragment",
            "com.norvarel.seafood.startPage.SplashAdFragment",
            "com.norvarel.seafood.startPage.GuideFragment",
    };
}
