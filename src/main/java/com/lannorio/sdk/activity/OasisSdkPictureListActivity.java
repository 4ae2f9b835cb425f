/*
 * Shows the image files of one folder in a three-column grid and lets the user toggle pictures in
 * and out of a selection. onCreate picks the folder, lists it once through pictures(), and
 * attaches a click listener that changes selectedPictures and resets the activity result after
 * every click.
 */
package com.lannorio.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lannorio.sdk.base.list.PictureListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The pictures of a folder (extra "folder", else the camera's), three a row: a click selects a picture or takes it
 * back; the result carries the selected paths (extra "selectedPictures").
 */
public class OasisSdkPictureListActivity extends Activity {
    /**
     * Holds paths in click order, each at most once, because a click either removes a path or adds
     * it.
     */
    public final ArrayList<String> selectedPictures = new ArrayList<String>();
    PictureListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String folder = getIntent().getStringExtra("folder");
        if (folder == null) {
            folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").getPath();
        }
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        // The folder is listed only here, so files added later do not appear while the activity is
        // open.
        adapter = new PictureListAdapter(this, pictures(new File(folder)));
        adapter.setOnItemClickListener(new PictureListAdapter.OnRecyclerViewItemClickListener() {
            public void onItemClick(View v, String picture) {
                // remove returns false when the path is absent, so the click adds it instead;
                // clicking a, b, a leaves [b].
                if (!selectedPictures.remove(picture)) {
                    selectedPictures.add(picture);
                }
                adapter.notifyDataSetChanged();
                // The result is refreshed on each click, so leaving at any moment returns the
                // current selection. Deselecting everything still gives RESULT_OK with an empty
                // list.
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("selectedPictures", selectedPictures));
            }
        });
        list.setAdapter(adapter);
        setContentView(list);
    }

    /** The folder's .jpg, .jpeg and .png files, by name. */
    private static List<String> pictures(File folder) {
        List<String> pictures = new ArrayList<String>();
        // list() returns null when the folder is missing or cannot be read, and then the grid is
        // empty.
        String[] names = folder.list();
        if (names != null) {
            // Plain String order is case-sensitive, so "B.jpg" sorts before "a.jpg".
            Arrays.sort(names);
            for (String name : names) {
                // Lower-casing lets ".JPG" and ".Png" match too.
                String lower = name.toLowerCase();
                if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")) {
                    pictures.add(new File(folder, name).getPath());
                }
            }
        }
        return pictures;
    }
}
