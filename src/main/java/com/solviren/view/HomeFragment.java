/*
 * Builds the gallery from files found on disk: reload rescans the app folder into two lists, one
 * per adapter, and the selected tab decides which adapter the single RecyclerView shows. A
 * GestureDetector fed from an item-touch listener turns long presses and taps into selection
 * changes while mActionMode is open, and closing that mode clears the selection. The PDF action
 * copies the selection, builds the document on a new thread and returns to the main thread to
 * rescan and switch tabs. Resume, pull-to-refresh, upload events and returning activities all call
 * reload.
 */
package com.solviren.view;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solviren.BaseFragment;
import com.solviren.adapter.GalleryHomeAdapter;
import com.solviren.adapter.GalleryHomePdfAdapter;
import com.solviren.common.DirectoryManager;
import com.solviren.common.L;
import com.solviren.common.PrefUtil;
import com.solviren.event.ImageUploadedCallBack;
import com.solviren.model.PdfVO;
import com.solviren.model.PhotoVO;
import com.mitatia.dictacam.R;
import com.mitatia.dictacam.databinding.LayoutHomeBinding;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Gallery page: a photos tab and a PDFs tab over the files of the app folder. A long press in the
 * photos tab starts multi-select, whose action makes one PDF of the selected photos.
 */
public class HomeFragment extends BaseFragment {

    /**
     * The open multi-select mode, or null; MainActivity finishes it when the pager scrolls.
     */
    public static ActionMode mActionMode;

    LayoutHomeBinding binding;
    GalleryHomeAdapter photoAdapter;
    GalleryHomePdfAdapter pdfAdapter;
    ArrayList<PhotoVO> itemList = new ArrayList<>();
    /**
     * Passed to photoAdapter too; toggleSelection and onDestroyActionMode change it and then
     * notify the adapter so the rows redraw.
     */
    ArrayList<PhotoVO> selected_itemList = new ArrayList<>();
    ArrayList<PdfVO> itemListPdf = new ArrayList<>();
    /**
     * Set by onLongPress and cleared at each ACTION_DOWN; while true the item-touch listener
     * intercepts the rest of that gesture.
     */
    boolean longPressed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The binding is kept across view re-creation, so init() runs once per fragment instance.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.layout_home, container, false);
            init();
        } else {
            // A view that still has a parent cannot be returned again, so the kept root is taken
            // out of the container first.
            container.removeView(binding.getRoot());
        }
        return binding.getRoot();
    }

    private void init() {
        photoAdapter = new GalleryHomeAdapter(activity, this, itemList, selected_itemList);
        pdfAdapter = new GalleryHomePdfAdapter(activity, this, itemListPdf);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        binding.recyclerView.setAdapter(photoAdapter);

        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.gallery_tab_photos));
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.gallery_tab_pdfs));
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs ends multi-select, and onDestroyActionMode then empties the
                // selection.
                if (mActionMode != null) {
                    mActionMode.finish();
                }
                // Tab 0 is photos and tab 1 PDFs, in the order addTab gave them.
                binding.recyclerView.setAdapter(tab.getPosition() == 0 ? photoAdapter : pdfAdapter);
                showNoData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        binding.swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload(true);
                // reload runs on this thread to the end, so the spinner can be stopped straight
                // after it.
                binding.swiperefreshlayout.setRefreshing(false);
            }
        });

        // A long press on a photo row starts multi-select (the rest of that touch is kept from the
        // row); while it is on, taps toggle the row in selected_itemList.
        final GestureDetector detector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // Only the photos tab selects, and a second long press while the mode is open does
                // nothing.
                if (binding.recyclerView.getAdapter() == photoAdapter && mActionMode == null) {
                    isMultiSelect = true;
                    longPressed = true;
                    mActionMode = activity.startSupportActionMode(actionModeCallback);
                    toggleSelection(e);
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (isMultiSelect) {
                    toggleSelection(e);
                }
                return isMultiSelect;
            }
        });
        binding.recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Each new touch starts with no long press, so the listener stops intercepting
                // until the detector reports one.
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    longPressed = false;
                }
                // The detector gets every event, here and in onTouchEvent once interception has
                // started, so it can time long presses and find tap-ups.
                detector.onTouchEvent(e);
                return longPressed;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                detector.onTouchEvent(e);
            }
        });

        reload(true);
    }

    private void toggleSelection(MotionEvent e) {
        // Touch coordinates are relative to the RecyclerView, as findChildViewUnder expects; a
        // touch between rows finds no child.
        View child = binding.recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child == null) {
            return;
        }
        int position = binding.recyclerView.getChildAdapterPosition(child);
        // A row being laid out or removed reports NO_POSITION (-1), which is skipped.
        if (position < 0) {
            return;
        }
        PhotoVO vo = photoAdapter.itemList.get(position);
        // contains and remove go by PhotoVO.equals, so a second tap on the same row deselects it.
        if (selected_itemList.contains(vo)) {
            selected_itemList.remove(vo);
        } else {
            selected_itemList.add(vo);
        }
        photoAdapter.notifyDataSetChanged();
    }

    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_gallery, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // false: the menu set up in onCreateActionMode is not changed afterwards.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.action_make_pdf) {
                if (selected_itemList.isEmpty()) {
                    L.ok(activity, getString(R.string.gallery_select_photos));
                    return true;
                }
                // The copy is needed because mode.finish runs onDestroyActionMode, which clears
                // selected_itemList while the worker thread is still reading from it.
                makePdf(new ArrayList<>(selected_itemList));
                mode.finish();
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            mActionMode = null;
            isMultiSelect = false;
            selected_itemList.clear();
            photoAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Writes the photos, one page each at the photo's own size, into a new PDF in the photos folder
     * on a worker thread; the PDF tab is shown when it is done.
     */
    private void makePdf(final List<PhotoVO> photos) {
        binding.pdfProgress.setVisibility(View.VISIBLE);
        // Named by the current time to the second with a fixed US locale, so the digits stay ASCII
        // whatever the device language.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Calendar.getInstance().getTime());
        final File pdfFile = new File(DirectoryManager.getAppImagesDirectory(activity), name + ".pdf");
        // PDFBox's resources are loaded from the application context on the main thread before the
        // worker uses the library.
        PDFBoxResourceLoader.init(activity.getApplicationContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                try {
                    PDDocument document = new PDDocument();
                    for (PhotoVO vo : photos) {
                        // A file that cannot be decoded gives null, and the NullPointerException
                        // on the next line lands in the catch, so the whole PDF is reported as
                        // failed.
                        Bitmap bitmap = BitmapFactory.decodeFile(vo.getPhoto());
                        // Page size is the pixel size taken as PDF points: a 4000 by 3000 photo
                        // gives a 4000 by 3000 page, and drawImage at 0,0 at the image's own size
                        // fills it exactly.
                        PDPage page = new PDPage(new PDRectangle(bitmap.getWidth(), bitmap.getHeight()));
                        document.addPage(page);
                        // Each page is stored as a JPEG at quality 0.9, whatever format the photo
                        // file itself has.
                        PDImageXObject image = JPEGFactory.createFromImage(document, bitmap, 0.9f);
                        PDPageContentStream contentStream = new PDPageContentStream(document, page);
                        contentStream.drawImage(image, 0, 0);
                        contentStream.close();
                        // Recycling each bitmap before decoding the next keeps only one full-size
                        // photo in memory at a time.
                        bitmap.recycle();
                    }
                    document.save(pdfFile);
                    document.close();
                    saved = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The result is copied into a final variable so the main-thread Runnable can read
                // it.
                final boolean done = saved;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binding.pdfProgress.setVisibility(View.GONE);
                        if (done) {
                            reload(true);
                            // Selecting tab 1 runs onTabSelected, which puts pdfAdapter on the
                            // list and updates the empty text.
                            binding.tabLayout.getTabAt(1).select();
                        } else {
                            L.ok(activity, getString(R.string.gallery_pdf_failed));
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void reload(boolean fetch) {
        super.reload(fetch);
        // Before onCreateView there is no binding, so an early call does nothing beyond
        // super.reload.
        if (binding == null) {
            return;
        }
        // fetch rescans the disk into both adapters; without it only the adapter on screen redraws
        // from the lists it already holds.
        if (fetch) {
            // Opening the page from the camera shows the photos tab.
            if (PrefUtil.getPrefrence("gallery_from_camera_screen", false)) {
                // The flag is cleared as soon as it is read, so only the first reload after the
                // camera forces the photos tab.
                PrefUtil.setPrefrence("gallery_from_camera_screen", false);
                binding.tabLayout.getTabAt(0).select();
            }
            photoAdapter.updateGalleryItems(getPhotos());
            pdfAdapter.updateGalleryItems(getPdfs());
        } else {
            binding.recyclerView.getAdapter().notifyDataSetChanged();
        }
        showNoData();
    }

    private void showNoData() {
        binding.txtNoDataFound.setVisibility(binding.recyclerView.getAdapter().getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Stamped photos of the app folder, newest first, each with the .txt and .amr notes beside it
     * and the date and location from its EXIF.
     */
    private ArrayList<PhotoVO> getPhotos() {
        ArrayList<PhotoVO> photos = new ArrayList<>();
        for (File file : getAppFiles(".jpg")) {
            // Notes are looked for beside the photo, at its folder plus the name
            // DirectoryManager.getNameFromFile gives, with .txt and .amr added.
            String path = file.getParent() + File.separator + DirectoryManager.getNameFromFile(file);
            File text = new File(path + ".txt");
            File audio = new File(path + ".amr");
            String date = null;
            String gps = null;
            try {
                // A photo whose EXIF cannot be read still gets a row, just with no date and no
                // location.
                ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                date = exif.getAttribute(ExifInterface.TAG_DATETIME);
                if (date != null) {
                    // EXIF keeps "yyyy:MM:dd HH:mm:ss"; back to the app's "yyyy-MM-dd HH:mm:ss".
                    date = date.substring(0, 10).replace(':', '-') + date.substring(10);
                }
                float[] latLong = new float[2];
                // getLatLong fills latitude then longitude and returns false when the GPS tags are
                // missing, leaving gps null.
                if (exif.getLatLong(latLong)) {
                    gps = latLong[0] + "," + latLong[1];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The three booleans are whether a date was read, whether a location was read, and
            // whether the .txt note exists.
            photos.add(new PhotoVO(file.getAbsolutePath(),
                    text.exists() ? text.getAbsolutePath() : null,
                    audio.exists() ? audio.getAbsolutePath() : null,
                    null, null, date, gps, date != null, gps != null, text.exists()));
        }
        return photos;
    }

    private ArrayList<PdfVO> getPdfs() {
        ArrayList<PdfVO> pdfs = new ArrayList<>();
        for (File file : getAppFiles(".pdf")) {
            pdfs.add(new PdfVO(file.getAbsolutePath(), DirectoryManager.getNameFromFile(file), null, null));
        }
        return pdfs;
    }

    /**
     * Files with the given extension in the app folder and its first-level folders, leaving out
     * folders with "temp" in their name, as the uploads do; newest first.
     */
    private List<File> getAppFiles(String extension) {
        List<File> files = new ArrayList<>();
        File root = new File(DirectoryManager.getAppDirectory(activity));
        List<File> folders = new ArrayList<>();
        folders.add(root);
        File[] children = root.listFiles();
        if (children != null) {
            for (File child : children) {
                // Only one level down is scanned, and the test is a substring match, so a folder
                // named template is skipped as well.
                if (child.isDirectory() && !child.getName().contains("temp")) {
                    folders.add(child);
                }
            }
        }
        for (File folder : folders) {
            File[] list = folder.listFiles();
            if (list != null) {
                for (File file : list) {
                    // The name is lower-cased before the test, so IMG.JPG matches ".jpg";
                    // extension itself must be passed in lower case.
                    if (file.isFile() && file.getName().toLowerCase(Locale.US).endsWith(extension)) {
                        files.add(file);
                    }
                }
            }
        }
        // Long.compare with b before a sorts by modification time, newest first, with no overflow
        // from subtracting the times.
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return files;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Photos deleted or edited in ImageSlidingActivity show here when the page comes back.
        reload(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so upload events reach the page only while
        // it is visible, and each register has its matching unregister.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * An upload finished: the rows redraw their Drive and Dropbox badges from the stored state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImageUploadedCallBack event) {
        // reload(false) redraws from the lists in memory without rescanning the folders.
        reload(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 300: a photo was edited; 999: a folder was picked for a PDF, or the shop returned.
        if (requestCode == NewCameraFragment.REQUEST_FEATURE || requestCode == 999) {
            reload(true);
        }
    }
}
