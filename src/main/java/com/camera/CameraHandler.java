/*
 * Wraps a CameraView so that an activity can open the camera, shoot, and receive a saved photo
 * path through CameraCallback. resume checks both permissions, restarts the view after a short
 * delay and attaches the listeners. pause cancels that delayed start and stops the view.
 * takePicture stores an extra angle, then the view's picture listener hands the bitmap to
 * startSavingPhoto. That method rotates the bitmap and writes a JPEG on an IO thread, then reports
 * back on the main thread. An empty path marks a failed save.
 */
package com.camera;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.android.cameraview.CameraView;
import com.solviren.permission.PermissionUtils;
import com.mitatia.dictacam.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Class for camera handling and saving rotated photos.
 */

public class CameraHandler {

    /**
     * Passed to PermissionUtils.checkPermission as request codes, one per permission.
     */
    public static final int PERMISSION_CODE_STORAGE = 3001;
    public static final int PERMISSION_CODE_CAMERA = 3002;

    private CameraView cameraView;
    private Activity activity;
    private CameraCallback cameraCallback;
    /**
     * Set by takePicture and read later on the IO thread when the picture arrives, so it must be
     * stored before the capture is triggered.
     */
    private int finalAngle;
    private boolean frameIsProcessing = false;
    private final Handler handler = new Handler();

    public CameraHandler(CameraView cameraView, Activity activity, CameraCallback cameraCallback) {
        this.cameraView = cameraView;
        this.activity = activity;
        this.cameraCallback = cameraCallback;
        // Zoom and click events are forwarded only when a callback was given, so a null callback
        // is tolerated.
        this.cameraView.setCameraViewCallback(new CameraView.CameraViewCallback() {
            @Override
            public void onZoomFactorChanged(float zoomFactor) {
                Log.i("Zoom", "Camera Zoom " + zoomFactor + "x");
                if (cameraCallback != null) {
                    cameraCallback.onZoomFactorChanged(zoomFactor);
                }
            }

            @Override
            public void onClicked() {
                if (cameraCallback != null) {
                    cameraCallback.onCameraClicked();
                }
            }

        });
    }

    public void pause() {
        // A start still waiting from resume would reopen the camera while the screen is paused.
        handler.removeCallbacksAndMessages(null);
        cameraView.stop();
    }

    public void resume() {
        if (cameraView != null) {
            // Both permissions are required before opening the camera. When both are missing, only
            // the camera permission is requested on this pass.
            if (PermissionUtils.isStorageGranted(activity) && PermissionUtils.isCameraGranted(activity)) {
                // Stopping first lets a repeated resume restart the view from a closed state.
                cameraView.stop();
                // The start is delayed by 100 ms and its exceptions are caught, so a failed open
                // is only logged.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            cameraView.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 100);
                // Runs on every granted resume, replacing the previous listeners.
                setupCameraCallbacks();
            } else if (!PermissionUtils.isCameraGranted(activity)) {
                PermissionUtils.checkPermission(activity, Manifest.permission.CAMERA, PERMISSION_CODE_CAMERA);
            } else {
                PermissionUtils.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_CODE_STORAGE);
            }
        }
    }

    public boolean isPixel2XL() {
        // Matches the model name case-insensitively by substring.
        return Build.MODEL.toLowerCase(Locale.US).contains("pq3a");
    }

    public void takePicture(int finalAngle) {
        if (cameraView != null) {
            this.finalAngle = finalAngle;
            cameraView.takePicture();
        }
    }

    public void turnCamera() {
        cameraView.switchCamera();
    }

    /**
     * Connects the view's events to saving, the shutter animation, and toasts for switch failures
     * and camera errors.
     */
    private void setupCameraCallbacks() {
        cameraView.setOnPictureTakenListener((bitmap, rotation) -> startSavingPhoto(bitmap, rotation));
        cameraView.setOnFocusLockedListener(() -> {
            if (cameraCallback != null) {
                cameraCallback.playShutterAnimation();
            }
        });
        cameraView.setOnTurnCameraFailListener((ex) -> Toast.makeText(activity, R.string.fail_to_switch_camera, Toast.LENGTH_SHORT).show());
        cameraView.setOnCameraErrorListener((error) -> Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show());
    }

    private String bitmapToFile(Bitmap bitmap) {
        File file;
        String fileName = null;
        if (cameraCallback != null){
            fileName = cameraCallback.getNewFileAbsName();
        }
        // A null or empty name from the callback falls back to the app name plus a 14-digit
        // timestamp and ".jpg" in the public DCIM folder.
        if(TextUtils.isEmpty(fileName)){
            Date date = Calendar.getInstance().getTime();
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            String filename = activity.getString(R.string.app_name) + df.format(date) + ".jpg";
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), filename);
        }else{
            file = new File(fileName);
        }
        try {
            // If createNewFile throws, the method returns an empty string. If it only returns
            // false because the file exists, the file is later overwritten.
            file.createNewFile();
        } catch (Exception e1) {
            return "";
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The whole JPEG is built in memory at quality 100 before anything is written.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] bitmapdata = bos.toByteArray();

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(bitmapdata);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            return "";
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return file.getAbsolutePath();
    }

    private void startSavingPhoto(final Bitmap bitmap, final int rotation) {
        if (cameraCallback != null) {
            cameraCallback.showProgress();
        }

        Observable.fromCallable(() -> {
            Matrix matrix = new Matrix();
            // The view's rotation and the caller's angle are added and negated; for example, a
            // rotation of 90 and an angle of 0 give -90.
            matrix.postRotate(-rotation - finalAngle);
            // Filtering is on. A copy is made even when the net rotation is zero.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        })
                .map(rotatedBitmap -> bitmapToFile(rotatedBitmap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String filePath) {
                        // Progress is hidden before checking the result, so it closes on both
                        // success and failure.
                        if (cameraCallback != null){
                            cameraCallback.hideProgress();
                        }
                        // An empty string is the failure value from bitmapToFile.
                        if (filePath.isEmpty()) {
                            Toast.makeText(activity, R.string.save_image_failed, Toast.LENGTH_SHORT).show();
                        } else {
                            if (cameraCallback != null) {
                                cameraCallback.onPictureTaken(filePath);
                            }
                        }
                    }
                });
    }

    public void setExposureCompensation(int exposureCompensation) {
        cameraView.setExposureCompensation(exposureCompensation);
    }

    public void setIso(String iso) {
        cameraView.setIso(iso);
    }

    public boolean isISOSupported() {
        return cameraView.isISOSupported();
    }

    public interface CameraCallback {

        void playShutterAnimation();

        void showProgress();

        void hideProgress();

        void onPictureTaken(String filePath);

        void onZoomFactorChanged(float zoomFactor);

        void onCameraClicked();

        /**
         * May return null or empty to use the default DCIM location.
         */
        String getNewFileAbsName();
    }

}
