/*
 * Three coarse quality levels, coded 0 for LOW up to 2 for HIGH.
 */
package com.video.compress.model.constants;

/**
 * 简单压缩质量
 */
public enum SimpleQuality {
    LOW(0),
    MEDIUM(1),
    HIGH(2);

    public final int value;

    SimpleQuality(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
