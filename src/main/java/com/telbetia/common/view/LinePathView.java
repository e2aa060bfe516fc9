/*
 * Finger-drawn signature pad. Finished strokes are painted into an offscreen bitmap through
 * mCanvas, while the stroke in progress lives in mPath and is drawn over that bitmap on each
 * onDraw. onSizeChanged makes a new white bitmap of the new size and copies the old drawing into
 * it, so a resize keeps the signature. clear() paints the same bitmap white, and getBitMap returns
 * that very bitmap, not a copy.
 */
package com.telbetia.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Signature pad: finger strokes are drawn as black lines on a white bitmap the size of the view.
 */
public class LinePathView extends View {
    private static final float STROKE_WIDTH = 6f;
    private final Paint mPaint = new Paint();
    private final Path mPath = new Path();
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private float mLastX;
    private float mLastY;

    public LinePathView(Context context) {
        this(context, null);
    }

    public LinePathView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinePathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(STROKE_WIDTH);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setColor(Color.BLACK);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero or negative size is skipped, because createBitmap needs positive sizes, and the
        // old drawing is kept.
        if (w <= 0 || h <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        if (mBitmap != null) {
            // The old drawing is copied at 0,0. A larger view pads it with white on the right and
            // bottom, and a smaller one crops it there.
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
        mBitmap = bitmap;
        mCanvas = canvas;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each touch starts a fresh path at the finger, since the last stroke has already
                // been painted into the bitmap.
                mPath.reset();
                mPath.moveTo(x, y);
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Smoothing uses the previous point as the control point and ends at the midpoint.
                // For example, from last (0,0) to now (10,20) the curve bends toward (0,0) and
                // ends at (5,10), and the next move continues from there.
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The line to the lift point closes the gap left by ending each curve at a
                // midpoint. CANCEL keeps the stroke too.
                mPath.lineTo(x, y);
                // With no canvas yet, before the first size change, the stroke is dropped. The
                // path is emptied either way, so onDraw does not paint it a second time.
                if (mCanvas != null) {
                    mCanvas.drawPath(mPath, mPaint);
                }
                mPath.reset();
                break;
            default:
                break;
        }
        invalidate();
        // Returning true claims the gesture, so MOVE and UP events keep coming after DOWN.
        return true;
    }

    /**
     * Empties the pad back to white.
     */
    public void clear() {
        mPath.reset();
        if (mCanvas != null) {
            // The bitmap is repainted in place rather than replaced, so a bitmap returned earlier
            // by getBitMap is wiped as well.
            mCanvas.drawColor(Color.WHITE);
        }
        invalidate();
    }

    /**
     * The drawing so far, or null before the view has been laid out.
     */
    public Bitmap getBitMap() {
        return mBitmap;
    }
}
