package com.lorvonix.lib.commonbusiness.ymmbase.place;

/**
 * A place of the place table, known by its code.
 */
public class Place {

    private final int code;

    public Place(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public boolean isValid() {
        return code > 0;
    }
}
