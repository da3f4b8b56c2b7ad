/*
 * Holds one shared instance of the class and four constant string keys for media values: a URI, a
 * source URI, a target URI and source data.
 */
package com.github.garsario.video;

import androidx.annotation.NonNull;

public final class MediaExtras {

    @NonNull
    public static final MediaExtras instance = new MediaExtras();

    /**
     * Uri
     */
    @NonNull
    public static final String uriKey = "_uri";

    /**
     * 源Uri
     */
    @NonNull
    public static final String srcUriKey = "_uri_src";

    /**
     * 目标Uri
     */
    @NonNull
    public static final String targetUriKey = "_uri_target";

    /**
     * 源数据
     */
    @NonNull
    public static final String dataKey = "_data";

}
