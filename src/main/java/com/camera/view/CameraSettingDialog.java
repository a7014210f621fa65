/*
 * Builds a dialog where the user picks an exposure compensation from -3 to 3 on a seek bar and an
 * ISO value from six buttons, starting from the values stored in preferences. The choices are held
 * in selectedExposure and selectedISO. Exposure goes to the camera handler live while dragging,
 * but ISO is applied only on save, on construction or on cancel. Save writes both choices to
 * preferences and the handler. Cancel rebuilds the dialog from preferences and reapplies them, so
 * the dialog field is replaced each time.
 */
package com.camera.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.camera.CameraHandler;
import com.solviren.common.L;
import com.solviren.common.PrefUtil;
import com.mitatia.dictacam.R;

public class CameraSettingDialog
{
  private Activity activity;
  private CameraHandler cameraHandler;
  /**
   * Replaced on every createSettingsDialog call, so after a cancel it refers to the freshly built
   * dialog.
   */
  private Dialog dialog;
  /**
   * Exposure as a string. It starts as the stored PREF_EXPOSURE value, and the seek bar then sets
   * it to one of "-3" to "3".
   */
  private String selectedExposure;
  /**
   * ISO as a string. It starts as the stored PREF_ISO value, and the buttons then set it to "100",
   * "200", "400", "800", "1600" or "auto".
   */
  private String selectedISO;
  
  public CameraSettingDialog(Activity activity, CameraHandler cameraHandler)
  {
    this.activity = activity;
    this.cameraHandler = cameraHandler;
    // Must run before setCameraOtherParams, which parses the selected fields this call fills in.
    createSettingsDialog();
    setCameraOtherParams();
  }
  
  /**
   * Inflates the layout, seeds the controls and fields from preferences, and wires every listener.
   * Cancel calls it again to discard unsaved choices.
   */
  private void createSettingsDialog()
  {
    // With nothing stored, exposure defaults to "0" (the middle seek bar position) and ISO to
    // "auto".
    final String exposure = PrefUtil.getPrefrence("PREF_EXPOSURE", "0");
    final String iso = PrefUtil.getPrefrence("PREF_ISO", "auto");
    selectedExposure = exposure;
    selectedISO = iso;
    final View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_iso, null);
    SeekBar seekBar = dialogView.findViewById(R.id.lightSeekbar);
    TextView seekBarText = dialogView.findViewById(R.id.seekBarText);
    RelativeLayout saveButton = dialogView.findViewById(R.id.saveImg);
    RelativeLayout cancelButton = dialogView.findViewById(R.id.cancelImg);
    Button iso100Button = dialogView.findViewById(R.id.iso100);
    Button iso200Button = dialogView.findViewById(R.id.iso200);
    Button iso400Button = dialogView.findViewById(R.id.iso400);
    Button iso800Button = dialogView.findViewById(R.id.iso800);
    Button iso1600Button = dialogView.findViewById(R.id.iso1600);
    Button isoAutoButton = dialogView.findViewById(R.id.isoAuto);
    seekBarText.setText(exposure);
    // Stored exposure maps to seek bar progress as value * 10 + 30; for example, "-2" gives 10 and
    // "2" gives 50. Any unmatched string falls back to 30, the position for 0.
    if (exposure.equalsIgnoreCase("-3")) {
      seekBar.setProgress(0);
    } else if (exposure.equalsIgnoreCase("-2")) {
      seekBar.setProgress(10);
    } else if (exposure.equalsIgnoreCase("-1")) {
      seekBar.setProgress(20);
    } else if (exposure.equalsIgnoreCase("0")) {
      seekBar.setProgress(30);
    } else if (exposure.equalsIgnoreCase("1")) {
      seekBar.setProgress(40);
    } else if (exposure.equalsIgnoreCase("2")) {
      seekBar.setProgress(50);
    } else if (exposure.equalsIgnoreCase("3")) {
      seekBar.setProgress(60);
    } else {
      seekBar.setProgress(30);
    }
    // Only the button matching the stored ISO is highlighted; an unrecognised value highlights the
    // auto button.
    if (iso.equalsIgnoreCase("100")) {
      iso100Button.setBackgroundColor(this.activity.getResources().getColor(R.color.color_primary_green));
    } else if (iso.equalsIgnoreCase("200")) {
      iso200Button.setBackgroundColor(this.activity.getResources().getColor(R.color.color_primary_green));
    } else if (iso.equalsIgnoreCase("400")) {
      iso400Button.setBackgroundColor(this.activity.getResources().getColor(R.color.color_primary_green));
    } else if (iso.equalsIgnoreCase("800")) {
      iso800Button.setBackgroundColor(this.activity.getResources().getColor(R.color.color_primary_green));
    } else if (iso.equalsIgnoreCase("1600")) {
      iso1600Button.setBackgroundColor(this.activity.getResources().getColor(R.color.color_primary_green));
    } else if (iso.equalsIgnoreCase("auto")) {
      isoAutoButton.setBackgroundColor(this.activity.getResources().getColor(R.color.color_primary_green));
    } else {
      isoAutoButton.setBackgroundColor(this.activity.getResources().getColor(R.color.color_primary_green));
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
    // A view can have only one parent, so it is detached before being handed to the builder.
    if (dialogView.getParent() != null) {
      ((ViewGroup)dialogView.getParent()).removeView(dialogView);
    }
    builder.setView(dialogView);
    // Back presses and outside taps do not close the dialog; only the save and cancel controls do.
    builder.setCancelable(false);
    this.dialog = builder.create();
    // Save persists both selections, applies them to the camera handler and closes the dialog.
    saveButton.setOnClickListener(v ->
    {
      PrefUtil.setPrefrence("PREF_EXPOSURE", selectedExposure);
      PrefUtil.setPrefrence("PREF_ISO", selectedISO);
      cameraHandler.setExposureCompensation(Integer.parseInt(selectedExposure));
      cameraHandler.setIso(selectedISO);
      if (this.dialog != null) {
        this.dialog.dismiss();
      }
    });
    cancelButton.setOnClickListener(v ->
    {
      // Cancel builds the dialog again from the stored preferences, which resets the selected
      // fields and the controls, and reapplies them, so nothing picked during this session stays.
      Dialog currentDialog = this.dialog;
      createSettingsDialog();
      setCameraOtherParams();
      if (currentDialog != null) {
        currentDialog.dismiss();
      }
    });
    // The listener is attached after the initial setProgress above, so seeding the position does
    // not push an exposure to the camera.
    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
    {
      public void onProgressChanged(SeekBar changedSeekBar, int progress, boolean fromUser)
      {
        try
        {
          // Snap to the nearest step of 10; each step maps to an exposure value from -3 to 3
          int step = Math.round(progress / 10f) * 10;
          // Setting the snapped value re-enters this callback, but there the progress is already a
          // multiple of 10, so it yields the same step.
          changedSeekBar.setProgress(step);
          String str = "";
          if (step == 30) {
            str = "0";
          } else if (step == 20) {
            str = "-1";
          } else if (step == 10) {
            str = "-2";
          } else if (step == 0) {
            str = "-3";
          } else if (step == 40) {
            str = "1";
          } else if (step == 50) {
            str = "2";
          } else if (step == 60) {
            str = "3";
          }
          seekBarText.setText(str);
          // Applied immediately so the preview reflects the drag before saving; cancel later
          // restores the stored value.
          cameraHandler.setExposureCompensation(Integer.parseInt(str));
          selectedExposure = str;
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      
      public void onStartTrackingTouch(SeekBar trackedSeekBar) {}
      
      public void onStopTrackingTouch(SeekBar trackedSeekBar) {}
    });
    // Each ISO button follows the same pattern: check support, record its value, colour itself
    // green and set the other five to silver.
    iso100Button.setOnClickListener(v ->
    {
      // When ISO is unsupported, isISOSupported has already shown an alert, and the selection and
      // colours stay unchanged.
      if (!isISOSupported()) {
        return;
      }
      selectedISO = "100";
      iso100Button.setBackgroundColor(activity.getResources().getColor(R.color.color_primary_green));
      iso200Button.setBackgroundColor(activity.getResources().getColor(R.color.silver));
      iso400Button.setBackgroundColor(activity.getResources().getColor(R.color.silver));
      iso800Button.setBackgroundColor(activity.getResources().getColor(R.color.silver));
      iso1600Button.setBackgroundColor(activity.getResources().getColor(R.color.silver));
      isoAutoButton.setBackgroundColor(activity.getResources().getColor(R.color.silver));
    });
    iso200Button.setOnClickListener(v ->
    {
      if (!isISOSupported()) {
        return;
      }
      selectedISO = "200";
      iso100Button.setBackgroundColor(activity.getResources().getColor(R.color.silver));
      iso200Button.setBackgroundColor(activity.getResources().getColor(R.color.color_primary_green));
      iso400Button.setBackgroundColor(activity.getResources().getColor(R.color.silver));
      iso800Button.setBackgroundColor(activity.getResources().getColor(R.color.silver));
      iso1600Button.setBackgroundColor(activity.getResources().getColor(R.color.silver));
      isoAutoButton.setBackgroundColor(activity.getResources().getColor(R.color.silver));
    });
    iso400Button.setOnClickListener(v ->
    {
      if (!isISOSupported()) {
        return;
      }
      selectedISO = "400";
      iso100Button.setBackgroundColor(activity.getResources().getColor(R.color.silver));
      iso200Button.setBackgroundColor(activity.getResources().getColor(R.color.silver));
      iso400Button.setBackgroundColor(activity.getResources().getColor(R.color.color_primary_green));
      iso800Button.setBackgroundColor(activity.getResources().getColor(R.color.silver));
      iso1600Button.setBackgroundColor(activity.getResources().getColor(R.color.silver));
      isoAutoButton.setBackgroundColor(activity.getResources().getColor(R.color.silver));
    });
    iso800Button.setOnClickListener(v ->
    {
      if (!isISOSupported()) {
        return;
      }
      selectedISO = "800";
      iso100Button.setBackgroundColor(activity.getResources().getColor(R.color.silver));
      iso200Button.setBackgroundColor(activity.getResources().getColor(R.color.silver));
      iso400Button.setBackgroundColor(activity.getResources().getColor(R.color.silver));
      iso800Button.setBackgroundColor(activity.getResources().getColor(R.color.color_primary_green));
      iso1600Button.setBackgroundColor(activity.getResources().getColor(R.color.silver));
      isoAutoButton.setBackgroundColor(activity.getResources().getColor(R.color.silver));
    });
    iso1600Button.setOnClickListener(v ->
    {
      if (!isISOSupported()) {
        return;
      }
      selectedISO = "1600";
      iso100Button.setBackgroundColor(activity.getResources().getColor(R.color.silver));
      iso200Button.setBackgroundColor(activity.getResources().getColor(R.color.silver));
      iso400Button.setBackgroundColor(activity.getResources().getColor(R.color.silver));
      iso800Button.setBackgroundColor(activity.getResources().getColor(R.color.silver));
      iso1600Button.setBackgroundColor(activity.getResources().getColor(R.color.color_primary_green));
      isoAutoButton.setBackgroundColor(activity.getResources().getColor(R.color.silver));
    });
    isoAutoButton.setOnClickListener(v ->
    {
      if (!isISOSupported()) {
        return;
      }
      selectedISO = "auto";
      iso100Button.setBackgroundColor(activity.getResources().getColor(R.color.silver));
      iso200Button.setBackgroundColor(activity.getResources().getColor(R.color.silver));
      iso400Button.setBackgroundColor(activity.getResources().getColor(R.color.silver));
      iso800Button.setBackgroundColor(activity.getResources().getColor(R.color.silver));
      iso1600Button.setBackgroundColor(activity.getResources().getColor(R.color.silver));
      isoAutoButton.setBackgroundColor(activity.getResources().getColor(R.color.color_primary_green));
    });
  }
  
  /**
   * Has a side effect beyond the check: when the handler reports no ISO support, it shows an alert
   * with the not-supported message before returning false.
   */
  private boolean isISOSupported()
  {
    if (!this.cameraHandler.isISOSupported())
    {
      L.ok(this.activity, this.activity.getString(R.string.alert_iso_not_supported));
      return false;
    }
    return true;
  }
  
  /**
   * Pushes the current selections to the camera handler. Both calls share one try, so a
   * non-numeric exposure makes parseInt throw and setIso is skipped too.
   */
  private void setCameraOtherParams()
  {
    try
    {
      this.cameraHandler.setExposureCompensation(Integer.parseInt(this.selectedExposure));
      this.cameraHandler.setIso(this.selectedISO);
    }
    catch (NumberFormatException e)
    {
      e.printStackTrace();
    }
  }
  
  public void dismiss()
  {
    // Closes whichever dialog is current, which is the rebuilt one if cancel has run.
    this.dialog.dismiss();
  }
  
  public void show()
  {
    // Skips show when the dialog is already visible, so repeated calls do not stack it.
    if (!this.dialog.isShowing()) {
      this.dialog.show();
    }
  }
}
