/*
 * Screen that collects one or more video URIs, loads their preview data in the background and lets
 * the user choose how the batch should be compressed. There are six mutually exclusive radio
 * options: three fixed levels, a target file size, a target resolution, and custom settings edited
 * through list pickers. Every radio and picker writes into fields shared by this activity. When
 * the compress button is pressed, the notification permission is handled first and then a confirm
 * dialog is shown. Confirming copies the active option into a CompressProfile, queues it as a
 * CompressJob, opens the processing screen and closes this one.
 */
package com.video.compress.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.n0_2;
import c.p0_2;

import com.lorretec.media.VideoMetaData;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.video.compress.BaseActivity;
import com.video.compress.R;
import com.video.compress.model.VideosPreviewModel;
import com.video.compress.model.constants.Preset;
import com.video.compress.model.constants.SimpleQuality;
import com.video.compress.ui.view.ItemView;
import com.video.compress.ui.view.RadioView;

import b0.PermissionHelper;
import f7.CompressManager;
import f7.CompressorFactory;
import f7.FirstPassCompressor;
import g7.CompressJob;
import g7.CompressProfile;
import g7.CompressSettings;
import g7.ResolutionSpec;
import g7.SizeInfo;
import i7.PreviewAdapter;
import j7.CompressUtils;
import j7.ValuePicker;
import j7.VideoDataLoader;
import l2.Logger;
import l2.PermissionUtils;
import l7.ListPickerDialog;
import l7.PickerDialog;
import m4.FormatUtils;
import m7.CompressDialog;
import n7.SizeDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MultiCompressActivity extends BaseActivity {
    public static final String TAG = "MultiCompress";
    /**
     * Delay passed to each list picker after a selection, so the dialog stays visible briefly
     * before it closes.
     */
    public static final int DIALOG_DISMISS_DELAY_MS = 250;

    public ValuePicker resolutionPicker;
    public ValuePicker targetResolutionPicker;
    /**
     * Stays null until onVideoDataReady accepts a complete result, and the compress confirmation
     * refuses to run while it is null.
     */
    public ArrayList<VideosPreviewModel> previewModels;

    public ImageView backButton;
    public TextView titleView;
    public RecyclerView previewRecycler;
    public TextView totalNumView;
    public TextView totalSizeView;
    public RadioView smallRadio;
    public RadioView mediumRadio;
    public RadioView largeRadio;
    public LinearLayout sizeLayout;
    public RadioView sizeRadio;
    public LinearLayout resolutionLayout;
    public RadioView resolutionRadio;
    public LinearLayout customLayout;
    public RadioView customRadio;
    public RadioView[] radioViews;
    public TextView targetSizeView;
    public TextView targetResolutionView;
    public ItemView resolutionItem;
    public ItemView fpsItem;
    public ItemView bitrateItem;
    public ItemView compressionSpeedItem;
    public ItemView crfItem;

    public PreviewAdapter previewAdapter;
    public ArrayList<Uri> inputUris;

    /**
     * Set to true only when the URI came from the intent's data rather than from the "_data" list
     * extra.
     */
    public boolean singleInput = false;

    /**
     * Edited by the target-resolution picker and handed to the profile by reference when the
     * resolution option is active.
     */
    public final ResolutionSpec resolutionSpec = new ResolutionSpec();
    /**
     * Shared by the resolution, fps, speed and CRF pickers and passed as-is to the profile when
     * the custom option is active.
     */
    public final CompressSettings settings = new CompressSettings();
    /**
     * Stays null until the first size is chosen in the size dialog, so a profile built in size
     * mode before then gets a null sizeInfo and relies on isValid to reject it.
     */
    public SizeInfo targetSizeInfo;

    /**
     * Holds 1, 2 or 3 for small, medium or large, and is only read when one of those three radios
     * is checked; it stays 0 until one of them has been handled by the listener.
     */
    public int selectedMode;

    /**
     * Keeps the six radios exclusive by clearing every other checked one first, then acts on the
     * chosen one. Resolution opens its picker and size opens a non-cancelable size dialog. The
     * three fixed levels record their mode number, and custom needs nothing because its values
     * already live in settings.
     */
    public final RadioView.OnRadioManualCheckChangeListener radioCheckListener =
            new RadioView.OnRadioManualCheckChangeListener() {
        @Override
        public void onManualCheckChanged(RadioView radioView, boolean checked) {
            Logger.info("onRadioViewCheckChange: " + checked);
            uncheckOtherRadios(radioView);

            if (radioView == resolutionRadio) {
                getTargetResolutionPicker().show();
            } else if (radioView == sizeRadio) {
                SizeDialog dialog = new SizeDialog();
                dialog.setCancelable(false);
                dialog.setOnSizeSelectedListener(new SizeDialog.OnSizeSelectedListener() {
                    @Override
                    public void onSizeSelected(SizeDialog dialog, int size) {
                        dialog.dismiss();
                        // Created on the first pick, then reused so later picks overwrite the same
                        // object.
                        if (targetSizeInfo == null) {
                            targetSizeInfo = new SizeInfo();
                        }
                        // The dialog reports an index, which is turned into a byte size before it
                        // is stored and shown.
                        targetSizeInfo.size = FormatUtils.sizeForIndex(size);
                        targetSizeView.setText(formatTargetSize(targetSizeInfo.size));
                    }
                });
                dialog.show(getSupportFragmentManager(), "Size");
            } else if (radioView == smallRadio) {
                selectedMode = 1;
            } else if (radioView == mediumRadio) {
                selectedMode = 2;
            } else if (radioView == largeRadio) {
                selectedMode = 3;
            }
        }
    };

    /**
     * Passes the URI list under "_data", the key onCreate reads first; any failure to start the
     * activity is printed and swallowed, so the caller gets no signal.
     */
    public static void launch(Activity context, ArrayList<Uri> uris) {
        try {
            Intent intent = new Intent(context, MultiCompressActivity.class);
            intent.putExtra("_data", uris);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateCrfText() {
        crfItem.setValue(String.valueOf(settings.crf));
    }

    public final void updateSpeedText() {
        Preset preset = settings.preset;
        compressionSpeedItem.setValue(preset.getDisplayName(this));
    }

    /**
     * An fps of 0 means keep the source frame rate, so the "original" label is shown instead of
     * the number.
     */
    public final void updateFpsText() {
        float fps = settings.fps;
        if (fps == 0) {
            fpsItem.setValue(getString(R.string.original));
        } else {
            fpsItem.setValue(String.valueOf(fps));
        }
    }

    /**
     * Redraws the custom resolution item from settings.resolution through the lazily created
     * picker.
     */
    public final void refreshResolution() {
        getResolutionPicker().refresh();
    }

    /**
     * On devices that need runtime permissions, a missing notification permission is requested
     * unless a rationale would be due. Every branch, including a denial, still ends in
     * startCompression, so the permission never blocks compression.
     */
    @SuppressLint("WrongConstant")
    public final void ensureNotificationPermission() {
        if (PermissionUtils.isRuntimePermissionRequired()) {
            if (PermissionUtils.isPermissionGranted(this, Manifest.permission.POST_NOTIFICATIONS)) {
                startCompression();
            } else {
                // When a rationale would normally be shown, compression proceeds without asking at
                // all.
                if (PermissionHelper.shouldShowRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
                    startCompression();
                } else {
                    XXPermissions.with(this)
                            .permission(Manifest.permission.POST_NOTIFICATIONS)
                            .unchecked()
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(@n0_2 List<String> permissions, boolean allGranted) {
                                    startCompression();
                                }

                                @Override
                                public void onDenied(@n0_2 List<String> permissions, boolean doNotAskAgain) {
                                    if (doNotAskAgain) {
                                        Logger.info("POST_NOTFICATION permission failed: doNotAskAgain.");
                                    } else {
                                        Logger.info("POST_NOTFICATION permission failed.");
                                    }
                                    startCompression();
                                }
                            });
                }
            }
        } else {
            startCompression();
        }
    }

    /**
     * The default output name embeds the current time. The dialog is told whether a size or
     * resolution target is active, and its answer arrives in compressCallback.
     */
    public void startCompression() {
        String defName = "Compress_" + CompressUtils.formatTimestamp(System.currentTimeMillis());
        final boolean isTargetModel = sizeRadio.isChecked() || resolutionRadio.isChecked();
        CompressDialog.show(getSupportFragmentManager(), defName, isTargetModel, compressCallback);
    }

    /**
     * Built on first use, because settings and resolutionItem must already exist; it binds
     * settings.resolution to the resolution item view.
     */
    @n0_2
    public final ValuePicker getResolutionPicker() {
        if (resolutionPicker == null) {
            resolutionPicker = new ValuePicker(this, settings.resolution, resolutionItem);
        }
        return resolutionPicker;
    }

    /**
     * Reads targetSizeInfo.size rather than the argument. A non-positive size is first replaced
     * with the size for index 25 and stored back, so the caller's object changes. Callers must
     * have created targetSizeInfo beforehand.
     */
    @n0_2
    public final String formatTargetSize(long size) {
        if (targetSizeInfo.size <= 0) {
            targetSizeInfo.size = FormatUtils.sizeForIndex(25);
        }
        return FormatUtils.formatBytes(targetSizeInfo.size);
    }

    /**
     * Same lazy pattern as getResolutionPicker, but bound to resolutionSpec and the target
     * resolution text view.
     */
    @n0_2
    public final ValuePicker getTargetResolutionPicker() {
        if (targetResolutionPicker == null) {
            targetResolutionPicker = new ValuePicker(this, resolutionSpec, targetResolutionView);
        }
        return targetResolutionPicker;
    }

    @p0_2
    public ArrayList<VideosPreviewModel> getPreviewModels() {
        return previewModels;
    }

    @Override
    public void onCreate(@p0_2 Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compress_multi);

        Intent intent = getIntent();
        if (intent != null) {
            // The list extra takes precedence; a single URI in the intent data is only used when
            // that extra is absent.
            inputUris = intent.getParcelableArrayListExtra("_data");
            if (inputUris == null) {
                inputUris = new ArrayList<>();
                Uri uri = intent.getData();
                if (uri != null) {
                    inputUris.add(uri);
                    singleInput = true;
                }
            }
        }
        // With no input, including a null intent, the screen shows an error and closes before any
        // view is bound.
        if (inputUris == null || inputUris.size() == 0) {
            Toast.makeText(this, R.string.cl_msg_unknown_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Views must be bound before the loader runs, because its callbacks write into
        // totalNumView, totalSizeView and previewAdapter.
        initViews();

        // start to load video files.
        new VideoDataLoader(this).execute(inputUris);
    }

    public final void initViews() {
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);

        previewRecycler = findViewById(R.id.recyclerView_Preview);
        totalNumView = findViewById(R.id.tv_total_num);
        totalSizeView = findViewById(R.id.tv_total_size);

        findViewById(R.id.compress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ensureNotificationPermission();
            }
        });

        smallRadio = findViewById(R.id.rv_small);
        mediumRadio = findViewById(R.id.rv_medium);
        largeRadio = findViewById(R.id.rv_large);
        sizeLayout = findViewById(R.id.layout_size);
        sizeRadio = findViewById(R.id.rv_size);
        resolutionLayout = findViewById(R.id.layout_resolution);
        resolutionRadio = findViewById(R.id.rv_resolution);
        customLayout = findViewById(R.id.layout_custom);
        customRadio = findViewById(R.id.rv_custom);
        targetSizeView = findViewById(R.id.tv_target_size);
        targetResolutionView = findViewById(R.id.tv_target_resolution);

        resolutionItem = findViewById(R.id.it_resolution);
        fpsItem = findViewById(R.id.it_fps);
        bitrateItem = findViewById(R.id.it_bitrate);
        compressionSpeedItem = findViewById(R.id.it_compression_speed);
        crfItem = findViewById(R.id.it_crf);

        // Order does not matter for exclusivity; the array only drives listener registration and
        // uncheckOtherRadios.
        radioViews = new RadioView[] {
                smallRadio, mediumRadio, largeRadio, sizeRadio, resolutionRadio, customRadio,
        };

        for (RadioView radioView : radioViews) {
            radioView.setOnRadioManualCheckChangeListener(radioCheckListener);
        }

        previewAdapter = new PreviewAdapter();
        previewRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        previewRecycler.setAdapter(previewAdapter);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Done after the listeners are attached, so medium is the initial choice through the same
        // manual-check path that the listener handles.
        mediumRadio.setCheckForManualListener();

        // Opening any custom-field picker also switches the mode to custom, so an edited value is
        // the one that gets used.
        resolutionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getResolutionPicker().show();
                customRadio.setCheckForManualListener();
            }
        });

        fpsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFpsPicker();
                customRadio.setCheckForManualListener();
            }
        });

        compressionSpeedItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpeedPicker();
                customRadio.setCheckForManualListener();
            }
        });

        crfItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCrfPicker();
                customRadio.setCheckForManualListener();
            }
        });

        // Fills the target-resolution text and each custom item with the current values before the
        // user touches anything.
        getTargetResolutionPicker().refresh();
        refreshResolution();
        updateCrfText();
        updateFpsText();
        updateSpeedText();
    }
    /**
     * Only the field matching the checked radio is set on the profile; the rest stay as the
     * profile's defaults. The dialog's quality maps to CRF 28, 23 or 18. The compress manager is
     * reset before the job is queued, so only this job is in it when the processing screen opens.
     */
    public final CompressDialog.OnCompressConfirmListener compressCallback = new CompressDialog.OnCompressConfirmListener() {
        @Override
        public void onConfirm(String fileName, boolean targetFileSizeVal, @n0_2 SimpleQuality quality, Preset preset) {
            // Confirming before the preview data has loaded cannot build a job, so it stops with
            // an error.
            if (previewModels == null) {
                Toast.makeText(MultiCompressActivity.this, R.string.cl_msg_unknown_error, Toast.LENGTH_SHORT).show();
                return;
            }
            CompressProfile profile = new CompressProfile();
            if (smallRadio.isChecked() || mediumRadio.isChecked() || largeRadio.isChecked()) {
                profile.mode = selectedMode;
            } else if (sizeRadio.isChecked()) {
                profile.sizeInfo = targetSizeInfo;
            } else if (resolutionRadio.isChecked()) {
                profile.resolutionSpec = resolutionSpec;
            } else if (customRadio.isChecked()) {
                profile.settings = settings;
            }
            // A profile with no usable source, for example size mode with a null targetSizeInfo,
            // is rejected here before any encoding option is set.
            if (!profile.isValid()) {
                Toast.makeText(MultiCompressActivity.this, "Unknown error", Toast.LENGTH_SHORT).show();
                return;
            }
            // quality
            if (quality == SimpleQuality.LOW) {
                // Lower CRF means higher quality: LOW 28, MEDIUM 23, HIGH 18; any other value
                // leaves the profile's default CRF.
                profile.encodeOptions.crf = 28;
            } else if (quality == SimpleQuality.MEDIUM) {
                profile.encodeOptions.crf = 23;
            } else if (quality == SimpleQuality.HIGH) {
                profile.encodeOptions.crf = 18;
            }
            profile.encodeOptions.preset = preset;
            // file name
            profile.fileName = fileName;
            // mode
            profile.targetMode = targetFileSizeVal;
            Logger.info("CompressProfile: " + profile.toString());
            // The job keeps the same preview list and profile objects, including the shared
            // settings or resolutionSpec when those modes are active.
            CompressJob job = new CompressJob(previewModels, profile);

            CompressManager manager = CompressManager.getInstance();
            manager.reset();
            manager.enqueue(job);

            ProcessingActivity.start(MultiCompressActivity.this, job);
            finish();
        }
    };

    public final void onSettingsReset() {

    }

    /**
     * Null check covers calls made before initViews has built the array. Only the radios that are
     * currently checked are changed, and the given radio is left alone.
     */
    public final void uncheckOtherRadios(RadioView radioView) {
        if (radioViews != null) {
            for (RadioView r : radioViews) {
                if (r.isChecked() && r != radioView) {
                    Logger.info("onRadioChecked");
                    r.setChecked(false);
                }
            }
        }
    }

    /**
     * The preselected row is the current preset's index when it is in the list. Otherwise it is
     * FASTER's index, and 0 if FASTER is missing too. For presets [A, FASTER, C] with current C,
     * the result is 2. With a current preset that is not listed, it is 1.
     */
    public final void showSpeedPicker() {
        final Preset[] presets = CompressUtils.getPresets();
        List<String> presetList = new ArrayList<>();
        int selectedIndex = 0;
        Preset currentPreset = settings.preset;
        for (int i = 0; i < presets.length; i++) {
            Preset p = presets[i];
            String name = p.getDisplayName(this);
            // FASTER is labelled as the default and is preselected unless the current preset is in
            // the list.
            if (p == Preset.FASTER) {
                String high = String.format(Locale.getDefault(), "%s (%s)",
                        name, getString(R.string.text_default));
                presetList.add(high);
                if (!Arrays.asList(presets).contains(currentPreset)) selectedIndex = i;
            } else {
                presetList.add(name);
            }
            if (currentPreset == p) {
                selectedIndex = i;
            }
        }
        final ListPickerDialog dialog = new ListPickerDialog(
                getString(R.string.compression_speed), selectedIndex, presetList);
        dialog.setOnItemSelectedListener(new PickerDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // An index outside the list falls back to the default preset instead of throwing.
                if (index >= 0 && index < presets.length) {
                    settings.preset = presets[index];
                } else {
                    settings.preset = CompressUtils.getDefaultPreset();
                }
                updateSpeedText();
                dialog.setDismissDelay(DIALOG_DISMISS_DELAY_MS);
            }
        });
        dialog.show(getSupportFragmentManager(), "Compression_Speed");
    }

    /**
     * CRF values 18, 23 and 28 get quality descriptions and the rest are shown as plain numbers.
     * The current CRF is preselected; if it is not in the list, 23 is preselected, and if 23 is
     * absent as well the index stays -1.
     */
    public final void showCrfPicker() {
        final List<Integer> crfValues = CompressUtils.getCrfValues();
        List<String> crfList = new ArrayList<>();
        for (int i = 0; i < crfValues.size(); i++) {
            Integer value = crfValues.get(i);
            int val = value.intValue();
            if (val == 18) {
                crfList.add(String.format(Locale.getDefault(), "%d %s",
                        value, getString(R.string.desc_best_quality_for_size)));
            } else if (val == 23) {
                crfList.add(String.format(Locale.getDefault(), "%d %s",
                        value, getString(R.string.desc_medium_quality_for_size)));
            } else if (val == 28) {
                crfList.add(String.format(Locale.getDefault(), "%d %s",
                        value, getString(R.string.desc_okay_quality_for_size)));
            } else {
                crfList.add(String.valueOf(val));
            }
        }
        // indexOf boxes settings.crf, so it matches by value: a CRF of 20 that is not listed falls
        // through to 23's position.
        int select = crfValues.indexOf(settings.crf);
        if (select < 0) {
            select = crfValues.indexOf(23);
        }
        final ListPickerDialog dialog = new ListPickerDialog(
                getString(R.string.crf_fullname), select, crfList);
        dialog.setOnItemSelectedListener(new PickerDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int value;
                // An out-of-range index stores 23, the same value used as the fallback selection.
                if (index >= 0 && index < crfValues.size()) {
                    value = crfValues.get(index);
                } else {
                    value = 23;
                }
                settings.crf = value;
                crfItem.setValue(String.valueOf(value));
                dialog.setDismissDelay(DIALOG_DISMISS_DELAY_MS);
            }
        });
        dialog.show(getSupportFragmentManager(), "CRF");
    }

    /**
     * Row 0 is "original", so every frame-rate row is shifted by one. For rates [24, 30, 60] with
     * settings.fps 30, the match is at i=1 and row 2 is preselected. With no match, select goes
     * from -1 to 0, which is "original".
     */
    public final void showFpsPicker() {
        final float[] frameRates = CompressUtils.getFrameRates();
        List<String> frameList = new ArrayList<>();
        frameList.add(getString(R.string.original));
        float fps;
        int select = -1;
        for (int i = 0; i < frameRates.length; i++) {
            fps = frameRates[i];
            // Exact float comparison is enough here because settings.fps is only ever set from
            // this same array or to 0.
            if (fps == settings.fps) {
                select = i;
            }
            frameList.add(String.valueOf(fps));
        }
        // the first entry is "original", so the frame rate indexes are shifted by one
        select += 1;
        final ListPickerDialog dialog = new ListPickerDialog(
                getString(R.string.title_custom_frame_rate_fps), select, frameList);
        dialog.setOnItemSelectedListener(new PickerDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Undoes the one-row shift: row 0 gives -1, which falls to the else branch and
                // stores 0, meaning original.
                int i = index - 1;
                float fps;
                if (i >= 0 && i < frameRates.length) {
                    fps = frameRates[i];
                } else {
                    // auto
                    fps = 0;
                }
                settings.fps = fps;
                updateFpsText();
                dialog.setDismissDelay(DIALOG_DISMISS_DELAY_MS);
            }
        });
        dialog.show(getSupportFragmentManager(), "FPS");
    }
    
    /**
     * Runs only on the job's first model, so the job needs at least one. The compressor comes from
     * the profile and gets that model's metadata, then it is configured with the model's URI and a
     * temporary output path before its status is logged.
     */
    public final void startFirstPass(CompressJob job) {
        CompressProfile profile = job.getProfile();

        VideosPreviewModel model = job.getModels().get(0);
        FirstPassCompressor compressor = CompressorFactory.create(profile);
        VideoMetaData metadata = model.getMetadata();
        compressor.setMetadata(metadata);
        String tempPath = CompressorFactory.getTempPath(this);
        compressor.configure(this, model.getUri(), tempPath);

        metadata.g();

        Logger.debug("pass1: " + compressor.getStatus());
    }

    /**
     * Progress from the loader is only logged; nothing on screen changes while loading.
     */
    public void onVideoDataProgressUpdate(int percent) {
        Logger.info("onVideoDataProgressUpdate: " + percent);
    }

    /**
     * Accepts the loaded models only if there is exactly one per input URI. It then stores them,
     * shows the count and the summed metadata n() values formatted as bytes, and hands the list to
     * the preview strip.
     */
    public void onVideoDataReady(ArrayList<VideosPreviewModel> models) {
        Logger.info("onVideoDataReady: " + ((null == models) ? 0 : models.size()));
        // The loader can finish after the screen has closed, so a finishing activity ignores the
        // result.
        if (isFinishing()) {
            return;
        }
        // A partial or missing result leaves previewModels null, so compressing afterwards reports
        // an error instead of running on a subset.
        if (null == models || models.size() != inputUris.size()) {
            Toast.makeText(this, R.string.cl_msg_unknown_error, Toast.LENGTH_SHORT).show();
            return;
        }

        this.previewModels = models;
        String num = String.format(Locale.getDefault(), "%d Videos", inputUris.size());
        totalNumView.setText(num);
        long totalSize = 0;
        // Uses a long accumulator so that adding many large values does not overflow an int.
        for (VideosPreviewModel model : previewModels) {
            totalSize += model.getMetadata().n();
        }
        totalSizeView.setText(FormatUtils.formatBytes(this, totalSize));

        previewAdapter.setData(previewModels);
        previewAdapter.notifyDataChanged();
    }

    /**
     * An empty load result is ignored; no error is shown and the screen stays open.
     */
    public void onVideoDataEmpty() {}
}
