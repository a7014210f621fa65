package com.solviren.adapter;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mitatia.dictacam.R;
import com.solviren.LaunchApp;
import com.solviren.MainActivity;
import com.solviren.common.DirectoryManager;
import com.solviren.view.HomeFragment;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static com.solviren.LaunchApp.idle;
import static com.solviren.LaunchApp.write;

/** The gallery page as a user reaches it, and photos placed in the app folder. Shared by the gallery tests. */
class GalleryPage {

    /** A photo in the app's photos folder (modified at the given time), with its notes if asked. */
    static File photo(String name, long modified, boolean notes) throws Exception {
        File dir = new File(DirectoryManager.getAppImagesDirectory(RuntimeEnvironment.getApplication()));
        File jpg = LaunchApp.picture(new File(dir, name + ".jpg"), 64, 48, Color.BLUE);
        if (notes) {
            write(new File(dir, name + ".txt"), "note of " + name);
            write(new File(dir, name + ".amr"), "#!AMR\n");
        }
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
}
