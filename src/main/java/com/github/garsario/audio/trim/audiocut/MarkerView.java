/*
 * Image view used as a focusable marker that reports its own drawing, focus gains, directional
 * keys and touch gestures to one MarkerListener. Key handling grows a step size while a key
 * repeats and resets it on release. Touch positions are passed as raw screen x coordinates.
 */
package com.github.garsario.audio.trim.audiocut;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 波形上的标记控件：可获得焦点，并将触摸、焦点和方向键事件通知给监听器。
 */
@SuppressLint("AppCompatCustomView")
public class MarkerView extends ImageView {

    public MarkerListener listener;
    /**
     * Counts onKeyDown calls since the last onKeyUp; this count drives the step size.
     */
    public int keyRepeatCount;

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        keyRepeatCount = 0;
        listener = null;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (listener != null) {
            listener.onRedraw();
        }
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {

        if (gainFocus && listener != null) {
            listener.onFocused(this);
        }


        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Integer division happens first, then the root is truncated: repeat 1 gives sqrt(1)=1,
        // repeat 6 gives sqrt(4)=2, and repeat 16 gives sqrt(9)=3.
        int numRepeats = ++keyRepeatCount;
        //按键重复次数越多，移动步长越大
        int increment = (int) Math.sqrt((numRepeats / 2) + 1);
        if (listener != null) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                listener.onMoveLeft(this, increment);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                listener.onMoveRight(this, increment);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                listener.onSelect(this);
                return true;
            }
        }
        // Other keys, and every key while no listener is set, fall through to ImageView's
        // handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Resetting here makes the next press start again at a step of 1.
        keyRepeatCount = 0;
        if (listener != null)
            listener.onKeyReleased();
        return super.onKeyUp(keyCode, event);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Actions other than down, move and up are ignored. Returning true claims the gesture, so
        // later move and up events keep arriving here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Taking focus on touch also fires onFocused through onFocusChanged.
                requestFocus();
                listener.onTouchDown(this, event.getRawX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onTouchMove(this, event.getRawX());
                break;
            case MotionEvent.ACTION_UP:
                listener.onTouchUp(this);
                break;
        }
        return true;
    }


    /**
     * 定义监听器接口
     */
    public interface MarkerListener {
        void onTouchDown(MarkerView marker, float rawX);

        void onTouchMove(MarkerView marker, float rawX);

        void onTouchUp(MarkerView marker);

        void onRedraw();

        void onKeyReleased();

        void onFocused(MarkerView marker);

        /**
         * The int argument carries the step computed in onKeyDown, not the raw repeat count.
         */
        void onMoveLeft(MarkerView marker, int numRepeats);

        void onMoveRight(MarkerView marker, int numRepeats);

        void onSelect(MarkerView marker);
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

}
