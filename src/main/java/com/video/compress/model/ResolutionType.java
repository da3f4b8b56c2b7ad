/*
 * Three ways of giving an output size, each with a fixed int code from 0 to 2.
 */
package com.video.compress.model;

public enum ResolutionType {
    RESOLUTION(0),
    PIXELS(1),
    PERCENTAGE(2);

    public final int value;

    ResolutionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
