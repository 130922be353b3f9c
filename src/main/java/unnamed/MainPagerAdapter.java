/*
 * Maps the three tab positions to pages. The first two are ReviewFragment lists built from the
 * folder and name prefix the capture activities use, and ScreenSettingsFragment serves every other
 * position. TITLES gives both the page count and the tab labels, so the two stay in step.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.io.File;

import renvomex.screenrecorder.secretvideorecorder.ui.RecordingActivity;
import renvomex.screenrecorder.secretvideorecorder.ui.ScreenshotActivity;

/**
 * The main screen's pages: the recorded videos, the captured images and the settings.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"Video", "Image", "Setting"};

    public MainPagerAdapter(FragmentManager fragmentManager, Context context) {
        // The context is not kept; nothing here uses it.
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when a page has no fragment yet, so each call
        // makes a new one.
        switch (position) {
            case 0:
                return ReviewFragment.create(Environment.getExternalStorageDirectory(), RecordingActivity.FILE_PREFIX);
            case 1:
                return ReviewFragment.create(ScreenshotActivity.folder(), ScreenshotActivity.FILE_PREFIX);
            default:
                return new ScreenSettingsFragment();
        }
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
