/*
 * Static helpers that show, hide and toggle the soft keyboard through InputMethodManager. Each one
 * looks up the service from the given context and returns quietly if it is null. Hiding needs a
 * view with a window token, so hideKeyboard supplies one when nothing has focus. showKeyboard
 * focuses its view before asking the input method to show.
 */
package com.github.lorlezo.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 说明: 键盘隐藏显示工具
 * <p>
 * 隐藏显示键盘
 */
public final class KeyboardUtils {


  /**
   * Throws so the utility cannot be instantiated, even though the constructor is public.
   */
  public KeyboardUtils() {
    throw new UnsupportedOperationException("u can't instantiate me...");
  }

  /**
   * 隐藏键盘
   *
   * @param activity The activity.
   */
  public static void hideKeyboard(@Nullable final Activity activity) {
    if (activity == null) {
      return;
    }
    Window window = activity.getWindow();
    View focusedView = window.getCurrentFocus();
    // With no focused view, a zero-size EditText tagged "keyboardTagView" is found or added at
    // index 0 of the decor view and then focused, giving hideSoftInput a window token. The tag
    // lets later calls reuse that view instead of adding another.
    if (focusedView == null) {
      final String TAG_FOCUS = "keyboardTagView";
      View decorView = window.getDecorView();
      focusedView = decorView.findViewWithTag(TAG_FOCUS);
      if (focusedView == null) {
        focusedView = new EditText(window.getContext());
        focusedView.setTag(TAG_FOCUS);
        ((ViewGroup) decorView).addView(focusedView, 0, 0);
      }
      focusedView.requestFocus();
    }
    hideSoftInput(activity,focusedView);
  }

  public static void hideSoftInput(Context context, View view){
    if (context == null||view == null){
      return;
    }
    InputMethodManager mInputMethodManager = (InputMethodManager) context
            .getSystemService(Context.INPUT_METHOD_SERVICE);
    if (mInputMethodManager == null){
      return;
    }
    // The view's window token identifies the window to hide the keyboard for; a view not attached
    // to a window has no token.
    mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  /**
   * Toggle the soft input display or not.
   */
  public static void toggleKeyboard(@NonNull final Context context) {
    final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm == null) return;
    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
  }
  /**
   * Show the soft input.
   *
   * @param view The view.
   */
  public static void showKeyboard(@NonNull final Context context, @NonNull final View view) {
    showKeyboard(context, view, 0);
  }

  /**
   * Show the soft input.
   *
   * @param view  The view.
   * @param flags Flags provided to the input method when the request was made to show
   *              it: either 0 or {@link InputMethodManager#SHOW_IMPLICIT}.
   */
  public static void showKeyboard(@NonNull final Context context, @NonNull final View view, final int flags) {
    final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm == null) return;

    // showSoftInput acts on the focused view, so the view is first made focusable, including in
    // touch mode, and then focused.
    view.setFocusable(true);
    view.setFocusableInTouchMode(true);
    view.requestFocus();

    // The Handler is bound to the calling thread's Looper, so the result callback runs there; a
    // hidden result makes it call closeKeyboard.
    imm.showSoftInput(view, flags, new ResultReceiver(new Handler()) {
      @Override
      public void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN ||
                resultCode == InputMethodManager.RESULT_HIDDEN) {
          closeKeyboard(context);
        }
      }
    });

    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
  }

  /**
   * Toggle the soft input.
   */
  public static void closeKeyboard(@NonNull final Context context) {
    final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm == null) return;
    // Zero flags toggle the current state rather than forcing a hide.
    imm.toggleSoftInput(0, 0);
  }

  public static final int DEFAULT_KEYBOARD_FLAG = -8;

}
