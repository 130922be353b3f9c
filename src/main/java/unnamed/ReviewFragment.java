/*
 * Lists one folder's prefixed files and opens the one tapped. create packs the folder path and
 * prefix into the arguments. onCreateView scans the folder each time the view is built, so new
 * captures appear the next time the view is created. A tap passes the file to another app through
 * a FileProvider content URI.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A review page: the files in one folder whose names start with the app's prefix, newest first. A
 * tap opens the file in whatever app views it.
 */
public class ReviewFragment extends BaseFragment {
    static ReviewFragment create(File folder, String prefix) {
        // Kept in the arguments rather than in fields, so the system can rebuild the fragment with
        // the same folder and prefix.
        Bundle args = new Bundle();
        args.putString("folder", folder.getPath());
        args.putString("prefix", prefix);
        ReviewFragment fragment = new ReviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final List<File> files = new ArrayList<>();
        File[] found = new File(getArguments().getString("folder")).listFiles();
        // listFiles returns null when the folder does not exist or cannot be read; the list then
        // stays empty.
        if (found != null) {
            for (File file : found) {
                if (file.getName().startsWith(getArguments().getString("prefix"))) {
                    files.add(file);
                }
            }
        }
        // The names end in their date, so the newest sorts last.
        Collections.sort(files, Collections.<File>reverseOrder());
        // names keeps the order of files, so list position n maps to files.get(n) in the click
        // handler.
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = files.get(position);
                // Only a name ending in ".png" counts as an image; every other file is offered as
                // video.
                String type = file.getName().endsWith(".png") ? "image/*" : "video/*";
                // The authority must name a FileProvider the app declares with a path that covers
                // the file, or getUriForFile throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(getActivity(), "renvomex.screenrecorder.secretvideorecorder.files", file);
                // The read grant lets the viewing app open the content URI without a storage
                // permission of its own.
                startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
            }
        });
        return list;
    }
}
