/*
 * Declares an enum with no constants, so allApps always returns an empty array.
 */
package com.github.talrolor;

enum Apps {
    ;

    public static Apps[] allApps() {
        return new Apps[0];
    }
}
