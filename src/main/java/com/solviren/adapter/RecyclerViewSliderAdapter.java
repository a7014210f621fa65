/*
 * Runs a full-screen slider over a list of photos. Each page shows one photo from its file path
 * and enables the audio and text buttons only when the photo has those attachments. Playing audio,
 * viewing text and editing pass the same version gate. Editing opens FeatureActivity for a result,
 * but only when a plain copy of the photo sits in the camera directory. Deleting removes the
 * photo, its sibling .amr and .txt files and the whole plain-images directory, then either
 * refreshes the slider or closes the activity when no photos remain.
 */
package com.solviren.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.github.piasy.biv.view.BigImageView;
import com.solviren.common.DirectoryManager;
import com.solviren.common.DrawableBackgroundDownloader;
import com.solviren.common.L;
import com.solviren.core.BaseActivity;
import com.solviren.model.PhotoVO;
import com.solviren.service.MediaScanService;
import com.solviren.view.FeatureActivity;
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

/**
 * Every action reads the current photo from itemList at the holder's adapter position, so the list
 * and the pages must stay in step.
 */
public class RecyclerViewSliderAdapter extends RecyclerView.Adapter<RecyclerViewSliderAdapter.RecyclerViewHolders> {

    /**
     * Shared with the caller and changed in place when a photo is deleted.
     */
    private ArrayList<PhotoVO> itemList;
    private BaseActivity context;
    private DrawableBackgroundDownloader downloader;

    /**
     * Creates and resets a DrawableBackgroundDownloader for each adapter.
     */
    public RecyclerViewSliderAdapter(BaseActivity context, ArrayList<PhotoVO> itemList) {
        this.itemList = itemList;
        this.context = context;
        downloader = new DrawableBackgroundDownloader();
        downloader.Reset();
    }


    /**
     * Does a full redraw; after a delete, the same list is passed back in.
     */
    public void setItemList(ArrayList<PhotoVO> itemList) {
        this.itemList = itemList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slider, parent, false);
        return new RecyclerViewHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, int position) {
        PhotoVO vo = itemList.get(position);

        // A failure to load one image is only logged, so the other pages still bind.
        try {
            holder.photo.showImage(Uri.fromFile(new File(vo.getPhoto())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A disabled view does not fire its click listener, so a tap can never reach new
        // File(null) for a missing audio or text file.
        if (vo.getAudioFile() == null) {
            holder.chkAudio.setEnabled(false);
        } else {
            holder.chkAudio.setEnabled(true);
        }

        if (vo.getTextFile() == null) {
            holder.chkText.setEnabled(false);
        } else {
            holder.chkText.setEnabled(true);
        }
    }


    @Override
    public int getItemCount() {
        return itemList.size();
    }


    /**
     * Wires the five buttons of one page to a single click handler.
     */
    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
        View itemView;
        BigImageView photo;
        ProgressBar progressBar;
        ImageView chkAudio, chkText, imgDelete, imgClose, btnEdit;

        RecyclerViewHolders(View itemView) {
            super(itemView);

            this.itemView = itemView;
            photo = itemView.findViewById(R.id.photo);
            progressBar = itemView.findViewById(R.id.progress);
            chkAudio = itemView.findViewById(R.id.btn_audio);
            chkText = itemView.findViewById(R.id.btn_text);
            imgDelete = itemView.findViewById(R.id.imgDelete);
            imgClose = itemView.findViewById(R.id.imgClose);
            btnEdit = itemView.findViewById(R.id.btn_edit);

            chkText.setOnClickListener(this);
            chkAudio.setOnClickListener(this);
            imgClose.setOnClickListener(this);
            imgDelete.setOnClickListener(this);
            btnEdit.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

            // A negative position means the page is being removed, and indexing with it would
            // throw.
            if (getAdapterPosition() < 0)
                return;
            switch (view.getId()) {
                case R.id.btn_audio:
                    // TRIAL and BUSINESS may play audio at once; NOADS only while its
                    // remaining-days text ends in "left"; other versions get the upgrade prompt.
                    Version lastVersion = VersionController.getLastVersion();
                    if (lastVersion == Version.TRIAL || lastVersion == Version.BUSINESS) {
                        PreviewAudioDialog.startDialog(context, new File(itemList.get(getAdapterPosition()).getAudioFile()));
                    } else {
                        if (lastVersion == Version.NOADS) {
                            if (VersionController.getLastVersion().getRemainingDays().endsWith("left")) {
                                PreviewAudioDialog.startDialog(context, new File(itemList.get(getAdapterPosition()).getAudioFile()));
                            } else {
                                VersionController.snapForVersion(context);
                            }
                        } else {
                            VersionController.snapForVersion(context);
                        }
                    }
                    break;
                case R.id.btn_text:
                    Version lastVersion1 = VersionController.getLastVersion();
                    if (lastVersion1 == Version.TRIAL || lastVersion1 == Version.BUSINESS) {
                        // Both the file and its name are passed, so the dialog can show the text
                        // file's own name.
                        File file = new File(itemList.get(getAdapterPosition()).getTextFile());
                        PreviewMessageDialog.startDialog(context, file, file.getName());
                    } else {
                        if (lastVersion1 == Version.NOADS) {
                            if (VersionController.getLastVersion().getRemainingDays().endsWith("left")) {
                                File file = new File(itemList.get(getAdapterPosition()).getTextFile());
                                PreviewMessageDialog.startDialog(context, file, file.getName());
                            } else {
                                VersionController.snapForVersion(context);
                            }
                        } else {
                            VersionController.snapForVersion(context);
                        }
                    }
                    break;

                case R.id.imgDelete:

                    try {
                        // The file is captured now, but the row to remove is looked up again when
                        // Yes is pressed.
                        final File f = new File(itemList.get(getAdapterPosition()).getPhoto());

                        L.confirmDialog(context, context.getString(R.string.alert_delete_photo), "Yes", "No", new L.IL() {
                            @Override
                            public void onSuccess() {
                                try {
                                    deleteCaches(f);
                                    // Removes the row at the position current at confirmation
                                    // time, after the files are deleted.
                                    itemList.remove(getAdapterPosition());
                                    // Deleting the last photo closes the slider instead of showing
                                    // an empty list.
                                    if (itemList.size() == 0) {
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

                case R.id.imgClose:
                    context.finish();
                    break;

                case R.id.btn_edit:
                    Version lastVersion2 = VersionController.getLastVersion();
                    if (lastVersion2 == Version.TRIAL || lastVersion2 == Version.BUSINESS) {
                        goForEditImage();
                    } else {
                        if (lastVersion2 == Version.NOADS) {
                            if (VersionController.getLastVersion().getRemainingDays().endsWith("left")) {
                                goForEditImage();
                            } else {
                                // The edit gate matches the other gates, but its upgrade prompt
                                // comes from snapForVersion2.
                                VersionController.snapForVersion2(context);
                            }
                        } else {
                            VersionController.snapForVersion2(context);
                        }
                    }
                    break;
            }
        }

        /**
         * Edits only when a plain copy exists; otherwise it shows an alert.
         */
        private void goForEditImage() {
            if (isPlainCopyExist(getAdapterPosition())) {
                String photoFile = getFileName(getAdapterPosition());
                String angle = "";
                try {
                    // The angle is stored as a string under the bare file name, and any failure to
                    // read it falls back to "".
                    angle = context.getPrefAngle(photoFile, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(context, FeatureActivity.class);
                intent.putExtra("photo", photoFile);
                // An empty angle is sent as 0f, so FeatureActivity always gets a float. For
                // example, a stored "90" is sent as 90.0.
                if (!angle.isEmpty()) {
                    intent.putExtra("angle", Float.parseFloat(angle));
                } else {
                    intent.putExtra("angle", 0f);
                }
                intent.putExtra("disableInput", false);
                intent.putExtra("from_screen", "edit_screen");
                intent.putExtra("text_file_path", itemList.get(getAdapterPosition()).getTextFile());
                // The position is sent as a string, so the result can point back to the page being
                // edited.
                intent.putExtra("get_position", String.valueOf(getAdapterPosition()));
                context.startActivityForResult(intent, NewCameraFragment.REQUEST_FEATURE);
            } else {
                L.alert(context, context.getResources().getString(R.string.editing_message));
            }
        }

        /**
         * Looks in the camera directory for a file with the same name as the photo, ignoring the
         * photo's own folder.
         */
        private boolean isPlainCopyExist(int position) {
            String path = DirectoryManager.getCameraDirectory();
            File file = new File(path, getFileName(position));

            if (file.exists())
                return true;
            else
                return false;
        }


        /**
         * Returns the last "/"-separated part of the path, for example "a.jpg" from
         * "/sdcard/Pics/a.jpg"; a path with no "/" is returned whole.
         */
        private String getFileName(int position) {
            String[] pathParts = itemList.get(position).getPhoto().split("/");
            return pathParts[pathParts.length - 1];  //file name with extension
        }


        private String getTextFile(File file) {
            StringBuilder text = new StringBuilder();
            try {
                BufferedReader br = new BufferedReader(new FileReader(file));
                String line;

                while ((line = br.readLine()) != null) {
                    text.append(line);
                    text.append('\n');
                }
                br.close();
            } catch (IOException e) {
            }
            return text.toString();
        }

    }


    /**
     * Deletes the photo first, then its .amr and .txt siblings, each only if it exists.
     */
    private void deleteCaches(File file) {
        deleteImageCaches(file);
        File audioFile = getAudioFile(file);
        if (audioFile.exists()) {
            audioFile.delete();
        }

        File textFile = getTextFile(file);
        if (textFile.exists()) {
            textFile.delete();
        }
    }

    /**
     * After deleting the photo, asks MediaScanService to rescan that path so media listings stop
     * showing it.
     */
    private void deleteImageCaches(File file) {
        if (file.exists()) {
            file.delete();
            MediaScanService.start(context, file.getAbsolutePath());
        }
        // The whole plain-images directory is emptied and removed, not just this photo's copy.
        File tmpDir = new File(DirectoryManager.getPlainAppImagesDirectory(context));
        deleteRecursive(tmpDir);
    }

    /**
     * Walks depth-first, deleting children before their parent, because a non-empty directory
     * cannot be deleted.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null) {
            if (fileOrDirectory.isDirectory()) {
                for (File child : fileOrDirectory.listFiles())
                    deleteRecursive(child);
            }
            if (fileOrDirectory.exists()) {
                fileOrDirectory.delete();
            }
        }
    }


    /**
     * Builds the sibling path from DirectoryManager's name plus ".amr" in the same folder. If that
     * name is "IMG_1", then "/a/b/IMG_1.jpg" maps to "/a/b/IMG_1.amr".
     */
    private File getAudioFile(File file) {
        String fileName = DirectoryManager.getNameFromFile(file);
        String path = file.getAbsolutePath();
        // Cuts the path at the last separator to keep only the parent folder.
        path = path.substring(0, path.lastIndexOf(File.separator));
        File audioFile = new File(path, fileName + ".amr");
        return audioFile;
    }

    /**
     * Works the same way as getAudioFile but adds ".txt", for example "/a/b/IMG_1.txt".
     */
    private File getTextFile(File file) {
        String fileName = DirectoryManager.getNameFromFile(file);
        String path = file.getAbsolutePath();
        path = path.substring(0, path.lastIndexOf(File.separator));
        File textFile = new File(path, fileName + ".txt");
        return textFile;
    }


    class LocalImageLoader {
        final ImageView imageView;
        final File file;

        LocalImageLoader(ImageView imageView, File file) {
            this.imageView = imageView;
            imageView.setImageBitmap(null);
            this.file = file;
        }

        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                imageView.setImageBitmap((Bitmap) msg.obj);
            }
        };

        public void execute() {
            thread.start();
        }

        Thread thread = new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                Message msg = handler.obtainMessage(1, bitmap);
                handler.sendMessage(msg);
            }
        };

        public void stop() {
        }
    }

}
