package app.videotrim;

/** Seek bar moves in the DEFAULT and CUT_MIDDLE modes; each value is a 0..1 share of the bar. */
public interface OnDefaultSeekListener {
    void onPlayProgress(float progress);

    void onLeftProgress(float progress);

    void onRightProgress(float progress);
}
