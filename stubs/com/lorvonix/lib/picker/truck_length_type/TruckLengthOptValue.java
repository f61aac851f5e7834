package com.lorvonix.lib.picker.truck_length_type;

/**
 * Stand-in for the host truck picker's length value: a length in metres.
 */
public class TruckLengthOptValue {

    private final float length;

    public TruckLengthOptValue(float length) {
        this.length = length;
    }

    public float getLength() {
        return length;
    }
}
