package com.github.garsario.video.trim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.binding.NumberViewHalfTouchBinding;

/**
 * A time label between a minus and a plus button; the buttons nudge the value through the
 * PlaybackCallback (minus = onBackward, plus = onForward).
 */
public class NumberView extends LinearLayout {
    private final NumberViewHalfTouchBinding binding;

    public NumberView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        binding = NumberViewHalfTouchBinding.inflate(LayoutInflater.from(context), this);
    }

    public void setOnNumberClickListener(PlaybackCallback callback) {
        binding.minus.setOnClickListener(v -> callback.onBackward());
        binding.plus.setOnClickListener(v -> callback.onForward());
    }

    public void setText(CharSequence text) {
        binding.text.setText(text);
    }
}
