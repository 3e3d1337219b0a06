/*
 * Plain mutable holder of one fix's values, with no behaviour.
 */
package com.norvarel.framework.core.location;

/**
 * A location fix.
 */
public class LocationInfo {
    public double latitude;
    public double longitude;
    public double altitude;
    public float accuracy;
    public float radius;
}
