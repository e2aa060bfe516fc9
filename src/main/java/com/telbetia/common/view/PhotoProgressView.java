package com.telbetia.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.telbetia.common.R;

/**
 * 自定义View，以覆盖色遮罩形式展示进度。
 * 对外公开setProgress()方法设置进度，提供两种模式显示：
 * 1、直接设置进度；2、设置进度，并以动画形式展示进度。
 */
public class PhotoProgressView extends View {

	private int mTargetProgress;//目标进度
	private int mColor;//覆盖色
	private int mTextColor;//文字颜色
	private int mMax;//总进度
	private int mProgress;//当前进度
	private Paint mPaint, mTextPaint;
	private Rect mTextBounds;
	//用于动画形式显示进度
	private Handler mAnimHandler = new Handler(Looper.getMainLooper());

	public PhotoProgressView(Context context) {
		this(context, null);
	}

	public PhotoProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PhotoProgressView,
				defStyle, defStyle);
		mColor = a.getColor(R.styleable.PhotoProgressView_backgroundColor, Color.GRAY);
		mMax = a.getColor(R.styleable.PhotoProgressView_max, 100);
		mProgress = a.getColor(R.styleable.PhotoProgressView_progress, 0);
		mTextColor = a.getColor(R.styleable.PhotoProgressView_textColor, Color.WHITE);
		a.recycle();

		mPaint = new Paint();
		mTextPaint = new Paint();
		mTextBounds = new Rect();
		mTargetProgress = mProgress;
	}

	/**
	 * Set the current progress to the specified value.
	 *
	 * @param progress
	 *            the new progress.
	 */
	public void setProgress(int progress) {
		setProgress(progress, false);
	}

	/**
	 * Set the current progress to the specified value. Does not do anything if
	 * the progress has not changed since the last call to
	 * {@link #setProgress(int)}.
	 *
	 * @param progress
	 *            the new progress.
	 * @param animate
	 *            {@code true} if the progress change should be animated
	 */
	public void setProgress(int progress, boolean animate) {
		// Compared with the target, not the shown value, so repeating the current target during an
		// animation does not restart it.
		if (progress == mTargetProgress) {
			return;
		}
		//取消之前的任务
		mAnimHandler.removeCallbacksAndMessages(null);
		mTargetProgress = progress;
		if (animate) {
			postProgressInvalidate();
		} else {
			mProgress = progress;
			invalidate();
		}
	}

	/**
	 * 逐步向目标进度推进并重绘，每30毫秒推进一次
	 */
	private void postProgressInvalidate() {
		// Rises by 1 every 30 ms, so 0 to 100 takes about 3 seconds. A decrease jumps at once and
		// ends the chain.
		if (mProgress == mTargetProgress) {
			return;
		}
		if (mProgress < mTargetProgress) {
			mProgress += 1;
			invalidate();
		} else if (mProgress > mTargetProgress){
			//进度减少直接显示
			mProgress = mTargetProgress;
			invalidate();
			return;
		}
		// Reposts itself until the target is reached. The removeCallbacksAndMessages(null) calls
		// in setProgress and setMax drop any pending step.
		mAnimHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				postProgressInvalidate();
			}
		}, 30);
	}

	/**
	 * Sets the maximum progress that can be achieved.
	 *
	 * @param max
	 *            the maximum progress. Negative values are treated as 0.
	 * @see #setProgress(int)
	 */
	public void setMax(int max) {
		max = max < 0 ? 0 : max;
		if (max != mMax) {
			//取消之前的任务
			mAnimHandler.removeCallbacksAndMessages(null);
			mMax = max;
			if (mTargetProgress > max) {
				// Lowering max below the target clamps both target and shown progress to the new
				// max.
				mTargetProgress = mProgress = max;
			} else if (mProgress != mTargetProgress) {
				postProgressInvalidate();
			}
			postInvalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		//进度达到总进度，无需再处理
		if (mProgress == mMax) {
			return;
		}
		final int width = getMeasuredWidth();
		final int height = getMeasuredHeight();
		//后景绘制高度
		final int backgroudHeight = (mMax - mProgress) * height / mMax;
		mPaint.setColor(mColor);
		//从左上角开始绘制后景，绘制高度=视图高度-前景高度
		canvas.drawRect(0, 0, width, backgroudHeight, mPaint);
		// For example, progress 30 of max 50 gives "60%".
		String text = (mProgress * 100 / mMax) + "%";
		//设置字体绘制属性
		mTextPaint.setColor(mTextColor);
		// Text height is 15% of the view height.
		mTextPaint.setTextSize(getHeight() * 0.15f);
		mTextPaint.setTextAlign(Paint.Align.LEFT);
		mTextPaint.getTextBounds(text, 0, text.length(), mTextBounds);
		Paint.FontMetricsInt fm = mTextPaint.getFontMetricsInt();
		//文字基准线Y，使文字在视图中垂直居中
		final float textYLine = (height - fm.bottom + fm.top) / 2F - fm.top;
		//文字水平居中：视图中点左移半个文字框宽度
		final float textXLine = width / 2F - mTextBounds.width() / 2F;
		//在(textXLine,textYLine)处绘制文字
		canvas.drawText(text, textXLine, textYLine, mTextPaint);

	}
}
