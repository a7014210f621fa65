/*
 * Camera preview surface built on the legacy android.hardware.Camera API. The SurfaceHolder
 * callbacks drive the lifecycle: surfaceCreated opens the back-facing camera (or the last one
 * found) and configures it, surfaceChanged starts or restarts the preview, and surfaceDestroyed
 * releases the camera. Configuration picks the largest preview size, shrinks the view's height to
 * that preview ratio, picks a picture size with the same ratio, and sets focus and flash modes.
 * The CameraInfo kept from camera selection feeds the orientation maths, and the focus flag is
 * updated by the autofocus-move callback and read in each preview frame.
 */
package com.solviren.view.custom;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.List;

/**
 * Camera Surface for getting Preview
 */
@SuppressWarnings("deprecation")
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback,
        Camera.PictureCallback, Camera.PreviewCallback
{
   // the camera
   private Camera mCamera;

   /**
    * Left holding the info of the camera returned by findBestCamera, because the loop stops at the
    * back camera or ends on the last one; setCameraDisplayOrientation reads its facing and
    * orientation.
    */
   private Camera.CameraInfo info;

   // Surface Holder
   private SurfaceHolder mSurfaceHolder;

   // Tag for logs
   private String TAG = "CameraSurfaceView";

   private boolean imageProcessorBusy = true;

   // Whether the device is currently in focus
   private boolean mFocused;

   /**
    * Tells surfaceChanged whether to do a quick stop/orient/start cycle or a full refreshCamera;
    * set only after startPreview succeeds and cleared on stop and release.
    */
   private boolean isPreviewRunning;
   /**
    * Set to true once setupCamera has applied the parameters.
    */
   private boolean safeToTakePicture;

   // current flash mode
   private boolean mFlashMode = false;

   public CameraSurfaceView(Context context) {
      super(context);
      init();
   }

   public CameraSurfaceView(Context context, AttributeSet attrs) {
      super(context, attrs);
      init();
   }

   public CameraSurfaceView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      init();
   }

   @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
   public CameraSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
      init();
   }

   /**
    * Registering this view as the holder callback is what makes the
    * surfaceCreated/Changed/Destroyed lifecycle run. The push-buffers type is needed for camera
    * preview on old platform levels.
    */
   private void init() {
      mSurfaceHolder = getHolder();
      mSurfaceHolder.addCallback(this);
      mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
   }

   /**
    * Returns a list of supported preview resolutions by the camera
    */
   public List<Camera.Size> getResolutionList() {
      return mCamera.getParameters().getSupportedPreviewSizes();
   }

   /**
    * Picks the supported preview size with the greatest width; on a width tie the first one listed
    * wins. Returns null only when the list is empty.
    */
   public Camera.Size getMaxPreviewResolution() {
      mCamera.lock();
      int maxWidth = 0;
      Camera.Size curRes = null;

      for (Camera.Size r : getResolutionList()) {
         if (r.width > maxWidth) {
            Log.d(TAG, "supported preview resolution: " + r.width + "x" + r.height);

            maxWidth = r.width;
            curRes = r;
         }
      }
      return curRes;
   }

   /**
    * Returns a list of supported picture resolutions by the camera
    */
   public List<Camera.Size> getPictureResolutionList() {
      return mCamera.getParameters().getSupportedPictureSizes();
   }

   /**
    * This method returns the largest supported picture resolution with the preview's ratio, or
    * the largest of any ratio when none has it
    */
   public Camera.Size getMaxPictureResolution(float previewRatio) {
      int maxPixels = 0;
      int curPixel = 0;
      int maxAnyPixels = 0;
      float curRatio;
      Camera.Size curRes = null;
      Camera.Size ratioRes = null;
      for (Camera.Size r : getPictureResolutionList()) {
         curRatio = (float) r.width / r.height;

         Log.d(TAG, "supported picture resolution: " + r.width + "x" + r.height + " ratio: " + curRatio);
         curPixel = r.width * r.height;
         // The ratio test is exact float equality. Example with preview ratio 1920/1080: from
         // 4000x3000 (1.333) and 3840x2160 (1.777), ratioRes becomes 3840x2160 and curRes
         // 4000x3000, so 3840x2160 is returned.
         if (curPixel > maxPixels && curRatio == previewRatio) {
            maxPixels = curPixel;
            ratioRes = r;
         }

         if (curPixel > maxAnyPixels) {
            maxAnyPixels = curPixel;
            curRes = r;
         }
      }
      return ratioRes != null ? ratioRes : curRes;
   }

   /**
    * Returns the first back-facing camera index, otherwise the highest index checked, or -1 when
    * the device reports no cameras.
    */
   private int findBestCamera() {
      int cameraId = -1;
      //Search for the back facing camera, otherwise fall back to the last camera
      //get the number of cameras
      int numberOfCameras = Camera.getNumberOfCameras();
      //for every camera check
      for (int i = 0; i < numberOfCameras; i++) {
         info = new Camera.CameraInfo();
         Camera.getCameraInfo(i, info);
         if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            return i;
         }
         cameraId = i;
      }
      return cameraId;
   }

   @Override
   public void surfaceCreated(SurfaceHolder surfaceHolder) {
      // The Surface has been created, acquire the camera and tell it where
      // to draw.
      try {
         // If opening fails, the error is printed and setup is skipped, leaving mCamera null.
         mCamera = Camera.open(findBestCamera());

      } catch (RuntimeException e) {
         System.err.println(e);
         return;
      }

      setupCamera();
   }

   /**
    * Order matters: parameters must be set before setCameraDisplayOrientation, which reads them
    * back and schedules a second refinement. Any exception here is printed and the flags below are
    * not set.
    */
   private void setupCamera() {
      try {
         Camera.Parameters parameters = mCamera.getParameters();
         parameters = getRefinedParams(parameters);

         mCamera.setParameters(parameters);
         setCameraDisplayOrientation();
         try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
               mCamera.setAutoFocusMoveCallback(new Camera.AutoFocusMoveCallback() {
                  @Override
                  public void onAutoFocusMoving(boolean focusing, Camera camera) {
                     // The camera reports focus movement, so the view counts as focused whenever
                     // the lens is not moving.
                     mFocused = !focusing;
                     Log.d(TAG, "focusMoving: " + mFocused);
                  }
               });
            }
         } catch (Exception e) {
            Log.d(TAG, "Failed setting AutoFocusMoveCallback");
         }

         // Set after registering the callback, so setup starts out as focused.
         mFocused = true;
         safeToTakePicture = true;

      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private Camera.Parameters getRefinedParams(Camera.Parameters parameters) {
      try {
         float ratio;

         // Uses the widest preview size; its width/height ratio drives both the view height and
         // the picture size choice below.
         Camera.Size cs = getMaxPreviewResolution();

         parameters.setPreviewSize(cs.width, cs.height);
         ratio = (float) cs.width / cs.height;

         Point pt = new Point();
         ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(pt);
         // Display size is normalised to portrait: pwidth is the short side and pheight the long
         // side, whatever the current rotation.
         int pwidth = Math.min(pt.y, pt.x);
         int pheight = Math.max(pt.y, pt.x);

         // When the screen is taller than the preview ratio, the view height is reduced. Example:
         // a 1080x2340 portrait display with a 1920x1080 preview gives ratio 1.777 < 2.167, so the
         // height becomes 2340 / 2.167 * 1.777 = 1920.
         if ((float) pheight / pwidth > ratio) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            pheight = (int) (pt.y / ((float) pheight / pwidth) * ratio);
            lp.height = pheight;
            setLayoutParams(lp);
         }

         // Passes the preview ratio so the still picture matches the preview framing when a
         // same-ratio size exists.
         Camera.Size pictureSize = getMaxPictureResolution(ratio);
         if (pictureSize != null) {
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
            Log.d(TAG, "max supported picture resolution: " + pictureSize.width + "x" + pictureSize.height);
         }

         PackageManager pm = getContext().getApplicationContext().getPackageManager();

         // Give preference to continuous focus
         if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS)
                 && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            // Continuous focus is requested whenever the device reports autofocus and lists it.
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            Log.d(TAG, "Enabling Autofocus");
         } else {
            // Without continuous focus there is no focus-move callback to clear the flag, so the
            // view counts as focused from the start.
            mFocused = true;
            Log.d(TAG, "Autofocus not available");
         }

         // setting flash if available
         if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            // Flash is used as a steady torch when mFlashMode is on; otherwise it is switched off.
            parameters.setFlashMode(mFlashMode ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
         }

      } catch (Exception e) {
         e.printStackTrace();
      }

      return parameters;
   }

   /**
    * Last surface size from surfaceChanged, used as the preview size by
    * setCameraDisplayOrientation.
    */
   int surfaceWidth;
   int surfaceHeight;

   @Override
   public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int w, int h) {
      surfaceWidth = w;
      surfaceHeight = h;
      // With a preview already running, only orientation is reapplied around a stop/start;
      // otherwise refreshCamera attaches the holder and starts the preview for the first time.
      if (isPreviewRunning) {
         try {
            mCamera.stopPreview();
         } catch (Exception e) {
            //ignore: tried to stop a non-existent preview
         }
         setCameraDisplayOrientation();
         try {
            mCamera.startPreview();
         } catch (Exception e) {
            e.printStackTrace();
         }
      } else {
         refreshCamera();
      }
   }

   int degrees = 0;
   int infoDegree = 0;

   public void setCameraDisplayOrientation() {

      Camera.Parameters parameters = mCamera.getParameters();
      WindowManager windowManager =
              (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
      Display display = windowManager.getDefaultDisplay();

      // Maps the display rotation constant to degrees; an unmatched value keeps the previous value
      // of the field.
      if (display.getRotation() == Surface.ROTATION_0) {
         degrees = 0;
      }
      if (display.getRotation() == Surface.ROTATION_90) {
         degrees = 90;
      }
      if (display.getRotation() == Surface.ROTATION_180) {
         degrees = 180;
      }
      if (display.getRotation() == Surface.ROTATION_270) {
         degrees = 270;
      }

      int infoOrientation = info.orientation;

      // Front cameras are mirrored, so the sum is negated. Example: a front camera at 270 with
      // display at 90 gives (270+90)%360 = 0, then (360-0)%360 = 0. A back camera at 90 with
      // display at 0 gives (90-0+360)%360 = 90.
      if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
         infoDegree = (infoOrientation + degrees) % 360;
         infoDegree = (360 - infoDegree) % 360;
      } else {
         infoDegree = (infoOrientation - degrees + 360) % 360;
      }

      // For 90 and 270 the surface is rotated against the sensor, so width and height are swapped
      // when set as the preview size.
      switch (infoDegree) {
         case 0:
            parameters.setPreviewSize(surfaceWidth, surfaceHeight);
            break;
         case 90:
            parameters.setPreviewSize(surfaceHeight, surfaceWidth);
            break;
         case 180:
            parameters.setPreviewSize(surfaceWidth, surfaceHeight);
            break;
         case 270:
            parameters.setPreviewSize(surfaceHeight, surfaceWidth);
            break;
      }
      mCamera.setDisplayOrientation(infoDegree);

      try {
         // After a 400 ms delay the parameters are refined again and applied. The Handler uses the
         // calling thread's Looper, and Errors as well as Exceptions are caught so that a failure
         // in this delayed step is only printed.
         Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
               try {
                  Camera.Parameters refinedParams = getRefinedParams(parameters);
                  mCamera.setParameters(refinedParams);
               } catch (Exception e) {
                  e.printStackTrace();
               } catch (Error e) {
                  e.printStackTrace();
               }
               return false;
            }
         });
         handler.sendEmptyMessageDelayed(0, 400);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * The stop may fail when no preview exists, which is ignored. The holder must be attached
    * before startPreview; the frame callback is registered only after the preview has started.
    */
   private void refreshCamera() {
      try {
         mCamera.stopPreview();
         isPreviewRunning = false;
      } catch (Exception e) {
         //ignore: tried to stop a non-existent preview
      }
      try {
         mCamera.setPreviewDisplay(mSurfaceHolder);
         mCamera.startPreview();
         mCamera.setPreviewCallback(this);
         isPreviewRunning = true;
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
      // Surface will be destroyed when we return, so stop the preview.
      if (mCamera != null) {
         // Stops frames and clears the callback before release; nulling mCamera lets the next
         // surfaceCreated open it again.
         mCamera.stopPreview();
         mCamera.setPreviewCallback(null);
         mCamera.release();
         mCamera = null;
         isPreviewRunning = false;
      }
   }

   /**
    * Logs each preview frame received from the camera.
    */
   @Override
   public void onPreviewFrame(byte[] data, Camera camera) {

      // Each frame reads the current parameters to log the frame size together with the focus and
      // processor state.
      Camera.Size previewSize = camera.getParameters().getPreviewSize();
      Log.d(TAG, "onPreviewFrame - received image " + previewSize.width + "x" + previewSize.height + " focused: " + mFocused + " imageprocessor: " + (imageProcessorBusy ? "busy" : "available"));

      if (mFocused && !imageProcessorBusy) {


      }
   }

   @Override
   public void onPictureTaken(byte[] bytes, Camera camera) {

   }
}
