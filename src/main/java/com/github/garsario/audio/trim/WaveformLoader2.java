/*
 * Turns an audio Uri into AudioWaveData holding per-frame gains for a waveform. The duration is
 * read from media metadata first. The audio is then decoded with CheapSoundFile and, if that
 * yields nothing usable, with SoundFileHelper as a second attempt. Each decoder's output is logged
 * and must pass isValidAudio before it is returned. Exceptions in any step are printed and not
 * rethrown, and null means no usable result was produced.
 */
package com.github.garsario.audio.trim;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.github.garsario.audio.trim.audiocut.soundfile.SoundFileHelper;
import com.github.garsario.audio.trim.waveform.soundfile.CheapSoundFile;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import listener.ProgressListener;

import model.AudioWaveData;

import app.ui.Logger;

import app.files.FileName;

public class WaveformLoader2 {
    public long durationMs;

    /**
     * A result is usable only when all three counts are positive and at least one gain exists; a
     * zero sample rate or an empty gain array rejects it.
     */
    public final boolean isValidAudio(int sampleRate, int samplesPerFrame, int numFrames, int[] gains) {
        return sampleRate > 0 && samplesPerFrame > 0 && numFrames > 0 && gains != null && gains.length > 0;
    }

    /**
     * Expects a non-empty gains array, since gains[0] seeds both extremes; for gains {3, 9, 1} it
     * logs a max of 9 and a min of 1.
     */
    public final void logGainStats(int sampleRate, int samplesPerFrame, int numFrames, int[] gains) {
        Logger.log("音频数据：numFrames= " + numFrames + ", frameGains= " + gains.length + ", sampleRate= " + sampleRate + ", samplesPerFrame= " + samplesPerFrame);
        int maxGain = gains[0], minGain = gains[0];
        for (int i = 1; i < gains.length; i++) {
            int gain = gains[i];
            if (gain > maxGain) {
                maxGain = gain;
            }
            if (gain < minGain) {
                minGain = gain;
            }
        }
        Logger.log("音频最大值：" + maxGain + " 最小值：" + minGain);
    }

    @Nullable
    public AudioWaveData loadWaveform(Activity context, Uri uri, @NonNull String title, long duration) {
        // A missing or finishing activity returns null before any decoding starts.
        if (context == null || context.isFinishing()) return null;
        // 加载进度回调，始终继续加载
        ProgressListener callback = fractionComplete -> {
            System.currentTimeMillis();
            return true;
        };
        FileName fileName = new FileName(title);
        String extension = fileName.extensionOrDefault("mp3");
        // Stays 0 when the retriever cannot open the source or reports no duration, because
        // parseLong then throws and the exception is only printed.
        long durationMs = 0;
        MediaMetadataRetriever metadataRetriever = null;
        try {
            metadataRetriever = new MediaMetadataRetriever();
            metadataRetriever.setDataSource(context, uri);
            durationMs = Long.parseLong(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Released in finally so the retriever is freed whether or not extraction succeeded.
            if (metadataRetriever!=null){
                try {
                    metadataRetriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            // The caller's duration argument goes to the decoder, while the AudioWaveData below
            // receives durationMs from the metadata.
            CheapSoundFile cheapSoundFile = CheapSoundFile.create(context, uri, extension, duration, callback);
            if (cheapSoundFile != null) {
                int sampleRate = cheapSoundFile.getSampleRate();
                int samplesPerFrame = cheapSoundFile.getSamplesPerFrame();
                int numFrames = cheapSoundFile.getNumFrames();
                int[] frameGains = cheapSoundFile.getFrameGains();
                // Runs before validation, so a null or empty gain array throws here; the
                // surrounding try catches it, and control moves on to the fallback.
                logGainStats(sampleRate, samplesPerFrame, numFrames, frameGains);
                if (isValidAudio(sampleRate, samplesPerFrame, numFrames, frameGains)) {
                    return new AudioWaveData(sampleRate, samplesPerFrame, numFrames, durationMs, frameGains);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the first decoder returned null, failed validation or threw.
        Logger.log("CheapSoundFile 处理失败,尝试第二种方案");
        try {
            SoundFileHelper fileHelper = SoundFileHelper.create(context, uri, extension, duration, callback);
            if (fileHelper == null) {
                Logger.log("获取数据失败: SoundFileHelper");
            } else {
                int sampleRate = fileHelper.getSampleRate();
                int samplesPerFrame = fileHelper.getSamplesPerFrame();

                int numFrames = fileHelper.getNumFrames();
                int[] frameGains = fileHelper.getFrameGains();
                logGainStats(sampleRate, samplesPerFrame, numFrames, frameGains);
                if (isValidAudio(sampleRate, samplesPerFrame, numFrames, frameGains)) {
                    return new AudioWaveData(sampleRate, samplesPerFrame, numFrames, durationMs, frameGains);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


}
