package com.norvarel.qu.open.web.bridge.model;

/**
 * The container a bridge manager may be given (BaseBridgeManager.setContainer).
 */
public abstract class AbsContainerAdapter {
}
