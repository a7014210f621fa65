// A plain stand-in for the camera device (the cameraview library's CameraView), not rebuilt: it
// shows a generated scene as its preview and hands a generated picture to its listener.
package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

public class CameraView extends FrameLayout {

    private static final int FACING_BACK = 0;
    private static final int FACING_FRONT = 1;

    public static final int FLASH_OFF = 0;
    public static final int FLASH_ON = 1;

    /** Size of the pictures the stand-in takes. */
    private static final int PICTURE_WIDTH = 640;
    private static final int PICTURE_HEIGHT = 480;
    private static final float MAX_ZOOM = 4f;

    private CameraViewCallback cameraViewCallback;
    private OnPictureTakenListener onPictureTakenListener;
    private OnFocusLockedListener onFocusLockedListener;
    private OnTurnCameraFailListener onTurnCameraFailListener;
    private OnCameraErrorListener onCameraErrorListener;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean opened;
    private int facing = FACING_BACK;
    private int flash = FLASH_OFF;
    private int exposureCompensation;
    private float zoom = 1f;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector tapDetector;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                if (cameraViewCallback != null) {
                    cameraViewCallback.onZoomFactorChanged(zoom);
                }
                invalidate();
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (cameraViewCallback != null) {
                    cameraViewCallback.onClicked();
                }
                return true;
            }
        });
    }

    public void start() {
        opened = true;
        invalidate();
    }

    public void stop() {
        opened = false;
        invalidate();
    }

    /**
     * Locks focus, then hands a picture of the current scene to the listener on the main thread.
     * The picture is upright, so the rotation passed on is 0.
     */
    public void takePicture() {
        if (!opened) {
            if (onCameraErrorListener != null) {
                onCameraErrorListener.onCameraError(new IllegalStateException("Camera is not open"));
            }
            return;
        }
        mainHandler.post(() -> {
            if (onFocusLockedListener != null) {
                onFocusLockedListener.onFocusLocked();
            }
            if (onPictureTakenListener != null) {
                // The stub's picture is always 640 by 480, whatever the preview size, whereas a
                // real camera's picture size depends on the device and the chosen aspect ratio.
                onPictureTakenListener.onPictureTaken(createScene(PICTURE_WIDTH, PICTURE_HEIGHT), 0);
            }
        });
    }

    public void switchCamera() {
        if (!opened) {
            if (onTurnCameraFailListener != null) {
                onTurnCameraFailListener.onTurnCameraFail(new IllegalStateException("Camera is not open"));
            }
            return;
        }
        facing = facing == FACING_BACK ? FACING_FRONT : FACING_BACK;
        zoom = 1f;
        if (cameraViewCallback != null) {
            cameraViewCallback.onZoomFactorChanged(zoom);
        }
        invalidate();
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }

    public void setExposureCompensation(int exposureCompensation) {
        this.exposureCompensation = exposureCompensation;
        invalidate();
    }

    /** The generated scene does not change with ISO. */
    public void setIso(String iso) {
    }

    /** ISO is set through the Camera1 parameters, so it is there only while Camera1 is forced. */
    public boolean isISOSupported() {
        return CameraViewConfig.isForceCamera1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            tapDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (opened && getWidth() > 0 && getHeight() > 0) {
            canvas.drawBitmap(createScene(getWidth(), getHeight()), 0, 0, null);
        }
    }

    /**
     * The generated scene: a gradient (blue to green for the back camera, orange to purple for the
     * front one) seen through the zoom, brightened by exposure steps and the flash.
     */
    private Bitmap createScene(int width, int height) {
        Bitmap scene = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scene);
        Paint paint = new Paint();
        int from = facing == FACING_BACK ? Color.rgb(30, 60, 160) : Color.rgb(230, 120, 40);
        int to = facing == FACING_BACK ? Color.rgb(40, 170, 80) : Color.rgb(120, 40, 150);
        // Zooming narrows the part of the gradient that fills the picture.
        float span = height / zoom;
        float top = (height - span) / 2;
        paint.setShader(new LinearGradient(0, top, 0, top + span, from, to, Shader.TileMode.CLAMP));
        canvas.drawRect(new Rect(0, 0, width, height), paint);
        int light = exposureCompensation * 20 + (flash == FLASH_ON ? 40 : 0);
        if (light != 0) {
            Paint lightPaint = new Paint();
            lightPaint.setColor(light > 0 ? Color.argb(Math.min(255, light), 255, 255, 255)
                    : Color.argb(Math.min(255, -light), 0, 0, 0));
            canvas.drawRect(new Rect(0, 0, width, height), lightPaint);
        }
        return scene;
    }

    public void setCameraViewCallback(CameraViewCallback cameraViewCallback) {
        this.cameraViewCallback = cameraViewCallback;
    }

    public void setOnPictureTakenListener(OnPictureTakenListener onPictureTakenListener) {
        this.onPictureTakenListener = onPictureTakenListener;
    }

    public void setOnFocusLockedListener(OnFocusLockedListener onFocusLockedListener) {
        this.onFocusLockedListener = onFocusLockedListener;
    }

    public void setOnTurnCameraFailListener(OnTurnCameraFailListener onTurnCameraFailListener) {
        this.onTurnCameraFailListener = onTurnCameraFailListener;
    }

    public void setOnCameraErrorListener(OnCameraErrorListener onCameraErrorListener) {
        this.onCameraErrorListener = onCameraErrorListener;
    }

    public interface CameraViewCallback {
        void onZoomFactorChanged(float zoomFactor);

        void onClicked();
    }

    public interface OnPictureTakenListener {
        void onPictureTaken(Bitmap bitmap, int rotation);
    }

    public interface OnFocusLockedListener {
        void onFocusLocked();
    }

    public interface OnTurnCameraFailListener {
        void onTurnCameraFail(Exception e);
    }

    public interface OnCameraErrorListener {
        void onCameraError(Exception e);
    }
}
