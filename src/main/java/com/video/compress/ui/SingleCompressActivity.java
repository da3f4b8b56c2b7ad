/*
 * Receives one video Uri, checks its metadata and sets up a trim preview with start and end
 * steppers above a tab pager of settings. onCreate takes the Uri from the "_data" extra or from
 * the intent data and loads display info and metadata. If the metadata is invalid, it shows an
 * error dialog that finishes the activity. Otherwise initViews builds the trimmer and tabs, and
 * the title and subtitle are filled in. compressVideo copies the source into the cache directory
 * on a background thread and holds builders for two-pass ffmpeg commands. The trimmer is paused in
 * onPause and released in onDestroy.
 */
package com.video.compress.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Range;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.lorretec.media.MediaUriInfo;
import com.lorretec.media.VideoMetaData;
import com.github.oblenex.trim.NumberView;
import com.github.oblenex.trim.VideoRangeSeekBar;
import com.github.oblenex.trim.VideoTrimmer;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.video.compress.BaseActivity;
import com.video.compress.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import fragment.RecommendFragment;
import io.UriCopier;
import log.Logger;
import media.VideoInfoLoader;
import util.FormatUtils;

public class SingleCompressActivity extends BaseActivity {
    public TextView titleView;
    public TextView subtitleView;
    public ImageView backButton;
    public VideoTrimmer trimController;
    public NumberView endNumber;
    public NumberView startNumber;
    public TextView trimDurationView;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    /**
     * Backs the pager adapter: the pager position indexes this list directly, and its size is the
     * page count.
     */
    public List<Fragment> fragments;
    public FrameLayout contentLayout;
    public VideoMetaData metaData;
    /**
     * Must be non-null before initViews runs, because the trimmer is constructed from it.
     */
    public Uri videoUri;

    /**
     * True when the Uri came from the intent's data rather than the "_data" extra set by launch.
     */
    public boolean fromData = false;
    public MediaUriInfo uriInfo;
    public ImageView thumbnailView;
    public VideoRangeSeekBar seekBar;

    /**
     * Needs videoUri and metaData set first. It binds the views, wires the click and trim
     * callbacks, creates and loads the trimmer, and then builds the tabs.
     */
    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_title_sub);
        contentLayout = findViewById(R.id.layout_content);
        trimDurationView = findViewById(R.id.trim_duration);
        startNumber = findViewById(R.id.numberStart);
        endNumber = findViewById(R.id.numberEnd);
        seekBar = findViewById(R.id.video_seekBar);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        trimDurationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMetaDataLoaded(metaData);
            }
        });

        trimController = new VideoTrimmer(this, videoUri);
        // The seek bar and the trim listener are both attached before load() is called at the end
        // of this setup.
        trimController.attachSeekBar(seekBar);

        // Each stepper click pauses the preview first, then moves the bound one step, then calls
        // the matching update, for both the end and the start steppers.
        endNumber.setOnNumberClickListener(new NumberView.OnNumberClickListener() {
            @Override
            public void onDecreaseClick() {
                trimController.pausePreview();
                trimController.decreaseEnd();
                trimController.updateEnd();
            }

            @Override
            public void onIncreaseClick() {
                trimController.pausePreview();
                trimController.increaseEnd();
                trimController.updateEnd();
            }
        });
        startNumber.setOnNumberClickListener(new NumberView.OnNumberClickListener() {
            @Override
            public void onDecreaseClick() {
                trimController.pausePreview();
                trimController.decreaseStart();
                trimController.updateStart();
            }

            @Override
            public void onIncreaseClick() {
                trimController.pausePreview();
                trimController.increaseStart();
                trimController.updateStart();
            }
        });
        // Trimmer callbacks push formatted positions into the two steppers and the formatted
        // length into the duration label.
        trimController.setTrimListener(new VideoTrimmer.TrimListener() {
            @Override
            public void onEndChanged(long endPosition) {
                endNumber.setText(trimController.formatTime(endPosition));
            }

            @Override
            public void onStartChanged(long startPosition) {
                startNumber.setText(trimController.formatTime(startPosition));
            }

            @Override
            public void onDurationChanged(long timeLength) {
                trimDurationView.setText(trimController.formatDuration(timeLength));
            }
        });

        trimController.load();

        setupTabs();
    }

    public VideoMetaData getMetaData() {
        return metaData;
    }

    /**
     * Two titles are added, and the pager is fed from fragments. The mediator then relabels each
     * tab from tabTitles by position, so a position must stay below the two titles.
     */
    public final void setupTabs() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewpager);
        final String[] tabTitles = new String[]{getString(R.string.recommend), getString(R.string.advanced)};

        for (int i = 0; i < tabTitles.length; i++) {
            // The second argument selects a tab only when i is 0, so the first tab starts
            // selected.
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles[i]), i == 0);
        }

        fragments = new ArrayList<>();
        fragments.add(new RecommendFragment());

        //不下滑
        viewPager.setUserInputEnabled(false);
        // createFragment hands back the instances held in fragments rather than new ones.
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        });
        new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(tabTitles[position]);
            }
        }).attach();
    }

    /**
     * The Uri goes under the "_data" key that onCreate reads first. Any exception from starting
     * the activity is printed and swallowed.
     */
    public static void launch(Activity context, Uri videoUri) {
        try {
            Intent intent = new Intent(context, SingleCompressActivity.class);
            intent.putExtra("_data", videoUri);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showCompressDialog() {
        new CompressDialog().show(getSupportFragmentManager(), "Compress");
    }

    public void onReady() {
    }

    public final void onMetaDataLoaded(VideoMetaData metaData) {
    }

    public final void compressVideo(int bitrate) {
        // Integer division truncates bits per second to a kilobit string: 2,500,999 gives "2500k",
        // and anything under 1000 gives "0k".
        final String maxrate = ((bitrate / 1000)) + "k";

        final File cacheDir = getCacheDir();
        // Both pass builders share this log path, and the second pass reads what the first one
        // wrote there.
        final String logFileName = new File(cacheDir, "twoPassLog").getAbsolutePath();

        // The background step copies the Uri into the cache and returns an output path.
        // onPostExecute then judges success only by that path's file.
        new AsyncTask<Void, Integer, String>() {

            @Override
            public String doInBackground(Void... voids) {
                // Input and output names each call currentTimeMillis separately; the "input_"
                // prefix and the "f.mp4" suffix keep them apart even when the timestamps match.
                File sourceFile = new File(cacheDir, "input_" + System.currentTimeMillis() + ".mp4");

                String outFile = new File(cacheDir, System.currentTimeMillis() + "f.mp4").getAbsolutePath();

                // The copy runs here on the worker thread, off the UI thread.
                UriCopier.copyToFile(SingleCompressActivity.this, videoUri, sourceFile);

                return outFile;
            }

            // First pass of a two-pass libx264 encode: only the pass log is written, no output file
            public final String[] buildFirstPassCommand(String input) {
                // "-an" drops audio, and "-f null -" discards the encoded stream. Bitrate, maxrate
                // and the 1000k buffer must match the second pass.
                return new String[]{"ffmpeg", "-y", "-i", input, "-codec:v", "libx264", "-passlogfile", logFileName, "-preset", "veryfast", "-b:v", maxrate, "-maxrate", maxrate,
                        "-bufsize", "1000k", "-pass", "1", "-an", "-f", "null", "-"};
            }

            // Second pass of the two-pass encode, reusing the pass log and copying the audio
            public final String[] buildSecondPassCommand(String input, String output) {
                // Uses the slower "fast" preset instead of "veryfast", and "-c:a copy" passes the
                // audio stream through unchanged.
                return new String[]{"ffmpeg", "-y", "-i", input, "-codec:v", "libx264", "-passlogfile", logFileName, "-preset", "fast", "-b:v", maxrate, "-maxrate", maxrate,
                        "-bufsize", "1000k", "-pass", "2", "-c:a", "copy", output};
            }

            @Override
            public void onPostExecute(String s) {
                super.onPostExecute(s);
                File file = new File(s);
                // A file that exists but is empty still counts as failure.
                if (file.exists() && file.length() > 0) {
                    Logger.info("成功: " + (FormatUtils.formatSize(file.length())));
                } else {
                    Logger.info("失败");
                }


            }
        }.execute();
    }

    /**
     * Creates the default AVC encoder only to read its supported bitrate range, then logs the
     * lower and upper bounds. An IOException from encoder creation is printed and skipped.
     */
    public final void logBitrateRange() {
        try {

            MediaCodec mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            MediaCodecInfo.CodecCapabilities caps = mediaCodec.getCodecInfo().getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC);
            MediaCodecInfo.VideoCapabilities videoCapabilities = caps.getVideoCapabilities();
            Range<Integer> bitrateRange = videoCapabilities.getBitrateRange();
            // The codec is released as soon as the range is read, because only its capabilities
            // were needed.
            mediaCodec.release();

            Logger.debug("getSupportBitrateRange min: " + bitrateRange.getLower() + " max: " + bitrateRange.getUpper());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_compress_single);
        Intent intent = getIntent();
        if (intent != null) {
            // The extra takes priority, and intent data is used only as a fallback.
            videoUri = intent.getParcelableExtra("_data");
            if (videoUri == null) {
                videoUri = intent.getData();
                fromData = true;
            }
        }

        // With no Uri at all, the activity finishes before any view is bound or any info is
        // queried.
        if (videoUri == null) {
            finish();
            return;
        }

        uriInfo = VideoInfoLoader.queryUriInfo(getContentResolver(), videoUri);

        metaData = VideoInfoLoader.loadMetaData(this, videoUri);
        // On invalid metadata, the dialog's dismiss finishes the activity, and the return keeps
        // initViews and the labels from running.
        if (!metaData.isValid()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.cl_msg_unknown_error)
                    .setMessage(R.string.cl_error_something_wrong_with_file)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    }).show();
            return;
        }
        Logger.debug("Video info: " + metaData.toString());
        // Runs only after the metadata check has passed, so the trimmer and tabs see a valid
        // video.
        initViews();

        logBitrateRange();

        titleView.setText(uriInfo.getDisplayName());

        int[] size = metaData.getSize();
        // Gives the two size entries joined by "x", then the formatted file size, for example
        // "1920x1080 - " followed by that size text.
        String subtitle = String.format(Locale.getDefault(), "%dx%d - %s", size[0], size[1], FormatUtils.formatFileSize(this, metaData.getFileSize()));

        subtitleView.setText(subtitle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // trimController stays null when onCreate returned early, so these guards skip the trimmer
        // calls then.
        if (trimController != null) {
            trimController.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (trimController != null) {
            trimController.pause();
        }
    }
}
