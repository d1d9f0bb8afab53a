/*
 * Lets the user pick images from the DCIM and Pictures folders and returns their absolute paths
 * under the extra mImglist. onCreate scans both trees, sorts them newest first and shares the
 * photos and selected lists with SelectPhotoAdapter. SelectPhotoItemClick forwards taps to
 * onPhotoClick, which edits selected and refreshes the grid and the done label. In single-select
 * mode the first tap returns at once and the done button is hidden.
 */
package cn.albevex.cityquan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.albevex.cityquan.R;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SelectPhotoActivity extends SwipeActivity implements View.OnClickListener {

    public static final String EXTRA_SINGLE_SELECT = "single_select";
    public static final String EXTRA_SELECTED_COUNT = "selected_count";
    public static final String EXTRA_MAX_COUNT = "max_count";

    boolean singleSelect;
    int maxCount;
    /**
     * Absolute paths of every image found, read by SelectPhotoAdapter by position.
     */
    final ArrayList<String> photos = new ArrayList<String>();
    /**
     * Paths chosen so far, in tap order; the adapter also reads it to draw check marks.
     */
    final ArrayList<String> selected = new ArrayList<String>();
    SelectPhotoAdapter adapter;
    private TextView doneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        singleSelect = getIntent().getBooleanExtra(EXTRA_SINGLE_SELECT, false);
        // Free slots: a maximum of 9 with 3 already selected leaves 6, and single select always
        // allows 1. The result can be zero or negative, in which case every new pick is refused.
        maxCount = singleSelect ? 1 : getIntent().getIntExtra(EXTRA_MAX_COUNT, 9)
                - getIntent().getIntExtra(EXTRA_SELECTED_COUNT, 0);

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.select_photo_title);
        findViewById(R.id.iv_back).setOnClickListener(this);
        doneView = (TextView) findViewById(R.id.tv_right);
        doneView.setOnClickListener(this);
        doneView.setVisibility(singleSelect ? View.GONE : View.VISIBLE);

        collectPhotos(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        collectPhotos(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        Collections.sort(photos, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // Descending by last-modified time, so a file changed later sorts first.
                return Long.compare(new File(b).lastModified(), new File(a).lastModified());
            }
        });
        findViewById(R.id.tv_empty).setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);

        GridView gridView = (GridView) findViewById(R.id.gridView);
        adapter = new SelectPhotoAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new SelectPhotoItemClick(this));
        updateDoneText();
    }

    /**
     * Walks dir and all its subfolders, adding files whose lowercased name ends in one of the
     * listed image extensions; a null dir or a null listing is skipped.
     */
    private void collectPhotos(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collectPhotos(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".webp") || name.endsWith(".gif")) {
                photos.add(file.getAbsolutePath());
            }
        }
    }

    /**
     * A tap on a selected photo deselects it; a new photo is added while slots remain; otherwise a
     * toast shows the limit, clamped at zero.
     */
    void onPhotoClick(int position) {
        String path = photos.get(position);
        if (singleSelect) {
            selected.clear();
            selected.add(path);
            finishWithResult();
        } else if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < maxCount) {
            selected.add(path);
        } else {
            Toast.makeText(this, getString(R.string.select_photo_max, Math.max(maxCount, 0)),
                    Toast.LENGTH_SHORT).show();
        }
        adapter.notifyDataSetChanged();
        updateDoneText();
    }

    private void updateDoneText() {
        doneView.setText(getString(R.string.select_photo_done, selected.size(), Math.max(maxCount, 0)));
    }

    private void finishWithResult() {
        Intent data = new Intent();
        // The result gets a copy, not the activity's own list.
        data.putStringArrayListExtra("mImglist", new ArrayList<String>(selected));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (v.getId() == R.id.tv_right) {
            finishWithResult();
        } else {
            finish();
        }
    }
}
