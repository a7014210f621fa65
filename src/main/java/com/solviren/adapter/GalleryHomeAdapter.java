/*
 * Shows a list of photo records as cards in a RecyclerView. Each card loads its thumbnail with
 * Glide and shows audio, text, Drive and Dropbox buttons, whose enabled state and icons come from
 * the record and from saved upload states. Each card's holder handles clicks by view id: it opens
 * a slideshow, confirms deletion of the photo and its sibling files, previews audio or text,
 * starts editing, or starts an upload, and most of these actions are gated on the current Version.
 * The adapter keeps the caller's itemList and selected_itemList by reference, and the static
 * BaseFragment.isMultiSelect flag switches cards between browsing and selecting. Uploads go
 * through askForUpload, which checks saved preferences and Wi-Fi before handing the upload to the
 * activity and then rebinding every card.
 */
package com.solviren.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.solviren.BaseFragment;
import com.solviren.Interfaces.NetworkCallBackSingle;
import com.solviren.common.Connectivity;
import com.solviren.common.DirectoryManager;
import com.solviren.common.L;
import com.solviren.core.BaseActivity;
import com.solviren.core.PrefClient;
import com.solviren.model.PhotoVO;
import com.solviren.service.DriveService;
import com.solviren.service.MediaScanService;
import com.solviren.view.FeatureActivity;
import com.solviren.view.ImageSlidingActivity;
import com.solviren.view.NewCameraFragment;
import com.solviren.view.custom.PreviewAudioDialog;
import com.solviren.view.custom.PreviewMessageDialog;
import com.solviren.view.shop.Version;
import com.solviren.view.shop.VersionController;
import com.mitatia.dictacam.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class GalleryHomeAdapter extends RecyclerView.Adapter<GalleryHomeAdapter.RecyclerViewHolders> {

    /**
     * Every position lookup reads this list. The constructor and setItemList replace it, while
     * updateGalleryItems and deletion change it in place, so the caller's list object changes as
     * well.
     */
    public ArrayList<PhotoVO> itemList = new ArrayList<>();
    /**
     * Never added to or removed from in this class; onBindViewHolder only tests membership with
     * contains, which relies on PhotoVO equality.
     */
    public ArrayList<PhotoVO> selected_itemList = new ArrayList<>();

    /**
     * Serves as the Context for intents and dialogs and also supplies the preference reads, the
     * rotation angle and the upload calls, which is why it must be a BaseActivity.
     */
    private BaseActivity context;

    /**
     * Used only to call reload(true) when a tapped photo's file is no longer on disk.
     */
    private BaseFragment baseFragment;

    /**
     * Both lists are stored as given, so this adapter and its creator share the same list objects.
     */
    public GalleryHomeAdapter(BaseActivity context, BaseFragment baseFragment, ArrayList<PhotoVO> itemList, ArrayList<PhotoVO> selected_itemList) {
        this.itemList = itemList;
        this.selected_itemList = selected_itemList;
        this.context = context;
        this.baseFragment = baseFragment;
    }

   /**
    * Replaces the backing list and redraws every card with no diff and no item animations.
    * Deletion calls this with the same list just to force a full rebind.
    */
   public void setItemList(ArrayList<PhotoVO> items) {
       this.itemList = items;
       notifyDataSetChanged();
    }


    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the view itself.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_list, parent, false);
        return new RecyclerViewHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, int position) {
        final  PhotoVO value = itemList.get(position);

        // The record holds a local file path, which is turned into a file Uri for Glide.
        Glide.with(holder.photo.getContext())
                .load(Uri.fromFile(new File(value.getPhoto())))
                .into(holder.photo);

        // In multi-select mode the radio button appears, and the photo and icon buttons are made
        // unclickable so a tap on them does not reach onClick.
        if (!BaseFragment.isMultiSelect) {
            holder.rbButton.setVisibility(View.GONE);
            holder.photo.setClickable(true);
            holder.chkAudio.setClickable(true);
            holder.chkText.setClickable(true);
            holder.chkDrive.setClickable(true);
            holder.chkDropBox.setClickable(true);
        } else {
            holder.rbButton.setVisibility(View.VISIBLE);
            holder.rbButton.setChecked(false);
            holder.photo.setClickable(false);
            holder.chkAudio.setClickable(false);
            holder.chkText.setClickable(false);
            holder.chkDrive.setClickable(false);
            holder.chkDropBox.setClickable(false);
        }


        // Holders are recycled and may still show another item's check mark, so the radio state is
        // set again on every bind from membership in selected_itemList.
        if (selected_itemList.contains(itemList.get(position))) {
            holder.rbButton.setChecked(true);
        } else {
            holder.rbButton.setChecked(false);
        }

        // A disabled view ignores taps, so the preview branches in onClick are reached only for
        // records that have an audio or text path.
        if (value.getAudioFile() == null) {
            holder.chkAudio.setEnabled(false);
        } else {
            holder.chkAudio.setEnabled(true);
        }
        if (value.getTextFile() == null) {
            holder.chkText.setEnabled(false);
        } else {
            holder.chkText.setEnabled(true);
        }
        // upload state 2 means the photo is already uploaded
        if (getDriveUploadState(value) == DriveService.STATE_UPLOADED) {
            // The state is read from preferences keyed by the photo path; any state other than
            // uploaded shows the off icon.
            holder.chkDrive.setImageResource(R.drawable.google_drive_on);
        } else {
            holder.chkDrive.setImageResource(R.drawable.google_drive_off);
        }
        // Dropbox state is compared against the same DriveService constants as Drive.
        if (getDropboxUploadState(value) == DriveService.STATE_UPLOADED) {
            holder.chkDropBox.setImageResource(R.drawable.dropbox_on);
        } else {
            holder.chkDropBox.setImageResource(R.drawable.dropbox_off);
        }

    }


    /**
     * The diff must be computed against the current contents before they are cleared; computing it
     * afterwards would compare against an empty list. The same list object is then refilled and
     * the changes are dispatched as item animations.
     */
    public void updateGalleryItems(ArrayList<PhotoVO> photoVOArrayList) {
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new GalleryHomeDiffCallback(itemList, photoVOArrayList));
        itemList.clear();
        itemList.addAll(photoVOArrayList);
        diffResult.dispatchUpdatesTo(GalleryHomeAdapter.this);
    }


    /**
     * Upload states are stored in preferences by photo path, so a moved or renamed file reads back
     * whatever is stored under the new path.
     */
    private int getDropboxUploadState(PhotoVO value) {
        return PrefClient.getStateDropbox(value.getPhoto());
    }

    private int getDriveUploadState(PhotoVO value) {
        return PrefClient.getStateDrive(value.getPhoto());

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * One holder per card, acting as the click listener for the photo and six buttons and sending
     * each tap through a switch on the view id.
     */
    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener{
        View itemView;
        RelativeLayout layout;
        ImageView photo;
        ProgressBar progressBar;
        ImageView btnDelete, btnEdit, chkDrive, chkAudio, chkText, chkDropBox;
        RadioButton rbButton;

        RecyclerViewHolders(View itemView) {
            super(itemView);
            this.itemView = itemView;
            photo = itemView.findViewById(R.id.photo);
            progressBar = itemView.findViewById(R.id.progress);
            btnDelete = itemView.findViewById(R.id.btn_delete);
            btnEdit = itemView.findViewById(R.id.btn_edit);
            chkAudio = itemView.findViewById(R.id.btn_audio);
            chkText = itemView.findViewById(R.id.btn_text);
            chkDrive = itemView.findViewById(R.id.btn_drive);
            chkDropBox = itemView.findViewById(R.id.btn_dropbox);
            layout = itemView.findViewById(R.id.card_view);
            rbButton = itemView.findViewById(R.id.selector_radio_btn);
            photo.setOnClickListener(this);
            btnDelete.setOnClickListener(this);
            btnEdit.setOnClickListener(this);
            chkText.setOnClickListener(this);
            chkAudio.setOnClickListener(this);
            chkDrive.setOnClickListener(this);
            chkDropBox.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // getAdapterPosition returns -1 while the item's position is unknown, for example
            // during removal, so the tap is dropped instead of indexing itemList with -1.
            if (getAdapterPosition() < 0) {
                return;
            }

            final PhotoVO item = itemList.get(getAdapterPosition());
            // The version is read once for every branch except edit, which reads it again.
            final Version version = VersionController.getLastVersion();

            switch (view.getId()) {
                case R.id.photo:
                    // A file deleted outside the app makes the fragment reload instead of opening
                    // a slideshow on a missing image.
                    if (!new File(itemList.get(getAdapterPosition()).getPhoto()).exists()) {
                        baseFragment.reload(true);
                        return;
                    }
                    // Blocks further taps from starting another slideshow until the card is bound
                    // again, where onBindViewHolder restores clickability outside multi-select
                    // mode.
                    photo.setClickable(false);
                    Intent intent = new Intent(context, ImageSlidingActivity.class);
                    intent.putExtra("photo", itemList.get(getAdapterPosition()).getPhoto());
                    intent.putExtra("position", getAdapterPosition());
                    // The whole list is sent along with the tapped index, so the slideshow
                    // receives every photo and the starting position.
                    intent.putExtra("data", itemList);
                    context.startActivity(intent);
                    break;
                case R.id.btn_delete:
                    try {
                        // The File is built before the dialog opens, so confirming deletes the
                        // photo that was tapped even though the callback runs later.
                        final File photoFile = new File(itemList.get(getAdapterPosition()).getPhoto());
                        L.confirmDialog(context, context.getString(R.string.alert_delete_photo), "Yes", "No", new L.IL() {

                            @Override
                            public void onSuccess() {
                                try {
                                    deleteCaches(photoFile);
                                    // Removes the entry at the holder's position as read when the
                                    // user confirms.
                                    itemList.remove(getAdapterPosition());
                                    // Deleting the last photo closes the host activity; otherwise
                                    // every card is rebound.
                                    if(itemList.size() == 0){
                                       context.finish();
                                    } else {
                                        setItemList(itemList);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.btn_audio:
                    // TRIAL and BUSINESS always open the preview. NOADS opens it only while
                    // getRemainingDays() ends with "left", and otherwise calls snapForVersion. Any
                    // other version goes straight to snapForVersion.
                    if (version == Version.TRIAL || version == Version.BUSINESS) {
                        PreviewAudioDialog.startDialog(context, new File(itemList.get(getAdapterPosition()).getAudioFile()));
                    } else if (version == Version.NOADS) {
                        if (VersionController.getLastVersion().getRemainingDays().endsWith("left")) {
                            PreviewAudioDialog.startDialog(context, new File(itemList.get(getAdapterPosition()).getAudioFile()));
                        } else {
                            VersionController.snapForVersion(context);
                        }
                    } else {
                        VersionController.snapForVersion(context);
                    }
                    break;
                case R.id.btn_text:
                    // Uses the same version gate as audio, but opens a text preview titled with
                    // the file's name.
                    if (version == Version.TRIAL || version == Version.BUSINESS) {
                        File file = new File(itemList.get(getAdapterPosition()).getTextFile());
                        PreviewMessageDialog.startDialog(context, file, file.getName());
                    } else if (version == Version.NOADS) {
                        if (VersionController.getLastVersion().getRemainingDays().endsWith("left")) {
                            File file = new File(itemList.get(getAdapterPosition()).getTextFile());
                            PreviewMessageDialog.startDialog(context, file, file.getName());
                        } else {
                            VersionController.snapForVersion(context);
                        }
                    } else {
                        VersionController.snapForVersion(context);
                    }
                    break;

                case R.id.btn_drive:
                    int uploadStateDrive = getDriveUploadState(item);
                    // states 0, 3 and 4 allow a new upload; 2 means already uploaded
                    if ((uploadStateDrive == DriveService.STATE_NONE) || (uploadStateDrive == DriveService.STATE_FAILED) || (uploadStateDrive == DriveService.STATE_UPLOADED_MANUALLY))  {
                        if ((version == Version.TRIAL || version == Version.BUSINESS)) {
                            // true selects Drive in askForUpload.
                            askForUpload(item, true);
                        } else if (version == Version.NOADS) {
                            if (VersionController.getLastVersion().getRemainingDays().endsWith("left")) {
                                askForUpload(item, true);
                            } else {
                                VersionController.snapForVersion(context);
                            }
                        } else {
                            VersionController.snapForVersion(context);
                        }
                    } else if (uploadStateDrive == DriveService.STATE_UPLOADED) {
                        // Only STATE_UPLOADED gets a message; a state outside the four tested
                        // values does nothing on tap.
                        L.ok(context, "Photo already uploaded in Drive");
                    }
                    break;
                case R.id.btn_dropbox:
                    int uploadStateDropbox = getDropboxUploadState(item);
                    // Same flow as Drive, but it reads the Dropbox state and passes false so
                    // askForUpload targets Dropbox.
                    if ((uploadStateDropbox == DriveService.STATE_NONE) || (uploadStateDropbox == DriveService.STATE_FAILED) || (uploadStateDropbox == DriveService.STATE_UPLOADED_MANUALLY)) {
                        if ((version == Version.TRIAL || version == Version.BUSINESS)) {
                            askForUpload(item, false);
                        } else if (version == Version.NOADS) {
                            if (VersionController.getLastVersion().getRemainingDays().endsWith("left")) {
                                askForUpload(item, false);
                            } else {
                                VersionController.snapForVersion(context);
                            }
                        } else {
                            VersionController.snapForVersion(context);
                        }
                    } else if (uploadStateDropbox == DriveService.STATE_UPLOADED) {
                        L.ok(context, "Photo already uploaded in DropBox");
                    }
                    break;
                case R.id.btn_edit:
                    // Uses the same gate as the previews, except that refusal calls
                    // snapForVersion2 instead of snapForVersion.
                    Version version2 = VersionController.getLastVersion();
                    if (version2 == Version.TRIAL || version2 == Version.BUSINESS) {
                        goForEditImage(item.getDate(), item.getGps(), item.isHasDate(), item.isHasGps());
                    } else if (version2 == Version.NOADS) {
                        if (VersionController.getLastVersion().getRemainingDays().endsWith("left")) {
                            goForEditImage(item.getDate(), item.getGps(), item.isHasDate(), item.isHasGps());
                        } else {
                            VersionController.snapForVersion2(context);
                        }
                    } else {
                        VersionController.snapForVersion2(context);
                    }
                    break;
            }
        }

        /**
         * Editing needs a plain copy with the same file name in the camera directory; otherwise
         * only an alert is shown. The saved angle for that name is read from preferences, with an
         * empty value sent as 0f. FeatureActivity is started for result with REQUEST_FEATURE, so
         * its answer returns to the host activity.
         */
        private void goForEditImage(String date, String gps, boolean hasDate, boolean hasGps){
            String angle = "";
            if (isPlainCopyExist(getAdapterPosition())) {
                String photo = getFileName(getAdapterPosition());
                try {
                    // If this read throws, angle stays empty and 0f is sent.
                    angle = context.getPrefAngle(photo, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent1 = new Intent(context, FeatureActivity.class);
                intent1.putExtra("photo", photo);
                if (!angle.isEmpty()) {
                    // The saved text is parsed as a float, e.g. "90" becomes 90.0f.
                    intent1.putExtra("angle", Float.parseFloat(angle));
                } else {
                    intent1.putExtra("angle", 0f);
                }
                intent1.putExtra("disableInput", false);
                intent1.putExtra("from_screen", "edit_screen");
                intent1.putExtra("text_file_path", itemList.get(getAdapterPosition()).getTextFile());
                // The position is sent as a String, not an int.
                intent1.putExtra("get_position", String.valueOf(getAdapterPosition()));
                intent1.putExtra("date", date);
                intent1.putExtra("gps", gps);
                intent1.putExtra("hasDate", hasDate);
                intent1.putExtra("hasGps", hasGps);

                context.startActivityForResult(intent1, NewCameraFragment.REQUEST_FEATURE);
            } else {
                L.alert(context, context.getResources().getString(R.string.editing_message));
            }
        }

        /**
         * Only the last path segment is looked up in the camera directory, e.g. a photo at
         * a/b/pic.jpg matches pic.jpg there.
         */
        private boolean isPlainCopyExist(int position) {
            String photoFolder = DirectoryManager.getCameraDirectory();
            if (new File(photoFolder, getFileName(position)).exists()) {
                return true;
            }
            return false;
        }

        /**
         * Splits on '/' and returns the last part, e.g. "a/b/pic.jpg" gives "pic.jpg"; a path with
         * no slash comes back whole.
         */
        private String getFileName(int position) {
            String itemPhoto = itemList.get(position).getPhoto();
            String[] photoSplit = itemPhoto.split("/");
            return photoSplit[photoSplit.length - 1];
        }

        /**
         * Adds '\n' after every line, including the last one. On an IOException it returns
         * whatever text was read before the error.
         */
        private String getTextFile(File textFile) {
            StringBuilder sb = new StringBuilder();
            try {
                BufferedReader bufferedReader = new BufferedReader(new FileReader(textFile));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                    sb.append('\n');
                }
                bufferedReader.close();
            } catch (IOException e) {
            }
            return sb.toString();
        }
    }



    /**
     * Compares the names that getNameFromFile returns for the given path and for each record,
     * ignoring case, and returns the first matching index. It returns -1 for an empty path, a null
     * or empty list, or no match.
     */
    public int getItemIndex(String photo) {
        if (!TextUtils.isEmpty(photo)) {
            if (itemList != null && itemList.size() > 0) {
                String photoName = DirectoryManager.getNameFromFile(new File(photo));
                for (int i = 0; i < itemList.size(); i++) {
                    PhotoVO photoVO = itemList.get(i);
                    String itemName = DirectoryManager.getNameFromFile(new File(photoVO.getPhoto()));
                    if (photoName.equalsIgnoreCase(itemName)) {
                        return i;
                    }
                }
            }

        }
        return -1;
    }



    /**
     * Deletes the photo first, then the .amr and .txt files built from its name in the same
     * folder.
     */
    private void deleteCaches(File image) {
        deleteImageCaches(image);
        File audio = getAudioFile(image);
        if (audio.exists()) {
            audio.delete();
        }
        File text = getTextFile(image);
        if (text.exists()) {
            text.delete();
        }
    }

    /**
     * Runs a media scan on the deleted path after removing it. Then the whole plain app images
     * directory is removed, every file in it, not only this photo's copy.
     */
    private void deleteImageCaches(File image) {
        if (image.exists()) {
            image.delete();
            MediaScanService.start(context, image.getAbsolutePath());
        }
        deleteRecursive(new File(DirectoryManager.getPlainAppImagesDirectory(context)));
    }

    /**
     * Deletes depth-first, removing children before their directory, because a directory has to be
     * empty before it can be deleted. A null file is ignored.
     */
    void deleteRecursive(File image) {
        if (image != null) {
            if (image.isDirectory()) {
                for (File child : image.listFiles())
                    deleteRecursive(child);
            }
            if (image.exists()) {
                image.delete();
            }
        }
    }

    /**
     * Joins the photo's folder with name + ".amr", where name comes from getNameFromFile; e.g.
     * folder d with name n gives d/n.amr.
     */
    private File getAudioFile(File image) {
        String name = DirectoryManager.getNameFromFile(image);
        String path = image.getAbsolutePath().substring(0, image.getAbsolutePath().lastIndexOf(File.separator));
        File audio = new File(path, name + ".amr");
        return audio;
    }

    /**
     * Built the same way as the audio path, with ".txt" in place of ".amr".
     */
    private File getTextFile(File image) {
        String name = DirectoryManager.getNameFromFile(image);
        String path = image.getAbsolutePath().substring(0, image.getAbsolutePath().lastIndexOf(File.separator));
        File text = new File(path, name + ".txt");
        return text;
    }

    /**
     * Stops with a message if the target service is not enabled ("saveDrive" for Drive and
     * "dropBox" for Dropbox, both defaulting to false). Wi-Fi-only defaults to true, so with no
     * saved setting and no Wi-Fi connection, only the Wi-Fi message is shown. After the user
     * confirms, the activity performs the upload; on success every card is rebound, and a failure
     * leaves the cards as they are.
     */
    private void askForUpload(final PhotoVO item, final boolean uploadToDrive) {
        boolean isUploadEnableDrive = context.getPrefBoolean("saveDrive", false);
        boolean isUploadEnableDropBox = context.getPrefBoolean("dropBox", false);
        if (uploadToDrive && !isUploadEnableDrive) {
            L.ok(context, context.getString(R.string.alert_enable_google_drive));
            return;
        } else if (!uploadToDrive && !isUploadEnableDropBox) {
            L.ok(context, context.getString(R.string.alert_enable_dropbox));
            return;
        }
        boolean isUploadOnWifiOnly = context.getPrefBoolean("upload_over_wifi_only", true);
        if (isUploadOnWifiOnly && !Connectivity.isConnectedWifi(context)) {
            L.ok(context, context.getString(R.string.wifi_message));
        } else {
            L.confirmDialog(context, context.getString(R.string.upload_now), context.getString(R.string.yes), context.getString(R.string.no), new L.IL() {
                @Override
                public void onSuccess() {
                    if (uploadToDrive) {
                        context.uploadFileToDrive(item, new NetworkCallBackSingle() {
                            @Override
                            public void onSuccess() {
                                // Rebinding reads the upload states from preferences again, so the
                                // icons change to match the new state.
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure() {

                            }
                        });
                    } else {
                        context.uploadFileToDropBox(item, new NetworkCallBackSingle() {
                            @Override
                            public void onSuccess() {
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure() {

                            }
                        });
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

}
