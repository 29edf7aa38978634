package com.norteren.app;

/**
 * A constant boolean of the app definition.
 */
public class BooleanValue {

    private final boolean value;

    public BooleanValue(boolean value) {
        this.value = value;
    }

    public boolean getBoolean() {
        return value;
    }

}
