/*
 * Settings screen that loads stored preferences into its switches and labels, writes the user's
 * changes back through the host activity, and posts GetPropertyChanged events on EventBus so other
 * screens can redraw. Option rows open a choice dialog, the color row opens a palette picker, and
 * the logo row opens the gallery and stores the chosen file path. Turning on the Drive or Dropbox
 * switch launches a helper activity for a result; when it returns, onActivityResult or reload
 * rereads the stored flag and offers an upload choice, whichever runs first. updateData refills
 * every widget on each resume, and the enableUpdate flag keeps those refills from being written
 * back as user edits. Purchase rows are shown or hidden by the current version tier.
 */
package com.solviren.view;

import android.content.Intent;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solviren.BaseFragment;
import com.solviren.common.Connectivity;
import com.solviren.common.GUIs;
import com.solviren.common.L;
import com.solviren.common.PrefUtil;
import com.solviren.event.GetPropertyChanged;
import com.solviren.event.LatestVersionGet;
import com.solviren.view.shop.InAppHelper;
import com.solviren.view.shop.Version;
import com.solviren.view.shop.VersionController;
import com.mitatia.dictacam.R;
import com.mitatia.dictacam.databinding.LayoutSettingsBinding;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xdty.preference.colorpicker.ColorPickerDialog;

public class SettingFragment extends BaseFragment implements View.OnClickListener {
    /**
     * galleryIntent starts the picker through the host activity, so the REQUEST_GALLERY result
     * reaches this fragment's onActivityResult only if that activity passes it on. REQUEST_DRIVE
     * and REQUEST_CLOUD are started from the fragment itself.
     */
    public final static int REQUEST_GALLERY = 11;
    public final static int REQUEST_DRIVE = 12;
    public final static int REQUEST_CLOUD = 13;

    /**
     * Kept across view recreation: onCreateView inflates it once and returns the same root
     * afterwards.
     */
    LayoutSettingsBinding binding;
    /**
     * False while updateData writes widget state, so the setChecked calls there do not pass
     * through onCheckedChangeListener as user edits.
     */
    boolean enableUpdate;
    /**
     * Set when the Drive or Dropbox switch launches its helper activity. Whichever of
     * onActivityResult or reload handles the return clears it first, so the upload choice is
     * offered once per launch.
     */
    boolean isDriveClicked = false;
    boolean isDropboxClicked = false;
    /**
     * Tier read in updateData; loadVersionWiseSettings switches on it to show or hide the purchase
     * rows.
     */
    Version currVersion;


    /**
     * Refreshes the settings screen while user interaction is blocked.
     */
    Handler updateHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Interaction stays blocked for the whole refresh, and the finally block re-enables it
            // even if updateData throws. Returning false tells the Handler the message was not
            // consumed by this callback.
            try {
                L.disableUserIntraction(activity);
                updateData();
            } finally {
                L.enableUserIntraction();
            }
            return false;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The first call inflates the layout and wires the listeners. Later calls reuse the kept
        // root and remove it from the container first, because a view that still has a parent
        // cannot be added again.
        if (binding == null) {
            binding =
                    DataBindingUtil.inflate(inflater, R.layout.layout_settings, container, false);
            init();
        } else {
            container.removeView(binding.getRoot());
        }
        return binding.getRoot();
    }

    /**
     * Runs only once per binding and wires the click listeners. The color swatch and style text
     * set here are refreshed again by updateData on every resume.
     */
    private void init() {
        TextView toolbar_title = (TextView) binding.getRoot().findViewById(R.id.toolbar_title);
        toolbar_title.setText(getString(R.string.title_activity_settings));

        binding.settingTextColorImg.setBackgroundColor(getTextColor());
        binding.settingTextStyle.setText(getTextStyle());

        binding.lnrTextPos.setOnClickListener(this);
        binding.lnrTextSize.setOnClickListener(this);
        binding.lnrLogoPos.setOnClickListener(this);
        binding.lnrLogoSize.setOnClickListener(this);
        binding.lnrTransparency.setOnClickListener(this);
        binding.imgPickLogo.setOnClickListener(this);
        binding.lnrTextcolor.setOnClickListener(this);
        binding.lnrTextStyle.setOnClickListener(this);
        binding.settingTextStyle.setOnClickListener(this);
        binding.inviteContainer.setOnClickListener(this);

        // Only the file name part of the stored path is shown. For example,
        // "/sdcard/Pictures/logo.png" shows "logo.png". A path without a slash gives lastIndexOf
        // -1, so the whole string is shown.
        String logoPath = activity.getPrefSetting("logoPath", null);
        if (!TextUtils.isEmpty(logoPath)) {
            try {
                String logo_name = logoPath.substring(logoPath.lastIndexOf("/") + 1);
                binding.txtLogoName.setText(logo_name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        binding.purchaseAdvanceTool.setOnClickListener(this);
        binding.purchaseSaveTool.setOnClickListener(this);
        binding.purchaseSplitscreen.setOnClickListener(this);
        binding.purchaseTextTool.setOnClickListener(this);
        binding.purchaseLogoTool.setOnClickListener(this);
        binding.txtDaysLeft.setOnClickListener(this);
        binding.imgShopInfo.setOnClickListener(this);
        binding.purchaseFileNameTool.setOnClickListener(this);
        binding.lnrPrefix.setOnClickListener(this);
        binding.lnrSuffix.setOnClickListener(this);
        // These two icons are looked up by id instead of through binding fields, and they go
        // straight to the activity's purchase info and shop flows.
        binding.getRoot().findViewById(R.id.img_info_tool).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.purchaseInfo();
            }
        });
        binding.getRoot().findViewById(R.id.img_shop_tool).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.purchase();
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh is posted to the handler instead of being called directly, so it runs on a
        // later pass of the handler's looper, inside the interaction block.
        updateHandler.sendEmptyMessage(0);
    }

    private void updateData() {

        // Order matters here: enableUpdate is cleared before any setChecked below, the listeners
        // are attached only after the values are set, and the flag is restored last. Without this,
        // every refresh would write the displayed values back and could trigger Drive or Dropbox
        // launches.
        enableUpdate = false;
        currVersion = VersionController.getUpdatedVersion(activity);
        loadVersionWiseSettings();

        // If GPS is wanted but location is off, the location client is started and feature_gps is
        // stored as false.
        if (activity.isGpsRequired()) {
            if (!activity.isLocationEnable()) {
                activity.getLocationClient().start(activity);
                activity.putPrefSetting("feature_gps", false);
            }
        }

        // The Dropbox flag is reset to false whenever no access token is stored, so the switch
        // below is shown off in that case.
        boolean dropBoxBool = activity.getPrefBoolean("dropBox", false);
        if (dropBoxBool) {
            String token = activity.getPrefSetting("dropbox_access_token", null);
            if (token == null) {
                activity.putPrefSetting("dropBox", false);
                dropBoxBool = false;
            }
        }

        binding.settingTextColorImg.setBackgroundColor(getTextColor());
        binding.settingTextStyle.setText(getTextStyle());
        binding.settingLogoPos.setText(activity.getPrefSetting("LogoPosition", getString(R.string.default_logo_position_default)));
        binding.settingLogoSize.setText(activity.getPrefSetting("LogoSize", getString(R.string.default_logo_size)));
        binding.settingTextPos.setText(activity.getPrefSetting("textPosition", getString(R.string.default_text_position)));
        // These defaults are entries of getSizeArray and getTransparencyArrays, so
        // showOptionDialog can preselect them. For example, "12" is at index 11.
        binding.settingTextSize.setText(activity.getPrefSetting("textSize", "12"));
        binding.settingTransparency.setText(activity.getPrefSetting("transparency", "50"));
        binding.fileNamePrefix.setText(activity.getPrefSetting("filenamePrefix", ""));
        binding.fileNameSuffix.setText(activity.getPrefSetting("filenameSuffix", ""));
        binding.swSave2ndcopy.setChecked(activity.getPrefBoolean("save_second_copy_without_meta", true));
        binding.swHideSplitScreen.setChecked(activity.getPrefBoolean("isSplitScreenHide", true));
        binding.swSaveDrive.setChecked(activity.getPrefBoolean("saveDrive", false));
        binding.swSaveDropbox.setChecked(dropBoxBool);

        binding.swWifi.setChecked(activity.getPrefBoolean("upload_over_wifi_only", true));

        binding.settingInsertDate.setChecked(activity.getPrefBoolean("feature_date", true));
        binding.settingInsertGps.setChecked(activity.isGpsRequired());
        binding.settingInsertBubble.setChecked(activity.getPrefBoolean("feature_bubble", true));

        binding.settingInsertHorizontalLine.setChecked(activity.getPrefBoolean("feature_x", true));
        binding.settingInsertVerticalLine.setChecked(activity.getPrefBoolean("feature_y", true));

        binding.settingInsertLogo.setChecked(activity.getPrefBoolean("feature_logo", true));

        // The same listener instance is set again on every refresh, so repeated calls replace it
        // rather than adding a second one.
        binding.swSave2ndcopy.setOnCheckedChangeListener(onCheckedChangeListener);
        binding.swHideSplitScreen.setOnCheckedChangeListener(onCheckedChangeListener);
        binding.swSaveDrive.setOnCheckedChangeListener(onCheckedChangeListener);
        binding.swSaveDropbox.setOnCheckedChangeListener(onCheckedChangeListener);
        binding.swSavePlainCopy.setOnCheckedChangeListener(onCheckedChangeListener);

        binding.settingInsertDate.setOnCheckedChangeListener(onCheckedChangeListener);
        binding.settingInsertGps.setOnCheckedChangeListener(onCheckedChangeListener);
        binding.settingInsertBubble.setOnCheckedChangeListener(onCheckedChangeListener);

        binding.settingInsertHorizontalLine.setOnCheckedChangeListener(onCheckedChangeListener);
        binding.settingInsertVerticalLine.setOnCheckedChangeListener(onCheckedChangeListener);

        binding.settingInsertLogo.setOnCheckedChangeListener(onCheckedChangeListener);

        binding.swWifi.setOnCheckedChangeListener(onCheckedChangeListener);
        enableUpdate = true;
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_settings, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_refresh) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Most rows go through showOptionDialog with a preference key; the text shown in the row's
        // TextView decides which entry is preselected.
        switch (v.getId()) {
            case R.id.lnr_textPos:
                showOptionDialog(getString(R.string.settings_text_position), activity.getResources().getStringArray(R.array.text_position_titles), binding.settingTextPos, "textPosition", false);
                break;
            case R.id.lnr_logoPos:
                showOptionDialog(getString(R.string.settings_set_logo_pos), activity.getResources().getStringArray(R.array.logo_position_titles), binding.settingLogoPos, "LogoPosition", false);
                break;
            case R.id.lnr_textSize:
                // Size, style and transparency use the fixed arrays built in this class. Text
                // position, logo position and logo size use resource arrays.
                showOptionDialog(getString(R.string.settings_text_szie), getSizeArray(), binding.settingTextSize, "textSize", true);
                break;
            case R.id.lnrTextStyle:
                showOptionDialog(getString(R.string.settings_text_style), getStyleArray(), binding.settingTextStyle, "textStyle", true);
                break;
            case R.id.lnrTextcolor:
                openColorsDialog();
                break;
            case R.id.lnr_logoSize:
                showOptionDialog(getString(R.string.settings_logo_size), activity.getResources().getStringArray(R.array.logo_size_titles), binding.settingLogoSize, "LogoSize", false);
                break;
            case R.id.lnr_transparency:
                showOptionDialog(getString(R.string.settings_logo_trans), getTransparencyArrays(), binding.settingTransparency, "transparency", true);
                break;
            case R.id.img_pick_logo:
                galleryIntent();
                break;
            // Every purchase row, and the days-left label below, opens the same purchase flow.
            case R.id.purchase_TextTool:
            case R.id.purchase_LogoTool:
            case R.id.purchase_FileNameTool:
            case R.id.purchase_saveTool:
            case R.id.purchase_splitscreen:
            case R.id.purchase_advanceTool:
                activity.purchase();
                break;
            case R.id.txt_days_left:
                activity.purchase();
                break;
            case R.id.img_shop_info:
                activity.purchaseInfo();
                break;
            // The share chooser is started from the fragment with request code 111, so
            // onActivityResult's case 111 runs when it returns. That branch does not check
            // resultCode.
            case R.id.inviteContainer:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_share_text));
                sendIntent.setType("text/plain");

                startActivityForResult(Intent.createChooser(sendIntent, getResources().getText(R.string.settings_invite)), 111);
                break;
            case R.id.lnrSuffix:
                // onSuccess stores whatever text the suffix TextView holds at that moment, so the
                // stored value follows the label. onCancel stores nothing.
                L.showPrefixSuffixDialog(getActivity(), binding.fileNameSuffix, "Filename Suffix", new L.IL() {
                    @Override
                    public void onSuccess() {
                        String s = binding.fileNameSuffix.getText().toString();
                        activity.putPrefSetting("filenameSuffix", s);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.lnrPrefix:
                L.showPrefixSuffixDialog(getActivity(), binding.fileNamePrefix, "Filename Prefix", new L.IL() {
                    @Override
                    public void onSuccess() {
                        String s = binding.fileNamePrefix.getText().toString();
                        activity.putPrefSetting("filenamePrefix", s);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
        }
    }

    /**
     * Opens the text color picker dialog
     */
    private void openColorsDialog() {
        // The palette is -1 followed by the resource colors. As an ARGB int, -1 is 0xFFFFFFFF
        // (opaque white). The picker opens with the stored text color selected.
        int[] colorsInt = getResources().getIntArray(R.array.default_rainbow);
        final int[] current_color = {ContextCompat.getColor(getActivity(), R.color.flamingo)};
        List<Integer> colorsList = new ArrayList<>();
        colorsList.add(-1);
        for (int c : colorsInt) {
            colorsList.add(c);
        }
        ColorPickerDialog dialog = ColorPickerDialog.newInstance(R.string.color_picker_default_title,
                convertIntegers(colorsList),
                getTextColor(),
                4, 2,
                true,
                4,
                Color.BLACK);
        // Each pick updates the swatch, stores the color as an int under "textColor", which
        // getTextColor later reads back with Integer.parseInt, and posts TEXT_COLOR. current_color
        // is a one-element array so the lambda can assign it.
        dialog.setOnColorSelectedListener(color -> {
            current_color[0] = color;
            binding.settingTextColorImg.setBackgroundColor(current_color[0]);
            activity.putPrefSetting("textColor", current_color[0]);
            EventBus.getDefault().post(new GetPropertyChanged("TEXT_COLOR"));
        });
        dialog.show(getActivity().getFragmentManager(), "color_dialog_test");
    }

    public void showOptionDialog(String title, String[] titles, TextView txt, String key, boolean isEnableOnWS) {
        // The preselected index is the first title equal, ignoring case, to the trimmed label
        // text; it falls back to 0 when nothing matches or txt is null. For example, label "12"
        // with getSizeArray selects index 11.
        int selectedIndex = 0;
        if (null != txt) {
            String text = txt.getText().toString().trim();
            for (int i = 0; i < titles.length; ++i) {
                if (titles[i].equalsIgnoreCase(text)) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        // Only a non-negative index is acted on. The chosen title string itself, not its index, is
        // stored under key and shown in txt.
        L.showOptionDialog(activity, title, titles, selectedIndex, index -> {
            if (index >= 0) {
                if (null != txt) {
                    txt.setText(titles[index]);
                }
                activity.putPrefSetting(key, titles[index]);

                // The dialog kind is recognized by comparing title with the resource strings, so
                // callers must pass exactly those strings. Each of the six matching titles posts
                // the same TEXT_STYLE event; any other title stores the value without posting.
                if (title.equalsIgnoreCase(getString(R.string.settings_text_style))) {
                    EventBus.getDefault().post(new GetPropertyChanged("TEXT_STYLE"));
                }

                if (title.equalsIgnoreCase(getString(R.string.settings_text_szie))) {
                    EventBus.getDefault().post(new GetPropertyChanged("TEXT_STYLE"));
                }
                if (title.equalsIgnoreCase(getString(R.string.settings_set_logo_pos))) {
                    EventBus.getDefault().post(new GetPropertyChanged("TEXT_STYLE"));
                }
                if (title.equalsIgnoreCase(getString(R.string.settings_logo_trans))) {
                    EventBus.getDefault().post(new GetPropertyChanged("TEXT_STYLE"));
                }
                if (title.equalsIgnoreCase(getString(R.string.settings_logo_size))) {
                    EventBus.getDefault().post(new GetPropertyChanged("TEXT_STYLE"));
                }
                if (title.equalsIgnoreCase(getString(R.string.settings_text_position))) {
                    EventBus.getDefault().post(new GetPropertyChanged("TEXT_STYLE"));
                }
            }
        });
    }

    /**
     * Open image picker from gallery to choose the logo
     */
    private void galleryIntent() {
        // Started through the activity rather than the fragment; see REQUEST_GALLERY.
        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(i, REQUEST_GALLERY);
    }

    /**
     * Reads the DATA column for the returned URI. It returns null for a null intent, and also when
     * any step throws, for example a null cursor, an empty cursor or a missing column, because
     * every exception is caught. The cursor is closed in finally whenever it was opened.
     */
    public String getPathFromGalleryResult(Intent data) {
        if (null != data) {
            Cursor cursor = null;
            try {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                cursor = activity.getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                return picturePath;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No branch checks resultCode. Drive and Dropbox reread their stored flags instead, and
        // the gallery branch relies on a non-empty path.
        switch (requestCode) {

            case REQUEST_GALLERY:
                String picturePath = getPathFromGalleryResult(data);
                // A null or empty path leaves the stored logo unchanged. Otherwise the file name
                // is shown as in init, the full path is stored, and TEXT_STYLE is posted.
                if (!TextUtils.isEmpty(picturePath)) {
                    try {
                        String logo_name = picturePath.substring(picturePath.lastIndexOf("/") + 1);
                        binding.txtLogoName.setText(logo_name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.putPrefSetting("logoPath", picturePath);
                    EventBus.getDefault().post(new GetPropertyChanged("TEXT_STYLE"));
                }
                break;

            case REQUEST_DRIVE:
                // The flag is cleared here so reload does not offer the same choice again.
                isDriveClicked = false;
                boolean saveDrive = activity.getPrefBoolean("saveDrive", false);
                // setChecked fires the listener only if the state differs. If the stored flag is
                // false while the switch is on, the listener stores saveDrive false again and
                // launches nothing.
                binding.swSaveDrive.setChecked(saveDrive);
                if (saveDrive) {
                    String[] arry = {getString(R.string.upload_all_images), getString(R.string.upload_new_images_only)};
                    // Index 1 ("new images only") is preselected. "All images" maps to
                    // startUploading(2, 1) and "new only" to startUploading(1, 1); the second
                    // argument is 1 for Drive and 2 for Dropbox in every call here. The Wi-Fi
                    // warning is shown before the Drive upload starts.
                    L.showOptionDialog2(activity, getString(R.string.choose_option), arry, 1, index -> {
                        wifiMessage();
                        switch (index) {
                            case 0:
                                activity.startUploading(2, 1);
                                break;
                            case 1:
                                activity.startUploading(1, 1);
                                break;
                        }
                    });
                }
                break;
            case REQUEST_CLOUD:
                isDropboxClicked = false;
                boolean saveCloud = activity.getPrefBoolean("dropBox", false);
                binding.swSaveDropbox.setChecked(saveCloud);
                if (saveCloud) {
                    String[] arry = {getString(R.string.upload_all_images), getString(R.string.upload_new_images_only)};

                    // The same mapping as the Drive branch with second argument 2. This path shows
                    // no Wi-Fi warning.
                    L.showOptionDialog2(activity, getString(R.string.choose_option), arry, 1, index -> {
                        switch (index) {
                            case 0:
                                activity.startUploading(2, 2);
                                break;
                            case 1:
                                activity.startUploading(1, 2);
                                break;
                        }
                    });
                }
                break;
            case 111:
                // The invite is recorded only when is_invite_done_1x_only is false. The current
                // time is stored as a millisecond string, and updateData rereads the version tier
                // so the screen follows any change.
                boolean isInviteDoneAlready = PrefUtil.getPrefrence("is_invite_done_1x_only", false);
                if (!isInviteDoneAlready) {
                    String currentTimeMilliSec = String.valueOf(Calendar.getInstance().getTimeInMillis());
                    PrefUtil.setPrefrence("PREF_INVITE_DONE", true);
                    PrefUtil.setPrefrence("invite_date", currentTimeMilliSec);
                    updateData();
                }
                break;

        }
    }

    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Changes made while updateData is filling widgets are ignored here; see enableUpdate.
            if (!enableUpdate) {
                return;
            }

            switch (compoundButton.getId()) {
                case R.id.setting_insert_date:
                    activity.putPrefSetting("feature_date", b);
                    break;

                case R.id.setting_insert_gps:
                    // Trace for turning on with location off: setChecked(false) re-enters this
                    // listener with b false, which stores false, pauses the client and posts
                    // TEXT_STYLE. Back in the outer call, b is still true, so the client is
                    // started and TEXT_STYLE is posted a second time.
                    if (b && !activity.isLocationEnable()) {
                        binding.settingInsertGps.setChecked(false);
                        activity.putPrefSetting("feature_gps", false);
                    } else {
                        activity.putPrefSetting("feature_gps", b);
                    }
                    if (b) {
                        activity.getLocationClient().start(activity);
                    } else {
                        activity.getLocationClient().pause(activity);
                    }
                    EventBus.getDefault().post(new GetPropertyChanged("TEXT_STYLE"));
                    break;
                case R.id.setting_insert_bubble:
                    activity.putPrefSetting("feature_bubble", b);
                    break;
                case R.id.setting_insert_logo:
                    activity.putPrefSetting("feature_logo", b);
                    EventBus.getDefault().post(new GetPropertyChanged("TEXT_STYLE"));
                    break;
                case R.id.setting_insert_horizontal_line:
                    activity.putPrefSetting("feature_x", b);
                    break;
                case R.id.setting_insert_vertical_line:
                    activity.putPrefSetting("feature_y", b);
                    break;

                case R.id.sw_wifi:
                    activity.putPrefSetting("upload_over_wifi_only", b);
                    break;
                case R.id.sw_save_drive:
                    // The helper activity is launched before the flag is set, and saveDrive is
                    // stored as b either way. The stored value is reread when the activity
                    // returns.
                    if (b) {
                        startActivityForResult(new Intent(activity, GoogleDriveActivity.class), REQUEST_DRIVE);
                        isDriveClicked = true;
                    }
                    activity.putPrefSetting("saveDrive", b);
                    break;
                case R.id.sw_save_dropbox:
                    // The same pattern as Drive, using DropBoxActivity with REQUEST_CLOUD and the
                    // "dropBox" key.
                    if (b) {
                        startActivityForResult(new Intent(activity, DropBoxActivity.class), REQUEST_CLOUD);
                        isDropboxClicked = true;
                    }
                    activity.putPrefSetting("dropBox", b);
                    break;
                case R.id.sw_hide_split_screen:
                    activity.putPrefSetting("isSplitScreenHide", b);
                    break;
                case R.id.sw_save_2ndcopy:
                    // Turning this off needs confirmation. On cancel, the stored value and the
                    // switch go back to true; that setChecked(true) re-enters the listener, which
                    // takes the else branch and stores true again. Turning it on is stored
                    // directly; setChecked(b) there matches the current state, so the listener
                    // does not fire again.
                    if (!b) {
                        L.confirmDialog(activity, getResources().getString(R.string.editing_message_alertforoff), "Yes", "No", new L.IL() {
                            @Override
                            public void onSuccess() {
                                GUIs.doBusy(activity, new GUIs.BusyAdapter() {
                                    @Override
                                    public void run() {
                                        activity.putPrefSetting("save_second_copy_without_meta", b);
                                        compoundButton.setChecked(b);
                                    }
                                });
                            }

                            @Override
                            public void onCancel() {
                                activity.putPrefSetting("save_second_copy_without_meta", !b);
                                compoundButton.setChecked(!b);

                            }
                        });
                    } else {
                        activity.putPrefSetting("save_second_copy_without_meta", b);
                        compoundButton.setChecked(b);
                    }
                    break;
            }
        }
    };

    private void wifiMessage() {
        // Only warns; the upload in the caller still starts afterwards. The warning appears when
        // Wi-Fi-only uploading is on (default true) and the device is not on Wi-Fi.
        boolean useWifi = activity.getPrefBoolean("upload_over_wifi_only", true);
        if (useWifi && !Connectivity.isConnectedWifi(activity)) {
            L.alert(activity, getString(R.string.wifi_message));
        }
    }

    @Override
    public void reload(boolean fetch) {
        super.reload(fetch);
        if (null != activity) {
            // Mirrors the GPS check in updateData, but also unchecks the switch when the binding
            // exists. With enableUpdate true, that uncheck passes through the listener, which
            // pauses the client.
            if (activity.isGpsRequired()) {
                if (!activity.isLocationEnable()) {
                    activity.getLocationClient().start(activity);
                    activity.putPrefSetting("feature_gps", false);
                    if (null != binding && null != binding.settingInsertGps) {
                        binding.settingInsertGps.setChecked(false);
                    }
                }
            }
        }

        // The same return handling as onActivityResult's REQUEST_DRIVE and REQUEST_CLOUD branches.
        // Because the flag is cleared first, the upload choice appears only once per launch,
        // whichever path runs first.
        if (isDriveClicked) {
            isDriveClicked = false;
            boolean saveDrive = activity.getPrefBoolean("saveDrive", false);
            binding.swSaveDrive.setChecked(saveDrive);
            if (saveDrive) {
                String[] arry = {getString(R.string.upload_all_images), getString(R.string.upload_new_images_only)};
                L.showOptionDialog2(activity, getString(R.string.choose_option), arry, 1, index -> {
                    wifiMessage();
                    switch (index) {
                        case 0:
                            activity.startUploading(2, 1);
                            break;
                        case 1:
                            activity.startUploading(1, 1);
                            break;
                    }
                });
            }
        }

        if (isDropboxClicked) {
            isDropboxClicked = false;
            boolean saveCloud = activity.getPrefBoolean("dropBox", false);
            binding.swSaveDropbox.setChecked(saveCloud);
            if (saveCloud) {
                String[] arry = {getString(R.string.upload_all_images), getString(R.string.upload_new_images_only)};

                L.showOptionDialog2(activity, getString(R.string.choose_option), arry, 1, index -> {
                    switch (index) {
                        case 0:
                            activity.startUploading(2, 2);
                            break;
                        case 1:
                            activity.startUploading(1, 2);
                            break;
                    }
                });
            }
        }
    }


    private void loadVersionWiseSettings() {
        // TRIAL hides every purchase row and shows days left and the invite row. FREE shows every
        // row and resets the free configuration. LIGHT shows only the save and file-name rows.
        // BUSINESS hides all rows. NOADS depends on the remaining days. inviteLinear is only ever
        // made visible here, never hidden.
        switch (currVersion) {

            case TRIAL:

                binding.purchaseAdvanceTool.setVisibility(View.GONE);
                binding.purchaseSaveTool.setVisibility(View.GONE);
                binding.purchaseSplitscreen.setVisibility(View.GONE);
                binding.purchaseTextTool.setVisibility(View.GONE);
                binding.purchaseLogoTool.setVisibility(View.GONE);
                binding.purchaseFileNameTool.setVisibility(View.GONE);
                binding.txtDaysLeft.setVisibility(View.VISIBLE);
                binding.txtDaysLeft.setText(InAppHelper.getInstance(activity).getExpiredDays());
                binding.inviteLinear.setVisibility(View.VISIBLE);
                break;
            case FREE:

                binding.purchaseAdvanceTool.setVisibility(View.VISIBLE);
                binding.purchaseSaveTool.setVisibility(View.VISIBLE);
                binding.purchaseSplitscreen.setVisibility(View.VISIBLE);
                binding.purchaseTextTool.setVisibility(View.VISIBLE);
                binding.purchaseLogoTool.setVisibility(View.VISIBLE);
                binding.purchaseFileNameTool.setVisibility(View.VISIBLE);
                binding.txtDaysLeft.setVisibility(View.GONE);

                VersionController.resetFreeVersionConfig(activity);

                break;

            case LIGHT:

                binding.purchaseAdvanceTool.setVisibility(View.GONE);
                binding.purchaseFileNameTool.setVisibility(View.VISIBLE);
                binding.purchaseSaveTool.setVisibility(View.VISIBLE);
                binding.purchaseSplitscreen.setVisibility(View.GONE);
                binding.purchaseTextTool.setVisibility(View.GONE);
                binding.purchaseLogoTool.setVisibility(View.GONE);
                binding.txtDaysLeft.setVisibility(View.GONE);
                break;
            case BUSINESS:

                binding.purchaseAdvanceTool.setVisibility(View.GONE);
                binding.purchaseSaveTool.setVisibility(View.GONE);
                binding.purchaseSplitscreen.setVisibility(View.GONE);
                binding.purchaseTextTool.setVisibility(View.GONE);
                binding.purchaseLogoTool.setVisibility(View.GONE);
                binding.purchaseFileNameTool.setVisibility(View.GONE);
                binding.txtDaysLeft.setVisibility(View.GONE);
                break;

            case NOADS:

                // A remaining-days text ending in "left" counts as still active: the purchase rows
                // are hidden and the days are shown. Any other text shows every row, as in FREE,
                // but without resetting the free configuration.
                String expire = VersionController.getLastVersion().getRemainingDays();
                if (expire.endsWith("left")) {

                    binding.purchaseAdvanceTool.setVisibility(View.GONE);
                    binding.purchaseSaveTool.setVisibility(View.GONE);
                    binding.purchaseSplitscreen.setVisibility(View.GONE);
                    binding.purchaseFileNameTool.setVisibility(View.GONE);
                    binding.purchaseTextTool.setVisibility(View.GONE);
                    binding.purchaseLogoTool.setVisibility(View.GONE);

                    binding.txtDaysLeft.setVisibility(View.VISIBLE);
                    binding.txtDaysLeft.setText(InAppHelper.getInstance(activity).getExpiredDays());

                } else {

                    binding.purchaseAdvanceTool.setVisibility(View.VISIBLE);
                    binding.purchaseSaveTool.setVisibility(View.VISIBLE);
                    binding.purchaseFileNameTool.setVisibility(View.VISIBLE);
                    binding.purchaseSplitscreen.setVisibility(View.VISIBLE);
                    binding.purchaseTextTool.setVisibility(View.VISIBLE);
                    binding.purchaseLogoTool.setVisibility(View.VISIBLE);
                    binding.txtDaysLeft.setVisibility(View.GONE);

                }

                break;
            default:
                break;


        }
    }

    public int getTextColor() {
        // The stored value or the resource default must be a decimal integer string; otherwise
        // Integer.parseInt throws NumberFormatException.
        return Integer.parseInt(activity.getPrefSetting("textColor", getString(R.string.default_text_color)));
    }

    public String getTextStyle() {
        return activity.getPrefSetting("textStyle", getString(R.string.default_text_style));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so both onEvent methods run only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GetPropertyChanged event) {
        // Only "gps_on" is handled. With enableUpdate true, the setChecked(true) call also passes
        // through the listener, which starts the location client, or turns the switch back off if
        // location is still disabled.
        if (null != event.propertyName) {
            switch (event.propertyName) {
                case "gps_on":
                    activity.putPrefSetting("feature_gps", true);
                    binding.settingInsertGps.setChecked(true);
                    break;

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LatestVersionGet event) {
        // A new version result reruns the full refresh so the purchase rows follow the new tier.
        // Unlike the handler path, it runs without blocking interaction.
        updateData();
    }

    private String[] getSizeArray() {
        // Sizes "1" to "30" as strings, so the stored size is one of these labels; the default
        // "12" is index 11.
        return new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30"};
    }

    private String[] getTransparencyArrays() {
        // Transparency in steps of 10 from "0" to "100", which includes the default "50".
        return new String[]{"0", "10", "20", "30", "40", "50", "60", "70", "80", "90", "100"};
    }

    private String[] getStyleArray() {
        // Style names are stored as the text itself under "textStyle", and getTextStyle returns
        // that text.
        return new String[]{"Normal", "Bold", "Italic", "Underline"};
    }


    public static int[] convertIntegers(List<Integer> integers) {
        // Unboxes each element in order; an empty list gives an empty array, and a null element
        // throws NullPointerException.
        int[] ret = new int[integers.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = integers.get(i);
        }
        return ret;
    }
}
