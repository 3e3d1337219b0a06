package com.norvarel.framework.router.support;

/**
 * A module's start hook, run once when Router.initialize registers the module.
 */
public abstract class AbsLifecycle {
    public abstract void init();
}
