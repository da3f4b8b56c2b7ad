/*
 * Fragment that lists preset resolutions as selectable rows and reports which size is chosen. The
 * initial size comes from the arguments or the default resolution. It is mapped to an index into
 * CompressUtils.resolutions and handed to the adapter as the preselected row. getSelectedSize
 * reads the adapter's current position, or the stored index if the list was never built.
 */
package app.resolution;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.video.compress.R;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import adapter.ResolutionAdapter;
import base.BaseFragment;
import app.compress.CompressUtils;

public class RecommendResolutionFragment extends BaseFragment {
    /**
     * Index into CompressUtils.resolutions, not a size.
     */
    public int selectedIndex;
    public ResolutionAdapter adapter;

    public static RecommendResolutionFragment newInstance(int config) {
        RecommendResolutionFragment frag = new RecommendResolutionFragment();
        Bundle args = new Bundle();
        args.putInt("_config", config);
        frag.setArguments(args);
        return frag;
    }

    public RecommendResolutionFragment() {}

    @Override
    public int getLayoutId() {
        return R.layout.frag_resolution_recommend;
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        RecyclerView recyclerView = view.findViewById(com.github.valmedex.gp.R.id.recyclerView);

        int videoSize = CompressUtils.getDefaultResolution();

        Bundle args = getArguments();
        if (args != null) {
            // The default is used only when the key is absent from the bundle.
            videoSize = args.getInt("_config", CompressUtils.getDefaultResolution());
        }
        selectedIndex = indexOfSize(videoSize);

        Context context = getContext();

        int[] sizes = CompressUtils.resolutions;
        List<String> list = new ArrayList<>();
        for (int i = 0, len = sizes.length; i < len; i++) {
            int size = sizes[i];
            // Each row is the number followed by P, so 720 becomes "720P"; row order matches
            // resolutions, so a position is also a resolutions index.
            list.add(String.format(Locale.getDefault(), "%dP", size));
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ResolutionAdapter(list, selectedIndex);
        adapter.setOnItemClickListener(new ResolutionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {}
        });
        recyclerView.setAdapter(adapter);
    }

    // Falls back to index 4 when the size is not in the list.
    public final int indexOfSize(int vs) {
        // Linear scan; if a size appears twice, the first index wins.
        for (int i = 0, len = CompressUtils.resolutions.length; i < len; i++) {
            if (CompressUtils.resolutions[i] == vs) return i;
        }
        return 4;
    }

    public int getSelectedSize() {
        // Before onViewCreated the adapter is null and selectedIndex is still 0, so the first
        // resolution is returned.
        if (adapter != null) return CompressUtils.resolutions[adapter.getSelectedPosition()];
        return CompressUtils.resolutions[selectedIndex];
    }
}
