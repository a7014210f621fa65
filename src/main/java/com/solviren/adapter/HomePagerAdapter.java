package com.solviren.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solviren.core.BaseActivity;
import com.solviren.view.HomeFragment;
import com.solviren.view.NewCameraFragment;
import com.solviren.view.SettingFragment;

/**
 * The three pages of the home screen: settings, camera and gallery. getItem always returns the
 * same instances, so callers can reach a page's fragment through it.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    /**
     * One instance per page, created with the adapter.
     */
    private final SettingFragment settingFragment = new SettingFragment();
    private final NewCameraFragment cameraFragment = new NewCameraFragment();
    private final HomeFragment homeFragment = new HomeFragment();

    public HomePagerAdapter(BaseActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 is settings and 1 is the camera. Any other position, including out-of-range
        // ones, returns the gallery.
        switch (position) {
            case 0:
                return settingFragment;
            case 1:
                return cameraFragment;
            default:
                return homeFragment;
        }
    }

    @Override
    public int getCount() {
        // Must match the switch: positions 0 to 2.
        return 3;
    }
}
