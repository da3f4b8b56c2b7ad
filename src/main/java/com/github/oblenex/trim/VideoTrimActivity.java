/*
 * Shows one video for trimming: it takes a Uri from the "_data" extra, binds a VideoRangeSeekBar
 * and two NumberView steppers to a VideoTrimmer, and shows start, end and duration text from the
 * trimmer's callbacks. onCreate wires everything and then calls prepare; onPause pauses the
 * trimmer and onDestroy releases it. cropWith passes the trimmer's current crop info and range to
 * a VideoCropAction.
 */
package com.github.oblenex.trim;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.github.oblenex.BaseKitActivity;
import com.github.oblenex.R;

import action.VideoCropAction;
import model.CropInfo;

public class VideoTrimActivity extends BaseKitActivity {

    public VideoRangeSeekBar seekBar;
    public NumberView startNumberView;
    public NumberView endNumberView;
    public TextView durationView;
    public Uri videoUri;

    public VideoTrimmer trimmer;

    /**
     * The Uri is sent under "_data", the key onCreate reads back; a failure to start is only
     * printed.
     */
    public static void startTrimActivity(Activity context, Uri contentUri) {
        try {
            Intent intent = new Intent(context, VideoTrimActivity.class);
            intent.putExtra("_data", contentUri);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long[] getCropRange() {
        return trimmer.getTrimRange();
    }

    public CropInfo getCropInfo() {
        return trimmer.getCropInfo();
    }

    /**
     * Creates the action through its no-argument constructor and passes the two values from
     * getTrimRange as the range bounds; any failure shows a toast.
     */
    public void cropWith(Class<? extends VideoCropAction> cls){
        CropInfo info = getCropInfo();
        long[] time = getCropRange();
        try {
            cls.newInstance().execute(this, videoUri, info, "", time[0], time[1]);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.exception_convert_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_activity_video_trim);
        setTitle(R.string.cl_video_cutter);

        Intent intent = getIntent();
        if (intent != null) {
            videoUri = intent.getParcelableExtra("_data");
        }

        // Finishing before the views are bound leaves trimmer null, which the null checks in
        // onPause and onDestroy allow for.
        if (videoUri == null) {
            finish();
            return;
        }

        startNumberView = findViewById(R.id.numberStart);
        endNumberView = findViewById(R.id.numberEnd);
        seekBar = findViewById(R.id.video_seekBar);
        durationView = findViewById(R.id.trim_duration);

        trimmer = new VideoTrimmer(this, videoUri);
        trimmer.bindSeekBar(seekBar);

        // Each step stops playback, moves the end, then updates the end position.
        endNumberView.setOnNumberClickListener(new NumberView.OnNumberClickListener(){
            @Override
            public void onIncrease() {
                trimmer.stopPlayback();
                trimmer.increaseEnd();
                trimmer.updateEndPosition();
            }

            @Override
            public void onDecrease() {
                trimmer.stopPlayback();
                trimmer.decreaseEnd();
                trimmer.updateEndPosition();
            }
        });

        // Same order for the start: stop playback, step the start, then update the start position.
        startNumberView.setOnNumberClickListener(new NumberView.OnNumberClickListener() {
            @Override
            public void onIncrease() {
                trimmer.stopPlayback();
                trimmer.increaseStart();
                trimmer.updateStartPosition();
            }

            @Override
            public void onDecrease() {
                trimmer.stopPlayback();
                trimmer.decreaseStart();
                trimmer.updateStartPosition();
            }
        });

        // Registered before prepare(), so any callbacks prepare triggers already reach the views.
        trimmer.setTrimListener(new VideoTrimmer.TrimListener() {
            @Override
            public void onEndChanged(long time) {
                endNumberView.setText(trimmer.formatTime(time));
            }

            @Override
            public void onStartChanged(long time) {
                startNumberView.setText(trimmer.formatTime(time));
            }

            @Override
            public void onDurationChanged(long time) {
                durationView.setText(trimmer.formatDuration(time));
            }
        });

        trimmer.prepare();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (trimmer != null) {
            trimmer.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (trimmer != null) {
            trimmer.pause();
        }
    }

}
