/*
 * Splits touches on this layout into left and right halves at the middle of its width. On a down
 * event it sets one of two public flags and tells the registered listener which half was pressed.
 * On up, cancel or pointer-up events it clears both flags and reports the release. The flags
 * change only while a listener is set.
 */
package com.github.garsario.video.trim;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class HalfLinearLayout extends LinearLayout {
    /**
     * Set on a left-half down and cleared on release, both only while a listener is registered;
     * readable from outside.
     */
    public boolean leftPressed = false;
    public boolean rightPressed = false;



    public HalfLinearLayout(Context context) {
        super(context);
        // Each constructor installs the long-click listener.
        setUpLongClickListener();
    }

    public HalfLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setUpLongClickListener();
    }

    public HalfLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpLongClickListener();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HalfLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setUpLongClickListener();
    }

    private void setUpLongClickListener() {
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isLeftPressed())
                {
                }
                else if (isRightPressed())
                {
                }
                else
                {

                }
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
    }

    private boolean isLeftPressed() {
        return leftPressed;
    }

    private boolean isRightPressed() {
        return rightPressed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int w = getWidth();
        // Integer division sets the split: a width of 301 gives 150, so x = 150.5 counts as right.
        boolean left = event.getX() < w/2;
        //DOWN事件不可以在DOWN中赋值为false,因为DOWN是最先捕获的点击事件，此时判断点击左右侧是否的flag为false的
        if (action == MotionEvent.ACTION_DOWN) {
            // Without a listener, neither flag is set.
            if (pressedChangedListener != null) {
                if (left) {
                    leftPressed = true;
                    pressedChangedListener.onPressedLeft(this);
                } else {
                    rightPressed = true;
                    pressedChangedListener.onPressedRight(this);
                }
            }
        }
        else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
            if (pressedChangedListener != null) {
                leftPressed = false;
                rightPressed = false;
                pressedChangedListener.onReleased(this);
            }
        }
        // Returning true keeps the later events of the gesture coming here; super is never called.
        return true;
    }

    public OnPressedChangedListener pressedChangedListener;

    public void setOnPressedChangedListener(OnPressedChangedListener pressedChangedListener) {
        this.pressedChangedListener = pressedChangedListener;
    }

    /**
     * Receives the pressed half and the release, each with this layout as the argument.
     */
    public interface OnPressedChangedListener {
        void onPressedLeft(View layout);
        void onPressedRight(View layout);
        void onReleased(View layout);
    }
}
