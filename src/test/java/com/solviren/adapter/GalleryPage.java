package com.solviren.adapter;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.mitatia.dictacam.R;
import com.solviren.LaunchApp;
import com.solviren.MainActivity;
import com.solviren.common.DirectoryManager;
import com.solviren.view.HomeFragment;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import static com.solviren.LaunchApp.idle;
import static com.solviren.LaunchApp.waitFor;
import static com.solviren.LaunchApp.write;
import static org.robolectric.Shadows.shadowOf;

/** The gallery page as a user reaches it, and photos placed in the app folder. Shared by the gallery tests. */
public class GalleryPage {

    /** A photo in the app's photos folder (modified at the given time), with its notes if asked. */
    public static File photo(String name, long modified, boolean notes) throws Exception {
        File dir = new File(DirectoryManager.getAppImagesDirectory(RuntimeEnvironment.getApplication()));
        File jpg = LaunchApp.picture(new File(dir, name + ".jpg"), 64, 48, Color.BLUE);
        if (notes) {
            write(new File(dir, name + ".txt"), "note of " + name);
            write(new File(dir, name + ".amr"), "#!AMR\n");
        }
        // Set after writing, since writing sets the time to now. The gallery's order follows this
        // value.
        jpg.setLastModified(modified);
        return jpg;
    }

    /** Starts the app and turns to the gallery page. */
    static MainActivity open() throws Exception {
        MainActivity activity = (MainActivity) LaunchApp.launch();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        idle();
        return activity;
    }

    /** Holds the first row, which starts the selection, taps the second and makes a PDF of the two. */
    public static void makePdf(MainActivity activity) throws Exception {
        RecyclerView list = list(activity);
        // Holding for 1500 ms is well past the long-press timeout, so it starts the selection. The
        // 50 ms touch is a plain tap.
        touch(list, 0, 1500);
        touch(list, 1, 50);
        activity.findViewById(R.id.action_make_pdf).performClick();
        View progress = page(activity).getView().findViewById(R.id.pdfProgress);
        // The PDF is done once its progress view is no longer visible.
        waitFor(() -> progress.getVisibility() != View.VISIBLE);
    }

    /** A touch on the middle of a row of the list, held for the given time. */
    private static void touch(RecyclerView list, int position, long holdMillis) {
        View child = list.findViewHolderForAdapterPosition(position).itemView;
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 4f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        // Both events share the down time, so they make one gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static HomeFragment page(MainActivity activity) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return (HomeFragment) f;
        }
        // Fails when the gallery fragment was never attached.
        throw new AssertionError("no gallery page");
    }

    static RecyclerView list(MainActivity activity) {
        return page(activity).getView().findViewById(R.id.recyclerView);
    }

    /** A view of a row shown in the gallery's list. */
    static View row(MainActivity activity, int position, int id) {
        // Only rows that are laid out have a view holder; for any other row this throws
        // NullPointerException.
        return list(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }
}
