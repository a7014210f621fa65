/*
 * Shows a list of saved PDFs, each with its name and one Drive and one Dropbox badge whose on/off
 * look comes from the upload state PrefClient holds for the file's path. The holder routes clicks
 * on a row. The name and thumbnail open an Open / Save As menu. The badges pass through a version
 * gate and then askForUpload, which checks settings and Wi-Fi, confirms, and starts the upload
 * through the host activity. When an upload succeeds the adapter rebinds every row, so the badges
 * read the newly stored state.
 */
package com.solviren.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviren.BaseFragment;
import com.solviren.Interfaces.NetworkCallBackSingle;
import com.solviren.common.Connectivity;
import com.solviren.common.DirectoryManager;
import com.solviren.common.L;
import com.solviren.common.PrefUtil;
import com.solviren.core.BaseActivity;
import com.solviren.core.PrefClient;
import com.solviren.model.PdfVO;
import com.solviren.service.DriveService;
import com.solviren.view.FolderPicker;
import com.solviren.view.PdfViewActivity;
import com.solviren.view.shop.Version;
import com.solviren.view.shop.VersionController;
import com.mitatia.dictacam.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads the rows from itemListPdf and reads upload state from PrefClient on each bind, so the
 * adapter keeps no per-row state of its own.
 */
public class GalleryHomePdfAdapter extends RecyclerView.Adapter<GalleryHomePdfAdapter.RecyclerViewHolders> {
    /**
     * Holds the caller's list object itself, not a copy, so the in-place clear and addAll in
     * updateGalleryItems also change the list the caller passed in.
     */
    private ArrayList<PdfVO> itemListPdf = new ArrayList<>();
    /**
     * Used only to call reload(true) when a file is missing or after a Save As has moved it.
     */
    private BaseFragment baseFragment;
    /**
     * The host activity supplies preferences, dialogs, activity launches and the Drive and Dropbox
     * upload calls.
     */
    private BaseActivity context;

    public GalleryHomePdfAdapter(BaseActivity context, BaseFragment baseFragment, ArrayList<PdfVO> itemListPdf) {
        this.itemListPdf = itemListPdf;
        this.context = context;
        this.baseFragment = baseFragment;
    }

    /**
     * Swaps in a new list object and redraws every row, with no diffing and no animation.
     */
    public void setItemList(ArrayList<PdfVO> itemListPdf) {
        this.itemListPdf = itemListPdf;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_list_pdf, parent, false);
        return new RecyclerViewHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, int position) {
        PdfVO vo = itemListPdf.get(position);
        // String.replace removes every ".pdf" in the name, so "report.pdf" is shown as "report".
        holder.fileName.setText(vo.getName().replace(".pdf", ""));

        // upload state 2 means the file is already uploaded
        if (getDriveUploadState(vo) == DriveService.STATE_UPLOADED) {
            holder.chkDrive.setImageResource(R.drawable.google_drive_on);
        } else {
            holder.chkDrive.setImageResource(R.drawable.google_drive_off);
        }

        if (getDropboxUploadState(vo) == DriveService.STATE_UPLOADED) {
            holder.chkDropBox.setImageResource(R.drawable.dropbox_on);
        } else {
            holder.chkDropBox.setImageResource(R.drawable.dropbox_off);
        }

    }

    /**
     * Animates the change from the current rows to beans while keeping the same list instance.
     */
    public void updateGalleryItems(ArrayList<PdfVO> beans) {
        // The diff is computed before the list is cleared, so it compares the old contents with
        // beans; doing it afterwards would compare an empty list.
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new GalleryHomePdfDiffCallback(itemListPdf, beans));
        itemListPdf.clear();
        itemListPdf.addAll(beans);
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * Both state lookups are keyed by the file's full path from getPhoto(), not by its display
     * name.
     */
    private int getDropboxUploadState(PdfVO vo) {
        return PrefClient.getStateDropbox(vo.getPhoto());
    }

    private int getDriveUploadState(PdfVO vo) {
        return PrefClient.getStateDrive(vo.getPhoto());
    }

    @Override
    public int getItemCount() {
        return itemListPdf.size();
    }

    /**
     * Holds one row's views and sends clicks on the thumbnail, name and both badges to a single
     * onClick.
     */
    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
        View itemView;
        ImageView imageView;
        TextView fileName;
        ImageView chkDrive;
        ImageView chkDropBox;

        RecyclerViewHolders(View itemView) {
            super(itemView);

            this.itemView = itemView;
            imageView = itemView.findViewById(R.id.imageView);
            fileName = itemView.findViewById(R.id.fileName);
            chkDrive = itemView.findViewById(R.id.btn_drive);
            chkDropBox = itemView.findViewById(R.id.btn_dropbox);

            imageView.setOnClickListener(this);
            fileName.setOnClickListener(this);
            chkDrive.setOnClickListener(this);
            chkDropBox.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition() returns a negative value while the row is being removed or
            // re-laid out, and indexing the list with it would throw.
            if (getAdapterPosition() < 0)
                return;
            final PdfVO vo = itemListPdf.get(getAdapterPosition());
            Version lastVersion = VersionController.getLastVersion();
            switch (view.getId()) {

                // A tap on the name is forwarded to the thumbnail, so both lead to the same option
                // menu.
                case R.id.fileName:
                    imageView.performClick();
                    break;
                case R.id.btn_drive:

                    // states 0, 3 and 4 allow an upload, 2 means already uploaded
                    int uploadStatus_drive = getDriveUploadState(vo);
                    if (uploadStatus_drive == DriveService.STATE_NONE
                            || uploadStatus_drive == DriveService.STATE_FAILED
                            || uploadStatus_drive == DriveService.STATE_UPLOADED_MANUALLY) {

                        // TRIAL and BUSINESS may upload at once; NOADS may upload only while its
                        // remaining-days text ends in "left"; any other version gets the upgrade
                        // prompt.
                        if (lastVersion == Version.TRIAL || lastVersion == Version.BUSINESS) {
                            askForUpload(vo, true);
                        } else {
                            if (lastVersion == Version.NOADS) {
                                if (VersionController.getLastVersion().getRemainingDays().endsWith("left")) {
                                    askForUpload(vo, true);
                                } else {
                                    VersionController.snapForVersion(context);
                                }
                            } else {
                                VersionController.snapForVersion(context);
                            }
                        }

                    } else if (uploadStatus_drive == DriveService.STATE_UPLOADED) {
                        // Any state other than the three upload-allowing ones and STATE_UPLOADED
                        // does nothing on a tap.
                        L.ok(context, "Photo already uploaded in Drive");
                    }

                    break;
                case R.id.btn_dropbox:

                    // Follows the same rules and version gate as the Drive badge, but reads the
                    // Dropbox state and passes isDrive = false.
                    int uploadStatus_drop = getDropboxUploadState(vo);
                    if (uploadStatus_drop == DriveService.STATE_NONE
                            || uploadStatus_drop == DriveService.STATE_FAILED
                            || uploadStatus_drop == DriveService.STATE_UPLOADED_MANUALLY) {

                        if (lastVersion == Version.TRIAL || lastVersion == Version.BUSINESS) {
                            askForUpload(vo, false);
                        } else {
                            if (lastVersion == Version.NOADS) {
                                if (VersionController.getLastVersion().getRemainingDays().endsWith("left")) {
                                    askForUpload(vo, false);
                                } else {
                                    VersionController.snapForVersion(context);
                                }
                            } else {
                                VersionController.snapForVersion(context);
                            }
                        }

                    } else if (uploadStatus_drop == DriveService.STATE_UPLOADED) {
                        L.ok(context, "Photo already uploaded in DropBox");
                    }

                    break;

                case R.id.imageView: {
                    final String path = itemListPdf.get(getAdapterPosition()).getPhoto();
                    // Gets the folder by cutting "/name.pdf" off the path. For example,
                    // "/docs/scan/report.pdf" with getName() "report" gives "/docs/scan".
                    final String location = path.replace("/" + itemListPdf.get(getAdapterPosition()).getName() + ".pdf", "");

                    File f = new File(path);
                    // If the file was removed outside the app, the list is reloaded and no menu is
                    // shown.
                    if (!f.exists()) {
                        baseFragment.reload(true);
                        return;
                    }

                    L.optionDialogForPdf(context, "Select Option", new L.ILOptionPdf() {
                        @Override
                        public void onOpen() {
                            try {

                                // The viewer receives the full path and the raw name from the row.
                                Intent intent = new Intent(context, PdfViewActivity.class);
                                intent.putExtra("filePath", path);
                                intent.putExtra("fileName", vo.getName());
                                context.startActivity(intent);


                            } catch (ActivityNotFoundException anfe) {

                                Toast.makeText(context, "No Application Available to View PDF", Toast.LENGTH_SHORT).show();

                            }
                        }

                        @Override
                        public void onSaveAs() {
                            // The dialog is seeded with "name.pdf" and the current folder;
                            // onSuccess then reads the chosen name and folder back from
                            // preferences.
                            L.saveAsDialog(context, vo.getName() + ".pdf", location, new L.ILOptionSaveAs() {
                                @Override
                                public void onSuccess() {

                                    String saveToPath = context.getPrefSetting("temp_file_location", "");
                                    String tempFileName = PrefUtil.getPrefrence("temp_file_name", "");
                                    String newName = tempFileName.replace(".pdf", "");
                                    String newPath;
                                    // With no folder chosen, the file is renamed in place:
                                    // "/docs/scan/report.pdf" with the new name "final.pdf"
                                    // becomes "/docs/scan/final.pdf". Otherwise the result is
                                    // "chosenFolder/final.pdf".
                                    if (saveToPath.isEmpty()) {
                                        newPath = path.replace(vo.getName() + ".pdf", tempFileName);
                                    } else {
                                        newPath = saveToPath + "/" + tempFileName;
                                    }
                                    File file = new File(newPath);
                                    // The result of renameTo is not checked; the reload that
                                    // follows shows whatever state is now on disk.
                                    f.renameTo(file);

                                    baseFragment.reload(true);
                                    // Clearing the stored folder makes the next Save As default to
                                    // the file's own folder unless a folder is picked again.
                                    context.putPrefSetting("temp_file_location", "");
                                }

                                @Override
                                public void onChangeLocation() {

                                    String folder = vo.getPhoto().replace("/" + vo.getName() + ".pdf", "");

                                    Intent intent = new Intent(context, FolderPicker.class);
                                    intent.putExtra("location", folder);
                                    // Request code 999 lets the activity tell the folder-picker
                                    // result apart from its other results.
                                    context.startActivityForResult(intent, 999);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    });

                    break;
                }
            }
        }
    }


    /**
     * Runs its checks in order and stops at the first failure with a message: the chosen service
     * must be enabled in settings, then Wi-Fi is required while "upload_over_wifi_only" is on (it
     * defaults to true), and only then does a Yes/No confirmation appear.
     */
    private void askForUpload(final PdfVO vo, final boolean isDrive) {
        boolean saveInDrive = context.getPrefBoolean("saveDrive", false);
        boolean saveInDropBox = context.getPrefBoolean("dropBox", false);
        if (isDrive && !saveInDrive) {
            L.ok(context, context.getString(R.string.alert_enable_google_drive));
            return;
        }
        if (!isDrive && !saveInDropBox) {
            L.ok(context, context.getString(R.string.alert_enable_dropbox));
            return;
        }
        if (context.getPrefBoolean("upload_over_wifi_only", true)) {
            if (!Connectivity.isConnectedWifi(context)) {
                L.ok(context, context.getString(R.string.wifi_message));
                return;
            }
        }
        L.confirmDialog(context, context.getString(R.string.upload_now), context.getString(R.string.yes), context.getString(R.string.no), new L.IL() {
            @Override
            public void onSuccess() {
                if (isDrive) {
                    context.uploadPdfToDrive(vo, new NetworkCallBackSingle() {
                        @Override
                        public void onSuccess() {
                            // Rebinding all rows makes the badge read the state the upload stored
                            // in PrefClient and switch to the "on" image.
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
                } else {
                    context.uploadPdfToDropBox(vo, new NetworkCallBackSingle() {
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


    /**
     * Matches by the name DirectoryManager gives for each file, case-insensitively, so the folder
     * is ignored and the first matching row wins. Returns -1 for an empty path, an empty list or
     * no match.
     */
    public int getItemIndex(String path) {
        int id = -1;
        if (!TextUtils.isEmpty(path)) {
            if (itemListPdf != null && itemListPdf.size() > 0) {
                String name = DirectoryManager.getNameFromFile(new File(path));
                for (int i = 0; i < itemListPdf.size(); i++) {
                    PdfVO media = itemListPdf.get(i);
                    String itemName = DirectoryManager.getNameFromFile(new File(media.getPhoto()));
                    if (name.equalsIgnoreCase(itemName)) {
                        id = i;
                        break;
                    }
                }
            }
        }
        return id;
    }
}
