package app.videotrim;

/** Playhead moves in the SPLIT mode, as a 0..1 share of the bar. */
public interface OnSplitSeekListener {
    void onPlayProgress(float progress);
}
