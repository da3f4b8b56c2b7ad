/*
 * Displays a strip of video thumbnails with two range handles and a playhead, in one of three
 * TrimType modes. DEFAULT keeps the span between the handles, CUT_MIDDLE shades that span as
 * removed, and SPLIT shows only the playhead and split markers. Handle and playhead positions are
 * 0..1 fractions of a time window [trimStartTime, trimEndTime], which zoomToSelection can narrow
 * and resetRange widens again. Thumbnails come from a VideoFrameProvider: drawFrames starts a load
 * with reloadFrames(0), and the provider's listener redraws and asks for the next batch until all
 * frames are loaded. Touch input sets one of the pressed flags on ACTION_DOWN, moves that target
 * on ACTION_MOVE while notifying the listeners, and clears the flags on ACTION_UP or
 * ACTION_CANCEL.
 */
package com.github.garsario.video.trim.v2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.garsario.R;
import com.github.garsario.data.feature.TrimType;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.Collections;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import app.ui.Logger;
import app.videotrim.FrameLoadParams;
import app.videotrim.OnDefaultSeekListener;
import app.videotrim.OnDragChangeListener;
import app.videotrim.OnFrameLoadListener;
import app.videotrim.OnSplitSeekListener;
import app.videotrim.VideoFrameProvider;

/**
 * A base range seekbar class contain common method using for create a rangeseebar
 */
public class BaseRangeSeekBar extends View {
  public static final String TAG = "BaseRangeSeekBar";
  /**
   * Only decides whether log() writes anything; the Logger calls in reloadFrames, zoomToSelection
   * and drawFrames ignore it.
   */
  public static final boolean DEBUG = true;

  /**
   * Used by onMeasure as the height for UNSPECIFIED specs and as the upper limit for AT_MOST
   * specs; it is converted with dpToPx first.
   */
  public static final int DEFAULT_HEIGHT_DP = 66;

  // 当前截取模式
  public TrimType trimType = TrimType.DEFAULT;
  // 起始点和结束点占总长度的比例 用于确定滑块位置
  public float leftProgress = 0f;
  /**
   * Both progress values are fractions of the current trim window, not of the whole video, so
   * after zoomToSelection a progress of 0 means trimStartTime.
   */
  public float rightProgress = 1f;
  // 实际裁剪的开始时间结束时间 用于更新预览视频帧
  public long trimStartTime;
  /**
   * These times share units with frameProvider.getDuration(); zoomToSelection's 5000 check is
   * logged as 5 s, so they behave as milliseconds.
   */
  public long trimEndTime;
  // 分割点时间
  public final ArrayList<Long> splitLocations = new ArrayList<>();
  // 播放点占总持续时间的比例
  public float playProgress = 0f;
  // 起始点和结束点之间的最大/最小进度差
  public float maxProgressDiff = 1f;
  /**
   * A value of 0 switches the lower bound off, because both touch handlers test minProgressDiff !=
   * 0 before enforcing it; setTrimType sets it.
   */
  public float minProgressDiff = 0f;

  // 左右滑动留的空间
  public int leftPadding;
  /**
   * Every padding is set from dp values in init; the drawing methods use dpToPx(32) as the left
   * plus right padding, so the two must change together.
   */
  public int rightPadding;
  public int topPadding;
  public int bottomPadding;
  // 边框线宽
  public int strokeWidth;
  // 圆角矩阵的圆角半径
  public int cornerRadius;
  // 选项矩阵周边画笔
  public Paint linePaint;
  // 选择矩阵外阴影画笔
  public Paint shadowPaint;
  // 分割指示线画笔
  public Paint splitMarkerPaint;
  // 前后滑块
  public Drawable leftThumb;
  public Drawable rightThumb;

  // 定义三个滑动块的状态
  public boolean leftPressed;
  public boolean rightPressed;
  public boolean playPressed;

  // 缓存的宽度
  public int lastMeasuredWidth;
  // 当前view的高度
  public int viewHeight;
  // CUT_MIDDLE 模式下用于计算最小进度差的像素值
  public int minProgressDiffPx;

  // 按下时触摸点相对滑块的偏移
  public float touchOffset;
  // 进度条滑动监听回调
  public OnDefaultSeekListener defaultSeekListener;
  /**
   * Only onTouchSplit calls this listener; DEFAULT and CUT_MIDDLE drags report to
   * defaultSeekListener.
   */
  public OnSplitSeekListener splitSeekListener;
  // 拖动监听
  public OnDragChangeListener dragChangeListener;

  // 缓存图片集合
  public VideoFrameProvider frameProvider;

  // 绘制用的临时矩形
  public final RectF tempRect = new RectF();

  // 屏幕密度 用于dp转px
  public float density = 1.0f;

  /**
   * Every constructor calls init right after super, so the paints and the frame provider exist
   * before any measure, draw or touch call.
   */
  public BaseRangeSeekBar(Context context) {
    super(context);
    init(context, null);
  }

  public BaseRangeSeekBar(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public BaseRangeSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  @RequiresApi(api = 21)
  public BaseRangeSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context, attrs);
  }

  // 初始化自定义 View 的属性和画笔
  public final void init(@NonNull Context context, @Nullable AttributeSet attrs) {
    // Only brs_color is read here, defaulting to white; the TypedArray is recycled at once because
    // nothing else is taken from it.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseRangeSeekBar);
    final int color = typedArray.getColor(R.styleable.BaseRangeSeekBar_brs_color, Color.WHITE);
    typedArray.recycle();

    Resources res = context.getResources();
    density = res.getDisplayMetrics().density;

    linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    linePaint.setColor(color);

    shadowPaint = new Paint();
    // ARGB value with about half alpha over black, so the thumbnails stay visible under the
    // shading.
    shadowPaint.setColor(0x7f000000);

    splitMarkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    splitMarkerPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));

    // Gray is not white, so this takes the tinting branch of setThumbIconColor.
    setThumbIconColor(Color.GRAY);

    leftPadding = rightPadding = (int) dpToPx(16);

    topPadding = (int) dpToPx(4);
    bottomPadding = (int) dpToPx(8);
    cornerRadius = (int) dpToPx(2);
    strokeWidth = (int) dpToPx(2);

    // Pixel size later turned into minProgressDiff by setTrimType for CUT_MIDDLE.
    minProgressDiffPx = (int) dpToPx(12f);

    frameProvider = new VideoFrameProvider();
    // The load callback redraws on each batch and then requests frames from index loaded + 1 while
    // loaded < total, so one reloadFrames(0) keeps loading until every frame has arrived.
    frameProvider.addListener(new OnFrameLoadListener() {
      @Override
      public void onFrameLoad(int loaded, int total) {
        invalidate();
        if (loaded < total) {
          reloadFramesOf(BaseRangeSeekBar.this, loaded + 1);
        }
      }
    });
  }

  // 獲取需要繪製的總寬度
  private int getDrawAreaWidth() {
    // Clamped at 0 so an unmeasured or very narrow view gives 0 rather than a negative width.
    return Math.max(getMeasuredWidth() - leftPadding - rightPadding, 0);
  }

  // 獲取內框圖片的高度
  private int getShadowBgHeight() {
    // This is the thumbnail height, meaning the inner box without padding and both strokes; at
    // density 2 with a 66 dp height it is 132 - 8 - 4 - 16 - 4 = 100 px.
    return viewHeight - topPadding - strokeWidth - bottomPadding - strokeWidth;
  }

  // 移动起始指针
  public void moveLeftForward() {
    // Steps are in trim-time units (100 per call), not progress; shiftLeft converts them.
    shiftLeft(100);
  }

  public void moveLeftBackward() {
    shiftLeft(-100);
  }

  public final void shiftLeft(int delta) {
    // Nudging works only in DEFAULT and CUT_MIDDLE; in SPLIT the handles are not used.
    if (trimType != TrimType.DEFAULT && trimType != TrimType.CUT_MIDDLE) return;
    float time = getLeftTime();
    time += delta;
    if (time < trimStartTime) {
      time = trimStartTime;
    }
    // Example: window 0..10000 with leftProgress 0.5 gives time 5000, +100 → 5100, progress 0.51;
    // the time is clamped only at trimStartTime, so the progress never goes below 0.
    float progress = (time - trimStartTime) / getTrimDuration();
    setLeftProgress(progress);
  }

  // 移动结束指针
  public void moveRightForward() {
    shiftRight(100);
  }

  public void moveRightBackward() {
    shiftRight(-100);
  }

  public final void shiftRight(int delta) {
    // Same mode rule as shiftLeft.
    if (trimType != TrimType.DEFAULT && trimType != TrimType.CUT_MIDDLE) return;
    float time = getRightTime();
    time += delta;
    // Only the window end is clamped here; setRightProgress accepts whatever progress results.
    if (time > trimEndTime) {
      time = trimEndTime;
    }
    float progress = (time - trimStartTime) / getTrimDuration();
    setRightProgress(progress);
  }

  // 懶加載滿的幀圖
  public final void reloadFrames(int start) {
    FrameLoadParams params;

    // Only start 0 builds fresh geometry; the load listener's follow-up calls pass a later start
    // with null params.
    if (start == 0) {
      int w = getMeasuredWidth() - leftPadding - rightPadding;
      int h = getShadowBgHeight();

      Logger.log("reloadFrames frameHeight: " + h);

      // The frame count is the number of square-ish thumbnails of height h that fit in w, so w
      // must be at least h for a positive count; e.g. w 1016, h 100 → 10 frames.
      int count = w / h;
      // The width is rounded up so the frames cover w: 1016 / 10 → 102 px each.
      int width = (int) Math.ceil(w / (float) count);

      long duration = trimEndTime - trimStartTime;
      // Example: a 60000-long window over 10 frames gives one frame every 6000.
      long interval = duration / count;

      params = new FrameLoadParams(
              trimStartTime,
              trimEndTime,
              width,
              h,
              count,
              interval
      );
    } else {
      params = null;
    }

    // The provider's stored frames are replaced according to these params; the listener in init
    // reports progress back.
    frameProvider.loadFrames(start, params);
  }

  // 重置剪切，其实就是清除掉截取部分就行了
  public void resetRange() {
    // Does nothing when the window already spans the whole video, which avoids a needless frame
    // reload.
    long duration = frameProvider.getDuration();
    if (trimStartTime == 0 && trimEndTime == duration) return;
    trimStartTime = 0;
    trimEndTime = duration;
    setLeftProgress(0f);
    setRightProgress(1f);
    // Play position resets too, since the old one was a fraction of the narrower window.
    setPlayProgress(0f);
    reloadFrames(0);
  }

  public void zoomToSelection() {
    // Zooming is only allowed in DEFAULT mode.
    if (trimType != TrimType.DEFAULT) return;
    // 选区几乎覆盖全部时不缩放
    if (leftProgress < 0.05f && rightProgress > 0.95)
      return;

    // Example: duration 60000, left 0.25, right 0.5 in a full window gives time1 15000 and time2
    // 30000, which becomes the new window.
    long duration = frameProvider.getDuration();
    float time1 = getLeftTime();
    float time2 = getRightTime();

    // 不允許把時間超過影片長度
    if (time1 > duration
            || time1 < 0f
            || time2 > duration
            || time2 < 0f)
      return;

    // 不允許太短
    if (time2 - time1 < 5000f) {
      Logger.log("setZoomArea failed: zoom length < 5s");
      return;
    }

    // The handles are then set to 0 and 1, so they cover exactly the old selection inside the new
    // window.
    trimStartTime = (long) time1;
    trimEndTime = (long) time2;
    setLeftProgress(0f);
    setRightProgress(1f);
    setPlayProgress(0f);
    reloadFrames(0);
  }

  public boolean isScrollable() {
    // Always false here.
    return false;
  }

  // 根據模式限制播放頭的位置
  public void clampPlayProgressToRange() {
    // DEFAULT keeps the playhead inside [left, right]; CUT_MIDDLE moves it to the left handle when
    // it falls strictly inside the removed middle; SPLIT leaves it alone.
    if (trimType == TrimType.DEFAULT) {
      if (playProgress < leftProgress) {
        playProgress = leftProgress;
      } else if (playProgress > rightProgress) {
        playProgress = rightProgress;
      }
    } else if( trimType == TrimType.CUT_MIDDLE){
      if(playProgress > leftProgress
      && playProgress < rightProgress){
        playProgress = leftProgress;
      }
    } else if( trimType == TrimType.SPLIT){
    }
  }

  // 強制清空所有分割點
  public boolean clearSplitLocations() {
    // Returns true only when something was removed, so callers can tell whether a redraw or save
    // is needed.
    if(!splitLocations.isEmpty()){
      splitLocations.clear();
      return true;
    }
    return false;
  }

  // 強制清空所有縮圖
  public void clearFrames() {
    frameProvider.clear();
    invalidate();
  }

  // 根據時間計算出進度
  public float timeToProgress(long time) {
    // Example: window 2000..12000 and time 7000 → 5000 / 10000 = 0.5; times outside the window
    // give values below 0 or above 1.
    time -= trimStartTime;
    float duration = getTrimDuration();
    return (time * 1.0f) / duration;
  }

  // 根據進度計算出時間
  public float progressToTime(float progress) {
    // Inverse of timeToProgress: 0.5 in window 2000..12000 → 7000.
    float time = progress * getTrimDuration();
    time += trimStartTime;
    return time;
  }

  public float getLeftProgress() {
    return leftProgress;
  }

  public float getLeftTime() {
    // A negative leftProgress is read as 0, so the result is never before trimStartTime.
    return progressToTime(Math.max(0, leftProgress));
  }

  public float getPlayProgress() {
    // The stored value is returned clamped to [0, 1].
    if(playProgress < 0f) return 0f;
    return Math.min(playProgress, 1f);
  }

  public float getPlayTime() {
    return progressToTime( getPlayProgress() );
  }

  // 獲取右側滑動塊所在的進度值
  public float getRightProgress() {
    return rightProgress;
  }

  public float getRightTime() {
    // A rightProgress above 1 is read as 1, so the result never passes trimEndTime.
    return progressToTime(Math.min(1, rightProgress));
  }

  public ArrayList<Long> getSplitLocations() {
    // Returns the live list, so changes by the caller affect drawing and the duplicate check in
    // setCurrentPlayAsSplitPoint.
    return splitLocations;
  }

  public long getTrimDuration() {
    return trimEndTime - trimStartTime;
  }

  public long getTrimEndTime() {
    return trimEndTime;
  }

  public long getTrimStartTime() {
    return trimStartTime;
  }

  public TrimType getTrimType() {
    return trimType;
  }

  public long getVideoDuration() {
    return frameProvider.getDuration();
  }

  public void release() {
    // Clears the cached frames before destroy(); setVideoSource calls this before setting a new
    // source.
    frameProvider.clear();
    frameProvider.destroy();
  }

  public final void notifyDragStart() {
    // Both notify methods do nothing when no drag listener is set.
    if (dragChangeListener != null)
      dragChangeListener.onDragStart();
  }

  public final void notifyDragEnd() {
    if (dragChangeListener != null)
      dragChangeListener.onDragEnd();
  }

  public int dpToPx(float dp) {
    // Rounds up, e.g. density 2.625 and 16 dp → ceil(42.0) = 42 px; any positive dp gives at least
    // 1 px.
    if (dp == 0) return 0;
    return (int) Math.ceil(density * dp);
  }

  @Override
  public void onDraw(Canvas canvas) {
    // Each mode has its own drawing method; an unknown type draws nothing.
    if (trimType == TrimType.DEFAULT) {
      drawDefaultMode(canvas);
      return;
    }
    if (trimType == TrimType.CUT_MIDDLE) {
      drawCutMiddle(canvas);
      return;
    }
    if (trimType == TrimType.SPLIT) {
      drawSplitMode(canvas);
    }
  }

  public final void drawCutMiddle(@NonNull Canvas canvas) {
    int canvasWidth = getMeasuredWidth();

    // 去掉 padding 的有效绘制区域
    int drawWidth = canvasWidth - dpToPx(32);

    // trimmer 左、右起点 X 坐标
    int x1 = (int) (drawWidth * leftProgress) + leftPadding;
    // With equal side paddings this gives the same offset as leftPadding, so both handles map
    // progress to leftPadding + progress * drawWidth.
    int x2 = (int) (drawWidth * rightProgress) + rightPadding;

// trimmer 上、下边界
    int top = topPadding + strokeWidth;
    int bottom = viewHeight - strokeWidth - bottomPadding;

// 仅在 trimmer 区域内绘制帧缩略图
    canvas.save();
    // The clip keeps the thumbnails inside the padded box; restore drops it before the overlays,
    // which reach into the padding.
    canvas.clipRect(
            leftPadding,                          // 左
            topPadding,                           // 上
            canvasWidth - rightPadding,           // 右
            bottom                                // 下
    );

    drawFrames(canvas);

    canvas.restore();

// 竖线宽度
    int shadowWidth = (int) dpToPx(2);

// 左右 trimmer 宽度
    int iconWidth = (int) dpToPx(12);

// ------- 被剪掉的中间区域的半透明阴影 --------
    canvas.drawRect(x1, top, x2, bottom, shadowPaint);

// 外框左边
    canvas.drawRect(
            leftPadding,
            topPadding,
            leftPadding + shadowWidth,
            bottom + strokeWidth,
            linePaint
    );

// 左 trimmer 竖线
    canvas.drawRect(
            x1,
            topPadding,
            x1 + shadowWidth,
            bottom + strokeWidth,
            linePaint
    );

// 右 trimmer 竖线
    canvas.drawRect(
            x2 - shadowWidth,
            topPadding,
            x2,
            bottom + strokeWidth,
            linePaint
    );

// 外框右边
    canvas.drawRect(
            canvasWidth - rightPadding - shadowWidth,
            topPadding,
            canvasWidth - rightPadding,
            bottom + strokeWidth,
            linePaint
    );

// ------- 左侧保留区域的上、下边框 --------
// 上边框
    canvas.drawRect(
            leftPadding,
            top - strokeWidth,
            x1,
            top,
            linePaint
    );
    canvas.drawRect(
            leftPadding,
            bottom,
            x1,
            bottom + strokeWidth,
            linePaint
    );

// 右侧保留区域的上、下边框
    canvas.drawRect(
            x2,
            top - strokeWidth,
            canvasWidth - rightPadding,
            top,
            linePaint
    );
    canvas.drawRect(
            x2,
            bottom,
            canvasWidth - rightPadding,
            bottom + strokeWidth,
            linePaint
    );

// ---- 绘制左右拖动 handle -----------
    int iconHeight = (int) dpToPx(18);
    int iconOffset = (int) dpToPx(2);

    // The round handles are centred vertically on the thumbnail box.
    float midY = top + (bottom - top) / 2f;

// 左 handle
    canvas.drawCircle(
            x1,
            midY,
            dpToPx(8),
            linePaint
    );

// 右 handle
    canvas.drawCircle(
            x2,
            midY,
            dpToPx(8),
            linePaint
    );

    // The playhead is drawn last so it sits above the shading and the borders.
    drawPlayhead(canvas, drawWidth);
  }

  public final void drawDefaultMode(@NonNull Canvas canvas) {
    // drawWidth equals the view width minus both 16 dp paddings, the same value getDrawAreaWidth
    // gives.
    int drawWidth = getMeasuredWidth() - dpToPx(32);
    int x1 = (int) (drawWidth * leftProgress) + leftPadding;
    int x2 = (int) (drawWidth * rightProgress) + rightPadding;
    int y1 = topPadding + strokeWidth;
    int y2 = viewHeight - strokeWidth - bottomPadding;

    canvas.save();
    canvas.clipRect(
            leftPadding,
            topPadding,
            getMeasuredWidth() - rightPadding,
            y2
    );

    drawFrames(canvas);

    canvas.restore();

    int shadowWidth = (int) dpToPx(2);

    // DEFAULT shades the two outer parts, which are what gets cut away; CUT_MIDDLE shades the
    // middle instead.
    canvas.drawRect(leftPadding, y1, x1, y2, shadowPaint);
    canvas.drawRect(x2, y1, rightPadding + drawWidth, y2, shadowPaint);

    // The handle bars start at 4 dp, the top padding, so they cover the top stroke too.
    canvas.drawRect(x1, dpToPx(4), x1 + shadowWidth, y2, linePaint);
    canvas.drawRect(x2 - shadowWidth, dpToPx(4), x2, y2, linePaint);

    // The top and bottom borders span only the kept range between the handles.
    canvas.drawRect(x1, y1 - strokeWidth, x2, y1, linePaint);
    canvas.drawRect(x1, y2, x2, y2 + strokeWidth, linePaint);

    int iconHeight = (int) dpToPx(18);
    int iconOffset = (int) dpToPx(2);

    // 左右 handle
    float midY = (y2 - y1) / 2f + y1;
    canvas.drawCircle(x1, midY, dpToPx(8), linePaint);
    canvas.drawCircle(x2, midY, dpToPx(8), linePaint);

    drawPlayhead(canvas, drawWidth);
  }

  public final void drawPlayhead(Canvas canvas, int drawWidth) {
    int headWidth = (int) dpToPx(1);
    int headTop = (int) dpToPx(2);
    int headHalfThickness = (int) dpToPx(3);

    // Example: drawWidth 1000, leftPadding 32, playProgress 0.25 → centre at 282 px.
    float centerX = drawWidth * playProgress + leftPadding;

    // 播放頭中間的線
    tempRect.set(
            centerX - dpToPx(1),
            headTop,
            centerX + dpToPx(1),
            viewHeight - headHalfThickness
    );
    // A 2 dp-wide rounded bar from 2 dp down to 3 dp above the bottom, with a 3 dp dot at its
    // foot.
    canvas.drawRoundRect(tempRect, (float) headWidth, (float) headWidth, linePaint);

    // 播放頭下面的圓球
    canvas.drawCircle(
            centerX,
            viewHeight - headHalfThickness - 1,
            headHalfThickness,
            linePaint
    );
  }

  public final void drawSplitMode(@NonNull Canvas canvas) {
    int canvasWidth = getMeasuredWidth();
    int drawWidth = canvasWidth - dpToPx(32);
    int top = topPadding + strokeWidth;
    int bottom = viewHeight - strokeWidth - bottomPadding;

    // 限制繪製範圍在內部框框裡
    canvas.save();
    canvas.clipRect(
            leftPadding,
            topPadding,
            canvasWidth - rightPadding,
            bottom
    );

    drawFrames(canvas);

    canvas.restore();

    // 分割線
    if (!splitLocations.isEmpty()) {
      int markerWidth = (int) dpToPx(2);
      for (long tLong : splitLocations) {
        float progress = timeToProgress(tLong);
        // Skips split points outside the current window, such as ones made before a zoom, and also
        // NaN values.
        if (!(progress >= 0 && progress <= 1)) continue;
        int x = leftPadding + (int) (progress * drawWidth);
        tempRect.set(
                x - markerWidth / 2f,
                top,
                x + markerWidth / 2f,
                bottom
        );
        canvas.drawRect(tempRect, splitMarkerPaint);
      }
    }

    int shadowWidth = (int) dpToPx(2);
    int handleRadius = (int) dpToPx(8);

    // 播放点
    int playX = leftPadding + (int) (playProgress * drawWidth);
    // The split-mode playhead sticks out 4 dp above and below the thumbnail box so it stands out
    // from the split markers.
    int playOver = (int) dpToPx(4);
    tempRect.set(
            playX - shadowWidth / 2f,
            top - playOver,
            playX + shadowWidth / 2f,
            bottom + playOver
    );
    canvas.drawRoundRect(tempRect, cornerRadius, cornerRadius, linePaint);

    // Handle next to it.
    float playMidY = top + (bottom - top) / 2f;
    canvas.drawCircle(playX, playMidY, handleRadius, linePaint);
  }

  public final void drawFrames(Canvas canvas) {
    // The width is read before the reload check, so it refers to the frames currently held.
    int frameWidth = frameProvider.getFrameWidth();

    // 如果需要重新加载，则加载并跳過本次繪製
    if (frameProvider.isReloadNeeded()) {
      // When the provider needs a reload, this draw pass only starts the load; the listener's
      // invalidate calls draw the frames as they arrive.
      reloadFrames(0);
      return;
    }

    if (frameWidth <= 0) {
      Logger.warn("drawVideoPreviewFrames failed: frameWidth == 0");
      return;
    }

    // 繪製每一幀
    ArrayList<Bitmap> frames = frameProvider.getFrames();
    // The offset grows with every index, even for null entries, so a missing frame leaves its slot
    // empty rather than shifting later frames left.
    for (int i = 0, offset = 0; i < frames.size(); offset++, i++) {
      Bitmap frame = frames.get(i);
      if (frame == null) continue;

      canvas.drawBitmap(
              frame,
              leftPadding + offset * frameWidth,
              topPadding + strokeWidth,
              null
      );
    }
  }

  public final int measureHeight(int defaultHeight, int measureSpec) {
    int mode = MeasureSpec.getMode(measureSpec);
    int size = MeasureSpec.getSize(measureSpec);

    // EXACTLY uses the offered height, AT_MOST caps the default at it, and anything else uses the
    // default.
    switch (mode) {
      case MeasureSpec.EXACTLY:
        // EXACTLY takes the offered height, AT_MOST the default height up to the offered one.
        return size;
      case MeasureSpec.AT_MOST:
        return Math.min(size, defaultHeight);
      case MeasureSpec.UNSPECIFIED:
      default:
        return defaultHeight;
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // super sets the width from the spec; only the height is replaced.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int defaultHeight = dpToPx(DEFAULT_HEIGHT_DP);
    // viewHeight is stored because drawing and getShadowBgHeight read it instead of
    // getMeasuredHeight.
    viewHeight = measureHeight(defaultHeight, heightMeasureSpec);
    setMeasuredDimension(getMeasuredWidth(), viewHeight);
    log("onMeasure viewHeight: " + viewHeight);
    log("onMeasure defaultHeight: " + defaultHeight);
    // 宽度变化时清空缩图
    if (lastMeasuredWidth != width) {
      // Thumbnails are sized from the width, so a new width clears them; the width is remembered
      // so a re-measure at the same width keeps the frames.
      clearFrames();
      lastMeasuredWidth = width;
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Events go to the handler for the current mode; a false return lets the parent handle the
    // gesture.
    if (event == null) {
      return false;
    }
    if (trimType == TrimType.DEFAULT) {
      return onTouchDefault(event);
    }
    if (trimType == TrimType.CUT_MIDDLE) {
      return onTouchCutMiddle(event);
    }
    if (trimType == TrimType.SPLIT) {
      return onTouchSplit(event);
    }
    return false;
  }

  /**
   * The same selection logic as onTouchDefault, except that the playhead may be dragged across the
   * whole 0..1 range, including the removed middle.
   */
  public final boolean onTouchCutMiddle(@NonNull MotionEvent event) {
    float x = event.getX();
    float y = event.getY();

    // 可实际拖动范围（view宽度 减去 padding）
    int drawAreaWidth = getDrawAreaWidth();

    // 左handle对应的像素位置
    int left = leftPadding + (int) (leftProgress * drawAreaWidth);

    // 播放头对应的像素位置
    int playhead = (int) (playProgress * drawAreaWidth + leftPadding);

    // 右handle对应的像素位置
    int right = rightPadding + (int) (rightProgress * drawAreaWidth);

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // 阻止影片浏览器左右滑动 以利范围选择滑动
        getParent().requestDisallowInterceptTouchEvent(true);

        // Until the provider is ready no drag can start; the parent was already told not to
        // intercept.
        if( !frameProvider.isReady() ) return false;

        // 可触摸抓取的最大距离
        int halfThumbWidth = dpToPx(12f);
        // 实际可以抓取拖动的头的半宽度
        int visualHandleWidth = dpToPx(8f);

        // 是否有触摸到handle的判断条件
        if (y < 0 || y > getMeasuredHeight()) return false;

        // 计算触摸坐标到各个handle的绝对距离
        float distanceToLeft = Math.abs(x - left);
        // The positions are pixel x values computed from the progress fields at the time of this
        // event.
        float distanceToPlay = Math.abs(x - playhead);
        float distanceToRight = Math.abs(x - right);

        // 找到最近的那一个目标
        float minDistance = Math.min(Math.min(distanceToLeft, distanceToPlay), distanceToRight);

        // 离所有目标都太远则不处理
        if (Math.abs(minDistance) >= halfThumbWidth) return false;

        // 左右handle重合时按触摸方向选择
        if (right == left) {
          // When the handles overlap, the side of the touch decides: right of them grabs the right
          // handle, otherwise the left one.
          if (x - left > 0) {
            rightPressed = true;
          } else {
            leftPressed = true;
          }
        } else {
          // 左右handle之间的实际像素距离
          boolean isEnoughSpaceBetween = right - left > visualHandleWidth;

          // Tie between the left handle and the playhead: touching to the right of the handle
          // grabs the playhead. Example: left 100, play 100, right 400, touch at 105 → play; touch
          // at 95 → left.
          if (minDistance == distanceToLeft
                  && minDistance == distanceToPlay
                  && isEnoughSpaceBetween) {
            // <---- 播放头重合在左handle上且距离足够 向右优先抓拍到播放头
            if (x - left > 0) {
              playPressed = true;
            } else {
              leftPressed = true;
            }
          }
          else if (minDistance == distanceToRight
                  && minDistance == distanceToPlay
                  && isEnoughSpaceBetween) {
            // <---- 播放头重合在右handle上且距离足够 向左优先抓拍到播放头
            if (x - right > 0) {
              rightPressed = true;
            } else {
              playPressed = true;
            }
          }
          else if (minDistance == distanceToLeft) {
            // The handles win ties and are grabbed within 12 dp, but the playhead alone only
            // within 8 dp and only when the handles are more than 8 dp apart.
            leftPressed = true;
          }
          else if (minDistance == distanceToRight) {
            rightPressed = true;
          }
          else if (minDistance < visualHandleWidth
                  && isEnoughSpaceBetween) {
            // 靠近播放头
            playPressed = true;
          }
        }
        // 根据具体触摸到的目标更新touchOffset
        if (leftPressed) {
          // touchOffset keeps the finger's distance from the grabbed target so the target does not
          // jump to the finger on the first move.
          notifyDragStart();
          log("pressedLeft");
          touchOffset = (int) (x - left);
          invalidate();
          return true;
        } else if (rightPressed) {
          notifyDragStart();
          log("pressedRight");
          touchOffset = (int) (x - right);
          invalidate();
          return true;
        } else if (playPressed) {
          notifyDragStart();
          log("pressedPlay");
          touchOffset = (int) (x - playhead);
          invalidate();
          return true;
        }
        break;

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // All flags are cleared and drag end is sent on every up or cancel, even when no target
        // was grabbed.
        leftPressed = false;
        rightPressed = false;
        playPressed = false;
        notifyDragEnd();
        return true;

      case MotionEvent.ACTION_MOVE:
        if (playPressed) {
          int offsetLeft = (int) (x - touchOffset);
          offsetLeft -= leftPadding;

          // setPlayProgress ignores values outside [0, 1], so dragging past an edge leaves the
          // playhead at its last accepted position.
          float playProgress = offsetLeft / ((float) drawAreaWidth);
          setPlayProgress(playProgress);

          // Call listener
          if (defaultSeekListener != null) {
            // The field is passed, not the local value, so the listener gets the position that was
            // actually stored.
            defaultSeekListener.onPlayProgress(this.playProgress);
          }

          invalidate();
          return true;
        } else if (leftPressed) {
          // The left handle is kept between the left padding and the right handle's current pixel,
          // so it cannot cross the right one.
          int offsetRight = (int) (x - touchOffset);
          if (offsetRight < leftPadding) {
            offsetRight = leftPadding;
          } else if (offsetRight > right) {
            offsetRight = right;
          }

          leftProgress = (offsetRight - leftPadding) / ((float) drawAreaWidth);

          // If the span exceeds maxProgressDiff the right handle is pulled along. If it falls
          // below minProgressDiff the left handle is pushed back, e.g. right 0.5, min 0.06 and a
          // drag to 0.48 give left 0.44.
          if (rightProgress - leftProgress > maxProgressDiff) {
            rightProgress = leftProgress + maxProgressDiff;
          } else if (minProgressDiff != 0 && rightProgress - leftProgress < minProgressDiff) {
            leftProgress = rightProgress - minProgressDiff;
            if (leftProgress < 0) {
              leftProgress = 0;
            }
          }

          // Call listener
          if (defaultSeekListener != null)
            defaultSeekListener.onLeftProgress(leftProgress);

          invalidate();
          return true;
        } else if (rightPressed) {
          // The right handle is clamped between the left handle's pixel and the far end of the
          // drawing area.
          int offsetRight = (int) (x - touchOffset);
          if (offsetRight < left) {
            offsetRight = left;
          } else if (offsetRight > drawAreaWidth + rightPadding) {
            offsetRight = drawAreaWidth + rightPadding;
          }

          rightProgress = ((float) offsetRight - rightPadding) / (float) drawAreaWidth;

          // 保持左右进度差在最大和最小进度差之间
          if (rightProgress - leftProgress > maxProgressDiff) {
            // The mirror of the left-drag rule: too wide pulls the left handle along, and too
            // narrow pushes the right handle forward, up to at most 1.
            leftProgress = rightProgress - maxProgressDiff;
          } else if (minProgressDiff != 0 && rightProgress - leftProgress < minProgressDiff) {
            rightProgress = leftProgress + minProgressDiff;
            if (rightProgress > 1f) {
              rightProgress = 1f;
            }
          }

          // Call listener
          if (defaultSeekListener != null)
            defaultSeekListener.onRightProgress(rightProgress);

          invalidate();
          return true;
        }
        break;
    }

    return false;
  }

  /**
   * DEFAULT touch handling; any change here most likely also belongs in onTouchCutMiddle, which
   * has the same steps.
   */
  public final boolean onTouchDefault(@NonNull MotionEvent event) {
    float x = event.getX();
    float y = event.getY();

    // 可实际拖动范围（view宽度 减去 padding）
    int drawAreaWidth = getDrawAreaWidth();

    // 左handle对应的像素位置
    int left = leftPadding + (int) (leftProgress * (float) drawAreaWidth);

    // 播放头对应的像素位置
    int playhead = (int) (playProgress * (float) drawAreaWidth + leftPadding);

    // 右handle对应的像素位置
    int right = rightPadding + (int) (rightProgress * (float) drawAreaWidth);

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // 阻止影片浏览器左右滑动 以利范围选择滑动
        getParent().requestDisallowInterceptTouchEvent(true);

        // requestDisallowInterceptTouchEvent has already run, so the parent stops intercepting
        // even when this returns false.
        if( !frameProvider.isReady() ) return false;

        // 可触摸抓取的最大距离
        int halfThumbWidth = dpToPx(12f);
        // 实际可以抓取拖动的头的半宽度
        int visualHandleWidth = dpToPx(8f);

        // 是否有触摸到handle的判断条件
        if (y < 0 || y > getMeasuredHeight()) return false;

        // 计算触摸坐标到各个handle的绝对距离
        float distanceToLeft = Math.abs(x - left);
        float distanceToPlay = Math.abs(x - playhead);
        float distanceToRight = Math.abs(x - right);

        // 找到最近的那一个目标
        float minDistance = Math.min(Math.min(distanceToLeft, distanceToPlay), distanceToRight);

        // 离所有目标都太远则不处理
        if (Math.abs(minDistance) >= halfThumbWidth) return false;

        // 左右handle重合时按触摸方向选择
        if (right == left) {
          if (x - left > 0) {
            rightPressed = true;
          } else {
            leftPressed = true;
          }
        } else {
          // 左右handle之间的实际像素距离
          boolean isEnoughSpaceBetween = right - left > visualHandleWidth;

          // Same tie rule as in CUT_MIDDLE: the playhead wins to the right of a coinciding left
          // handle, and to the left of a coinciding right handle.
          if (minDistance == distanceToLeft
                  && minDistance == distanceToPlay
                  && isEnoughSpaceBetween) {
            // <---- 播放头重合在左handle上且距离足够 向右优先抓拍到播放头
            if (x - left > 0) {
              playPressed = true;
            } else {
              leftPressed = true;
            }
          }
          else if (minDistance == distanceToRight
                  && minDistance == distanceToPlay
                  && isEnoughSpaceBetween) {
            // <---- 播放头重合在右handle上且距离足够 向左优先抓拍到播放头
            if (x - right > 0) {
              rightPressed = true;
            } else {
              playPressed = true;
            }
          }
          else if (minDistance == distanceToLeft) {
            leftPressed = true;
          }
          else if (minDistance == distanceToRight) {
            rightPressed = true;
          }
          else if (minDistance < visualHandleWidth
                  && isEnoughSpaceBetween) {
            // 靠近播放头
            playPressed = true;
          }
        }
        // 根据具体触摸到的目标更新touchOffset
        if (leftPressed) {
          notifyDragStart();
          log("pressedLeft");
          touchOffset = (int) (x - left);
          invalidate();
          return true;
        } else if (rightPressed) {
          notifyDragStart();
          log("pressedRight");
          touchOffset = (int) (x - right);
          invalidate();
          return true;
        } else if (playPressed) {
          notifyDragStart();
          log("pressedPlay");
          touchOffset = (int) (x - playhead);
          invalidate();
          return true;
        }
        break;

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        leftPressed = false;
        rightPressed = false;
        playPressed = false;
        notifyDragEnd();
        return true;

      case MotionEvent.ACTION_MOVE:
        if (playPressed) {
          int offsetLeft = (int) (x - touchOffset);
          offsetLeft -= leftPadding;

          float playProgress = offsetLeft / ((float) drawAreaWidth);
          setPlayProgress(playProgress);

          // Call listener
          if (defaultSeekListener != null) {
            defaultSeekListener.onPlayProgress(this.playProgress);
          }

          invalidate();
          return true;
        } else if (leftPressed) {
          // The clamp uses the right handle pixel computed at the start of this event.
          int offsetRight = (int) (x - touchOffset);
          if (offsetRight < leftPadding) {
            offsetRight = leftPadding;
          } else if (offsetRight > right) {
            offsetRight = right;
          }

          leftProgress = (offsetRight - leftPadding) / ((float) drawAreaWidth);

          if (rightProgress - leftProgress > maxProgressDiff) {
            rightProgress = leftProgress + maxProgressDiff;
          } else if (minProgressDiff != 0 && rightProgress - leftProgress < minProgressDiff) {
            // Pushing the left handle back can reach 0; it is clamped there, so the span may then
            // be below minProgressDiff.
            leftProgress = rightProgress - minProgressDiff;
            if (leftProgress < 0) {
              leftProgress = 0;
            }
          }

          // Call listener
          if (defaultSeekListener != null)
            defaultSeekListener.onLeftProgress(leftProgress);

          invalidate();
          return true;
        } else if (rightPressed) {
          // The right limit drawAreaWidth + rightPadding is the pixel for progress 1.
          int offsetRight = (int) (x - touchOffset);
          if (offsetRight < left) {
            offsetRight = left;
          } else if (offsetRight > drawAreaWidth + rightPadding) {
            offsetRight = drawAreaWidth + rightPadding;
          }

          rightProgress = ((float) offsetRight - rightPadding) / (float) drawAreaWidth;

          // 保持左右进度差在最大和最小进度差之间
          if (rightProgress - leftProgress > maxProgressDiff) {
            leftProgress = rightProgress - maxProgressDiff;
          } else if (minProgressDiff != 0 && rightProgress - leftProgress < minProgressDiff) {
            // Clamped at 1, so near the end the span may stay below minProgressDiff.
            rightProgress = leftProgress + minProgressDiff;
            if (rightProgress > 1f) {
              rightProgress = 1f;
            }
          }

          // Call listener
          if (defaultSeekListener != null)
            defaultSeekListener.onRightProgress(rightProgress);

          invalidate();
          return true;
        }
        break;
    }

    return false;
  }

  // 设置线条颜色
  public void setColor(int color) {
    // Only the line paint changes; the thumb icons keep their own tint.
    linePaint.setColor(color);
    invalidate();
  }

  // 标记当前播放位置为分割点
  public void setCurrentPlayAsSplitPoint() {
    // getPlayTime is truncated to a whole time value, so points closer together than one unit
    // count as the same point.
    long duration = getVideoDuration();
    long current = (long) getPlayTime();

    // Points at the very start or at or past the end of the video are rejected, since a split
    // there would make an empty part.
    if(current <= 0
    || current >= duration) return;

    if(splitLocations.contains(current)) return;

    splitLocations.add(current);

    // Sorting keeps the list ascending, whatever order the points were added in.
    Collections.sort(splitLocations);
  }

  // 设置左边滑块的进度
  public void setLeftProgress(float progress) {
    // No clamping or span check is done here, unlike a drag; callers pass values in [0, 1].
    leftProgress = progress;
    invalidate();
  }

  // 限制左右进度之间的最大差值
  public void setMaxProgressDiff(float diff) {
    maxProgressDiff = diff;
    // Only the right handle moves to meet a smaller maximum, and a redraw is requested only when
    // it moved.
    if (rightProgress - leftProgress > diff) {
      rightProgress = leftProgress + diff;
      invalidate();
    }
  }

  public void setMinProgressDiff(float diff) {
    // No handles are moved; the new minimum applies from the next drag on.
    minProgressDiff = diff;
  }

  // 设置拖动开始/结束监听
  public void setOnDragChangeListener(OnDragChangeListener listener) {
    dragChangeListener = listener;
  }

  public void setOnTypeDefaultSeekChangeListener(OnDefaultSeekListener listener) {
    defaultSeekListener = listener;
  }

  public void setOnTypeSplitSeekChangeListener(OnSplitSeekListener listener) {
    splitSeekListener = listener;
  }

  // 移动播放位置
  public void setPlayProgress(float progress) {
    // The one-argument form stores the value without a redraw.
    setPlayProgress(progress, false);
  }
  public void setPlayProgress(float progress, boolean callListener) {
    // 播放头不出圈
    if (!(progress >= 0.0F && progress <= 1.0f)) return;

    playProgress = progress;

    // Despite its name the flag only asks for a redraw; no listener is called here.
    if(callListener) {
      invalidate();
    }
  }

  // 设置右边滑块的进度
  public void setRightProgress(float progress) {
    rightProgress = progress;
    invalidate();
  }

  // 单独设置滑块图标的颜色
  public void setThumbIconColor(int color) {
    Resources res = getResources();

    // White uses the drawables as they are; any other colour makes a mutable copy and tints it, so
    // other users of the shared drawable are not recoloured.
    if( color == Color.WHITE ){
      leftThumb = res.getDrawable(R.drawable.video_cropleft);
      rightThumb = res.getDrawable(R.drawable.video_cropright);
    }
    else {
      Drawable dl = res.getDrawable(R.drawable.video_cropleft);
      leftThumb = DrawableCompat.wrap(dl.mutate());
      DrawableCompat.setTintList(leftThumb, ColorStateList.valueOf(color));

      Drawable dr = res.getDrawable(R.drawable.video_cropright);
      rightThumb = DrawableCompat.wrap(dr.mutate());
      DrawableCompat.setTintList(rightThumb, ColorStateList.valueOf(color));
    }
  }

  public void setTrimType(@NonNull TrimType type) {
    // CUT_MIDDLE moves handles that sit exactly at the edges to 0.1 and 0.9, so the removed middle
    // does not start out as the whole video.
    trimType = type;
    if (type == TrimType.CUT_MIDDLE) {
      if (leftProgress == 0f) {
        leftProgress = 0.1f;
      }
      if (rightProgress == 1f) {
        rightProgress = 0.9f;
      }
      // The minimum span is about 2.4 handle widths as a fraction of the drawing width. For
      // example, 24 px * 2 * 1.2 = 57.6 px over 1000 px gives 0.0576; this needs a measured width.
      setMinProgressDiff(minProgressDiffPx * 2 * 1.2f / getDrawAreaWidth());
    } else if( type == TrimType.SPLIT ){
    } else {
      // DEFAULT has no minimum span; SPLIT keeps whatever minimum was set before.
      setMinProgressDiff(0f);
    }
    invalidate();
  }

  public void setVideoPlaying(boolean isVideoPlaying) {
    // Only stored here; nothing else in this class reads it.
    this.videoPlaying = isVideoPlaying;
  }

  // 设置要截取的视频
  public void setVideoSource(Context context, Uri data) {
    // Frames and provider state for the old video are dropped before the new source is set.
    release();

    leftProgress = 0f;
    rightProgress = 1f;

    frameProvider.setSource(context, data);

    // 对应的时间戳
    trimStartTime = 0;
    // The window is set from the duration the provider reports right after setSource; playProgress
    // is not reset.
    trimEndTime = frameProvider.getDuration();

    invalidate();
  }

  public final boolean onTouchSplit(@NonNull MotionEvent event) {
    // Only the playhead can be dragged in SPLIT mode.
    float x = event.getX();
    float y = event.getY();
    int maxWidth = getDrawAreaWidth();

    // The handle flags are cleared on every event, so a handle drag started in another mode cannot
    // carry over.
    leftPressed = false;
    rightPressed = false;

    int play = (int) (playProgress * maxWidth + leftPadding);

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // 阻止影片浏览器左右滑动 以利范围选择滑动
        getParent().requestDisallowInterceptTouchEvent(true);

        if( !frameProvider.isReady() ) return false;

        // 可触摸抓取的最大距离
        int halfThumbWidth = dpToPx(12f);
        // 实际可以抓取拖动的头的半宽度
        int visualHandleWidth = dpToPx(8f);

        // 是否有触摸到handle的判断条件
        if (y < 0 || y > getMeasuredHeight()) return false;
        float distanceToPlay = Math.abs(x - play);
        float minDistance = Math.abs(distanceToPlay);
        // The playhead is grabbed only within 8 dp; unlike the other modes there is no 12 dp
        // pre-check or tie handling.
        if (Math.abs(minDistance) < visualHandleWidth) {
          playPressed = true;
          notifyDragStart();
        } else {
          return false;
        }

        if (playPressed) {
          log("pressedPlay");

          touchOffset = (int) (x - play);
          invalidate();
          return true;
        }
        break;

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        leftPressed = false;
        rightPressed = false;
        playPressed = false;
        notifyDragEnd();
        return true;

      case MotionEvent.ACTION_MOVE:
        if (playPressed) {
          int offsetLeft = (int) (x - touchOffset);
          // The 16 dp subtracted here equals leftPadding as set in init.
          offsetLeft -= dpToPx(16);

          float playProgress = offsetLeft / ((float) maxWidth);
          setPlayProgress(playProgress);

          // Call listener
          if (splitSeekListener != null)
            splitSeekListener.onPlayProgress(this.playProgress);

          invalidate();
          return true;
        }
        break;
    }

    return false;
  }

  public boolean isPlayPressed() {
    return playPressed;
  }

  /**
   * Read by no method in this class; setVideoPlaying sets it.
   */
  public boolean videoPlaying = false;

  public final boolean isInRange(float progress) {
    if (trimType == TrimType.DEFAULT) {
      // DEFAULT keeps the span between the handles, ends included.
      return progress >= leftProgress && progress <= rightProgress;
    } else if( trimType != TrimType.CUT_MIDDLE ) {
      // SPLIT, or any type other than CUT_MIDDLE, counts every progress as in range.
      return true;
    }
    else {
      // CUT_MIDDLE keeps everything outside the middle, and the handle positions themselves count
      // as kept.
      return progress <= leftProgress || progress >= rightProgress;
    }
  }

  public static void reloadFramesOf(BaseRangeSeekBar seekBar, int start) {
    // Used by the anonymous load listener in init to reach this view's reloadFrames.
    seekBar.reloadFrames(start);
  }

  public void log(String message) {
    // Messages get the TAG prefix so they can be filtered from the Logger output.
    if( DEBUG )
      Logger.log(TAG + ": " + message);
  }
}
