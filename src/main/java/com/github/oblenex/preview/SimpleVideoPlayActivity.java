/*
 * Plays one video, given by URI, in an activity with overlay controls. start launches it with the
 * URI under the "_uri" extra, and onCreate reads that extra back before it binds any view.
 * onCreate then wires a SimpleVideoPlayer to a TextureView and a SeekBar, and fills the title and
 * info line from MediaInfoReader. The player's listener keeps the play icon and time labels
 * current, and a tap on the touch layer toggles the status bar and both control bars together. The
 * details button builds a dialog from the stored MediaInfo plus the player's video metadata, so it
 * relies on onCreate having finished.
 */
package com.github.oblenex.preview;

import android.app.Activity;
import android.content.Intent;
import android.icu.text.DateFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.lorretec.media.MediaInfo;
import com.lorretec.media.VideoMetaData;
import com.github.oblenex.BaseKitActivity;
import com.github.oblenex.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.media4.FileSizeFormatter2;
import app.ui.MediaInfoReader;

import java.util.Date;
import java.util.Locale;

import player.PlaybackListener;
import player.SimpleVideoPlayer;
import player.VideoPlayer;

public class SimpleVideoPlayActivity extends BaseKitActivity {

    public ImageView playButton;
    public TextView currentTimeView;
    public TextView durationView;
    public VideoPlayer player;
    public Uri videoUri;
    /**
     * Starts true so the first tap hides the bars, and only the two system-bar methods change it.
     */
    public boolean controlsVisible = true;
    public WindowInsetsControllerCompat insetsController;
    public LinearLayout topLayout;
    public LinearLayout bottomLayout;
    public TextView titleView;
    public TextView infoView;
    public ImageView infoButton;
    public ImageView backButton;

    public MediaInfo mediaInfo;

    /**
     * Any exception from building or starting the intent is printed and swallowed, so a failed
     * launch leaves the caller where it was; the extra key must match the one onCreate reads.
     */
    public static void start(Activity activity, Uri uri) {
        try {
            Intent ipc = new Intent(activity, SimpleVideoPlayActivity.class);
            ipc.putExtra("_uri", uri);
            activity.startActivity(ipc);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void hideControlBars() {
        bottomLayout.setVisibility(View.INVISIBLE);
        topLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides only the status bar, not the navigation bar. When no controller exists the flag is
     * left true, so the next tap again takes the hide branch.
     */
    public final void hideSystemBars() {
        if (insetsController == null)
            return;
        insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_DEFAULT);
        insetsController.hide(WindowInsetsCompat.Type.statusBars());
        controlsVisible = false;
    }

    public final void makeNavigationBarTransparent() {
        // A colour value of 0 is fully transparent ARGB, so content shows through the navigation
        // bar.
        getWindow().setNavigationBarColor(0);
    }

    public final void showControlBars() {
        bottomLayout.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.VISIBLE);
    }

    public final void showSystemBars() {
        if (insetsController == null)
            return;
        insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_DEFAULT);
        insetsController.show(WindowInsetsCompat.Type.statusBars()); // 显示状态栏
        controlsVisible = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_video_play);
        makeNavigationBarTransparent();
        // A missing extra ends the activity before any view is bound, so nothing below runs
        // without a URI.
        videoUri = getIntent().getParcelableExtra("_uri");
        if (videoUri == null) {
            finish();
            return;
        }

        currentTimeView = findViewById(R.id.tv_current);
        durationView = findViewById(R.id.tv_duration);
        playButton = findViewById(R.id.iv_video_play);
        titleView = findViewById(R.id.tv_title);
        infoView = findViewById(R.id.tv_info);
        infoButton = findViewById(R.id.iv_video_info);
        backButton = findViewById(R.id.iv_back);

        topLayout = findViewById(R.id.layout_top);
        bottomLayout = findViewById(R.id.layout_bottom);

        View touchLayout = findViewById(R.id.layout_touch);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog();
            }
        });

        TextureView textureView = findViewById(R.id.video_view);
        SeekBar progressBar = findViewById(R.id.progress_bar);

        player = new SimpleVideoPlayer();
        // The listener is registered before setup so no report made during setup is missed.
        player.setPlaybackListener(new PlaybackListener() {
            @Override
            public void onPlayingChanged(boolean paused) {
                // While paused the button shows the play icon; while playing it shows the pause
                // icon.
                if (paused)
                    playButton.setImageResource(R.drawable.kit_video_play);
                else
                    playButton.setImageResource(R.drawable.kit_video_pause);
            }

            @Override
            public void onProgress(float progress, long duration) {
                // A zero or negative duration is skipped, so the labels keep their last text.
                // Otherwise the current time is a fraction of the duration: progress 0.25 of
                // duration 200000 gives 50000.
                if (duration > 0) {
                    long current = (long) (progress * duration);
                    String currentTime = FileSizeFormatter2.formatDuration(current);
                    String durationTime = FileSizeFormatter2.formatDuration(duration);
                    currentTimeView.setText(currentTime);
                    durationView.setText(durationTime);
                }
            }
        });
        player.setup(this, textureView, progressBar, videoUri);

        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                player.togglePlayback();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Both bar groups are shown or hidden together, and the choice is keyed on
        // controlsVisible.
        touchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlsVisible) {
                    hideSystemBars();
                    hideControlBars();

                } else {
                    showSystemBars();
                    showControlBars();
                }
            }
        });

        // This is assigned after the listeners are set, which works because the tap handler only
        // reads it on later clicks.
        insetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // Read once and kept in mediaInfo, which showInfoDialog reuses rather than querying again.
        mediaInfo = MediaInfoReader.readMediaInfo(this, videoUri);
        titleView.setText(mediaInfo.getDisplayName());
        // The info line is the formatted duration and the formatted file size, separated by two
        // spaces.
        String infoStr = String.format(Locale.getDefault(),
                "%s  %s",
                FileSizeFormatter2.formatDuration(mediaInfo.getDuration()),
                FileSizeFormatter2.formatFileSize(this, mediaInfo.getSize()));
        infoView.setText(infoStr);
    }

    public final void showInfoDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_video_info, null);
        TextView dateView = view.findViewById(R.id.tv_date);
        TextView displayNameView = view.findViewById(R.id.tv_display_name);
        TextView fileSizeView = view.findViewById(R.id.tv_file_size);
        TextView pathView = view.findViewById(R.id.tv_path);
        TextView videoInfoView = view.findViewById(R.id.tv_video_info);

        VideoMetaData meta = player.getVideoMetaData();

        // First two dates are in seconds, the last one in milliseconds
        Date date = null;
        // The date is taken from modified, then added, then taken; a zero or negative value falls
        // through to the next source. If all three fail, the text is UNKNOWN. Second values are
        // scaled to milliseconds, so 5 becomes 5000.
        if (mediaInfo.getDateModified() > 0) {
            date = new Date(mediaInfo.getDateModified() * 1000);
        } else if (mediaInfo.getDateAdded() > 0) {
            date = new Date(mediaInfo.getDateAdded() * 1000);
        } else if (mediaInfo.getDateTaken() > 0) {
            date = new Date(mediaInfo.getDateTaken());
        }

        // From API level N the ICU formatter is used, and older levels fall back to java.text;
        // both use the default date style.
        String dateStr = date == null ? "UNKNOWN" :
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? DateFormat.getDateInstance().format(date) :
                        java.text.DateFormat.getDateInstance().format(date);
        dateView.setText(dateStr);

        displayNameView.setText(mediaInfo.getDisplayName());
        fileSizeView.setText(FileSizeFormatter2.formatFileSize(this, mediaInfo.getSize()));
        pathView.setText(mediaInfo.getPath());
        int[] size = {meta.getWidth(), meta.getHeight()};
        int rotation = meta.getRotation();
        String durationTime = FileSizeFormatter2.formatTimeHMS(mediaInfo.getDuration());
        String videoInfoStr;
        // The rotation is appended in degrees only when it is positive: width 1920, height 1080
        // and rotation 90 give 1920x1080, then the time, then 90°.
        if (rotation > 0)
            videoInfoStr = String.format(Locale.getDefault(), "%dx%d  %s  %d°", size[0], size[1], durationTime, rotation);
        else
            videoInfoStr = String.format(Locale.getDefault(), "%dx%d  %s", size[0], size[1], durationTime);
        videoInfoView.setText(videoInfoStr);

        // The OK button has a null listener, so pressing it only dismisses the dialog.
        new MaterialAlertDialogBuilder(this, R.style.VideoInfoDialogTheme)
                .setTitle(R.string.title_details)
                .setView(view)
                .setPositiveButton(R.string.cl_ok, null)
                .show();
    }
}
