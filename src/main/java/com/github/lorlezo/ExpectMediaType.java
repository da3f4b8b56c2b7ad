/*
 * Lists the three media kinds a caller may expect, and allTypes returns a new array holding all
 * three.
 */
package com.github.lorlezo;

public enum ExpectMediaType {
    IMAGE,
    VIDEO,
    IMAGE_AND_VIDEO;

    public static ExpectMediaType[] allTypes() {
        return new ExpectMediaType[]{
                IMAGE,
                VIDEO,
                IMAGE_AND_VIDEO
        };
    }

}
