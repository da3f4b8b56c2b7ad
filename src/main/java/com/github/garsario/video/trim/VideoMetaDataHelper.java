/*
 * Reads a video's metadata from a URI in two passes. MediaMetadataRetriever supplies duration,
 * rotation, width, height and bit rate, and the retriever is released before the second pass
 * starts. MediaExtractor then scans the tracks and fills only the fields that are still zero or
 * negative, from any track whose MIME type starts with "video/". A failure in the first pass
 * returns null. A failure in the second pass is only logged, and the fields read so far are
 * returned.
 */
package com.github.garsario.video.trim;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

public class VideoMetaDataHelper {
    public static final String TAG = "MediaMetadataHelper";

    @Nullable
    public static VideoMetaData2 loadMetaData(Context context, Uri uri) {
        MediaMetadataRetriever mediaMetadataRetriever = null;

        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(context, uri);

        } catch (Exception e) {
            // The retriever may still be null here if its constructor threw, and releaseRetriever
            // tolerates that.
            Log.e(TAG, "getVideoMetaData error: " + (e.getMessage() == null ? " setDataSource fail" : e.getMessage()));
            releaseRetriever(mediaMetadataRetriever);
            return null;
        }

        VideoMetaData2 metaData = new VideoMetaData2();

        metaData.uri = uri;
        // Each retriever string is parsed with a default of 0, so a missing or non-numeric value
        // leaves the field at 0 for the extractor pass to fill.
        metaData.duration = parseLong(mediaMetadataRetriever.extractMetadata(9), 0L);
        metaData.rotation = parseInt(mediaMetadataRetriever.extractMetadata(24), 0);
        metaData.width = parseInt(mediaMetadataRetriever.extractMetadata(18), 0);
        metaData.height = parseInt(mediaMetadataRetriever.extractMetadata(19), 0);
        metaData.bitRate = parseInt(mediaMetadataRetriever.extractMetadata(20), 0);
        releaseRetriever(mediaMetadataRetriever);

        // frameRate and iFrameRate are never set by the retriever, so they can only come from this
        // pass.
        MediaExtractor extractor = new MediaExtractor();

        try {
            extractor.setDataSource(context, uri, null);

            int numTracks = extractor.getTrackCount();

            for (int i = 0; i < numTracks; ++i) {
                final MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);

                // A track without a MIME string is skipped. With several video tracks, the first
                // positive value found for each field wins, because later tracks are checked only
                // while the field is still zero or negative.
                if (!TextUtils.isEmpty(mime) && mime.startsWith("video/")) {

                    if (metaData.frameRate <= 0 && format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        int frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                        if (frameRate > 0) {
                            metaData.frameRate = frameRate;
                        }
                    }

                    if (metaData.duration <= 0 && format.containsKey(MediaFormat.KEY_DURATION)) {
                        // MediaFormat gives duration in microseconds, and the division turns it
                        // into milliseconds, the unit the duration field uses. Example: 5,000,000
                        // becomes 5000.
                        long duration = format.getLong(MediaFormat.KEY_DURATION) / 1000L;
                        if (duration > 0) {
                            metaData.duration = duration;
                        }
                    }

                    if (metaData.width <= 0 && format.containsKey(MediaFormat.KEY_WIDTH)) {
                        int width = format.getInteger(MediaFormat.KEY_WIDTH);
                        if (width > 0) {
                            metaData.width = width;
                        }
                    }

                    if (metaData.height <= 0 && format.containsKey(MediaFormat.KEY_HEIGHT)) {
                        int height = format.getInteger(MediaFormat.KEY_HEIGHT);
                        if (height > 0) {
                            metaData.height = height;
                        }
                    }

                    // The key-frame interval value is what gets stored in iFrameRate.
                    if (metaData.iFrameRate <= 0 && format.containsKey(MediaFormat.KEY_I_FRAME_INTERVAL)) {
                        float iFrameRate = format.getFloat(MediaFormat.KEY_I_FRAME_INTERVAL);
                        if (iFrameRate > 0) {
                            metaData.iFrameRate = iFrameRate;
                        }
                    }

                    if (metaData.bitRate <= 0 && format.containsKey(MediaFormat.KEY_BIT_RATE)) {
                        int bitrate = format.getInteger(MediaFormat.KEY_BIT_RATE);
                        if (bitrate > 0) {
                            metaData.bitRate = bitrate;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "MediaExtractor setDataSource" + e.getMessage());
        } finally {
            // The extractor is released in finally, so it is freed whether the track scan succeeds
            // or throws.
            extractor.release();
        }

        return metaData;
    }

    /**
     * Returns defValue for null or empty text and for text Integer cannot parse, such as "12.5".
     * The parse error is printed but not thrown.
     */
    public static int parseInt(@Nullable String intStr, int defValue) {
        if (TextUtils.isEmpty(intStr)) {
            return defValue;
        }

        try {
            return Integer.valueOf(intStr);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            return defValue;
        }
    }

    /**
     * Null-safe, and any exception from release is logged instead of thrown, so it can be called
     * from an error path.
     */
    private static void releaseRetriever(@Nullable MediaMetadataRetriever retriever) {
        if (retriever == null) {
            return;
        }
        try {
            retriever.release();
        } catch (Exception e) {
            Log.e(TAG, "MediaMetadataRetriever release " + e.getMessage());
        }
    }

    /**
     * Same rules as parseInt, but for long values.
     */
    public static long parseLong(@Nullable String longStr, long defValue) {
        if (TextUtils.isEmpty(longStr)) {
            return defValue;
        }

        try {
            return Long.parseLong(longStr);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            return defValue;
        }
    }
}
