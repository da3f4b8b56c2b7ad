package app.media3;

import android.annotation.SuppressLint;
import android.content.ContentValues;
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

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.ui.Logger;
import app.ui.MediaInfoReader;
import app.ui.MediaStoreSaver;
import app.util.Closeables;
import app.util.FileNameFilter;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Copies a time range of selected audio and video tracks into an MP4 through MediaExtractor and
 * MediaMuxer, without re-encoding. Set a source, then an output path or Uri, then trim. trim
 * releases the extractor and muxer, so both must be set again before another trim.
 */
public class VideoTrimmer {
    public static final String TAG = "VideoHelper";
    /**
     * 1 MiB (1,048,576 bytes), used only when no selected track declares KEY_MAX_INPUT_SIZE.
     */
    public static final int DEFAULT_BUFFER_SIZE = 1 * 1024 * 1024;

    public final Context context;
    /**
     * Rotation is in degrees as read from metadata; trim passes it to setOrientationHint when it
     * is non-negative.
     */
    public int width, height, rotation;
    public long duration;

    public ContentValues contentValues;
    public File outputFile;

    public ProgressListener listener;
    /**
     * Reported progress is scaled to the width of this range, which defaults to 0 to 100.
     */
    public int progressEnd = 100, progressStart = 0;

    public MediaMuxer muxer = null;
    public MediaExtractor extractor = null;
    public Uri uri;

    public VideoTrimmer(@NonNull Context ctx) {
        outputFile = null;
        this.context = ctx;
    }

    public ContentValues getContentValues() {
        return contentValues;
    }

    public long getDuration() {
        return duration;
    }

    public int getHeight() {
        return height;
    }

    public String getOutputPath() {
        return outputFile == null ? "" : outputFile.getAbsolutePath();
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * Gives an offset within the range, not added to progressStart. The 0.99 factor keeps it below
     * the full width. Example: start 0, end 10000, sample 5000 and range 0 to 100 give 5000 * 0.99
     * / 10000 * 100 = 49.5, which truncates to 49.
     */
    public final int computeProgress(long startTimeMs, long endTimeMs, long sampleTimeMs) {
        // Compute the (relative) current % progress
        return (int) ((sampleTimeMs - startTimeMs) * 0.99f / (endTimeMs - startTimeMs) * (progressEnd - progressStart));
    }

    public int getRotation() {
        return rotation;
    }

    /**
     * Uses MediaInfoReader first and falls back to MediaMetadataRetriever only when it returns
     * null. Missing or unparsable values become 0. If the retriever throws, fields not yet set
     * keep their earlier values.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q) public final void loadMetadata(Context context, Uri uri) {
        var mediaInfo = MediaInfoReader.readMediaInfo(context, uri);
        if (mediaInfo != null) {
            this.width = mediaInfo.getWidth();
            this.height = mediaInfo.getHeight();
            this.duration = mediaInfo.getDuration();
            this.rotation = mediaInfo.getRotate();
            return;
        } // if

        var mmr = (MediaMetadataRetriever) null;
        try {
            // Use MediaMetadataRetriever to extract metadata
            mmr = new MediaMetadataRetriever();
            mmr.setDataSource(context, uri);
            this.duration = parseLongOrDefault(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION), 0L);
            this.width = parseIntOrDefault(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH), 0);
            this.height = parseIntOrDefault(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT), 0);
            this.rotation = parseIntOrDefault(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION), 0);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // Runs in finally, so the retriever is closed even when setDataSource throws.
            Closeables.closeQuietly(mmr);
        }
    }

    public int getWidth() {
        return width;
    }

    /**
     * An existing output file under the app's files or cache directory is kept; any other existing
     * output file is deleted. With no existing file, the MediaStore entry is updated with the
     * stored content values. trim calls this for a MediaStore output; a file output is kept.
     */
    public final void deleteOutput() {
        if (outputFile != null && outputFile.exists()) {
            if (context != null) {
                var filesDir = context.getFilesDir().getAbsolutePath();
                var cacheDir = context.getCacheDir().getAbsolutePath();
                String outPath = outputFile.getAbsolutePath();
                // Tệp nằm trong thư mục files hoặc cache của ứng dụng thì bỏ qua
                if (outPath.startsWith(cacheDir) || outPath.startsWith(filesDir)) return;
            } // if
            FileNameFilter.deleteFile(context, outputFile);
        } // if
        else if (uri != null && contentValues != null) {
            try {
                MediaStoreSaver.update(context.getContentResolver(), uri, contentValues);
            } catch (Exception exception) {
                exception.printStackTrace();
            } // catch
        } // else
    } // deleteOutput

    /**
     * extractMetadata returns null for absent keys, and parsing null or non-numeric text falls
     * back to the default.
     */
    public final int parseIntOrDefault(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (Exception ex) {
            ex.printStackTrace();
            return defaultValue;
        }
    }

    public final long parseLongOrDefault(String value, long defaultValue) {
        try {
            return Long.parseLong(value);
        } catch (Exception ex) {
            ex.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * Fields are set to null, so a second call does nothing and trim then refuses to run until a
     * new source and output are set.
     */
    public void releaseResources() {
        try {
            if (extractor != null) {
                extractor.release();
                extractor = null;
            } // if

            if (muxer != null) {
                muxer.release();
                muxer = null;
            } // if
        } catch (Exception exception) {
            exception.printStackTrace();
        } // catch
    } // releaseResources

    /**
     * A null uri leaves the extractor unset, so trim returns null. Metadata read here overwrites
     * any values loaded earlier.
     */
    public void loadSource(Uri uri) {
        if (uri != null) {
            extractor = new MediaExtractor();
            try {
                extractor.setDataSource(context, uri, null);
            } catch (IOException e) {
                e.printStackTrace();
            }

            var mmr = (MediaMetadataRetriever) null;
            try {
                // Use MediaMetadataRetriever to extract metadata
                mmr = new MediaMetadataRetriever();
                mmr.setDataSource(context, uri);
                this.duration = parseLongOrDefault(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION), 0L);
                this.width = parseIntOrDefault(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH), 0);
                this.height = parseIntOrDefault(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT), 0);
                this.rotation = parseIntOrDefault(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION), 0);
                Logger.log("setData --> rotate: " + rotation + " width: " + width + " height: " + height + " duration: " + duration);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                Closeables.closeQuietly(mmr);
            }
        } // if
    } // loadSource

    public void setProgressEnd(int progressEnd) {
        this.progressEnd = progressEnd;
    }

    public void setProgressStart(int progressStart) {
        this.progressStart = progressStart;
    }

    public void setProgressListener(ProgressListener listener) {
        this.listener = listener;
    } // setProgressListener

    /**
     * The uri and values are stored before opening, so trim's result and deleteOutput use them
     * even when opening or muxer creation fails.
     */
    @RequiresApi(api = Build.VERSION_CODES.O) public void setOutputUri(ContentValues contentValues, Uri uri) {
        this.uri = uri;
        this.contentValues = contentValues;
        if (uri != null) {
            ParcelFileDescriptor pfd = null;
            try {
                pfd = context.getContentResolver().openFileDescriptor(uri, "w");
            }
            catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            if (pfd != null) {
                FileDescriptor fileDescriptor = pfd.getFileDescriptor();
                try {
                    muxer = MediaMuxerFactory.createMuxer(fileDescriptor, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                } catch (IOException e) {
                    e.printStackTrace();
                } // catch
                try {
                    pfd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } // if
        } // if
    } // setOutputUri

    /**
     * A null or empty path is ignored. If muxer creation fails, outputFile is still set and the
     * muxer is left unchanged.
     */
    public void setOutputPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            outputFile = new File(path);
            try {
                muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            } catch (IOException e) {
                e.printStackTrace();
            } // catch
        } // if
    } // setOutputPath

    /**
     * Inserts a MediaStore row built from the dimensions and duration loaded earlier, then targets
     * that row. If the insert returns null, nothing is opened.
     */
    @RequiresApi(api = Build.VERSION_CODES.O) public void saveToMediaStore(String mediaPath, String realPath, String mimeType, long dateModified) {
        ContentValues contentValues = MediaStoreSaver.buildContentValues(mediaPath, realPath, mimeType, this.width, this.height, rotation, this.duration, dateModified);
        Uri uri = context.getContentResolver().insert(MediaStoreSaver.VIDEO_URI, contentValues);
        setOutputUri(contentValues, uri);
    } // saveToMediaStore

    /**
     * Ranges with start at or above end are ignored, keeping the previous range.
     */
    public void setProgressRange(int startPercentage, int endPercentage) {
        if (startPercentage >= endPercentage) return;

        progressStart = startPercentage;
        progressEnd = endPercentage;
    } // setProgressRange

    /**
     * Returns null without writing when the extractor or muxer is missing, the end time is
     * unusable, or no track is accepted, and returns null when muxing fails. A negative endTimeMs
     * means the full duration. Otherwise
     * it returns the output file's Uri if the file still exists, or else the stored MediaStore
     * Uri.
     */
    @SuppressLint("WrongConstant") public final Uri trim(long startTimeMs, long endTimeMs, boolean needAudio, boolean needVideo) {
        // Kiểm tra dữ liệu vào được cung cấp
        if (extractor == null || muxer == null) { // Bỏ thiết lập extractor hoặc muxer
            Logger.warn("VideoHelper --> extractor or muxer is null.");
            return null;
        }

        // Falls back to the loaded duration; if that is also 0, the trim is abandoned.
        if (endTimeMs < 0) {
            endTimeMs = this.duration;
        }
        if (endTimeMs <= 0) {
            Logger.warn("VideoHelper --> endMs <= 0");
            return null;
        }

        // 'extractor' và 'muxer' hợp lệ, tiếp tục

        // Chọn và thêm track từ tệp âm thanh/video
        int bufferSize = -1;
        int numTracks = extractor.getTrackCount();
        // Keys are extractor track indices and values are the muxer track indices assigned to
        // them.
        var inToOutTrackIndexMap = new HashMap<Integer, Integer>(numTracks);

        for (int i = 0; i < numTracks; ++i) {
            var inputFormat = extractor.getTrackFormat(i);
            var mime = inputFormat.getString(MediaFormat.KEY_MIME);

            // Chỉ trích xuất track âm thanh / video được yêu cầu
            if (!((mime.startsWith("audio/") && needAudio) || (mime.startsWith("video/") && needVideo))) {
                continue;
            }

            // Chọn track để trích xuất
            extractor.selectTrack(i);

            // Thêm track vào muxer
            try {
                // addTrack is only allowed before muxer.start(), which is why every track is added
                // in this loop first.
                int outputTrackIndex = muxer.addTrack(inputFormat);
                inToOutTrackIndexMap.put(i, outputTrackIndex);

                // Xác định kích thước bộ đệm tối đa xuất phát từ tất cả các track đã chọn
                if (inputFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    int newSize = inputFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
                    // The buffer must fit the largest sample of any selected track; for example,
                    // tracks declaring 200000 and 65536 give 200000.
                    bufferSize = Math.max(newSize, bufferSize);
                }
            } catch (IllegalStateException ise) {
                // Muxer không nhận track này, bỏ qua
                Log.w(TAG, "Failed to add track " + i + " with mime: " + mime + ", error: " + ise.getMessage());
                extractor.unselectTrack(i);
            }
        }

        // Releases both, so this instance needs a new source and output before another trim.
        if (inToOutTrackIndexMap.isEmpty()) {
            Logger.warn("VideoHelper --> No valid tracks to mux.");
            // Giải phóng tài nguyên và trả về lỗi
            releaseResources();
            return null;
        }

        // Set output orientation thành cùng một hướng trong tệp media đầu vào
        if (rotation >= 0) muxer.setOrientationHint(rotation);

        // Tua đến khung đồng bộ gần thời điểm bắt đầu nhất
        if (startTimeMs > 0) extractor.seekTo(startTimeMs * 1000, MediaExtractor.SEEK_TO_CLOSEST_SYNC);

        // Progress bar start
        notifyProgress(progressStart + 1);

        // Chuẩn bị các đối tượng cần thiết cho vòng lặp chính
        if (bufferSize < 0) bufferSize = DEFAULT_BUFFER_SIZE;
        // One heap buffer is reused for every sample.
        ByteBuffer byteBuffer = ByteBuffer.allocate(bufferSize);
        var bufferInfo = new MediaCodec.BufferInfo();

        // After a seek to the closest sync frame, early samples can lie before startTimeMs, so the
        // computed progress can be negative at first.
        int progress = 0;
        try {
            // Kích hoạt muxer
            muxer.start();

            // Vòng lặp chính
            while (true) {
                // Every sample is read into the start of the buffer, so the offset is reset on
                // each pass.
                bufferInfo.offset = 0;
                // Đọc dữ liệu mẫu tiếp theo vào ByteBuffer
                bufferInfo.size = extractor.readSampleData(byteBuffer, bufferInfo.offset);

                // A negative size means the extractor has no more samples.
                if (bufferInfo.size < 0) {
                    // Chúng ta đạt đến cuối tệp
                    Log.d(TAG, "Saw input EOS.");
                    bufferInfo.size = 0;
                    break;
                } else {
                    // Sample times are in microseconds and trim bounds in milliseconds, hence the
                    // factor of 1000: an end of 5000 ms stops at samples after 5,000,000 µs.
                    bufferInfo.presentationTimeUs = extractor.getSampleTime();
                    // Kiểm tra nếu dấu thời gian nằm bên ngoài phạm vi đã chọn
                    if (endTimeMs > 0 && bufferInfo.presentationTimeUs > endTimeMs * 1000) {
                        Log.d(TAG, "The current sample is over the trim end time.");
                        break;
                    }

                    // Báo cáo tiến độ
                    int newProgress = computeProgress(startTimeMs, endTimeMs, (int) (bufferInfo.presentationTimeUs / 1000));

                    // Đừng báo cáo cùng một tiến độ liên tiếp
                    if (newProgress != progress) {
                        // Only changed values are sent, so the listener gets at most one call per
                        // step.
                        progress = newProgress;
                        notifyProgress(progress);
                    } // if

                    // Ghi mẫu hiện tại vào track tương ứng của muxer
                    bufferInfo.flags = extractor.getSampleFlags();
                    // Each sample goes to the muxer track mapped from its extractor track.
                    int tmpIndex = extractor.getSampleTrackIndex();
                    muxer.writeSampleData(inToOutTrackIndexMap.get(tmpIndex), byteBuffer, bufferInfo);
                    // Chuyển tiếp đến mẫu/khung hình tiếp theo
                    extractor.advance();
                } // else
            }

            // Thoát khỏi vòng lặp, dừng muxer
            muxer.stop();
        }
        catch (IllegalStateException exception) {
            // Malformed input ends muxing early, and a MediaStore row created for this output is
            // deleted.
            Log.w(TAG, "The source video file is malformed: " + exception.getMessage());
            // Xóa mục nhập URI
            if (contentValues != null && uri != null) context.getContentResolver().delete(uri, null, null);
            return null;
        } finally {
            // Runs on every path; on success it comes after muxer.stop(), which finalizes the MP4
            // before release.
            releaseResources();
        }

        if (outputFile == null) deleteOutput();
        // Sends the range width; for example, a range of 20 to 80 reports 60.
        notifyProgress(progressEnd - progressStart);

        // Xác minh xem kết quả cắt của bạn được bảo tồn
        if (outputFile != null && outputFile.exists()) {
            // Tạo URI từ tệp đầu ra đã cắt
            return Uri.fromFile(outputFile);
        } // if
        else { // Không có tệp đầu ra, trả về Uri đầu ra trong MediaStore
            // Null when no output Uri was set.
            return this.uri;
        } // else
    } // trim

    /**
     * These three wrappers only choose which track types trim copies.
     */
    public Uri trimAudioAndVideo(long startTimeMs, long endTimeMs) {
        return trim(startTimeMs, endTimeMs, true, true);
    }

    public Uri trimVideoOnly(long startTimeMs, long endTimeMs) {
        return trim(startTimeMs, endTimeMs, false, true);
    }

    public Uri trimAudioOnly(long startTimeMs, long endTimeMs) {
        return trim(startTimeMs, endTimeMs, true, false);
    }

    /**
     * The listener is called on whatever thread runs trim.
     */
    public final void notifyProgress(int progress) {
        if (listener != null) listener.onProgress(progress);
    } // notifyProgress

    public interface ProgressListener {
        void onProgress(int progress);
    } // ProgressListener
}
