package com.norteren.app;

/**
 * A constant string of the app definition.
 */
public class StringValue {

    private final String value;

    public StringValue(String value) {
        this.value = value;
    }

    public String getString() {
        return value;
    }

}
