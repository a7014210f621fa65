package com.solviren.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;

import com.solviren.common.DirectoryManager;
import com.solviren.common.Utils;
import com.solviren.core.BaseActivity;
import com.solviren.core.LocationClient;
import com.solviren.core.PrefClient;
import com.solviren.service.MediaScanService;
import com.mitatia.dictacam.R;
import com.mitatia.dictacam.databinding.LayoutFeatureBinding;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Stamps a plain copy with the note, date, location, bubble, axes and logo, previews it and saves
 * the stamped photo with its .txt note, EXIF and the overlays later edits need. "camera_screen"
 * comes from a new picture, "edit_screen" re-stamps a saved photo from its plain copy.
 */
public class FeatureActivity extends BaseActivity {

    /**
     * Name of the photo being stamped (with extension); its overlays are stored under it.
     */
    public static String fileName;

    LayoutFeatureBinding binding;
    File plainFile;
    /**
     * Every preview and the save use this; it is 0 when the intent has no angle.
     */
    float angle;
    String screen;
    String date;
    String gps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.layout_feature);
        init();
    }

    private void init() {
        // This must be set before plainFile, because the plain copy in the camera folder has the
        // same name as the stamped photo.
        fileName = getIntent().getStringExtra("photo");
        plainFile = new File(DirectoryManager.getCameraDirectory(), fileName);
        angle = getIntent().getFloatExtra("angle", 0);
        screen = getIntent().getStringExtra("from_screen");
        // An edited photo keeps the date and place it was taken at.
        date = getIntent().getStringExtra("date");
        if (TextUtils.isEmpty(date)) {
            date = getCurrentDateAndTime();
        }
        gps = getIntent().getStringExtra("gps");
        if (TextUtils.isEmpty(gps)) {
            // This is empty when no location is known, which keeps the location switch disabled
            // below.
            gps = getGpsText();
        }

        // This hides the note input, but a note from "text_file_path" is still loaded and saved.
        if (getIntent().getBooleanExtra("disableInput", false)) {
            binding.inputContainer.setVisibility(View.GONE);
        }
        String textFilePath = getIntent().getStringExtra("text_file_path");
        // An edit starts from the saved note, so saving again keeps it.
        if (!TextUtils.isEmpty(textFilePath)) {
            binding.emojiconEditText.setText(Utils.readFromFile(new File(textFilePath)).trim());
        }

        // A switch can only be on where its feature is on in the settings.
        setSwitch(binding.chkDateTime, isDateFeature(), getIntent().getBooleanExtra("hasDate", true));
        // An empty location leaves nothing to stamp, so that switch stays disabled.
        setSwitch(binding.chkGps, isGpsRequired() && !gps.isEmpty(), getIntent().getBooleanExtra("hasGps", true));
        setSwitch(binding.chkBubble, isBubbleFeature(), true);
        setSwitch(binding.chkXAxis, isXAxisFeature(), true);
        setSwitch(binding.chkYAxis, isYAxisFeature(), true);
        setSwitch(binding.chkLogo, isLogoFeature(), true);

        binding.submitBtn.setOnClickListener(v -> {
            hideKeyboard();
            updatePreview();
        });
        binding.closeKeyboard.setOnClickListener(v -> hideKeyboard());
        binding.emojiBtn.setOnClickListener(v -> {
            binding.emojiconEditText.requestFocus();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(binding.emojiconEditText, InputMethodManager.SHOW_IMPLICIT);
        });
        // Tapping the picture hides the switches so the whole of it shows, and brings them back.
        binding.imgPreview.setOnClickListener(v -> binding.featureSetting.setVisibility(
                binding.featureSetting.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        binding.saveImg.setOnClickListener(v -> save());
        binding.cancelImg.setOnClickListener(v -> cancel());

        updatePreview();
    }

    private void setSwitch(CompoundButton button, boolean enabled, boolean checked) {
        button.setEnabled(enabled);
        // A disabled switch is never checked, so the stamp text and bitmap always skip its
        // feature.
        button.setChecked(enabled && checked);
        // The listener is set after setChecked, so the initial state does not redraw; init redraws
        // once at its end.
        button.setOnCheckedChangeListener((b, isChecked) -> updatePreview());
    }

    /**
     * The note, then the date and location lines that are switched on.
     */
    private String getStampText() {
        String text = binding.emojiconEditText.getText().toString().trim();
        if (binding.chkDateTime.isChecked()) {
            // A newline is added only when text precedes it, so there is no leading blank line.
            // For example, note "Crack" with both switches on gives "Crack\n<date>\n<lat,long>".
            text = text.isEmpty() ? date : text + "\n" + date;
        }
        if (binding.chkGps.isChecked()) {
            text = text.isEmpty() ? gps : text + "\n" + gps;
        }
        return text;
    }

    private Bitmap getStampedBitmap() {
        // This is always drawn from the plain copy, so stamps never pile up on one another.
        return getPreviewBitmap(plainFile, getStampText(), angle, true, false,
                binding.chkBubble.isChecked(), binding.chkXAxis.isChecked(), binding.chkYAxis.isChecked(),
                binding.chkLogo.isChecked(), screen);
    }

    private void updatePreview() {
        binding.imgPreview.setBackground(new BitmapDrawable(getResources(), getStampedBitmap()));
    }

    /**
     * Writes the stamped photo beside its notes (over the old one when editing), the typed note,
     * the EXIF, and for a new picture the angle and overlays its later edits draw again.
     */
    private void save() {
        hideKeyboard();
        String stampText = getStampText();
        File photo = new File(DirectoryManager.getAppImagesDirectory(this), fileName);
        // The bitmap is drawn again here from the current note and switches.
        Utils.storeImage(getStampedBitmap(), photo);
        // This comes after storeImage, which writes the file the EXIF goes into.
        writeMetaData(photo, angle, stampText);

        String note = binding.emojiconEditText.getText().toString().trim();
        File textFile = getTextFile(fileName);
        // An emptied note removes the old .txt, so the photo no longer lists a note.
        if (!note.isEmpty()) {
            Utils.writeToFile(note, textFile);
        } else if (textFile.exists()) {
            textFile.delete();
        }

        // Only a new picture records its angle, bubble and axes; an edit keeps the ones stored
        // when it was taken.
        if ("camera_screen".equals(screen)) {
            putPrefAngle(fileName, String.valueOf(angle));
            // The format is "bubbleX,bubbleY,bubbleAngle", joined with commas.
            PrefClient.putPrefBubbleNew(fileName, NewCameraFragment.bubbleX + "," + NewCameraFragment.bubbleY + "," + NewCameraFragment.bubbleAngle);
            // An axis is stored only when its bitmap is ready; otherwise no entry is written for
            // it.
            if (Utils.isBitmapReady(NewCameraFragment.xBitmap)) {
                putPrefXAXIS(fileName, encodeBase64(NewCameraFragment.xBitmap));
            }
            if (Utils.isBitmapReady(NewCameraFragment.yBitmap)) {
                putPrefYAXIS(fileName, encodeBase64(NewCameraFragment.yBitmap));
            }
            // Without the second copy setting the plain copy goes, and the photo cannot be edited.
            if (!getPrefBoolean("save_second_copy_without_meta", true)) {
                plainFile.delete();
            }
        }

        // This makes the new photo visible to gallery apps.
        MediaScanService.start(this, photo.getAbsolutePath());
        startUploading(0);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Nothing is stamped; a new picture's plain copy is dropped with it.
     */
    private void cancel() {
        if ("camera_screen".equals(screen)) {
            plainFile.delete();
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back discards like Cancel, so a new picture's plain copy is not left behind.
        cancel();
    }

    private void hideKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(binding.emojiconEditText.getWindowToken(), 0);
    }

    /**
     * The last known location as "latitude,longitude", empty when there is none.
     */
    static String getGpsText() {
        Location location = LocationClient.getLastLocation();
        // For example, latitude 48.1 and longitude 11.5 give "48.1,11.5".
        return location == null ? "" : location.getLatitude() + "," + location.getLongitude();
    }

    private static String encodeBase64(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless and keeps transparency; the quality value 100 is ignored for PNG.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        // DEFAULT adds line breaks, which decode with DEFAULT in decodeBase64 accepts.
        return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * The image in Base64-encoded PNG or JPEG bytes; null for an empty or invalid input.
     */
    public static Bitmap decodeBase64(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(input, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            // Bad Base64 throws here, while bytes that are not an image make decodeByteArray
            // return null instead.
            return null;
        }
    }
}
