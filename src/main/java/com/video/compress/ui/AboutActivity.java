/*
 * Shows the about screen, sets its title, and writes the app's version name into the version
 * label.
 */
package com.video.compress.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import appinfo.AppInfoUtils;

import com.video.compress.BaseActivity;
import com.video.compress.R;

import java.util.Locale;

public class AboutActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);
        setTitle(R.string.title_about);
        TextView versionView = findViewById(R.id.version);

        String versionName = AppInfoUtils.getVersionName(this);
        // The label uses the default locale, with the localized version prefix, a single space,
        // and then the version name read through AppInfoUtils.
        versionView.setText(
                String.format(
                        Locale.getDefault(),
                        "%s %s",
                        getString(R.string.cl_version),
                        versionName
                )
        );
    }
}
