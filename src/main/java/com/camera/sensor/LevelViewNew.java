/*
 * Draws the spirit-level dial: a fixed overlay of rings and a center mark, plus a bubble moved by
 * a LevelSensor position. onSizeChanged derives all geometry from the view size and renders the
 * overlay once into a bitmap. onDraw places the bubble from the sensor position minus the shared
 * calibration offset and paints the overlay on top. getBitmap repeats the same drawing at a
 * requested size and reuses the view's geometry fields.
 */
package com.camera.sensor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region.Op;
import android.util.AttributeSet;
import android.view.View;

import com.solviren.view.NewCameraFragment;

public class LevelViewNew extends View {
	/**
	 * 矩形区域
	 */
	RectF clipRect;
	/**
	 * 线画笔
	 */
	Paint linePaint;
	Paint thinPaint;

	Paint bubblePaint;
	Paint markPaint;
	Paint glowPaint;
	Paint textPaint;

	Paint fillPaint;

	Paint backPaint;

	Paint bitmapPaint;

	Bitmap overlayBitmap;

	/**
	 * 当前半径
	 */
	float r;
	/**
	 * 偏移中心
	 */
	float o;
	/**
	 * 角半径
	 */
	float cr;
	/**
	 * 气泡半径
	 */
	float mbr;
	/**
	 * 描边宽度
	 */
	float glowWidth;

	Path circlePath;
	Path horizontalClipPath;
	Path verticalClipPath;

	float width, height;

	float bubbleX, bubbleY;
	float rotation;
	float centerX, centerY;
	float scale;
	/**
	 * Static, so one calibration offset applies to every instance; onDraw and getBitmap subtract
	 * it before scaling by the ring radius.
	 */
	static float calibrationX = 0;
	static float calibrationY = 0;
	LevelSensor sensor;

	public LevelViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LevelViewNew(Context context) {
		super(context);
		init();
	}

	private void init() {
		clipRect = new RectF();

		linePaint = new Paint();
		thinPaint = new Paint();

		bubblePaint = new Paint();
		markPaint = new Paint();
		glowPaint = new Paint();

		fillPaint = new Paint();
		textPaint = new Paint();
		backPaint = new Paint();

		bitmapPaint = new Paint();

		rotation = 0;
	}

	@Override
	public void onSizeChanged(int w, int h, int ow, int oh) {
		width = w;
		height = h;
		initParameters();
	}

	/**
	 * All sizes scale from half the shorter side: a 400x300 view gives scale 150, ring radius r
	 * 138, bubble radius 15 and glow width 2.7. Width and height must be set first, because this
	 * also allocates the overlay bitmap at that size.
	 */
	private void initParameters() {
		centerX = width * 0.5f;
		centerY = height * 0.5f;
		scale = Math.min(width, height) / 2 * 1.0f;
		r = scale * 0.92f;
		o = scale * 1.0f;
		cr = scale * 0.0f;
		mbr = scale * 0.1f;
		glowWidth = scale * 0.018f;

		circlePath = new Path();
		circlePath.addCircle(centerX, centerY, r, Direction.CW);

		clipRect.left = centerX - o - cr;
		clipRect.right = centerX - o + cr;
		clipRect.top = centerY - r;
		clipRect.bottom = centerY + r;

		horizontalClipPath = new Path();
		horizontalClipPath.addRoundRect(clipRect, cr, cr, Direction.CW);

		clipRect.left = centerX - r;
		clipRect.right = centerX + r;
		clipRect.top = centerY - o - cr;
		clipRect.bottom = centerY - o + cr;

		verticalClipPath = new Path();
		verticalClipPath.addRoundRect(clipRect, cr, cr, Direction.CW);

		backPaint.setColor(Color.WHITE);
		backPaint.setAntiAlias(true);

		fillPaint.setARGB(255, 230, 255, 220);
		fillPaint.setAntiAlias(true);

		bubblePaint.setARGB(255, 80, 130, 180);
		bubblePaint.setAntiAlias(true);

		linePaint.setARGB(255, 100, 100, 100);
		linePaint.setStrokeWidth(3);
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Style.STROKE);

		thinPaint.setARGB(255, 100, 100, 100);
		thinPaint.setStrokeWidth(1);
		thinPaint.setAntiAlias(true);
		thinPaint.setStyle(Style.STROKE);

		markPaint.setARGB(255, 100, 100, 100);
		markPaint.setStrokeWidth(3);
		markPaint.setAntiAlias(true);
		markPaint.setStyle(Style.STROKE);

		glowPaint.setARGB(100, 80, 130, 180);
		glowPaint.setStrokeWidth(glowWidth * 2);
		glowPaint.setAntiAlias(true);
		glowPaint.setStyle(Style.STROKE);

		textPaint.setTextSize(scale * 0.12f);
		textPaint.setTextAlign(Align.RIGHT);
		textPaint.setAntiAlias(true);

		overlayBitmap = Bitmap.createBitmap((int) width, (int) height,
				Config.ARGB_8888);
		renderOverlay(new Canvas(overlayBitmap));
	}

	/**
	 * 绘画不会重绘的部分
	 * 
	 * @param canvas
	 */
	private void renderOverlay(Canvas canvas) {
		canvas.save();
		canvas.clipPath(circlePath, Op.DIFFERENCE);
		canvas.clipPath(horizontalClipPath, Op.DIFFERENCE);
		canvas.clipPath(verticalClipPath, Op.DIFFERENCE);
		canvas.restore();
		canvas.drawCircle(centerX, centerY, mbr, markPaint);
		// The glow ring sits just outside the outline at r + glowWidth, with a stroke twice
		// glowWidth wide, so it straddles the outline's outer edge.
		canvas.drawCircle(centerX, centerY, r + glowWidth, glowPaint);
		canvas.drawCircle(centerX, centerY, r, linePaint);
	}

	/**
	 * 绘画
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		float x = 0;
		float y = 0;
		if (sensor != null) {
			x = sensor.getX() - calibrationX;
			y = sensor.getY() - calibrationY;
		}
		// Sensor position is in units of the ring radius: x 0.5 with r 138 moves the bubble 69 px
		// right of center.
		float dx = x * r;
		float dy = y * r;
		bubbleX = centerX + dx;
		bubbleY = centerY + dy;
		// Clamping uses the view bounds, not the ring, so the whole bubble stays on screen; in a
		// 400-wide view with radius 15, a computed 407 becomes 385.
		if (bubbleX - mbr < 0) {
			bubbleX = mbr;
		} else if (bubbleX + mbr > width) {
			bubbleX = width - mbr;
		}
		if (bubbleY - mbr < 0) {
			bubbleY = mbr;
		} else if (bubbleY + mbr > height) {
			bubbleY = height - mbr;
		}
		canvas.drawCircle(bubbleX, bubbleY, mbr, bubblePaint);
		canvas.drawCircle(centerX - o, centerY + dy, cr, bubblePaint);
		canvas.drawCircle(bubbleX, centerY - o, cr, bubblePaint);
		// The overlay goes last, so the ring and center mark paint over the bubble.
		canvas.drawBitmap(overlayBitmap, 0, 0, bitmapPaint);
	}

	/**
	 * Stores the sensor read by onDraw and requests a redraw.
	 */
	public void update(LevelSensor _sensor) {
		sensor = _sensor;
		invalidate();
	}

	public PointF getCenterPoint() {
		return new PointF(centerX, centerY);
	}

	/**
	 * Returns the position from the last onDraw or getBitmap call, not a fresh reading.
	 */
	public PointF getNowPoint() {
		return new PointF(bubbleX, bubbleY);
	}

	public Bitmap getBitmap(float width, float height, float sx, float sy) {
		float x = sx - calibrationX;
		float y = sy - calibrationY;
		// Overwrites the view's width, height and derived geometry, so later onDraw calls use this
		// size until onSizeChanged runs again.
		this.width = width;
		this.height = height;
		initParameters();
		Bitmap bitmap = Bitmap.createBitmap((int) width, (int) height,
				Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		float dx = x * r;
		float dy = y * r;
		bubbleX = centerX + dx;
		bubbleY = centerY + dy;
		if (bubbleX - mbr < 0) {
			bubbleX = mbr;
		} else if (bubbleX + mbr > width) {
			bubbleX = width - mbr;
		}
		if (bubbleY - mbr < 0) {
			bubbleY = mbr;
		} else if (bubbleY + mbr > height) {
			bubbleY = height - mbr;
		}
		canvas.drawCircle(bubbleX, bubbleY, mbr, bubblePaint);
		canvas.drawCircle(centerX - o, centerY + dy, cr, bubblePaint);
		canvas.drawCircle(bubbleX, centerY - o, cr, bubblePaint);
		canvas.drawBitmap(overlayBitmap, 0, 0, bitmapPaint);
		return bitmap;
	}

	/**
	 * Returns the bitmap held in the fragment's static field.
	 */
	public static Bitmap getXAxis(Context context, int width, int height) {
		return NewCameraFragment.xBitmap;
	}

	public static Bitmap getYAxis(Context context, int width, int height) {
		return NewCameraFragment.yBitmap;
	}
}
