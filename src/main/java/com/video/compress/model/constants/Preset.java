/*
 * Maps each x264/x265 speed preset to the name ffmpeg takes, and derives a display label from the
 * constant name.
 */
package com.video.compress.model.constants;

import android.content.Context;

/**
 * x264/x265 encoder speed presets, fastest first.
 */
public enum Preset {
    ULTRA_FAST("ultrafast"),
    SUPER_FAST("superfast"),
    VERY_FAST("veryfast"),
    FASTER("faster"),
    FAST("fast"),
    MEDIUM("medium"),
    SLOW("slow"),
    SLOWER("slower"),
    VERY_SLOW("veryslow");

    /**
     * The value ffmpeg takes after -preset.
     */
    public final String value;

    Preset(String value) {
        this.value = value;
    }

    public String label(Context context) {
        // VERY_SLOW becomes "very slow", then "Very slow". The context argument is not used.
        String text = name().toLowerCase().replace('_', ' ');
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
