/*
 * Measures media bitrates and copies a time range of a media source into a new MP4 file without
 * re-encoding. calculateBitrate finds the file size, first from a resolved path and then from a
 * media-info lookup. It takes the audio bitrate from the track format and derives the video
 * bitrate from what remains of the file size. trimMedia and trimMediaPath share one pipeline:
 * select the kept tracks on a MediaExtractor, add them to a MediaMuxer, copy the rotation, seek,
 * then copy samples until end of input or until the end time is passed. The other public methods
 * are thin wrappers that fix the track choices or convert File and path arguments.
 */
package video.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import com.lorretec.media.MediaInfo;

import app.media3.MediaMuxerFactory;

import app.util.PathResolver;

import app.progress.ProgressListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import app.ui.FormatUtils;
import app.ui.Logger;
import app.ui.MediaInfoReader;

/**
 * Stateless helper class; every member is static, and the two trim pipelines share only the
 * constants and calculateProgress.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class VideoUtils {
    /**
     * 缓冲区大小
     */
    public static final int MAX_BUFFER_SIZE = 1048576;
    /**
     * Log tag used by the trim loops' Log calls; calculateBitrate logs through Logger instead.
     */
    public static final String TAG = "VideoUtils";

    /**
     * 计算视频的码率
     *
     * @return MediaFormat.KEY_BIT_RATE为bps
     */
    public static double[] calculateBitrate(Context context, Uri uri) {
        // Both results stay 0 when the size lookup or the extractor fails, so callers get {0, 0}
        // rather than an exception.
        double videoBitrate = 0F;
        double audioBitrate = 0F;
        MediaExtractor mediaExtractor = new MediaExtractor();
        long fileSize = 0;
        // Up to API 29 the Uri is resolved to a filesystem path and the size comes from the file;
        // on later versions, or if that file is missing, fileSize stays 0 and the lookup below is
        // used.
        if (Build.VERSION.SDK_INT <= 29) {
            String completedPath = PathResolver.getPathFromUri(context, uri);
            File file = new File(completedPath);
            if (file.exists()) {
                fileSize = file.length();
                Logger.info("getVideoInfo real file size: " + fileSize + " 格式化: " + FormatUtils.formatFileSize2(fileSize));
            }
        }
        if (fileSize <= 0) {
            MediaInfo info = MediaInfoReader.readMediaInfo(context, uri, "video/*");
            if (info != null) {
                fileSize = info.getSize();
            }
        }
        // A size is required because the video bitrate is derived from it; without one the
        // extractor is never opened.
        if(fileSize <= 0){
            Logger.error("calculateVideoBitrate failed: get file size failed.");
            return new double[]{0, 0};
        }
        try {
            mediaExtractor.setDataSource(context, uri, null);
            int trackCount = mediaExtractor.getTrackCount();
            // duration of the video track, used for the bitrate calculation
            double duration = 0L;
            // Byte count of the audio stream, estimated from its declared bitrate and duration.
            double audioSize = 0F;
            if (trackCount > 0) {
                for (int i = 0; i < trackCount; i++) {
                    MediaFormat mf = mediaExtractor.getTrackFormat(i);
                    String mime = mf.getString(MediaFormat.KEY_MIME);
                    // Tracks lacking a key read as 0, so a track without KEY_BIT_RATE contributes
                    // 0 bps and 0 bytes.
                    int bitrate = mf.containsKey(MediaFormat.KEY_BIT_RATE) ? mf.getInteger(MediaFormat.KEY_BIT_RATE) : 0;
                    int sampleRate = mf.containsKey(MediaFormat.KEY_SAMPLE_RATE) ? mf.getInteger(MediaFormat.KEY_SAMPLE_RATE) : 0;
                    int channelCount = mf.containsKey(MediaFormat.KEY_CHANNEL_COUNT)?mf.getInteger(MediaFormat.KEY_CHANNEL_COUNT):0;
                    // KEY_DURATION is in microseconds; dividing by 1,000,000 gives seconds.
                    double trackDuration = mf.containsKey(MediaFormat.KEY_DURATION)?mf.getLong(MediaFormat.KEY_DURATION)*1.0D/1000000:0;
                    // When several audio tracks exist, the last one overwrites both audioBitrate
                    // and audioSize.
                    if (!TextUtils.isEmpty(mime) && mime.contains("audio")) {
                        audioBitrate = bitrate;
                        // Bits per second times seconds divided by 8 gives bytes; for example,
                        // 128000 bps over 60 s gives 960,000 bytes.
                        audioSize = audioBitrate * trackDuration / 8;
                        Logger.info("getVideoInfo audio size: " + audioSize + " format size: " + 1.0D * audioSize / 1048576 + "MB");
                    }
                    if (!TextUtils.isEmpty(mime) && mime.contains("video")) {
                        Logger.info("getVideoInfo video size: " + (bitrate * trackDuration));
                        // The last video track's duration is the one used for the bitrate division
                        // below.
                        duration = trackDuration;
                    }

                    Logger.info("getVideoInfo: mime= " + mime + " bitRate= " + bitrate + " sampleRate= " + sampleRate + " channelCount= " + channelCount + " duration= " + trackDuration);
                }
            }
            // Whole-file bitrate, logged only and not returned.
            double ff = 8 * 1D * fileSize / duration;
            Logger.info("getVideoInfo file bitrate: " + ff + "/bps");
            // Bytes not taken by audio count as video. For example, a 10,000,000-byte file with
            // 960,000 audio bytes over 60 s gives 9,040,000 × 8 / 60 ≈ 1,205,333 bps. With no
            // video duration the result is 0.
            videoBitrate = duration > 0 ? (fileSize - audioSize) * 8 / duration : 0;
            Logger.info("getVideoInfo video bitrate: " + videoBitrate + "/bps");
        } catch (IOException e) {
            // The IOException is swallowed; whatever was assigned before the failure is returned.
            e.printStackTrace();
            Logger.info("getVideoInfo: " + e.getLocalizedMessage());
        } finally {
            // Released on every path, including the early size failure, where no data source was
            // set.
            mediaExtractor.release();
        }
        // Clamps to 0 when the estimated audio size exceeds the file size; index 0 is video bps
        // and index 1 is audio bps.
        return new double[]{videoBitrate < 0.0f ? 0.0f : videoBitrate, audioBitrate};
    }

    /**
     * Trim the input media into new format file.
     * @param context the context.
     * @param sourceUri The source media uri.
     * @param dstUri the destination file uri.
     * @param startMs start time of trim operation. Example 10s to 50s. TimeUnit is millisecond. So the startMs is 10 * 1000.
     * @param endMs end time of trim opreator. Unit is millisecond.
     * @param keepAudio do need keep the audio tracks in destination file.
     * @param keepVideo do need keep the video tracks in destination file.
     * @param listener the callback of the progress changing.
     */
    public static void trimMedia(Context context, Uri sourceUri, Uri dstUri, final long startMs, final long endMs, boolean keepAudio,
                                  boolean keepVideo, ProgressListener listener) throws IOException {
        // setDataSource runs before the muxer exists, so an unreadable source throws with nothing
        // to clean up.
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(context, sourceUri, null);
        int trackCount = extractor.getTrackCount();
        // Set up MediaMuxer for the destination.
        MediaMuxer muxer = null;

        // On API 26 and later the destination is opened through the ContentResolver in write mode.
        // The descriptor is closed in the finally block whether or not the muxer is created.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(dstUri, "w");
            if (descriptor != null) {
                try {
                    muxer = MediaMuxerFactory.createMuxer(descriptor.getFileDescriptor(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                } finally {
                    descriptor.close();
                }
            }
        }else{
            // Before API 26 the Uri must resolve to a path of a file that already exists;
            // otherwise muxer stays null.
            String completedPath = PathResolver.getPathFromUri(context, dstUri);
            if(!TextUtils.isEmpty(completedPath) && new File(completedPath).exists()){
                muxer = new MediaMuxer(completedPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            }
        }

        // The extractor is released here because the try/finally that normally releases it has not
        // started yet.
        if(muxer == null){
            extractor.release();
            throw new FileNotFoundException("Can't open output file");
        }
        // Set up the tracks.
        HashMap<Integer, Integer> indexMap = new HashMap<>(trackCount);
        // Tracks the largest KEY_MAX_INPUT_SIZE among the kept tracks, so one reused buffer can
        // hold any sample.
        int maxInputSize = -1;
        for (int i = 0; i < trackCount; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            // Selecting a track on the extractor and adding it to the muxer happen together.
            // indexMap maps the extractor's track index to the muxer's, and readSampleData only
            // returns samples from selected tracks.
            if (mime.startsWith("audio/") && keepAudio) {
                extractor.selectTrack(i);
                int dstIndex = muxer.addTrack(format);
                indexMap.put(i, dstIndex);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    int newSize = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
                    maxInputSize = Math.max(newSize, maxInputSize);
                }
            } else if (mime.startsWith("video/") && keepVideo) {
                    extractor.selectTrack(i);
                    int dstIndex = muxer.addTrack(format);
                    indexMap.put(i, dstIndex);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        int newSize = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
                        maxInputSize = Math.max(newSize, maxInputSize);
                    }
            }
        }

        // Set up the orientation and starting time for extractor.
        if(maxInputSize < 0){
            // When no kept track declares a maximum input size, the 1048576-byte default is used.
            maxInputSize = MAX_BUFFER_SIZE;
        }

        // The source rotation is copied as an orientation hint. MediaMuxer accepts this only
        // before start(), which is why it precedes the copy loop.
        MediaMetadataRetriever retrieverSrc = new MediaMetadataRetriever();
        retrieverSrc.setDataSource(context, sourceUri);
        String degreesString = retrieverSrc.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        retrieverSrc.release();
        if (degreesString != null) {
            int degrees = Integer.parseInt(degreesString);
            if (degrees >= 0) {
                muxer.setOrientationHint(degrees);
            }
        }

        // seekTo takes microseconds, so 10,000 ms becomes 10,000,000 µs. SEEK_TO_CLOSEST_SYNC
        // lands on a sync sample, so the output can begin a little off startMs. A non-positive
        // startMs copies from the beginning.
        if (startMs > 0) {
            extractor.seekTo(startMs * 1000, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        }
        if(listener != null) {
            // An initial value of 1 is sent before any sample is copied.
            listener.onProgress(1, 0);
        }
        ByteBuffer buffer = ByteBuffer.allocate(maxInputSize);
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        try {
            muxer.start();
            int lastProgress = 0;
            while (true) {
                // Each sample is read into the same buffer at offset 0, overwriting the previous
                // one.
                bufferInfo.offset = 0;
                bufferInfo.size = extractor.readSampleData(buffer, bufferInfo.offset);
                // A negative size from readSampleData means no more samples in any selected track.
                if (bufferInfo.size < 0) {
                    Log.d(TAG, "Saw input EOS.");
                    bufferInfo.size = 0;
                    break;
                } else {
                    bufferInfo.presentationTimeUs = extractor.getSampleTime();
                    // Sample times are in microseconds and endMs is converted to match. The first
                    // sample past the end stops every track at once; a non-positive endMs copies
                    // to the end.
                    if (endMs > 0 && bufferInfo.presentationTimeUs > (endMs * 1000)) {
                        Log.d(TAG, "The current sample is over the trim end time.");

                        break;
                    } else {
                        if(listener != null) {
                            // Converts the sample time to milliseconds. The listener is called
                            // only when the whole-percent value changes, which limits callbacks to
                            // about 100.
                            int progress = calculateProgress(startMs, endMs, (int) (bufferInfo.presentationTimeUs / 1000));
                            if(progress != lastProgress) {
                                listener.onProgress(progress, 0);
                                lastProgress = progress;
                            }
                        }
                        // Sample flags such as sync-frame markers are passed through so the muxer
                        // keeps keyframe information.
                        bufferInfo.flags = extractor.getSampleFlags();
                        int trackIndex = extractor.getSampleTrackIndex();
                        muxer.writeSampleData(indexMap.get(trackIndex), buffer,
                                bufferInfo);
                        // Moves to the next sample in presentation order across all selected
                        // tracks.
                        extractor.advance();
                    }
                }
            }

            // stop() finalizes the MP4. An IllegalStateException raised here or while writing
            // reaches the caller as an IOException.
            muxer.stop();
        } catch (IllegalStateException e) {
            // A malformed source or a failed write leaves a broken output file.
            Log.w(TAG, "The source video file is malformed");
            // Callers see every muxer state failure as an IOException with the original exception
            // as its cause.
            throw new IOException("Can't write output file", e);
        } finally {
            // The muxer is released on every path, including a failed write.
            muxer.release();
            extractor.release();
        }
        // 100 is reported only when the copy has finished.
        if(listener != null) {
            listener.onProgress(100, 0);
        }
    }

    /**
     * Wraps the File as a file Uri and uses the Uri pipeline, so the destination rules of
     * trimMedia apply.
     */
    public static void trimFile(Context context, File srcFile, Uri dstUri, final long startMs, final long endMs,
                                 boolean keepAudio, boolean keepVideo, ProgressListener listener) throws IOException {
        trimMedia(context, Uri.fromFile(srcFile), dstUri, startMs, endMs, keepAudio, keepVideo, listener);
    }
    /**
     * Trim the input media into new format file.
     * @param inputFile The source media file.
     * @param outputFile the destination file.
     * @param startMs start time of trim operation. Example 10s to 50s. TimeUnit is millisecond. So the startMs is 10 * 1000.
     * @param endMs end time of trim opreator. Unit is millisecond.
     * @param keepAudio do need keep the audio tracks in destination file.
     * @param keepVideo do need keep the video tracks in destination file.
     * @param listener the callback of the progress changing.
     */
    @Deprecated
    public static void trimMediaPath(String inputFile, String outputFile, final long startMs, final long endMs, boolean keepAudio,
                                  boolean keepVideo, ProgressListener listener) throws IOException {
        // Path-based variant of trimMedia with the same pipeline. The muxer is built directly from
        // the output path with no API-level branch and no existence check.
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(inputFile);
        int trackCount = extractor.getTrackCount();
        // Set up MediaMuxer for the destination.
        MediaMuxer muxer;
        // Creating the muxer opens the output path for writing.
        muxer = new MediaMuxer(outputFile, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

        // Set up the tracks.
        HashMap<Integer, Integer> indexMap = new HashMap<>(trackCount);
        // Buffer sizing follows the same rule as trimMedia: the largest declared maximum input
        // size of the kept tracks.
        int maxInputSize = -1;
        for (int i = 0; i < trackCount; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("audio/") && keepAudio) {
                extractor.selectTrack(i);
                int dstIndex = muxer.addTrack(format);
                indexMap.put(i, dstIndex);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    int newSize = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
                    maxInputSize = Math.max(newSize, maxInputSize);
                }
            } else if (mime.startsWith("video/") && keepVideo) {
                    extractor.selectTrack(i);
                    int dstIndex = muxer.addTrack(format);
                    indexMap.put(i, dstIndex);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        int newSize = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
                        maxInputSize = Math.max(newSize, maxInputSize);
                    }

            }
        }

        // Set up the orientation and starting time for extractor.
        if(maxInputSize < 0){
            // Falls back to the 1048576-byte default when no kept track reports a size.
            maxInputSize = MAX_BUFFER_SIZE;
        }
        // Rotation is read from the input path and applied before start(), as the muxer requires.
        MediaMetadataRetriever retrieverSrc = new MediaMetadataRetriever();
        retrieverSrc.setDataSource(inputFile);
        String degreesString = retrieverSrc.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        retrieverSrc.release();
        if (degreesString != null) {
            int degrees = Integer.parseInt(degreesString);
            if (degrees >= 0) {
                muxer.setOrientationHint(degrees);
            }
        }

        // Seek input is in microseconds; non-positive values keep the extractor at the first
        // sample.
        if (startMs > 0) {
            extractor.seekTo(startMs * 1000, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        }
        if(listener != null) {
            // Signals that copying has started before the first sample.
            listener.onProgress(1, 0);
        }
        ByteBuffer buffer = ByteBuffer.allocate(maxInputSize);
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        try {
            muxer.start();
            int lastProgress = 0;
            while (true) {
                bufferInfo.offset = 0;
                // Each read overwrites the shared buffer from offset 0; a negative result ends the
                // loop.
                bufferInfo.size = extractor.readSampleData(buffer, bufferInfo.offset);
                if (bufferInfo.size < 0) {
                    Log.d(TAG, "Saw input EOS.");
                    bufferInfo.size = 0;
                    break;
                } else {
                    bufferInfo.presentationTimeUs = extractor.getSampleTime();
                    // A positive endMs stops copying at the first sample past it, in microseconds.
                    if (endMs > 0 && bufferInfo.presentationTimeUs > (endMs * 1000)) {
                        Log.d(TAG, "The current sample is over the trim end time.");

                        break;
                    } else {
                        if(listener != null) {
                            // Percent of the requested range covered so far, reported only when it
                            // changes.
                            int progress = calculateProgress(startMs, endMs, (int) (bufferInfo.presentationTimeUs / 1000));
                            if(progress != lastProgress) {
                                listener.onProgress(progress, 0);
                                lastProgress = progress;
                            }
                        }
                        bufferInfo.flags = extractor.getSampleFlags();
                        int trackIndex = extractor.getSampleTrackIndex();
                        // The source track index maps through indexMap to the muxer track created
                        // for it.
                        muxer.writeSampleData(indexMap.get(trackIndex), buffer,
                                bufferInfo);
                        extractor.advance();
                    }
                }
            }

            // Finalizes the output container; failures here surface through the catch below.
            muxer.stop();
        } catch (IllegalStateException e) {
            // A malformed source or a failed write leaves a broken output file.
            Log.w(TAG, "The source video file is malformed");
            throw new IOException("Can't write output file", e);
        } finally {
            // Both native objects are released even when writing fails.
            muxer.release();
            extractor.release();
        }
        if(listener != null) {
            // Reached only when no exception escaped the copy, so 100 marks success.
            listener.onProgress(100, 0);
        }
    }

    /**
     * 计算当前剪裁进度
     */
    public static int calculateProgress(long startMs, long endMs, long curPositionMs){
        // A factor of 99 caps the in-loop value at 99 at endMs; 100 is sent separately after the
        // copy. For example, start 10,000, end 50,000 and position 30,000 give 20,000 × 99 /
        // 40,000 = 49.5, truncated to 49.
        float factor = 99;
        // Equal bounds would mean division by zero; they return 0 instead.
        if (endMs == startMs) {
            return 0;
        }
        return (int)((curPositionMs - startMs) * factor / (endMs - startMs));
    }

    /**
     * Copies only the video tracks of the input media to a new file.
     */
    public static void copyMediaPath(String inputFile, String outputFile, ProgressListener listener) throws IOException{
        // Passing -1 for both times skips the seek and the end check, and audio is dropped. Since
        // the bounds are equal, calculateProgress returns 0, which matches lastProgress, so the
        // listener sees only 1 and then 100.
        trimMediaPath(inputFile, outputFile, -1, -1, false,
                true, listener);
    }

    /**
     * Trims the input media into a new file, keeping audio and video tracks.
     */
    public static void trimUri(Context context, Uri sourceUri, Uri dstUri, long start, long end, ProgressListener listener)  throws IOException{
        // Keeps both audio and video; start and end are in milliseconds as in trimMedia.
        trimMedia(context, sourceUri, dstUri, start, end, true,
                true, listener);
    }

    /**
     * Trims the input media into a new file, keeping audio and video tracks.
     */
    public static void trimFiles(File inputFile, File outputFile, long start, long end, ProgressListener listener)  throws IOException{
        // Converts the Files to paths and uses the path pipeline with both track kinds kept.
        trimMediaPath(inputFile.getPath(), outputFile.getPath(), start, end, true,
                true, listener);
    }
}
