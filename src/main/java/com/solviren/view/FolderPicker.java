/*
 * Lists one folder at a time into dataList, which the FolderAdapter shows; tapping a folder row or
 * ".." calls loadList again, which also moves location, and Select saves whatever location holds
 * at that moment.
 */
package com.solviren.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solviren.adapter.FolderAdapter;
import com.solviren.core.BaseActivity;
import com.solviren.model.FilePojo;
import com.mitatia.dictacam.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Browses folders from the "location" extra; Select stores the shown folder as the setting
 * "temp_file_location" and returns RESULT_OK.
 */
public class FolderPicker extends BaseActivity {

    TextView tvLocation;
    ListView listView;
    File location;
    /**
     * Handed to the adapter once and afterwards only cleared and refilled, so notifyDataSetChanged
     * is enough to show a new folder.
     */
    ArrayList<FilePojo> dataList = new ArrayList<>();
    FolderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_folder_picker);
        tvLocation = findViewById(R.id.fp_tv_location);
        listView = findViewById(R.id.fp_list);
        adapter = new FolderAdapter(this, dataList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FilePojo row = dataList.get(position);
                // Only folders open; ".." goes up one level.
                if (row.isFolder()) {
                    if (row.getName().equals("..")) {
                        // The ".." row is only added when location has a parent, so getParentFile
                        // is not null here.
                        loadList(location.getParentFile());
                    } else {
                        loadList(new File(location, row.getName()));
                    }
                }
            }
        });

        findViewById(R.id.fp_btn_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                putPrefSetting("temp_file_location", location.getAbsolutePath());
                setResult(RESULT_OK);
                finish();
            }
        });

        // The starting folder comes only from the "location" extra; new File throws
        // NullPointerException when it is missing.
        loadList(new File(getIntent().getStringExtra("location")));
    }

    /**
     * Shows the folders of dir, then its files, each sorted by name.
     */
    private void loadList(File dir) {
        // Set first so the Select button stores exactly the folder on screen.
        location = dir;
        tvLocation.setText(dir.getAbsolutePath());
        dataList.clear();
        if (dir.getParentFile() != null) {
            dataList.add(new FilePojo("..", true));
        }
        // listFiles returns null for a path that is not a readable folder; the list then holds
        // only the ".." row, if there is one.
        File[] files = dir.listFiles();
        if (files != null) {
            // Files of one folder share a parent, so sorting by path sorts by name: a folder
            // holding b.jpg, a folder Camera and a.txt shows "..", Camera, a.txt, b.jpg.
            Arrays.sort(files);
            for (File file : files) {
                if (file.isDirectory()) {
                    dataList.add(new FilePojo(file.getName(), true));
                }
            }
            for (File file : files) {
                if (!file.isDirectory()) {
                    dataList.add(new FilePojo(file.getName(), false));
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
