/*
 * Base screen for the app's activities. It keeps the screen on, caches display size and density,
 * and installs a shared location listener. It reads preferences through PrefClient and uses them
 * to draw caption text, level overlays and a logo onto photos, then writes EXIF data to the saved
 * file. Cloud uploads run only when wifiMessage allows them. Permission, billing and shop results
 * are routed back through this class. getCurrentDateAndTime must run before previewCal is read,
 * and askPermissions must run before mPermissionUtils is used by the result callbacks or retry.
 */
package com.solviren.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.camera.sensor.LevelViewNew;
import com.solviren.AppController;
import com.solviren.Interfaces.NetworkCallBackSingle;
import com.solviren.common.Connectivity;
import com.solviren.common.DirectoryManager;
import com.solviren.common.ImageUtils;
import com.solviren.common.L;
import com.solviren.common.Utils;
import com.solviren.event.GetPropertyChanged;
import com.solviren.event.ImageUploadedCallBack;
import com.solviren.model.PdfVO;
import com.solviren.model.PhotoVO;
import com.solviren.network.CloudAsyncTask;
import com.solviren.network.CloudAsyncTaskPdf;
import com.solviren.permission.PermissionDeniedDialog;
import com.solviren.permission.PermissionDialogClickListener;
import com.solviren.permission.PermissionUtils;
import com.solviren.service.DriveService;
import com.solviren.view.FeatureActivity;
import com.solviren.view.NewCameraFragment;
import com.solviren.view.shop.InAppHelper;
import com.solviren.view.shop.ShopActivity;
import com.solviren.view.shop.ShopInfoActivity;
import com.mitatia.dictacam.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Self reference assigned in onCreate; wifiHandler and AppController.init use it, so it is
     * null before onCreate runs.
     */
    public BaseActivity baseActivity;
    /**
     * Last caption passed through getPreviewBitmap, with null replaced by the empty string.
     */
    public String previewText;
    /**
     * Set only by getCurrentDateAndTime; writeMetaData calls that first, so previewCal is non-null
     * when it reads the GPS timestamp.
     */
    protected Calendar previewCal;
    /**
     * Pixel size of the default display, captured once in onCreate. It is the reference width for
     * text scaling and the size passed to the level view for bubbles.
     */
    int deviceHeight;
    int deviceWidth;
    /**
     * Overwritten on every getLogoBitmap call; getLogo reads this field rather than the return
     * value.
     */
    Bitmap logoBitmap;
    /**
     * Null until askPermissions runs, and replaced by each later call; only the latest request
     * receives forwarded results.
     */
    PermissionUtils mPermissionUtils;
    /**
     * Width of the bitmap most recently processed by drawTextToBitmap.
     */
    int bitmapWidth = 0;
    /**
     * Built with the constructing thread's Looper, the main thread for an activity, so the Wi-Fi
     * notice is posted there whichever thread calls wifiMessage.
     */
    Handler wifiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            L.ok(baseActivity, getString(R.string.wifi_message));
            return false;
        }
    });

    /**
     * Kept in a field so onCreate and onResume hand the shared client the same listener instance
     * each time.
     */
    private LocationClient.ILocationUpdate iLocationUpdate = this::locationChanged;
    /**
     * Display density, multiplied into the stored text size in getTextSize.
     */
    private float scale;

    /**
     * Request codes passed to startActivityForResult by purchase and purchaseInfo.
     */
    public static final int SHOP_REQ_CODE = 999;
    public static final int SHOP_INFO_REQ_CODE = 998;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        baseActivity = this;
        ((AppController) getApplicationContext()).init(baseActivity);
        LocationClient.getLocationClient().setLocationListener(iLocationUpdate);
        // Both conditions must hold before the preference is written: GPS already turned off and
        // location not obtainable.
        if (!getPrefBoolean("feature_gps", true)) {
            if (!isLocationEnable()) {
                putPrefSetting("feature_gps", false);
            }
        }
        // Keeps the display awake while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Width and height are in pixels for the orientation at creation time and are not
        // refreshed later.
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        deviceHeight = display.getHeight();
        deviceWidth = display.getWidth();
        Resources r = getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        scale = metrics.density;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-installs this activity's listener on the shared client after another screen may have
        // set its own.
        LocationClient.getLocationClient().setLocationListener(iLocationUpdate);
        ((AppController) getApplicationContext()).init(baseActivity);
    }

    /**
     * Starts updates only while the feature_gps preference is true, which is the default;
     * locationChanged can turn it off.
     */
    protected void startLocationRequest() {
        if (isGpsRequired()) {
            LocationClient.getLocationClient().start(this);
        }
    }

    protected void updatePurchaseHistoryFromInApp() {
        InAppHelper.getInstance(this).initInApp();
    }


    /**
     * Preference accessors forward to PrefClient; the second argument is the default returned when
     * the key is absent. The angle, bubble and axis stores are keyed by photo file name in
     * drawAxis.
     */
    public String getPrefSetting(String key, String value) {
        return PrefClient.getPrefSetting(key, value);
    }

    public boolean getPrefBoolean(String key, boolean value) {
        return PrefClient.getPrefSettingBoolean(key, value);
    }

    public void putPrefSetting(String key, Object value) {
        PrefClient.putPrefSetting(key, value);
    }

    public String getPrefAngle(String key, String value) {
        return PrefClient.getPrefAngle(key, value);
    }

    public void putPrefAngle(String key, Object value) {
        PrefClient.putPrefAngle(key, value);
    }

    public String getPrefBubble(String key, String value) {
        return PrefClient.getPrefBubble(key, value);
    }

    public void putPrefBubble(String key, Object value) {
        PrefClient.putPrefBubble(key, value);
    }

    public String getPrefXAXIS(String key, String value) {
        return PrefClient.getPrefXAXIS(key, value);
    }

    public void putPrefXAXIS(String key, Object value) {
        PrefClient.putPrefXAXIS(key, value);
    }

    public String getPrefYAXIS(String key, String value) {
        return PrefClient.getPrefYAXIS(key, value);
    }

    public void putPrefYAXIS(String key, Object value) {
        PrefClient.putPrefYAXIS(key, value);
    }

    /**
     * wifiMessage is called only to show the Wi-Fi notice; DriveService starts whatever it
     * returns.
     */
    public void startUploading(int mode) {
        wifiMessage();
        DriveService.start(this, mode);
    }

    public void startUploading(int mode, int pos) {
        wifiMessage();
        DriveService.start(this, mode, pos);
    }

    /**
     * Returns true only when Google Drive or Dropbox upload is on and either Wi-Fi-only is off or
     * Wi-Fi is connected. With Drive on, Wi-Fi-only left at its default true and mobile data only,
     * it posts the notice and returns false. With neither service on, it returns false silently.
     */
    private boolean wifiMessage() {

        boolean isGoogleDrive = getPrefBoolean("saveDrive", false);
        boolean isDropBox = getPrefBoolean("dropBox", false);
        if (isGoogleDrive || isDropBox) {
            if (getPrefBoolean("upload_over_wifi_only", true) && !Connectivity.isConnectedWifi(BaseActivity.this)) {
                wifiHandler.sendEmptyMessage(0);
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop so events arrive only while the activity is started;
        // EventBus throws if the same object registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImageUploadedCallBack val) {

    }

    public  boolean isLocationEnable() {
        return LocationClient.getLocationClient().canGetLocation(this);
    }

    /**
     * Feature flags all default to true when the preference has never been written.
     */
    public boolean isGpsRequired() {
        return getPrefBoolean("feature_gps", true);
    }

    public boolean isBubbleFeature() {
        return getPrefBoolean("feature_bubble", true);
    }

    public boolean isXAxisFeature() {
        return getPrefBoolean("feature_x", true);
    }

    public boolean isYAxisFeature() {
        return getPrefBoolean("feature_y", true);
    }

    public boolean isLogoFeature() {
        return getPrefBoolean("feature_logo", true);
    }

    public boolean isDateFeature() {
        return getPrefBoolean("feature_date", true);
    }

    /**
     * Converts the stored size to pixels; for example, the default 12 at density 2.0 gives 24.
     */
    public float getTextSize() {
        return (getTextSizePlain() * scale);
    }

    /**
     * Scales text so it takes the same share of a photo's width as of the screen's width. Example:
     * 24 px, a 3000 px photo and a 1080 px screen give 24 × 2.78 ≈ 66.7 px. The float cast keeps
     * the ratio from truncating to an integer.
     */
    public float getBitmapTextSize(int width) {
        return getTextSize() * ((float) width/deviceWidth);
    }

    public float getTextSizePlain() {
        // A stored value that is not an integer makes parseInt throw NumberFormatException.
        return Integer.parseInt(getPrefSetting("textSize",
                "12"));
    }

    public int getTextColor() {
        // The colour is stored as a decimal int string, with the default taken from resources.
        return Integer.parseInt(getPrefSetting("textColor",
                getString(R.string.default_text_color)));
    }

    public String getTextStyle() {
        return getPrefSetting("textStyle",
                getString(R.string.default_text_style));
    }

    public String getTextPos() {
        return getPrefSetting("textPosition",
                getString(R.string.default_text_position));
    }

    public String getLogoPos() {
        return getPrefSetting("LogoPosition",
                getString(R.string.default_logo_position_default));
    }

    /**
     * Maps a transparency percent to a paint alpha: 0 gives 255 (opaque), 100 gives 0, and the
     * default 50 gives 12750 / 100 = 127 by integer division before rounding.
     */
    public int getLogoTransparency() {
        int pos = Integer.parseInt(getPrefSetting("transparency",
                "50"));

        return Math.round(((100 - pos) * 255) / 100);
    }

    /**
     * An empty or null path uses the bundled icon. Otherwise the user's file is decoded, and
     * BitmapFactory returns null if that file is missing or unreadable.
     */
    public Bitmap getLogoBitmap() {
        String logoPath = getPrefSetting("logoPath", null);

        if (TextUtils.isEmpty(logoPath)) {
            logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dictacam_big_icon);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            logoBitmap = BitmapFactory.decodeFile(logoPath, options);
        }

        return logoBitmap;
    }

    public Bitmap getLogo() {
        return getLogo(deviceWidth);
    }

    /**
     * Target width is 10%, 20% or 40% of the given width for Small, Medium or Big, and 200 px for
     * any other value. It is never larger than the logo itself, and the height keeps the aspect
     * ratio. Example: width 1080 and Medium give 216; a 500×250 logo becomes 216×108. Returns null
     * when decoding fails.
     */
    public Bitmap getLogo(int width) {
        // Called for its side effect of refreshing logoBitmap.
        getLogoBitmap();
        String logoSize = getPrefSetting("LogoSize", getString(R.string.default_logo_size));
        Bitmap bitmap = null;
        if (logoBitmap != null) {
            int logWidth = logoBitmap.getWidth();
            int logHeight = logoBitmap.getHeight();

            int finalWidth = 200;
            int finalHeight;
            switch (logoSize) {
                case "Small":
                    finalWidth = Math.round(0.1f * width);
                    break;
                case "Medium":
                    finalWidth = Math.round(0.2f * width);
                    break;
                case "Big":
                    finalWidth = Math.round(0.4f * width);
                    break;
            }

            if (logWidth < finalWidth) {
                finalWidth = logWidth;
            }

            finalHeight = Math.round(((float) finalWidth * logHeight) / logWidth);

            bitmap = ImageUtils.getResizedBitmap(logoBitmap, finalWidth, finalHeight);
        }

        return bitmap;
    }

    /**
     * Also stores the Calendar in previewCal, so writeMetaData can use the same instant for the
     * GPS timestamp. The format uses the default time zone.
     */
    public String getCurrentDateAndTime() {
        previewCal = Calendar.getInstance(Locale.getDefault());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(previewCal.getTime());
    }

    /**
     * If the file cannot be decoded, the bitmap is null and drawTextToBitmap returns null
     * unchanged.
     */
    public Bitmap getPreviewBitmap(File file, String text, float angle,
                                   boolean isTextshow, boolean isBigTxt, boolean isBubble, boolean isXAxis, boolean isYAxis, boolean isLogoVisible, String screen) {
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        if (text == null) {
            text = "";
        }
        previewText = text;

        return drawTextToBitmap(bitmap, previewText, angle, isBubble, isXAxis, isYAxis, isLogoVisible, screen);
    }

    /**
     * Draws onto a new ARGB_8888 canvas that may be taller than the photo to hold a caption panel.
     * Layers go in a fixed order: level overlays, then caption, then logo, so later ones cover
     * earlier ones. The caller's bitmap is left untouched; only the working copy is recycled.
     */
    protected Bitmap drawTextToBitmap(Bitmap bitmap, String text, float angle, boolean isBubble, boolean isXAxis, boolean isYAxis, boolean isLogoVisible, String screen) {
        if (bitmap != null) {
            Bitmap.Config bitmapConfig = bitmap.getConfig();
            // getConfig can return null for bitmaps whose format has no public Config, so
            // ARGB_8888 is used instead.
            if (bitmapConfig == null) {
                bitmapConfig = Bitmap.Config.ARGB_8888;
            }
            // Offset of the picture when a text panel is added above it
            int panelHeight = 0;

            bitmap = bitmap.copy(bitmapConfig, true);
            TextPaint textPaint = getTextPaint(bitmap.getWidth());

            bitmapWidth = bitmap.getWidth();
            // Text is wrapped to the bitmap width, as drawText wraps it, so the panel fits the text.
            StaticLayout sl = new StaticLayout(text, textPaint, bitmapWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            // Twenty pixels are added as padding; for example, a 180 px caption gives a 200 px
            // panel.
            int textHeight = sl.getHeight() + 20;

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            String textPos = getTextPos();

            Bitmap result;
            Canvas canvas;
            // Above Picture and the default case with an Upper left logo grow the canvas and shift
            // the photo down by the panel. Underneath Picture grows the canvas and keeps the photo
            // at the top. Bottom and the rest overlay text on a same-size canvas.
            switch (textPos) {
                case "Bottom":
                    result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    canvas = new Canvas(result);
                    canvas.drawBitmap(bitmap, 0, 0, paint);
                    break;
                case "Above Picture":
                    panelHeight = textHeight;
                    result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + textHeight, Bitmap.Config.ARGB_8888);
                    canvas = new Canvas(result);
                    canvas.drawBitmap(bitmap, 0, textHeight, paint);
                    break;
                case "Underneath Picture":
                    result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + textHeight, Bitmap.Config.ARGB_8888);
                    canvas = new Canvas(result);
                    canvas.drawBitmap(bitmap, 0, 0, paint);
                    break;
                default:
                    String logPos = getLogoPos();
                    if (logPos.equals("Upper left")) {
                        panelHeight = textHeight;
                        result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + textHeight, Bitmap.Config.ARGB_8888);
                        canvas = new Canvas(result);
                        canvas.drawBitmap(bitmap, 0, textHeight, paint);
                    } else {
                        result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        canvas = new Canvas(result);
                        canvas.drawBitmap(bitmap, 0, 0, paint);
                    }
                    break;
            }

            // panelHeight lets overlays and the logo be placed against the photo area rather than
            // the whole canvas.
            drawAxis(canvas, bitmap, panelHeight, angle, isBubble, isXAxis, isYAxis, screen);
            drawText(canvas, text, bitmap, textHeight);
            if (isLogoVisible) {
                drawLogo(canvas, panelHeight, bitmap);
            }

            // Only the private copy from bitmap.copy is recycled here. It has already been drawn
            // into result, so freeing it does not affect the returned image.
            try {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
        return bitmap;
    }

    /**
     * The screen name is matched case-insensitively, and any other value draws nothing.
     * camera_screen uses the live bubble values held by NewCameraFragment. edit_screen prefers
     * images stored for the file named by FeatureActivity.fileName and falls back to stored bubble
     * coordinates or freshly generated axes.
     */
    private void drawAxis(Canvas canvas, Bitmap bitmap, int panelHeight, float angle, boolean isBubble, boolean isXAxis, boolean isYAxis, String screen) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        switch (screen.toLowerCase(Locale.US)) {
            case "camera_screen":
                if (isBubble) {
                    drawBubble(canvas, bitmap, NewCameraFragment.bubbleAngle, panelHeight, NewCameraFragment.bubbleX, NewCameraFragment.bubbleY, paint);
                }
                if (isXAxis) {
                    Bitmap bitmapXaxis = LevelViewNew.getXAxis(BaseActivity.this, bitmap.getWidth(), bitmap.getHeight());
                    if (Utils.isBitmapReady(bitmapXaxis)) {
                        canvas.save();
                        // Rotates by the device angle in degrees about the photo's centre, offset
                        // by panelHeight. save and restore keep the rotation from affecting later
                        // layers.
                        canvas.rotate(angle, bitmap.getWidth() / 2, bitmap.getHeight() / 2 + panelHeight);
                        canvas.drawBitmap(bitmapXaxis,
                                (bitmap.getWidth() - bitmapXaxis.getWidth()) / 2,
                                ((bitmap.getHeight() - bitmapXaxis.getHeight()) / 2 + panelHeight),
                                paint);
                        canvas.restore();
                    }
                }
                if (isYAxis) {
                    Bitmap bitmapYaxis = LevelViewNew.getYAxis(BaseActivity.this, bitmap.getWidth(), bitmap.getWidth());
                    if (Utils.isBitmapReady(bitmapYaxis)) {
                        canvas.save();
                        canvas.rotate(angle, bitmap.getWidth() / 2, bitmap.getHeight() / 2 + panelHeight);
                        canvas.drawBitmap(bitmapYaxis,
                                (bitmap.getWidth() - bitmapYaxis.getWidth()) / 2,
                                ((bitmap.getHeight() - bitmapYaxis.getHeight()) / 2 + panelHeight),
                                paint);
                        canvas.restore();
                    }
                }
                break;

            case "edit_screen":
                String x_axis = "";
                String y_axis = "";
                String bubble = "";
                // If a lookup throws, the remaining strings stay empty and the fallbacks below are
                // used.
                try {
                    String filename = FeatureActivity.fileName;
                    bubble = getPrefBubble(filename, "");
                    x_axis = getPrefXAXIS(filename, "");
                    y_axis = getPrefYAXIS(filename, "");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (isBubble) {
                    Bitmap bitmapBubble = FeatureActivity.decodeBase64(bubble);
                    // A stored bubble image is drawn centred without rotation; only the coordinate
                    // fallback rotates, using the stored angle.
                    if (Utils.isBitmapReady(bitmapBubble)) {
                        canvas.drawBitmap(bitmapBubble,
                                (bitmap.getWidth() - bitmapBubble.getWidth()) / 2,
                                panelHeight + ((bitmap.getHeight() - bitmapBubble.getHeight()) / 2),
                                paint);
                    } else {
                        // The default is the current live position as "x,y". The returned array
                        // holds x, y and angle in that order, and a null result draws no bubble.
                        float[] bubbleArray = PrefClient.getPrefBubbleNew(FeatureActivity.fileName, NewCameraFragment.bubbleX + "," + NewCameraFragment.bubbleY);
                        if (bubbleArray != null) {
                            float bubbleX = bubbleArray[0];
                            float bubbleY = bubbleArray[1];
                            float bAngle = bubbleArray[2];
                            drawBubble(canvas, bitmap, bAngle, panelHeight, bubbleX, bubbleY, paint);
                        }
                    }
                }

                if (isXAxis) {
                    Bitmap bitmapXaxis = null;
                    // An empty stored string means no axis image was saved for this file, so one
                    // is generated at the photo size.
                    if (!TextUtils.isEmpty(x_axis)) {
                        bitmapXaxis = FeatureActivity.decodeBase64(x_axis);
                    } else {
                        bitmapXaxis = LevelViewNew.getXAxis(BaseActivity.this, bitmap.getWidth(), bitmap.getHeight());
                    }
                    if (Utils.isBitmapReady(bitmapXaxis)) {
                        canvas.save();
                        canvas.rotate(angle, bitmap.getWidth() / 2, bitmap.getHeight() / 2 + panelHeight);
                        canvas.drawBitmap(bitmapXaxis,
                                (bitmap.getWidth() - bitmapXaxis.getWidth()) / 2,
                                ((bitmap.getHeight() - bitmapXaxis.getHeight()) / 2 + panelHeight),
                                paint);
                        canvas.restore();
                    }
                }
                if (isYAxis) {
                    Bitmap bitmapYaxis = null;
                    if (!TextUtils.isEmpty(y_axis)) {
                        bitmapYaxis = FeatureActivity.decodeBase64(y_axis);
                    } else {
                        bitmapYaxis = LevelViewNew.getYAxis(BaseActivity.this, bitmap.getWidth(), bitmap.getWidth());
                    }
                    if (Utils.isBitmapReady(bitmapYaxis)) {
                        canvas.save();
                        canvas.rotate(angle, bitmap.getWidth() / 2, bitmap.getHeight() / 2 + panelHeight);
                        canvas.drawBitmap(bitmapYaxis,
                                (bitmap.getWidth() - bitmapYaxis.getWidth()) / 2,
                                ((bitmap.getHeight() - bitmapYaxis.getHeight()) / 2 + panelHeight),
                                paint);
                        canvas.restore();
                    }
                }
                break;
        }
    }

    /**
     * Device width and height are swapped for landscape photos, so the level bitmap matches the
     * photo's orientation. The bubble is rotated by the negative angle, the opposite of the axes,
     * about the photo's centre.
     */
    private void drawBubble(Canvas canvas, Bitmap bitmap, float angle, int panelHeight, float bubbleX, float bubbleY, Paint paint) {
        Bitmap bitmapBubble;
        LevelViewNew levelViewNew = new LevelViewNew(BaseActivity.this);
        if (bitmap.getWidth() > bitmap.getHeight()) {
            bitmapBubble = levelViewNew.getBitmap(deviceHeight, deviceWidth, bubbleX, bubbleY);
        } else {
            bitmapBubble = levelViewNew.getBitmap(deviceWidth, deviceHeight, bubbleX, bubbleY);
        }
        // A zero angle skips the save, rotate and restore steps; the centred draw is otherwise the
        // same.
        if (angle != 0) {
            canvas.save();
            canvas.rotate(-angle, bitmap.getWidth() / 2, bitmap.getHeight() / 2 + panelHeight);
            canvas.drawBitmap(bitmapBubble,
                    (bitmap.getWidth() - bitmapBubble.getWidth()) / 2,
                    panelHeight + ((bitmap.getHeight() - bitmapBubble.getHeight()) / 2),
                    paint);
            canvas.restore();
        } else {
            canvas.drawBitmap(bitmapBubble,
                    (bitmap.getWidth() - bitmapBubble.getWidth()) / 2,
                    panelHeight + ((bitmap.getHeight() - bitmapBubble.getHeight()) / 2),
                    paint);
        }
    }

    /**
     * Style names match case-insensitively: Bold and Italic change the typeface, Underline sets
     * the underline flag, and anything else keeps the default typeface.
     */
    private TextPaint getTextPaint(int width) {
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getTextColor());
        textPaint.setTextSize(getBitmapTextSize(width));

        String textStyle = getTextStyle();
        if (!textStyle.equalsIgnoreCase("Normal")) {
            if (textStyle.equalsIgnoreCase("Bold")) {
                textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            } else if (textStyle.equalsIgnoreCase("Italic")) {
                textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.ITALIC));
            } else if (textStyle.equalsIgnoreCase("Underline")) {
                textPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
            }
        }
        return textPaint;
    }

    /**
     * Rebuilds the same paint and layout as drawTextToBitmap, so textHeight here equals the panel
     * height computed there.
     */
    private void drawText(Canvas canvas, String text, Bitmap bitmap, int panelHeight) {

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);

        int top = 0;
        Rect rect = new Rect(0, 0, bitmap.getWidth(), panelHeight * 2);

        TextPaint textPaint = getTextPaint(bitmap.getWidth());
        StaticLayout sl = new StaticLayout(text, textPaint, canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        int textHeight = sl.getHeight() + 20;

        String textPos = getTextPos();
        // Top draws at y 0. Bottom puts the block's end on the photo's lower edge; for example, a
        // 4000 px photo and a 200 px block start at 3800. The two panel positions paint a black
        // band first and draw inside it. Other values keep y 0, which is the added panel in the
        // Upper left layout.
        switch (textPos) {
            case "Top":
                top = rect.top;
                break;
            case "Bottom":
                top += bitmap.getHeight() - textHeight;
                break;
            case "Above Picture":
                rect = new Rect(0, 0, bitmap.getWidth(), textHeight);
                canvas.drawRect(rect, paint);
                top += rect.top;
                break;
            case "Underneath Picture":
                rect = new Rect(0, bitmap.getHeight(), bitmap.getWidth(), bitmap.getHeight() + textHeight);
                canvas.drawRect(rect, paint);
                top += rect.top;
                break;
        }

        canvas.save();
        // Move to the target
        canvas.translate(20, top);
        sl.draw(canvas);
        canvas.restore();
    }

    /**
     * The logo's top is always panelHeight, the photo's upper edge. Upper right sits flush right
     * (a 600 px logo on a 3000 px photo starts at 2400), Upper left at 0, and any other position
     * at 10 px.
     */
    private void drawLogo(Canvas canvas, int panelHeight, Bitmap bitmap) {
        Bitmap bitmapLogo = getLogo(bitmap.getWidth());

        if (bitmapLogo != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The logo's opacity comes from the transparency preference through
            // getLogoTransparency.
            paint.setAlpha(getLogoTransparency());

            int left = 10;
            String logPos = getLogoPos();
            switch (logPos) {
                case "Upper right":
                    left = bitmap.getWidth() - bitmapLogo.getWidth();
                    break;
                case "Upper left":
                    left = 0;
                    break;
            }
            canvas.drawBitmap(bitmapLogo, left, panelHeight, paint);
        }
    }

    /**
     * Overwrites EXIF tags in place and saves them back to the same file. An IOException is
     * printed and skips the save, so none of the tags are written.
     */
    public void writeMetaData(File file, float angle, String comment) {
        try {
            ExifInterface ei = new ExifInterface(file.getCanonicalPath());

            // This call must come before the GPS timestamp line, which reads previewCal set here.
            String currentDateAndTime = getCurrentDateAndTime();
            ei.setAttribute(ExifInterface.TAG_DATETIME, currentDateAndTime);

            // The framework ExifInterface only offers these tag constants from Marshmallow and
            // Nougat on, so older devices write only the base date.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ei.setAttribute(ExifInterface.TAG_DATETIME_DIGITIZED, currentDateAndTime);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ei.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, currentDateAndTime);
                if (!TextUtils.isEmpty(comment)) {
                    ei.setAttribute(ExifInterface.TAG_USER_COMMENT, comment);
                }
                ei.setAttribute(ExifInterface.TAG_COPYRIGHT, "Docu-Camera");
                ei.setAttribute(ExifInterface.TAG_DEVICE_SETTING_DESCRIPTION, "Device rotation angle is " + angle);

            }

            // Stored as epoch milliseconds in string form.
            ei.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, previewCal.getTimeInMillis() + "");

            // With no last known fix, the GPS position tags are left as they were.
            if (LocationClient.getLastLocation() != null) {
                double lat = LocationClient.getLastLocation().getLatitude();
                double lon = LocationClient.getLastLocation().getLongitude();

                ei.setAttribute(ExifInterface.TAG_GPS_LATITUDE, toExifCoordinate(lat));
                // Exactly 0 latitude is written as "S" and exactly 0 longitude as "W". The
                // coordinates are stored as degrees, minutes and seconds rationals.
                ei.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, lat > 0 ? "N" : "S");
                ei.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, toExifCoordinate(lon));
                ei.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, lon > 0 ? "E" : "W");
            }

            ei.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The EXIF form of a coordinate without its sign, e.g. 48.8584 gives "48/1,51/1,30240/1000".
     */
    private static String toExifCoordinate(double coordinate) {
        coordinate = Math.abs(coordinate);
        int degrees = (int) coordinate;
        double minutes = (coordinate - degrees) * 60;
        long thousandths = Math.round((minutes - (int) minutes) * 60000);
        return degrees + "/1," + (int) minutes + "/1," + thousandths + "/1000";
    }

    /**
     * Permission results are handled first, for returns from the settings screen. Billing gets the
     * next chance, and super runs only when billing does not consume the result. Any exception is
     * printed rather than rethrown.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        try {
            if (mPermissionUtils != null) {
                mPermissionUtils.onActivityResult(requestCode, resultCode, data);
            }
            if(!InAppHelper.getInstance(this).getBp().handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void purchase() {
        Intent i = new Intent(BaseActivity.this, ShopActivity.class);
        startActivityForResult(i, SHOP_REQ_CODE);
    }

    public void purchaseInfo() {
        Intent i = new Intent(BaseActivity.this, ShopInfoActivity.class);
        startActivityForResult(i, SHOP_INFO_REQ_CODE);
    }

    /**
     * Ads show only while both no-ads flags are false; either one set hides them.
     */
    public boolean shouldShowAd() {
        return !getPrefBoolean("PREF_NOADS_VERSION", false) && !getPrefBoolean("PREF_NOADS_VERSION_PURCHASED", false);
    }
    public void changePage(int position) {

    }

    /**
     * Removes the text from the last dot onward, so "IMG_1.jpg" maps to IMG_1.amr in the audio
     * directory. A name with no dot makes substring throw StringIndexOutOfBoundsException;
     * getTextFile behaves the same way.
     */
    public File getAudioFile(String fileName) {
        String name = fileName.substring(0, fileName.lastIndexOf("."));
        return new File(DirectoryManager.getAppAudioDirectory(this), name + ".amr");
    }

    public File getTextFile(String fileName) {
        String name = fileName.substring(0, fileName.lastIndexOf("."));
        return new File(DirectoryManager.getAppTextDirectory(this), name + ".txt");
    }

    /**
     * Each upload method starts only when wifiMessage returns true. The boolean passed to the task
     * is false for the Dropbox methods and true for the Drive methods.
     */
    public void uploadFileToDropBox(PhotoVO remoteFileVO, NetworkCallBackSingle listener) {
        if(wifiMessage()) {
            new CloudAsyncTask(this, remoteFileVO, false).execute();
        }
    }

    public void uploadFileToDrive(PhotoVO remoteFileVO, NetworkCallBackSingle listener) {
        if(wifiMessage()) {
            new CloudAsyncTask(this, remoteFileVO, true).execute();
        }
    }

    public void uploadPdfToDropBox(PdfVO remoteFileVO, NetworkCallBackSingle listener) {
        if(wifiMessage()) {
            new CloudAsyncTaskPdf(this, remoteFileVO, false).execute();
        }
    }

    public void uploadPdfToDrive(PdfVO remoteFileVO, NetworkCallBackSingle listener) {
        if(wifiMessage()) {
            new CloudAsyncTaskPdf(this, remoteFileVO, true).execute();
        }
    }

    /**
     * An empty group or one that PermissionUtils cannot map does nothing, and the callback is
     * never invoked. Otherwise a new PermissionUtils replaces the previous one and the request
     * runs at once.
     */
    public void askPermissions(String title, String permissionGroup, PermissionUtils.PermissionCallback permissionCallback) {
        if (!TextUtils.isEmpty(permissionGroup)) {
            String[] mPermissions = PermissionUtils.getPermission(permissionGroup);
            if (mPermissions != null) {
                mPermissionUtils = new PermissionUtils.Builder(this, title)
                        .requestPermission(mPermissions).setCallback((permissionName, granted, grantedList, deniedList, blockedList) -> {
                            if (permissionCallback != null) {
                                permissionCallback.onResult(permissionName, granted, grantedList, deniedList, blockedList);
                            }
                        }).build();
                mPermissionUtils.execute();
            }
        }
    }

    public PermissionUtils getPermissionUtils() {
        return mPermissionUtils;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results reach only the helper from the latest askPermissions call.
        if (mPermissionUtils != null) {
            mPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The positive button opens app settings when the permission is blocked, otherwise it retries
     * the last request. That retry needs askPermissions to have run first, or mPermissionUtils is
     * null.
     */
    public void showInfoDialog(String details, boolean isPermissionBlocked) {
        showDialog(null, details, new PermissionDialogClickListener() {
            @Override
            public void positiveListener(Activity activity, Dialog dialog) {
                if (isPermissionBlocked) {
                    PermissionUtils.showExplicitPermissionSetting(BaseActivity.this);
                } else {
                    mPermissionUtils.retry();
                }
            }

            @Override
            public void negativeListener(Activity activity, Dialog dialog) {

            }
        });
    }

    /**
     * Both buttons dismiss the dialog. Only the positive one is passed on to the caller's
     * listener, so a caller's negativeListener never runs through this path.
     */
    private void showDialog(String title, String eMessage, PermissionDialogClickListener dialogInfoCallback) {
        new PermissionDeniedDialog(this).showDialog(title, eMessage, new PermissionDialogClickListener() {
            @Override
            public void positiveListener(Activity activity, Dialog dialog) {

                if (dialog != null) {
                    dialog.dismiss();
                }

                if (dialogInfoCallback != null) {
                    dialogInfoCallback.positiveListener(activity, dialog);
                }
            }

            @Override
            public void negativeListener(Activity activity, Dialog dialog) {

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    public LocationClient getLocationClient() {
        return LocationClient.getLocationClient();
    }

    /**
     * A GPS-on update is posted as GetPropertyChanged.GPS_ON. Any other update turns off
     * feature_gps, so startLocationRequest does nothing until the preference is set again.
     */
    public void locationChanged(boolean gps, Location location) {
        if (gps) {
            EventBus.getDefault().post(new GetPropertyChanged(GetPropertyChanged.GPS_ON));
        } else {
            putPrefSetting("feature_gps", false);
        }
    }

    public void showInterstitial() {
    }

    /**
     * From Lollipop on, content is laid out full-screen behind the status bar with stable insets.
     */
    public void setSystemFlag() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
}
