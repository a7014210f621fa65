package com.solviren.view;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.camera.CameraHandler;
import com.camera.sensor.LevelSensor;
import com.camera.view.CameraSettingDialog;
import com.google.android.cameraview.CameraView;
import com.solviren.BaseFragment;
import com.solviren.common.DirectoryManager;
import com.solviren.event.GetPropertyChanged;
import com.solviren.network.LoadingHandler;
import com.mitatia.dictacam.R;
import com.mitatia.dictacam.databinding.LayoutCameraBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Camera page: the preview with the level bubble, the axis lines and the text and logo the photo
 * will be stamped with. A taken picture is kept as the plain copy and goes on to FeatureActivity,
 * which stamps and saves it.
 */
public class NewCameraFragment extends BaseFragment implements CameraHandler.CameraCallback {

    /**
     * ImageSlidingActivity also checks for this request code, so both screens react to the same
     * feature screen's result.
     */
    public static final int REQUEST_FEATURE = 300;

    /**
     * Bubble position (LevelSensor -1..1 scale) and tilt angle at the last capture; the camera
     * screen stamps them.
     */
    public static float bubbleX, bubbleY, bubbleAngle;
    /**
     * Axis lines sized to the last picture, drawn on it turned by the tilt angle.
     */
    public static Bitmap xBitmap, yBitmap;

    private static final int AXIS_COLOR = Color.RED;

    LayoutCameraBinding binding;
    CameraHandler cameraHandler;
    CameraSettingDialog cameraSettingDialog;
    LevelSensor levelSensor;
    /**
     * Device tilt in degrees, clockwise from upright portrait.
     */
    float angle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.layout_camera, container, false);
        init();
        return binding.getRoot();
    }

    private void init() {
        // The handler is built first because the settings dialog is given it.
        cameraHandler = new CameraHandler(binding.camera, activity, this);
        cameraSettingDialog = new CameraSettingDialog(activity, cameraHandler);
        levelSensor = new LevelSensor();
        levelSensor.setOnSensorChanged((event, sensor) -> {
            binding.levelView.update(sensor);
            // The bubble view gets the raw reading, but the lines only get the derived angle.
            angle = getTiltAngle(sensor.getX(), sensor.getY());
            // The lines turn against the device, so they stay level with the scene.
            binding.attitudeX.setRotation(angle);
            binding.attitudeY.setRotation(angle);
        });
        // The preview lines have a fixed size, 1000 px long and 4 px thick. onPictureTaken sizes
        // the stamped ones to the photo instead.
        binding.attitudeX.setImageBitmap(getLineBitmap(1000, 4));
        binding.attitudeY.setImageBitmap(getLineBitmap(4, 1000));

        binding.ibCapture.setOnClickListener(v -> capture());
        binding.ibSwitchCamera.setOnClickListener(v -> cameraHandler.turnCamera());
        binding.ibFlash.setOnCheckedChangeListener((button, checked) ->
                binding.camera.setFlash(checked ? CameraView.FLASH_ON : CameraView.FLASH_OFF));
        binding.exposureIc.setOnClickListener(v -> cameraSettingDialog.show());
        // The transparent area over the preview hands its touches (tap, pinch zoom) to the camera.
        binding.cameraTouch.setOnTouchListener((v, event) -> binding.camera.onTouchEvent(event));
        binding.swipeLeft.setOnClickListener(v -> activity.changePage(0));
        binding.swipeRight.setOnClickListener(v -> activity.changePage(2));
        binding.imageButton.setOnClickListener(v -> activity.changePage(2));
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraHandler.resume();
        // The sensor only runs while the page is resumed, and onPause stops it before the fragment
        // pauses.
        levelSensor.start(binding.levelView);
        // Settings may have changed while the page was away, so the overlay is rebuilt on every
        // resume.
        updateLivePreview();
    }

    @Override
    public void onPause() {
        cameraHandler.pause();
        levelSensor.stop();
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are only received between start and stop. Anything posted while stopped is caught
        // up by the refresh in onResume.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GetPropertyChanged event) {
        updateLivePreview();
    }

    @Override
    public void reload(boolean fetch) {
        super.reload(fetch);
        updateLivePreview();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FEATURE && resultCode == Activity.RESULT_OK) {
            // The ad is only shown when the feature screen returns OK. A cancel returns with
            // nothing shown.
            activity.showInterstitial();
        }
    }

    /**
     * Keeps the bubble and tilt of this moment for the stamp. Whole quarter turns are turned out
     * of the picture itself; what is left is the tilt the axes and bubble are drawn with.
     */
    private void capture() {
        // These are read at the tap, before the shot, so the stamp matches the moment of capture
        // and not later sensor readings.
        bubbleX = levelSensor.getX();
        bubbleY = levelSensor.getY();
        // For example, an angle of 100 gives round(1.11) = 1, so 90 is turned out and 10 is left.
        // An angle of -130 gives -90 and leaves -40. What is left always lies in [-45, 45), since
        // Math.round(0.5) is 1 and Math.round(-0.5) is 0.
        int finalAngle = Math.round(angle / 90f) * 90;
        bubbleAngle = angle - finalAngle;
        cameraHandler.takePicture(finalAngle);
    }

    /**
     * Upright portrait reads about (0, -1); no reading at all counts as upright.
     */
    private float getTiltAngle(float x, float y) {
        // Without this check, (0, 0) would give atan2(0, -0.0) = 180 and read as upside down.
        if (x == 0 && y == 0) {
            return 0;
        }
        // The result runs from -180 to 180. For example, (0, -1) gives 0 and (1, 0) gives 90.
        return (float) Math.toDegrees(Math.atan2(x, -y));
    }

    private Bitmap getLineBitmap(int width, int height) {
        Bitmap line = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        line.eraseColor(AXIS_COLOR);
        return line;
    }

    /**
     * Shows what the photo will carry: the bubble and axes by the feature settings, the date and
     * location text at its position, style and colour, and the logo in its corner.
     */
    private void updateLivePreview() {
        // reload and bus events can arrive before the view is inflated or after the activity is
        // gone.
        if (binding == null || activity == null) {
            return;
        }
        binding.levelView.setVisibility(activity.isBubbleFeature() ? View.VISIBLE : View.GONE);
        binding.attitudeX.setVisibility(activity.isXAxisFeature() ? View.VISIBLE : View.GONE);
        binding.attitudeY.setVisibility(activity.isYAxisFeature() ? View.VISIBLE : View.GONE);

        String text = "";
        if (activity.isDateFeature()) {
            text = activity.getCurrentDateAndTime();
        }
        String gps = FeatureActivity.getGpsText();
        if (activity.isGpsRequired() && !gps.isEmpty()) {
            // If only one of date and GPS is present, it stands alone with no blank line.
            text = text.isEmpty() ? gps : text + "\n" + gps;
        }
        String textPos = activity.getTextPos();
        // Only these two positions use the top text view. Every other value uses the bottom one.
        boolean top = textPos.equals("Top") || textPos.equals("Above Picture");
        TextView liveText = top ? binding.liveTextTop : binding.liveText;
        binding.liveTextTop.setVisibility(top ? View.VISIBLE : View.GONE);
        binding.liveText.setVisibility(top ? View.GONE : View.VISIBLE);
        liveText.setText(text);
        liveText.setTextColor(activity.getTextColor());
        liveText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getTextSize());
        // The two panel positions put the text on a black band, as the stamp does.
        boolean panel = textPos.equals("Above Picture") || textPos.equals("Underneath Picture");
        liveText.setBackgroundColor(panel ? Color.BLACK : Color.TRANSPARENT);
        String textStyle = activity.getTextStyle();
        // Bold and italic cannot be combined, and any other value, Underline included, uses the
        // plain typeface.
        if (textStyle.equalsIgnoreCase("Bold")) {
            liveText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        } else if (textStyle.equalsIgnoreCase("Italic")) {
            liveText.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
        } else {
            liveText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }
        if (textStyle.equalsIgnoreCase("Underline")) {
            liveText.setPaintFlags(liveText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            // The flag is cleared explicitly, or it would stay set after switching away from
            // Underline.
            liveText.setPaintFlags(liveText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }

        // Only "Upper right" puts the stamped logo on the right; every other position is on the left.
        boolean right = activity.getLogoPos().equals("Upper right");
        // When the logo is off, null is set so the old image is dropped, and both views are
        // hidden.
        Bitmap logo = activity.isLogoFeature() ? activity.getLogo() : null;
        ImageView logoView = right ? binding.logoImgRight : binding.logoImgLeft;
        binding.logoImgRight.setVisibility(logo != null && right ? View.VISIBLE : View.GONE);
        binding.logoImgLeft.setVisibility(logo != null && !right ? View.VISIBLE : View.GONE);
        logoView.setImageBitmap(logo);
        // setImageAlpha runs from 0 (invisible) to 255 (opaque).
        logoView.setImageAlpha(activity.getLogoTransparency());
    }

    @Override
    public void playShutterAnimation() {
        // The preview blanks out and fades back in over 200 ms as the shutter effect.
        binding.cameraPreview.setAlpha(0f);
        binding.cameraPreview.animate().alpha(1f).setDuration(200);
    }

    @Override
    public void showProgress() {
        LoadingHandler.getInstance().show(getString(R.string.busy));
    }

    @Override
    public void hideProgress() {
        LoadingHandler.getInstance().dismiss();
    }

    /**
     * The picture at filePath is the plain copy; the axis lines are sized to it before it goes on
     * to be stamped.
     */
    @Override
    public void onPictureTaken(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This decodes only the size into options, with no pixels loaded.
        BitmapFactory.decodeFile(filePath, options);
        // As long as the diagonal, so the turned lines still cross the whole picture.
        int length = (int) Math.hypot(options.outWidth, options.outHeight);
        // For example, 4000x3000 gives length 5000 and thickness 3000 / 200 = 15. Small pictures
        // never go below 2 px.
        int thickness = Math.max(2, Math.min(options.outWidth, options.outHeight) / 200);
        xBitmap = getLineBitmap(length, thickness);
        yBitmap = getLineBitmap(thickness, length);

        Intent intent = new Intent(activity, FeatureActivity.class);
        // Only the file name is passed, without its directory.
        intent.putExtra("photo", new File(filePath).getName());
        // This is the leftover tilt from capture, not the raw angle.
        intent.putExtra("angle", bubbleAngle);
        intent.putExtra("disableInput", false);
        intent.putExtra("from_screen", "camera_screen");
        // Started from the activity, so the result comes back through MainActivity to this page.
        activity.startActivityForResult(intent, REQUEST_FEATURE);
    }

    @Override
    public void onZoomFactorChanged(float zoomFactor) {
        // Locale.US keeps the decimal point whatever the device language, e.g. "2.0x".
        binding.txtZoomDisplay.setText(String.format(Locale.US, "%.1fx", zoomFactor));
    }

    @Override
    public void onCameraClicked() {
        // A tap on the preview needs no action on this page.
    }

    /**
     * The plain copy's path: the settings' prefix and suffix around the time of the shot.
     */
    @Override
    public String getNewFileAbsName() {
        String prefix = activity.getPrefSetting("filenamePrefix", "");
        String suffix = activity.getPrefSetting("filenameSuffix", "");
        // Locale.US keeps the digits ASCII whatever the device language.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return new File(DirectoryManager.getCameraDirectory(), prefix + time + suffix + ".jpg").getAbsolutePath();
    }
}
