package com.norvarel.framework.router;

/**
 * Route table of module "short_video": its @Route classes.
 */
public final class RouteTable_short_video {
    public static final String[] CLASSES = {
            "com.norvarel.seafood.shortvideo.ui.fragments.SmallVideoTabFragment",
    };
}
