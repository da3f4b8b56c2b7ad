/*
 * Holds shared constants for media features: a fixed list of playback speed multipliers and the
 * string keys under which values such as URIs, trim times, frame rate, quality, format and output
 * folder are stored and read.
 */
package app.media.actions;

import kotlin.jvm.JvmField;

import androidx.annotation.NonNull;

public final class MediaExtras {
    /**
     * Every member is static, so this single instance carries no state of its own.
     */
    @NonNull public static final MediaExtras INSTANCE = new MediaExtras();

    @JvmField
    @NonNull
    public static final float[] PLAYBACK_SPEEDS = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 1.75f, 2.0f};

    /**
     * Common string constants used by media features.
     */
    @NonNull
    public static final String URL_KEY = "url";
    @NonNull
    public static final String URI_KEY = "uri";
    @NonNull
    public static final String URI_LIST_KEY = "uri_list";
    @NonNull
    public static final String OUTPUT_URI_KEY = "output_uri";

    @NonNull
    public static final String START_TIME_KEY = "start_time";
    @NonNull
    public static final String END_TIME_KEY = "end_time";

    @NonNull
    public static final String FPS_KEY = "fps";

    @NonNull
    public static final String CRF_KEY = "crf";

    @NonNull
    public static final String MAIN_ACTION_KEY = "_main_action";

    @NonNull
    public static final String QUALITY_KEY = "quality";

    @NonNull
    public static final String FORMAT_KEY = "format";
    @NonNull
    public static final String TITLE_KEY = "title";

    @NonNull
    public static final String MODE_KEY = "_mode";
    @NonNull
    public static final String LIST_KEY = "_list";

    @NonNull
    public static final String CLZ_HELP_KEY = "_clz_help";

    @NonNull
    public static final String OUTPUT_FOLDER_KEY = "_output_folder";
}
