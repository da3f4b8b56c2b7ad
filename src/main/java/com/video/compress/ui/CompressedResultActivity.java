/*
 * Shows the outcome of one compression batch, found by the id that launch puts in the "_id" extra.
 * onCreate fetches the batch record from the VideoCompressManager singleton, sorts its items into
 * successes, skips and failures, and sums the original and compressed sizes of the successful
 * items. It then shows a summary line and two bars scaled to those sizes, and lists only the
 * successful items. List actions delete the compressed file, delete the original, share, or open a
 * comparison. onDestroy drops the record from the manager, tying its life to this screen.
 */
package com.video.compress.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.video.compress.BaseActivity;
import com.video.compress.R;
import com.video.compress.model.VideosPreviewModel;
import com.video.compress.model.constants.ErrorType;
import com.video.compress.ui.compare.CompareVideoActivity;

import manager.VideoCompressManager;
import record.CompressItem;
import record.CompressRecord;
import adapter.ResultAdapter;
import media.MediaStoreUtils;
import media.ShareUtils;
import format.FormatUtils;
import drawable.ProgressDrawable;
import videoinfo.VideoInfoLoader;
import dialog.DialogUtils;

import java.util.ArrayList;
import java.util.Locale;

public class CompressedResultActivity extends BaseActivity {

    /**
     * Key into VideoCompressManager for this batch. It is 0 when the intent has no "_id" extra,
     * and it is used again in onDestroy.
     */
    public long videoId;
    public ResultAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * skipCount covers items that failed with SKIP or FFMPEG_CANCEL. failureCount is whatever is
     * neither a success nor a skip.
     */
    public int successCount;
    public int skipCount;
    public int failureCount;

    // TOP BAR
    public ImageView backButton;
    public TextView titleView;

    public ImageView stateIcon;
    public TextView messageView;
    public LinearLayout compareLayout;
    public View beforeResultView;
    public TextView beforeSizeView;
    public View afterResultView;
    public TextView afterSizeView;

    /**
     * Any exception while building or starting the intent is caught and printed, so the caller
     * never sees a failed launch.
     */
    public static void launch(Activity activity, long uniqueId) {
        try {
            Intent intent = new Intent(activity, CompressedResultActivity.class);
            intent.putExtra("_id", uniqueId);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compressed_result);

        Intent intent = getIntent();
        if (intent != null) {
            videoId = intent.getLongExtra("_id", 0);
        }

        // With no record for this id, the screen shows an error toast and finishes before any view
        // is looked up or any listener is set.
        CompressRecord record = VideoCompressManager.getInstance().getRecord(videoId);
        if (record == null) {
            Toast.makeText(this, R.string.cl_msg_unknown_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        recyclerView = findViewById(R.id.recyclerView);

        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);

        stateIcon = findViewById(R.id.state);
        messageView = findViewById(R.id.message);
        compareLayout = findViewById(R.id.compare_layout);
        beforeResultView = findViewById(R.id.result_before);
        beforeSizeView = findViewById(R.id.tv_before_size);
        afterResultView = findViewById(R.id.result_after);
        afterSizeView = findViewById(R.id.tv_after_size);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        record.load();

        ArrayList<CompressItem> items = record.getItems();
        ArrayList<CompressItem> successItems = new ArrayList<>();
        long originSize = 0;
        long compressedSize = 0;
        // Sizes are summed only for successful items, and only when the source or target and its
        // metadata are non-null. An item with missing metadata adds nothing to that side's total.
        for (CompressItem item : items) {
            if (item.isSuccess()) {
                successItems.add(item);
                if (item.getSource() != null && item.getSource().getMetadata() != null) {
                    originSize += item.getSource().getMetadata().getSize();
                }
                if (item.getTarget() != null && item.getTarget().getMetadata() != null) {
                    compressedSize += item.getTarget().getMetadata().getSize();
                }
            } else {
                if (item.getErrorType() == ErrorType.SKIP || item.getErrorType() == ErrorType.FFMPEG_CANCEL) {
                    skipCount++;
                }
            }
        }
        successCount = successItems.size();
        // The remainder counts as failures, e.g. 10 items with 6 successes and 1 skip give 3
        // failures.
        failureCount = items.size() - successCount - skipCount;

        // The message is set only when at least one item succeeded; otherwise the view keeps its
        // layout text. The skip figure appears only when skipCount is above zero.
        if (successCount > 0) {
            String message = skipCount > 0 ? String.format(
                    Locale.getDefault(),
                    "%s: %d, %s: %d, %s: %d",
                    getString(R.string.compressed),
                    successCount,
                    getString(R.string.skip),
                    skipCount,
                    getString(R.string.failure),
                    failureCount
            ) : String.format(
                    Locale.getDefault(),
                    "%s: %d, %s: %d",
                    getString(R.string.compressed),
                    successCount,
                    getString(R.string.failure),
                    failureCount
            );
            messageView.setText(message);
        }

        // Both totals must be positive to draw the comparison; otherwise the whole compare layout
        // is hidden.
        if (originSize > 0 && compressedSize > 0) {
            // 显示数值
            beforeSizeView.setText(Formatter.formatFileSize(this, originSize));
            afterSizeView.setText(Formatter.formatFileSize(this, compressedSize));

            // The original bar is always drawn full in the accent color. The compressed bar is
            // drawn in green at the size ratio.
            int color1 = ContextCompat.getColor(this, R.color.colorAccent);
            int radius = getResources().getDimensionPixelSize(R.dimen.radius);
            int color2 = ContextCompat.getColor(this, R.color.green);

            // 原始框
            beforeResultView.setBackgroundDrawable(createProgressDrawable(color1, radius, 1f));

            // 压缩后框
            float progress = compressedSize * 1f / originSize;
            // The ratio is compressed over original, e.g. 10 MB from 40 MB gives 0.25. Capping at
            // 1 keeps an output larger than its source from drawing past the full bar.
            if (progress > 1) progress = 1;
            afterResultView.setBackgroundDrawable(createProgressDrawable(color2, radius, progress));
        } else {
            // 隐藏对比View
            compareLayout.setVisibility(View.GONE);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter holds only the successful items, so the index handed to onDeleteCompressed
        // refers to that list.
        adapter = new ResultAdapter(successItems);
        recyclerView.setAdapter(adapter);

        adapter.setListener(new ResultAdapter.OnResultActionListener() {

            @Override
            public void onDeleteCompressed(Uri uri, int index) {
                DialogUtils.showConfirmDialog(
                        CompressedResultActivity.this,
                        getString(R.string.cl_delete),
                        getString(R.string.title_delete_compressed_video),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The row is removed only when the MediaStore delete reports
                                // success. After a failed delete, the list still shows the file.
                                if (MediaStoreUtils.delete(getContentResolver(), uri)) {
                                    adapter.remove(index);
                                    Toast.makeText(CompressedResultActivity.this, R.string.cl_delete_successfully, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(CompressedResultActivity.this, R.string.cl_delete_failed, Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                );
            }

            // The confirmation text fills a localized template with the original's size. On
            // confirm, the given uri is deleted and only a toast reports the result; the list is
            // left unchanged.
            @Override
            public void onReplaceOriginal(Uri uri, long originLength) {
                String size = FormatUtils.formatSize(CompressedResultActivity.this, originLength);
                String message = String.format(
                        Locale.getDefault(),
                        getString(R.string.title_delete_original_video),
                        size
                );
                DialogUtils.showConfirmDialog(
                        CompressedResultActivity.this,
                        getString(R.string.replace),
                        message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (MediaStoreUtils.delete(getContentResolver(), uri)) {
                                    Toast.makeText(CompressedResultActivity.this, R.string.cl_delete_successfully, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(CompressedResultActivity.this, R.string.cl_delete_failed, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                );
            }

            @Override
            public void onShare(Uri uri) {
                // A file path is resolved from the uri and passed to the share call along with the
                // uri. The two trailing arguments are empty strings.
                String path = VideoInfoLoader.getPath(CompressedResultActivity.this, uri);
                ShareUtils.share(CompressedResultActivity.this, uri, path, "", "");
            }

            @Override
            public void onCompare(VideosPreviewModel origin, VideosPreviewModel result) {
                // The comparison screen receives the original's uri first, then the result's.
                CompareVideoActivity.launch(CompressedResultActivity.this, origin.getUri(),  result.getUri());
            }
        });
    }

    /**
     * color1 is just the fill color for whichever bar is being built. It is passed to
     * ProgressDrawable with the corner radius and the 0 to 1 fill fraction.
     */
    public final Drawable createProgressDrawable(int color1, int radius, float progress) {
        return new ProgressDrawable(color1, radius, progress);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This also runs after the early finish in onCreate, when no record was found, so remove
        // can be called with an id that has no record, possibly 0.
        VideoCompressManager.getInstance().remove(videoId);
    }
}
