/*
 * Sets up a screen with a toolbar, an empty-state layout and a list. Only the toolbar's navigation
 * button gets behavior here, acting like the back key. The list gets no adapter or layout manager,
 * and the empty layout's visibility is left as the layout defines it.
 */
package com.video.compress.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.video.compress.BaseActivity;
import com.video.compress.R;

public class CompressedVideosActivity extends BaseActivity {
    public MaterialToolbar toolbar;
    public FrameLayout emptyLayout;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_compressed_videos);
        toolbar = findViewById(R.id.toolbar);
        emptyLayout = findViewById(R.id.layout_empty);
        recyclerView = findViewById(R.id.recyclerView);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
