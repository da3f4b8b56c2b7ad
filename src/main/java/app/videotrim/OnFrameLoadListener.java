package app.videotrim;

/** A thumbnail has loaded: loaded is its index, total the last index of the strip. */
public interface OnFrameLoadListener {
    void onFrameLoad(int loaded, int total);
}
