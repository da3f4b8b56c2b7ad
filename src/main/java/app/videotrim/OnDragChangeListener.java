package app.videotrim;

/** Start and end of a drag on the seek bar. */
public interface OnDragChangeListener {
    void onDragStart();

    void onDragEnd();
}
