package com.github.garsario.video;

import tp.k_2;

/**
 * Holds shared key constants. Every member is static, so the single shared instance adds nothing
 * to them.
 */
public final class MediaExtras {

    @k_2
    public static final MediaExtras instance = new MediaExtras();

    /**
     * Uri
     */
    @k_2
    public static final String uriKey = "_uri";

    /**
     * 源Uri
     */
    @k_2
    public static final String srcUriKey = "_uri_src";

    /**
     * 目标Uri
     */
    @k_2
    public static final String targetUriKey = "_uri_target";

    /**
     * 源数据
     */
    @k_2
    public static final String dataKey = "_data";

}
