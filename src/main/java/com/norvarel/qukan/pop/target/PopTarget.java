package com.norvarel.qukan.pop.target;

/**
 * A page that names its own pop-up queue; other pages queue under their class name.
 */
public interface PopTarget {

    String getTargetViewKey();
}
