/*
 * Plays an original and a compressed video in two views and labels each with its file size and
 * dimensions, plus the whole percentage saved. launch puts both Uris in extras. onCreate finishes
 * at once if either Uri is missing; otherwise it binds the views, sets the data sources, queries
 * sizes through the content resolver and computes the reduction. onDestroy releases both players.
 */
package com.video.compress.ui.compare;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorretec.media.MediaUriInfo;
import com.github.oblenex.BaseKitActivity;
import com.github.oblenex.view.VideoView;
import com.video.compress.R;

import java.util.Locale;

import media.VideoInfoLoader;
import util.FormatUtils;

public class CompareVideoActivity extends BaseKitActivity {
    public Uri targetUri;
    public Uri sourceUri;
    public VideoView targetVideo;
    public VideoView sourceVideo;
    public TextView sourceDesc;
    public TextView targetDesc;
    public TextView targetTitle;
    public TextView sourceTitle;

    /**
     * src goes under "_uri_src" and desc under "_uri_target", the same keys onCreate reads.
     */
    public static void launch(Activity context, Uri src, Uri desc) {
        try {
            Intent intent = new Intent(context, CompareVideoActivity.class);
            intent.putExtra("_uri_src", src);
            intent.putExtra("_uri_target", desc);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle state) {
        super.onCreate(state);
        Intent intent = getIntent();
        sourceUri = intent.getParcelableExtra("_uri_src");
        targetUri = intent.getParcelableExtra("_uri_target");
        // Finishing here comes before setContentView, so the video fields stay null for onDestroy.
        if (sourceUri == null || targetUri == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_compare_video_play);
        setTitle("Compare");
        targetVideo = findViewById(R.id.video_target);
        sourceVideo = findViewById(R.id.video_src);

        targetTitle = findViewById(R.id.tv_target_title);
        targetDesc = findViewById(R.id.tv_target_desc);
        sourceTitle = findViewById(R.id.tv_src_title);
        sourceDesc = findViewById(R.id.tv_src_desc);

        sourceVideo.setDataSource(sourceUri);
        targetVideo.setDataSource(targetUri);

        ContentResolver resolver = getContentResolver();
        MediaUriInfo sourceInfo = VideoInfoLoader.queryVideoInfo(resolver, sourceUri);
        MediaUriInfo targetInfo = VideoInfoLoader.queryVideoInfo(resolver, targetUri);

        // The fraction saved is relative to the source size, and the 1f forces float division.
        // Source 10,000,000 and target 3,500,000 give 0.65.
        float binary = (sourceInfo.getSize() - targetInfo.getSize()) * 1f / sourceInfo.getSize();
        if (binary > 0) {
            // Flooring keeps the shown percentage from rounding up: 0.659 becomes 65, shown as
            // "Compressed (65%)". A target the same size or larger gives zero or less and gets the
            // plain title.
            int per = (int) Math.floor(binary * 100);
            targetTitle.setText(String.format(Locale.getDefault(), "%s (%d%%)", "Compressed", per));
        } else {
            targetTitle.setText("Compressed");
        }
        targetDesc.setText(String.format(Locale.getDefault(), "%s  %dx%d", FormatUtils.formatFileSize(this, targetInfo.getSize()), targetInfo.getWidth(), targetInfo.getHeight()));

        sourceTitle.setText("Original");
        sourceDesc.setText(String.format(Locale.getDefault(), "%s  %dx%d", FormatUtils.formatFileSize(this, sourceInfo.getSize()), sourceInfo.getWidth(), sourceInfo.getHeight()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each player is released once and its field set to null. The null checks also cover the
        // early finish in onCreate.
        if (sourceVideo != null) {
            sourceVideo.releasePlayer();
            sourceVideo = null;
        }
        if (targetVideo != null) {
            targetVideo.releasePlayer();
            targetVideo = null;
        }
    }
}
