/*
 * Erases a display-sized bitmap by touch and keeps snapshots for undo. onTouchEvent moves the
 * guide through onOffset on every event. On DOWN and MOVE it grows fingerPath and paints it with
 * the CLEAR paint onto bitmapCanvas, which writes into mBitmap; onDraw then shows mBitmap with the
 * red guides on top. On UP the guides are cleared, the rendered view is pushed onto
 * bitmapArrayList, and bitmapIndex points at the newest entry. Other classes reach the canvas,
 * paths, list and index through the getters and setBitmapIndex.
 */
package com.daltalor.changebackground.CustomView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.daltalor.changebackground.Untils;

import java.util.ArrayList;

/**
 * Eraser view. A finger drag clears its bitmap to transparent along a point that sits offsetSize
 * pixels above the finger. Every finished stroke is stored in bitmapArrayList for undo and redo.
 */
public class MyDrawView extends View {
    private Bitmap mBitmap;
    private Canvas bitmapCanvas;
    private Paint eraserPaint, guidePaint;
    private Path circlePath, fingerPath;
    private ArrayList<Bitmap> bitmapArrayList;
    /**
     * Position of the shown snapshot in bitmapArrayList; it starts at 0 while the list is still
     * empty.
     */
    private int bitmapIndex;
    private int eraserSize, offsetSize;
    private float touchX, touchY;

    public MyDrawView(Context context, int eraserSize, int offsetSize) {
        super(context);
        this.eraserSize = eraserSize;
        this.offsetSize = offsetSize;
        // Transparent, so Untils.getBitmapFromView keeps the erased parts transparent.
        setBackgroundColor(Color.TRANSPARENT);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Sized to the whole display, not to the view; onSizeChanged does not resize it.
        mBitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(mBitmap);
        eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR sets every pixel under the stroke to transparent instead of painting a colour.
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStrokeWidth(eraserSize);
        guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setColor(Color.RED);
        guidePaint.setStrokeWidth(3);
        circlePath = new Path();
        fingerPath = new Path();
        bitmapArrayList = new ArrayList<>();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Centres the guide before the first touch; w / 2 is integer division, so a width of 1081
        // gives 540.
        touchX = w / 2;
        touchY = h / 2;
    }

    /**
     * Takes the offset and the eraser size, and moves the guide circle to match.
     */
    public void onOffset(int offset, int eraserSize) {
        this.offsetSize = offset;
        this.eraserSize = eraserSize;
        eraserPaint.setStrokeWidth(eraserSize);
        circlePath.reset();
        // The circle sits offsetSize above the touch, and its radius is eraserSize / 2 in integer
        // maths: a touch at y 300 with offset 100 and size 25 gives a circle at y 200 with radius
        // 12.
        circlePath.addCircle(touchX, touchY - offsetSize, eraserSize / 2, Path.Direction.CW);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, 0, 0, null);
        canvas.drawPath(fingerPath, guidePaint);
        canvas.drawPath(circlePath, guidePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        float y = touchY - offsetSize;
        // Called for every action so the guide circle follows the finger.
        onOffset(offsetSize, eraserSize);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fingerPath.reset();
                fingerPath.moveTo(touchX, y);
                break;
            case MotionEvent.ACTION_MOVE:
                fingerPath.lineTo(touchX, y);
                // The whole path is redrawn on each move; clearing pixels that are already cleared
                // changes nothing.
                bitmapCanvas.drawPath(fingerPath, eraserPaint);
                break;
            case MotionEvent.ACTION_UP:
                bitmapCanvas.drawPath(fingerPath, eraserPaint);
                circlePath.reset();
                fingerPath.reset();
                // The new snapshot follows the current one; redo entries after it are dropped.
                while (bitmapArrayList.size() > bitmapIndex + 1) {
                    bitmapArrayList.remove(bitmapArrayList.size() - 1);
                }
                // Both guide paths were reset first, so onDraw adds no red lines to this capture.
                // With three snapshots and bitmapIndex 0, the loop leaves one entry, and this add
                // makes two with bitmapIndex 1.
                bitmapArrayList.add(Untils.getBitmapFromView(this));
                bitmapIndex = bitmapArrayList.size() - 1;
                break;
        }
        invalidate();
        // Returning true keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }

    /**
     * The getters return the live objects, so drawing on this canvas or editing these paths shows
     * at the next invalidate.
     */
    public Canvas getBitmapCanvas() {
        return bitmapCanvas;
    }

    public Path getCirclePath() {
        return circlePath;
    }

    public Path getFingerPath() {
        return fingerPath;
    }

    public ArrayList<Bitmap> getBitmapArrayList() {
        return bitmapArrayList;
    }

    public int getBitmapIndex() {
        return bitmapIndex;
    }

    public void setBitmapIndex(int bitmapIndex) {
        this.bitmapIndex = bitmapIndex;
    }

    public Paint getEraserPaint() {
        return eraserPaint;
    }

    public int getEraserSize() {
        return eraserSize;
    }

    public void setEraserSize(int eraserSize) {
        // Only stores the size; the paint width and the circle change at the next onOffset call,
        // which onTouchEvent makes on every event.
        this.eraserSize = eraserSize;
    }

    public int getOffsetSize() {
        return offsetSize;
    }

    public void setOffsetSize(int offsetSize) {
        this.offsetSize = offsetSize;
    }
}
