package com.norvarel.seafood.common.data;

/**
 * EventBus event posted when an H5 page joins the challenge.
 */
public class Marker {
}
