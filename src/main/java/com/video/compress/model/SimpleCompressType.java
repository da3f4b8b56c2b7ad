package com.video.compress.model;

/**
 * Quick compress modes: SMALL gives the smallest file, LARGE keeps the most quality.
 */
public enum SimpleCompressType {
    SMALL,
    MEDIUM,
    LARGE
}
