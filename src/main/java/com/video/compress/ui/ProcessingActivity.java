/*
 * Shows the progress and outcome of one compression job run by the shared CompressManager. start
 * puts the task id and a single-item flag in the intent; onCreate reads them, registers
 * compressCallback, takes the manager's pending task and starts it. Both callbacks drop events
 * whose id differs from compressId; progress updates drive refreshProgressViews and completion
 * drives showCompressResult. That method sets finished and compressSucceeded, which then gate the
 * back key, the close button and the action button. On success it hands off to the result screen;
 * on failure it builds resultText for the feedback email.
 */
package com.video.compress.ui;

import android.animation.Animator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.video.compress.BaseActivity;
import com.video.compress.R;

import compat.DrawableLoader;
import compressor.CompressListener;
import compressor.CompressManager;
import logging.Logger;
import model.CompactResult;
import model.CompressItemResult;
import model.CompressResult;
import model.CompressTask;
import util.AppUtils;

import java.util.ArrayList;
import java.util.Locale;

public class ProcessingActivity extends BaseActivity {

    /**
     * Registered in onCreate and removed in onDestroy; each callback first compares the event id
     * with compressId and ignores events for any other job.
     */
    public final CompressListener compressCallback = new CompressListener() {
        @Override
        public void onComplete(long id) {
            if (compressId != id) {
                return;
            }
            Logger.info("onComplete: " + id);
            // 压缩完成
            showCompressResult();
        }

        @Override
        public void onCompressUpdate(long id, int index, int total, float progress) {
            if (compressId != id) {
                return;
            }
            // progress is treated as a fraction and truncated to a whole percent, e.g. 0.456f
            // gives (int) 45.6 = 45.
            int progressValue = (int) (progress * 100);
            Logger.debug("onCompressUpdate: id= " + id + " progress: " + progressValue + "%");
            refreshProgressViews(index, total, progressValue);
        }
    };
    /**
     * Attached by setupAnimation; each time a run of lottieView ends it repeats the setupAnimation
     * steps: the frame range MIN_FRAME..MAX_FRAME, then F().
     */
    public final Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            lottieView.setMinFrame(MIN_FRAME);
            lottieView.setMaxFrame(MAX_FRAME);
            lottieView.F();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };
    /**
     * Job id from the "_id" extra; 0 means no id was passed, and onCreate finishes at once in that
     * case.
     */
    public long compressId;
    public boolean singleFile;
    public LottieAnimationView lottieView;
    public ShapeableImageView closeButton;
    public ProgressBar progressBar;
    public TextView progressText;
    public TextView totalProgressText;
    public LinearLayout stateLayout;
    public LinearLayout progressLayout;
    public LottieAnimationView stateAnimationView;
    public MaterialButton actionButton;
    public TextView stateText;

    /**
     * Becomes true only in showCompressResult; until then the back key is ignored, the close
     * button asks before cancelling, and the action button does nothing.
     */
    public boolean finished = false;
    /**
     * True when at least one item result of the job succeeded.
     */
    public boolean compressSucceeded = false;
    /**
     * Body of the feedback email; it is filled only when no item succeeded or when the manager has
     * no result for this id.
     */
    public String resultText;
    /**
     * Frame window that setupAnimation applies to lottieView, and that animationListener applies
     * again at the end of each run.
     */
    public static final int MIN_FRAME = 48;
    public static final int MAX_FRAME = 264;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_processing);

        Intent intent = getIntent();
        if (intent != null) {
            singleFile = intent.getBooleanExtra("_single", false);
            compressId = intent.getLongExtra("_id", 0);
        }
        // Covers both a missing intent and a missing "_id" extra, since getLongExtra falls back to
        // 0.
        if (compressId == 0) {
            finish();
            return;
        }
        lottieView = findViewById(R.id.lottieView);
        closeButton = findViewById(R.id.iv_close);

        totalProgressText = findViewById(R.id.tv_total_progress);
        progressBar = findViewById(R.id.progress_bar);
        progressText = findViewById(R.id.tv_progress);

        progressLayout = findViewById(R.id.layout_progress);
        stateLayout = findViewById(R.id.layout_state);
        stateAnimationView = findViewById(R.id.lottie_state);
        stateText = findViewById(R.id.tv_state);
        actionButton = findViewById(R.id.bt_status_actions);
        // The screen starts in progress mode; showCompressResult swaps these two layouts.
        stateLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);

        setupAnimation();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until showCompressResult has run; after that the button opens
                // the result page on success or sends the feedback email on failure.
                if (!finished)
                    return;
                if (compressSucceeded) {
                    openCompressedResult();
                } else {
                    sendFeedbackEmail();
                }
            }
        });

        // Added before startCompress, so the callback is already in place when the job begins
        // reporting.
        CompressManager.getInstance().addListener(compressCallback);
        CompressTask task = CompressManager.getInstance().getPendingTask();
        // A null pending task means there is nothing to run, so the user gets a generic error and
        // the screen closes; onDestroy still removes the listener.
        if (task == null) {
            Toast.makeText(this, R.string.cl_msg_unknown_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        CompressManager.getInstance().startCompress(task);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CompressManager.getInstance().removeListener(compressCallback);
    }

    @Override
    public void onBackPressed() {
        // Until completion the back key is swallowed, so the close button and its confirmation
        // dialog are the only way out while compressing.
        if (finished) {
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (compressId == 0) {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public final void showExitDialog() {
        if (finished) {
            finish();
        } else {
            // The positive button (cl_no) only dismisses the dialog; the negative quit button
            // cancels this job by id through the manager and then finishes.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.warning)
                    .setMessage(R.string.stop_and_quit_video_compress_desc)
                    .setCancelable(true)
                    .setPositiveButton(R.string.cl_no, null)
                    .setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CompressManager.getInstance().cancel(compressId);
                            finish();
                        }
                    })
                    .show();
        }
    }

    public final void sendFeedbackEmail() {
        // Subject is "<feedback>_<app name> v<version>", e.g. Feedback, MyApp and 1.2 give
        // "Feedback_MyApp v1.2"; the body is resultText, which is still null if the job had no
        // item results.
        String subject = String.format(Locale.getDefault(), "%s_%s v%s", getString(R.string.cl_feedback), getString(R.string.app_name), AppUtils.getVersionName(this));
        AppUtils.sendEmail(this, getString(R.string.support_email), subject, resultText);
    }

    public final void setupAnimation() {
        // Called once from onCreate after the views are bound; it also attaches animationListener,
        // so the same frame window is applied again after every run.
        lottieView.o();
        lottieView.i(animationListener);
        lottieView.setMinFrame(MIN_FRAME);
        lottieView.setMaxFrame(MAX_FRAME);
        lottieView.F();
    }

    public final void showCompressResult() {
        // Set first, so the back key, close button and action button switch to their finished
        // behaviour even when the result lookup below finds nothing.
        finished = true;
        if (lottieView != null) {
            lottieView.E();
            lottieView.o();
            lottieView.G();
        }

        CompressResult result = CompressManager.getInstance().getResult(compressId);
        if (result != null) {
            ArrayList<CompressItemResult> resultList = result.getItemResults();
            // One succeeded item is enough to count the job as complete; e.g. two failures and one
            // success still succeed. A null or empty list leaves compressSucceeded false and
            // resultText unset.
            if (resultList != null && resultList.size() > 0) {
                for (CompressItemResult grt : resultList) {
                    if (grt.isSuccess()) {
                        compressSucceeded = true;
                        break;
                    }
                }
                if (!compressSucceeded) {
                    CompactResult compactResult = result.getCompactResult();
                    // prepare text-log
                    StringBuilder sb = new StringBuilder();
                    // The log lists each supported ABI separated by spaces, then the compact
                    // result. For each item it adds its request, the name of its fail state and
                    // each command, one per line.
                    String sep = " ";
                    sb.append("ARM: ");
                    for (String abi : android.os.Build.SUPPORTED_ABIS) {
                        sb.append(abi);
                        sb.append(sep);
                    }
                    sb.append("\n");
                    sb.append(compactResult == null ? "" : compactResult.toString()).append("\n");

                    for (CompressItemResult rt : resultList) {
                        // add compress-request
                        if (rt.getRequest() != null) {
                            sb.append("File: ").append(rt.getRequest().toString()).append("\n");
                        }
                        // add fail state log
                        if (rt.getFailState() != null) {
                            sb.append("Fail: ").append(rt.getFailState().name()).append("\n");
                        }
                        // add commands
                        if (rt.getCommands() != null && rt.getCommands().size() > 0) {
                            for (String cmd : rt.getCommands()) {
                                sb.append("Command: ").append(cmd).append("\n");
                            }
                        }
                    }
                    resultText = sb.toString();
                }
            }
        } else {
            // With no result at all compressSucceeded stays false, so this message becomes the
            // feedback email body.
            resultText = "Can Not found Compress result.";
        }
        progressLayout.setVisibility(View.GONE);
        stateLayout.setVisibility(View.VISIBLE);
        // Hidden here and made visible again only in the failure branch below, where it becomes
        // the feedback button.
        actionButton.setVisibility(View.INVISIBLE);

        String state = compressSucceeded ? getString(R.string.status_compression_complete) : getString(R.string.status_compression_failed);
        int animation = compressSucceeded ? R.raw.status_done : R.raw.status_failed;
        stateText.setText(state);
        if (compressSucceeded) {
            // On success control passes straight to the result page and this activity finishes.
            openCompressedResult();
        } else {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(R.string.cl_feedback);
            actionButton.setIconTint(ColorStateList.valueOf(Color.WHITE));
            actionButton.setIcon(DrawableLoader.getDrawable(this, R.drawable.ic_email));
        }
        stateAnimationView.setAnimation(animation);
        // A repeat count of 0 means the status animation does not repeat.
        stateAnimationView.setRepeatCount(0);
        stateAnimationView.F();
    }

    public final void openCompressedResult() {
        // open result page
        CompressedResultActivity.launch(ProcessingActivity.this, compressId);
        // Finishing takes this screen off the back stack, so going back from the result page does
        // not return to the finished progress view.
        finish();
    }

    public final void refreshProgressViews(int index, int total, int progress) {
        // With more than one file the counter shows a 1-based position, e.g. index 0 of total 3
        // shows "1/3"; for a single file the counter is hidden.
        if (total > 1) {
            totalProgressText.setText(String.format(Locale.getDefault(), "%d/%d", (index + 1), total));
        } else {
            totalProgressText.setVisibility(View.INVISIBLE);
        }
        progressText.setText(progress + "%");
        // The bar is capped at 100 while the text shows the raw value, e.g. 1.02f gives the text
        // "102%" and a full bar.
        progressBar.setProgress(Math.min(progress, 100));
    }


    /**
     * Only the task id and whether it holds exactly one item go into the intent; onCreate later
     * takes the task itself from CompressManager's pending task.
     */
    public static void start(final Activity activity, CompressTask task) {
        try {
            Intent starter = new Intent(activity, ProcessingActivity.class);
            starter.putExtra("_single", task.getItems().size() == 1);
            starter.putExtra("_id", task.getId());
            Logger.debug("start compress id: " + task.getId());
            activity.startActivity(starter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
