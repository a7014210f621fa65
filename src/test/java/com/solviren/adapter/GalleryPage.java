package com.solviren.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mitatia.dictacam.R;
import com.solviren.LaunchApp;
import com.solviren.MainActivity;
import com.solviren.common.DirectoryManager;
import com.solviren.core.PrefClient;
import com.solviren.view.HomeFragment;
import com.solviren.view.shop.VersionController;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/** The gallery page as a user reaches it, and photos placed in the app folder. Shared by the gallery tests. */
class GalleryPage {

    /** A photo in the app's photos folder (modified at the given time), with its notes if asked. */
    static File photo(String name, long modified, boolean notes) throws Exception {
        File dir = new File(DirectoryManager.getAppImagesDirectory(RuntimeEnvironment.getApplication()));
        File jpg = new File(dir, name + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        if (notes) {
            write(new File(dir, name + ".txt"), "note of " + name);
            write(new File(dir, name + ".amr"), "#!AMR\n");
        }
        jpg.setLastModified(modified);
        return jpg;
    }

    static void write(File file, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    /** Starts the app as a fresh process would and turns to the gallery page. */
    static MainActivity open() throws Exception {
        // App statics outlive a test in Robolectric's shared class loader: the trial start is read once per process.
        Field start = VersionController.class.getDeclaredField("appStartLong");
        start.setAccessible(true);
        start.setLong(null, -1);
        // PrefClient loads the settings on its own thread; the rows read upload states from them.
        long until = System.currentTimeMillis() + 10000;
        while (true) {
            try {
                PrefClient.getStateDrive("");
                PrefClient.getStateDropbox("");
                break;
            } catch (NullPointerException e) {
                if (System.currentTimeMillis() > until) throw e;
                Thread.sleep(10);
            }
        }
        MainActivity activity = (MainActivity) LaunchApp.launch();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        idle();
        return activity;
    }

    static HomeFragment page(MainActivity activity) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return (HomeFragment) f;
        }
        throw new AssertionError("no gallery page");
    }

    static RecyclerView list(MainActivity activity) {
        return page(activity).getView().findViewById(R.id.recyclerView);
    }

    /** A view of a row shown in the gallery's list. */
    static View row(MainActivity activity, int position, int id) {
        return list(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
