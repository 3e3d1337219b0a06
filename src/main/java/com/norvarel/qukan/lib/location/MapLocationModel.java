/*
 * Holds one location fix with six numeric fields and a string array, built through Builder or read
 * from a Parcel through CREATOR. writeToParcel and createFromParcel move the fields in the same
 * order: longitude, latitude, accuracy, altitude, speed, bearing, then details. That order is the
 * wire format LocationCallback relies on.
 */
package com.norvarel.qukan.lib.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A location fix as IMPLLocationService hands it to its callers over the binder. details holds the values that the
 * builder's a() ... o() take, in that order.
 */
public class MapLocationModel implements Parcelable {
    public final double longitude;
    public final double latitude;
    public final float accuracy;
    public final double altitude;
    public final float speed;
    public final float bearing;
    /**
     * From Builder it always has 15 slots, each null unless its setter was called; from a Parcel
     * it has the length that was written, or is null if null was written.
     */
    public final String[] details;

    private MapLocationModel(Builder builder) {
        this(builder.longitude, builder.latitude, builder.accuracy, builder.altitude, builder.speed, builder.bearing, builder.details);
    }

    private MapLocationModel(double longitude, double latitude, float accuracy, double altitude, float speed, float bearing, String[] details) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.accuracy = accuracy;
        this.altitude = altitude;
        this.speed = speed;
        this.bearing = bearing;
        this.details = details;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeFloat(accuracy);
        dest.writeDouble(altitude);
        dest.writeFloat(speed);
        dest.writeFloat(bearing);
        dest.writeStringArray(details);
    }

    public static final Creator<MapLocationModel> CREATOR = new Creator<MapLocationModel>() {
        @Override
        public MapLocationModel createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so each read takes the next value in write
            // order; swapping two reads of the same type, such as the two leading doubles, would
            // silently exchange longitude and latitude.
            return new MapLocationModel(in.readDouble(), in.readDouble(), in.readFloat(), in.readDouble(), in.readFloat(), in.readFloat(), in.createStringArray());
        }

        @Override
        public MapLocationModel[] newArray(int size) {
            return new MapLocationModel[size];
        }
    };

    public static class Builder {
        private double longitude;
        private double latitude;
        private float accuracy;
        private double altitude;
        private float speed;
        private float bearing;
        /**
         * Fixed at 15 so that each of the setters a through o has its own slot, 0 through 14.
         */
        private final String[] details = new String[15];

        public Builder longitude(double longitude) { this.longitude = longitude; return this; }
        public Builder latitude(double latitude) { this.latitude = latitude; return this; }
        public Builder accuracy(float accuracy) { this.accuracy = accuracy; return this; }
        public Builder altitude(double altitude) { this.altitude = altitude; return this; }
        public Builder speed(float speed) { this.speed = speed; return this; }
        public Builder bearing(float bearing) { this.bearing = bearing; return this; }
        /**
         * Example: builder().latitude(1.5).a("x").c("y").build() gives latitude 1.5, longitude 0,
         * details[0] "x", details[2] "y" and the other 13 slots null.
         */
        public Builder a(String value) { return detail(0, value); }
        public Builder b(String value) { return detail(1, value); }
        public Builder c(String value) { return detail(2, value); }
        public Builder d(String value) { return detail(3, value); }
        public Builder e(String value) { return detail(4, value); }
        public Builder f(String value) { return detail(5, value); }
        public Builder g(String value) { return detail(6, value); }
        public Builder h(String value) { return detail(7, value); }
        public Builder i(String value) { return detail(8, value); }
        public Builder j(String value) { return detail(9, value); }
        public Builder k(String value) { return detail(10, value); }
        public Builder l(String value) { return detail(11, value); }
        public Builder m(String value) { return detail(12, value); }
        public Builder n(String value) { return detail(13, value); }
        public Builder o(String value) { return detail(14, value); }

        /**
         * Writes one slot and returns the builder for chaining; a later call for the same slot
         * overwrites the earlier value.
         */
        private Builder detail(int index, String value) {
            details[index] = value;
            return this;
        }

        public MapLocationModel build() {
            return new MapLocationModel(this);
        }
    }
}
