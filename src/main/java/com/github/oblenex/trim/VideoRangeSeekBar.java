/*
 * Draws a strip of video thumbnails with a selected range marked by two draggable handles and a
 * play marker. Each of the three positions is stored as a fraction from 0 to 1 of the track width.
 * setVideoSource opens a MediaMetadataRetriever. onDraw starts loading frames whenever the list is
 * empty and no task is running, and each finished AsyncTask adds one bitmap and starts the next
 * index. On ACTION_DOWN, onTouchEvent picks which of the three was grabbed; on ACTION_MOVE it
 * turns the finger x back into a fraction, applies the min/max span rules and reports the change
 * to OnRangeChangeListener. A width change seen in onMeasure clears the frames so the next draw
 * reloads them at the new size.
 */
package com.github.oblenex.trim;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.github.oblenex.R;

import java.util.ArrayList;

import util.TintUtils;

@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
public class VideoRangeSeekBar extends View {

    /**
     * Static, so one lock is shared by every instance; it keeps a retriever release from running
     * while a background frame extraction is using it.
     */
    public static final Object LOCK = new Object();

    public Paint bgPaint;
    public Paint handlePaint;
    /**
     * Reused for each rounded rectangle in onDraw, so drawing allocates no RectF.
     */
    public RectF rectF = new RectF();
    /**
     * Width from the previous measure pass; onMeasure compares against it to decide whether cached
     * frames must be dropped.
     */
    public int lastWidth;

    public Drawable leftThumb;
    public Drawable rightThumb;

    /**
     * leftProgress, rightProgress and playProgress are fractions of the track width; touch
     * handling keeps left at or below right, but the setters store any value given.
     */
    public float leftProgress = 0.0F;
    public float rightProgress = 1.0F;
    public float playProgress = 0.0F;

    /**
     * Thumbnails in load order, where entry i is drawn in slot i; entries can be null when
     * extraction failed, and a null still takes up its slot.
     */
    public ArrayList<Bitmap> frames = new ArrayList<>();
    /**
     * When true, frames are 56dp squares, and only their central 28dp is drawn, at a 28dp pitch.
     */
    public boolean roundFrames;

    public MediaMetadataRetriever retriever;
    /**
     * The single load in flight; null together with an empty frames list is what makes onDraw
     * start a load.
     */
    public AsyncTask<Integer, Integer, Bitmap> frameLoadTask;
    public int frameHeight;
    public int frameWidth;
    public int frameCount;
    /**
     * Milliseconds of video per slot, because videoDuration comes from METADATA_KEY_DURATION in
     * milliseconds; it is scaled to microseconds for getFrameAtTime.
     */
    public long frameDuration;

    public long videoDuration;

    /**
     * Largest and smallest allowed rightProgress minus leftProgress; a minimum of 0 turns the
     * minimum check off.
     */
    public float maxProgressDiff = 1.0F;
    public float minProgressDiff = 0.0F;

    /**
     * Both paddings are 16dp and are added to fraction times width to get a handle's x.
     */
    public int leftPadding;
    public int rightPadding;

    public int cornerRadius;
    public int barGap;
    public int barTop;

    public int viewHeight;

    /**
     * At most one of these flags is set on ACTION_DOWN, and all are cleared on ACTION_UP or
     * ACTION_CANCEL.
     */
    public boolean pressedLeft;
    public boolean pressedRight;
    public boolean pressedPlay;
    /**
     * Finger-to-handle distance at press time, subtracted during moves so the handle does not jump
     * under the finger.
     */
    public float touchOffset;
    /**
     * Allocated only by setRoundFrames(true) and read only in round mode.
     */
    public Rect srcRect;
    public Rect dstRect;

    /**
     * Stays 1 until initAttributes reads the display metrics.
     */
    public float density = 1;
    public OnRangeChangeListener listener;

    public boolean videoPlaying = false;

    public VideoRangeSeekBar(Context context) {
        super(context);

        initAttributes(context, null);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VideoRangeSeekBar(
            final Context context,
            final @Nullable AttributeSet attrs,
            final int defStyleAttr,
            final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initAttributes(context, attrs);
    }

    public VideoRangeSeekBar(final Context context, final @Nullable AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);
    }

    public VideoRangeSeekBar(final Context context, final @Nullable AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs);
    }

    public float getLeftProgress() {
        return leftProgress;
    }

    public float getPlayProgress() {
        return playProgress;
    }

    public float getRightProgress() {
        return rightProgress;
    }

    /**
     * Pulls the play marker into the selected range; e.g. left 0.2, right 0.6 and play 0.7 gives
     * play 0.6.
     */
    public void clampPlayProgress(){
        if(playProgress<leftProgress){
            playProgress = leftProgress;
        }else if(playProgress>rightProgress){
            playProgress = rightProgress;
        }
    }

    private int getEndLayer() {
        return dpToPx(6);
    }

    /** 高度 */
    private int getLineThickness() {
        return dpToPx(2);
    }

    /**
     * Height left for non-round frames: the view height minus an 8dp bottom margin, the line
     * thickness and the top layer. At density 2 with a 128px view: 128 - 16 - 4 - 12 = 96.
     */
    private int getShadowBgHeight(){
        // 高度
        int h = getLineThickness();
        // 大小
        int top = getTopLayer();
        int shadowHeight = viewHeight-dpToPx(8)-h-top;
        return shadowHeight;
    }

    private int getTopLayer() {
        return dpToPx(6);
    }

    /**
     * Recycles and drops every bitmap and cancels any load, then redraws; the next onDraw sees an
     * empty list and no task, and starts loading from index 0.
     */
    public void clearFrames(){
        for (Bitmap bmp : frames){
            if(bmp!=null){
                bmp.recycle();
            }
        }
        frames.clear();
        if(frameLoadTask !=null){
            frameLoadTask.cancel(true);
            frameLoadTask = null;
        }
        invalidate();
    }

    public void releaseRetriever(){
        // Release happens under LOCK so it never overlaps a getFrameAtTime call, and setting the
        // field to null makes any running task's identity check fail; errors from release are
        // swallowed.
        synchronized (LOCK){
            try{
                if(retriever !=null){
                    retriever.release();
                    retriever = null;
                }
            }catch(Exception e){}
        }

        // Same cleanup as clearFrames but without invalidate; setVideoSource invalidates
        // afterwards.
        for (Bitmap bmp : frames){
            if(bmp!=null){
                bmp.recycle();
            }
        }
        frames.clear();
        if(frameLoadTask !=null){
            frameLoadTask.cancel(true);
            frameLoadTask = null;
        }
    }

    /**
     * Rounds up, so at density 1.5, 6dp gives 9 and 1dp gives 2; 0dp short-circuits to 0.
     */
    public int dpToPx(final float dp) {
        if (dp == 0) return 0;

        return (int) Math.ceil(density * dp);
    }

    /**
     * In AT_MOST mode the result is the smaller of the spec size and the requested size, and in
     * EXACTLY mode it is the spec size.
     */
    public final int resolveMeasuredSize(final int size, final int measureSpec) {
        final int mode = MeasureSpec.getMode(measureSpec);
        final int measureSpecSize = MeasureSpec.getSize(measureSpec);

        int result = size;

        // UNSPECIFIED keeps the requested size, such as the 64dp default that onMeasure passes.
        if (mode == MeasureSpec.UNSPECIFIED) {
            result = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            result = Math.min(measureSpecSize, size);
        } else if (mode == MeasureSpec.EXACTLY) {
            result = measureSpecSize;
        }

        return result;
    }

    /**
     * Reads the two colors, falling back to opaque white if they are absent or reading fails, then
     * builds the paints, thumbs and dp sizes; onDraw needs all of these, so every constructor
     * calls this.
     */
    public final void initAttributes(@NonNull final Context context, final @Nullable AttributeSet attributeSet) {
        int primaryColor = 0xffffffff;
        int thumbTintColor = 0xffffffff;

        try {
            final TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.VideoRangeSeekBar, 0, 0);
            primaryColor = array.getColor(R.styleable.VideoRangeSeekBar_primaryColor, 0xffffffff);
            thumbTintColor = array.getColor(R.styleable.VideoRangeSeekBar_thumbIconColor, 0xffffffff);
            array.recycle();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        // Must be set before the dpToPx calls below, or they would use density 1.
        density = context.getResources().getDisplayMetrics().density;

        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint.setColor(primaryColor);

        bgPaint = new Paint();
        // Half-transparent black, used to dim the frames outside the selected range.
        bgPaint.setColor(0x7f000000);

        setThumbIconColor(thumbTintColor);

        leftPadding = dpToPx(16);
        rightPadding = leftPadding;
        barGap = dpToPx(4);
        barTop = dpToPx(2);
        cornerRadius = dpToPx(2);
    }

    public boolean isPlayPressed() {
        return pressedPlay;
    }

    public final void logDebug(final String message) {
        Log.d("VideoTimeLine", message);
    }

    @Override
    public void onDraw(final Canvas canvas) {

        // Track width is the measured width minus 36dp: 16dp on the left and 20dp on the right. At
        // density 2 and 720px, the width is 648, and leftProgress 0.25 puts the handle at 162 + 32
        // = 194.
        final int width = getMeasuredWidth() - dpToPx(36);

        final int leftProgressX = (int) (width * leftProgress) + leftPadding;
        final int rightProgressX = (int) (width * rightProgress) + rightPadding;
        final int progressWidth = dpToPx(2);
        final int startY = barGap + progressWidth;
        final int endY = viewHeight - dpToPx(8);

        canvas.save();
        // Clips to the track so frames and dimming do not paint under the handle bodies outside
        // it.
        canvas.clipRect(dpToPx(16), dpToPx(4), width+dpToPx(20), endY);

        // 绘制视频帧
        if(frames.isEmpty() && frameLoadTask==null){
            // loadFrames returns without starting a task while no retriever is set, so this check
            // runs again on every draw until a source exists.
            loadFrames(0);
        } else {
            // What we're going to find our position on the X axis with
            int currentFrameToDraw = 0;
            // Start from the very left
            int xPosition = 0;
            for (int i = 0; i < frames.size(); i++) {
                Bitmap b = frames.get(i);
                if(b!=null){
                    // Slot pitch is frameWidth, or half of it (28dp) in round mode, which matches
                    // the 28dp destination square.
                    xPosition = currentFrameToDraw * (roundFrames?frameWidth/2:frameWidth);
                    xPosition+= dpToPx(16);
                    int yPosition = getTopLayer();
                    if(roundFrames){
                        dstRect.set(xPosition, yPosition, xPosition+dpToPx(28), yPosition+dpToPx(28));
                        canvas.drawBitmap(b, srcRect, dstRect, null);
                    }else {
                        canvas.drawBitmap(b, xPosition, yPosition, null);
                    }
                }
                // The counter advances for null entries too, so a failed frame leaves an empty
                // slot rather than shifting later frames.
                currentFrameToDraw++;
            }
        }

        // 绘制进度条
        canvas.drawRect(dpToPx(16), startY, leftProgressX, endY-progressWidth, bgPaint);
        canvas.drawRect(dpToPx(4)+rightProgressX, startY, width+dpToPx(4)+rightPadding, endY-progressWidth, bgPaint);

        // Two vertical bars at the handle positions, then top and bottom edges joining them,
        // outline the selection.
        canvas.drawRect(leftProgressX, dpToPx(4), leftProgressX+progressWidth, endY, handlePaint);
        canvas.drawRect(rightProgressX+progressWidth, dpToPx(4), rightProgressX+progressWidth*2, endY, handlePaint);
        canvas.drawRect(leftProgressX+progressWidth, startY-progressWidth, rightProgressX+progressWidth*2, startY, handlePaint);
        canvas.drawRect(leftProgressX+progressWidth, endY-progressWidth, rightProgressX+progressWidth*2, endY, handlePaint);

        canvas.restore();

        // 绘制拖拽滑块
        final int halfThumbWidth = dpToPx(12);
        int halfThumbHeight = dpToPx(18);

        // Centers the 18dp-tall icon between thumbTop and endY; at density 2 with endY 112 and
        // thumbTop 8, top is (104 - 36) / 2 + 8 = 42 and bottom is 8 + 140 / 2 = 78.
        int thumbTop = startY - progressWidth;
        int top = (endY - thumbTop - halfThumbHeight) / 2 + thumbTop;
        int bottom = thumbTop + (endY - thumbTop + halfThumbHeight) / 2;

        //左侧滑块
        rectF.set( leftProgressX - (halfThumbWidth-progressWidth), startY-progressWidth, leftProgressX+progressWidth, endY);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, handlePaint);
        leftThumb.setBounds(leftProgressX - (halfThumbWidth-progressWidth), top, leftProgressX + progressWidth, bottom);
        leftThumb.draw(canvas);
        //右侧滑块
        rectF.set( rightProgressX + (progressWidth), startY-progressWidth, rightProgressX + (halfThumbWidth+progressWidth), endY);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, handlePaint);

        rightThumb.setBounds(rightProgressX + progressWidth, top, rightProgressX + (halfThumbWidth+progressWidth), bottom);
        rightThumb.draw(canvas);

        // 绘制锚点
        int lineWidth = dpToPx(1);
        // Kept as a float with no truncation, then shifted right by 1dp; the rect below is
        // lineWidth on each side of it.
        float playX = leftPadding + width * playProgress + dpToPx(1);
        int dotHeight = dpToPx(3);

        rectF.set(playX- lineWidth, barTop, playX+ lineWidth, endY+progressWidth);
        canvas.drawRoundRect(rectF, lineWidth, lineWidth, handlePaint);
        // A dot near the bottom of the view marks the play position.
        canvas.drawCircle(playX, viewHeight- dotHeight -1, dotHeight, handlePaint);

    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height defaults to 64dp, bounded by the spec; it is stored for onDraw and
        // getShadowBgHeight, while the width keeps super's measured width.
        viewHeight = resolveMeasuredSize(dpToPx(64), heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), viewHeight);
        // Compares against the spec size, so any width change drops frames sized for the old
        // width.
        if(lastWidth!=width){
            clearFrames();
            lastWidth=width;
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        if (event == null)
            return false;

        final float mx = event.getX();
        final float my = event.getY();

        // Same geometry as onDraw, so hit tests match what is drawn.
        final int actualWidth = getMeasuredWidth() - dpToPx(36);
        final int leftProgressX = (int) (actualWidth * leftProgress) + leftPadding;
        final int playProgressX = (int) (actualWidth * playProgress + leftPadding);
        final int rightProgressX = (int) (actualWidth * rightProgress) + rightPadding;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            // Asked before any early return, so a scrolling parent never takes the gesture away
            // after a press.
            getParent().requestDisallowInterceptTouchEvent(true);

            // With no source set, touches are not consumed.
            if (retriever == null) return false;

            final int lPadding = dpToPx(12);
            final int pPadding = dpToPx(8);

            if(my>=0 && my<=getMeasuredHeight()){

                final float leftDiff = mx - leftProgressX;
                final float positionDiff = mx - playProgressX;
                final float rightDiff = mx - rightProgressX;

                // Only the nearest of the three targets is considered, and only if it is within
                // 12dp.
                final float minDimen = Math.min(Math.min(Math.abs(leftDiff), Math.abs(positionDiff)), Math.abs(rightDiff));

                if (Math.abs(minDimen) < lPadding) {
                    // The play marker can be grabbed only when the range is wider than 8dp.
                    final boolean canP = rightProgressX - leftProgressX > pPadding;

                    // When the handles coincide, a touch to their right grabs the right handle and
                    // a touch to their left grabs the left, so they can be pulled apart.
                    if(rightProgressX == leftProgressX){
                        if(leftDiff>0){
                            pressedRight = true;
                        }else{
                            pressedLeft = true;
                        }
                    }else if (minDimen == Math.abs(leftDiff) && minDimen == Math.abs(positionDiff) && canP) {
                        if(leftDiff>0){
                            pressedPlay = true;
                        }else{
                            pressedLeft = true;
                        }
                    } else if (minDimen == Math.abs(rightDiff) && minDimen == Math.abs(positionDiff) && canP) {
                        if(rightDiff>0){
                            pressedRight = true;
                        }else{
                            pressedPlay = true;
                        }
                    } else if (minDimen == Math.abs(leftDiff)) {
                        pressedLeft = true;
                    } else if (minDimen == Math.abs(rightDiff)) {
                        pressedRight = true;
                    } else if (minDimen < pPadding && canP) {
                        pressedPlay = true;
                    }

                    if(pressedLeft){
                        if (listener != null)
                            listener.onPressStart();
                        logDebug("pressedLeft");
                        touchOffset = (int)leftDiff;
                        invalidate();
                        return true;
                    }else if(pressedRight){
                        if (listener != null)
                            listener.onPressStart();
                        logDebug("pressedRight");
                        touchOffset = (int)rightDiff;
                        invalidate();
                        return true;
                    }else if(pressedPlay){
                        if (listener != null)
                            listener.onPressStart();
                        logDebug("pressedPlay");
                        touchOffset = (int)positionDiff;
                        invalidate();
                        return true;
                    }
                }
            }

        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL) {

            // All flags are cleared and onPressEnd is reported even if nothing had been pressed.
            pressedLeft = false;
            pressedRight = false;
            pressedPlay = false;

            if (listener != null)
                listener.onPressEnd();

            return true;

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            if(pressedPlay){

                // 处理播放锚点
                float off = (int)(mx- touchOffset)-dpToPx(16);
                playProgress = off / actualWidth;

                if(listener!=null)
                    listener.onPlayProgressChanged(playProgress);

            }else if(pressedLeft){
                // 处理左侧滑块
                int p = (int)(mx- touchOffset);

                // The x position is held between the track start and the right handle, so left
                // cannot pass right.
                if(p<leftPadding){
                    p = leftPadding;
                }else if(p>rightProgressX){
                    p = rightProgressX;
                }

                leftProgress = (p - leftPadding) / (float)actualWidth;

                // keep the range within the max and min progress diff
                if(rightProgress - leftProgress > maxProgressDiff) {
                    rightProgress = leftProgress + maxProgressDiff;
                } else if (minProgressDiff != 0.0F && rightProgress - leftProgress < minProgressDiff) {
                    leftProgress = rightProgress - minProgressDiff;
                    if (leftProgress < 0.0F) {
                        leftProgress = 0.0F;
                    }
                }

                if (listener!=null)
                    listener.onLeftProgressChanged(this.leftProgress);

            }else if(pressedRight){
                // 处理右侧滑块

                int p = (int)(mx- touchOffset);

                // The x position is held between the left handle and the track end.
                if(p<leftProgressX){
                    p = leftProgressX;
                }else if(p>actualWidth+rightPadding){
                    p = actualWidth+rightPadding;
                }

                // rightPadding equals leftPadding, so this gives the same fraction scale as the
                // left handle.
                rightProgress = (p - rightPadding) / (float)actualWidth;

                // keep the range within the max and min progress diff
                if(rightProgress - leftProgress > maxProgressDiff){
                    leftProgress = rightProgress - maxProgressDiff;
                }else if(minProgressDiff != 0.0F && rightProgress - leftProgress < minProgressDiff){
                    rightProgress = leftProgress + minProgressDiff;
                    if(rightProgress > 1.0F) {
                        rightProgress = 1.0F;
                    }
                }

                if (listener != null)
                    listener.onRightProgressChanged(this.rightProgress);
            }else{
                // A move with nothing pressed is not consumed and causes no redraw.
                return false;
            }

            // 重绘
            invalidate();

            return true;
        }

        return false;
    }

    /**
     * Loads a single frame; onPostExecute calls this again with the next index, so frames load one
     * at a time. Slot sizes are computed only when start is 0.
     */
    public final void loadFrames(int start){

        if(retriever==null) return;

        // Initial load, set up values
        if(start==0) {
            if(roundFrames){
                frameWidth = dpToPx(56);
                frameHeight = frameWidth;
                // Round mode: with a 28dp pitch, the count rounds up to cover the width. At
                // density 2 and 720px, 688 / 56 = 12.3 gives 13.
                frameCount = (int)Math.ceil((getMeasuredWidth()-dpToPx(16))/(frameHeight/2f));
            }else{
                frameHeight = getShadowBgHeight();
                // The count is floored and the width rounded up, so the frames span the width: 688
                // / 96 gives 7 frames, each ceil(688 / 7) = 99px wide.
                frameCount = (getMeasuredWidth()-dpToPx(16))/frameHeight;
                frameWidth = (int)Math.ceil((float)(getMeasuredWidth()-dpToPx(16))/(float)frameCount);
            }

            frameDuration = videoDuration / frameCount;
        }

        // Load next frame
        final MediaMetadataRetriever source = retriever;
        frameLoadTask = new AsyncTask<Integer, Integer, Bitmap>() {

            public int frameIndex = 0;

            @Override
            public Bitmap doInBackground(Integer... params) {
                frameIndex = params[0];
                if(isCancelled()){
                    return null;
                }
                Bitmap bitmap = null;
                try{
                    synchronized (LOCK){
                        // Checked under LOCK so the retriever cannot be released between this
                        // check and the extraction.
                        if(isCancelled() || retriever != source){
                            return null;
                        }
                        // Milliseconds times 1000 gives microseconds; e.g. a 1000ms slot at index
                        // 3 requests 3,000,000µs, snapped to the nearest sync frame.
                        bitmap = source.getFrameAtTime(frameDuration*frameIndex*1000,
                                MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    }
                    if(isCancelled()){
                        return null;
                    }
                    if(bitmap != null){
                        Bitmap canvasBit = Bitmap.createBitmap(frameWidth, frameHeight, bitmap.getConfig());
                        Canvas canvas = new Canvas(canvasBit);
                        // Center-crop: the scale makes both sides cover the slot. A 1920x1080
                        // frame into 99x96 uses scale max(0.052, 0.089), which gives 170x96 with
                        // left = -35.
                        float scale = Math.max(frameWidth/(float)bitmap.getWidth(), frameHeight/(float)bitmap.getHeight());
                        int width = (int)(bitmap.getWidth() * scale);
                        int height = (int)(bitmap.getHeight() * scale);
                        int left = (frameWidth-width)/2;
                        int top = (frameHeight-height)/2;
                        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(left, top, left+width, top+height), null);
                        bitmap.recycle();
                        bitmap = canvasBit;
                    }

                }catch(Exception e){
                    // Empty

                }
                return bitmap;
            }

            @Override
            public void onPostExecute(Bitmap result) {
                // Cancelled, we should not trust this onPostExecute
                if(this.isCancelled()){
                    return;
                }

                // Add the current frame bitmap to the list of frames
                frames.add(result);
                // Invalidate view so it redraws
                invalidate();

                // Let's load the next frame
                if(frameIndex < frameCount){
                    loadFrames(frameIndex+1);

                }
            }
        };

        // Start task
        frameLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{start, null, null});
    }

    public void setColor(final int color) {
        handlePaint.setColor(color);
    }

    /**
     * Stores the value without applying the min/max span rules, then redraws.
     */
    public void setLeftProgress(float leftProgress) {
        this.leftProgress = leftProgress;
        invalidate();
    }

    /**
     * Shrinking the maximum trims the right end immediately; e.g. a maximum of 0.3 with left 0.2
     * and right 0.9 sets right to 0.5.
     */
    public void setMaxProgressDiff(float maxProgressDiff) {
        this.maxProgressDiff = maxProgressDiff;
        if(rightProgress - leftProgress > maxProgressDiff){
            rightProgress = leftProgress + maxProgressDiff;
            invalidate();
        }
    }

    /**
     * Takes effect only on later handle drags.
     */
    public void setMinProgressDiff(float minProgressDiff) {
        this.minProgressDiff = minProgressDiff;
    }

    public void setOnVideoRangeSeekBarListener(final OnRangeChangeListener listener) {
        this.listener = listener;
    }

    public void setPlayProgress(float playProgress) {
        this.playProgress = playProgress;
        invalidate();
    }

    public void setRightProgress(float rightProgress) {
        this.rightProgress = rightProgress;
        invalidate();
    }

    /**
     * The frame size is computed only when loading starts from index 0, so this affects the next
     * full load. srcRect selects the central 28dp of each 56dp frame.
     */
    public void setRoundFrames(boolean roundFrames) {
        this.roundFrames = roundFrames;
        if(roundFrames){
            srcRect = new Rect(dpToPx(14), dpToPx(14), dpToPx(42), dpToPx(42));
            dstRect = new Rect();
        }
    }

    /**
     * Opaque white uses the drawables as they are; any other color passes both through
     * TintUtils.tint.
     */
    public void setThumbIconColor(final int color) {
        final Resources resources = getResources();

        if (color == 0xffffffff) {
            leftThumb = resources.getDrawable(R.drawable.video_cropleft);
            rightThumb = resources.getDrawable(R.drawable.video_cropright);
        } else {
            leftThumb = TintUtils.tint(resources.getDrawable(R.drawable.video_cropleft), ColorStateList.valueOf(color));
            rightThumb = TintUtils.tint(resources.getDrawable(R.drawable.video_cropright), ColorStateList.valueOf(color));
        }
    }

    public void setVideoPlaying(boolean videoPlaying) {
        this.videoPlaying = videoPlaying;
    }

    /**
     * Resets the range to full and drops the old retriever and frames; the invalidate then
     * triggers a fresh load. Failures in setDataSource or duration parsing are swallowed, leaving
     * videoDuration at its previous value.
     */
    public void setVideoSource(final String Url) {
        releaseRetriever();
        retriever = new MediaMetadataRetriever();
        leftProgress = 0.0F;
        rightProgress = 1.0F;
        try {
            retriever.setDataSource(Url);
            videoDuration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (final Exception e) {}
        invalidate();
    }

    /**
     * Same reset and load sequence as the String overload, reading from a content Uri.
     */
    public void setVideoSource(final Context context, final Uri uri) {
        releaseRetriever();
        retriever = new MediaMetadataRetriever();
        leftProgress = 0.0F;
        rightProgress = 1.0F;
        try {
            retriever.setDataSource(context, uri);
            videoDuration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (final Exception e) {

        }
        invalidate();
    }

    /**
     * Progress arguments are fractions of the track width; onPressStart and onPressEnd bracket a
     * drag.
     */
    public interface OnRangeChangeListener {
        void onLeftProgressChanged(float progress);
        void onPressStart();
        void onPressEnd();
        void onPlayProgressChanged(float progress);
        void onRightProgressChanged(float progress);
    }
}
