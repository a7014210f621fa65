/*
 * Adapts a list of FilePojo entries to rows that show a folder or file icon and the entry's name.
 */
package com.solviren.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviren.model.FilePojo;
import com.mitatia.dictacam.R;

import java.util.ArrayList;

public class FolderAdapter extends ArrayAdapter<FilePojo> {

    Activity context;
    /**
     * The same list given to ArrayAdapter; getView reads rows from it by position.
     */
    ArrayList<FilePojo> dataList;

    public FolderAdapter(Activity context,
                         ArrayList<FilePojo> dataList) {
        super(context, R.layout.fp_filerow, dataList);
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        LayoutInflater layoutInflator = context.getLayoutInflater();
        rowView = layoutInflator.inflate(R.layout.fp_filerow, parent, false);
        ImageView ivIcon = rowView.findViewById(R.id.fp_iv_icon);
        TextView tvName = rowView.findViewById(R.id.fp_tv_name);
        // isFolder picks the folder icon; every other entry gets the file icon.
        if(dataList.get(position).isFolder()) {
            ivIcon.setImageResource(R.drawable.fp_folder);
        }
        else
            ivIcon.setImageResource(R.drawable.fp_file);
        tvName.setText(dataList.get(position).getName());
        return rowView;
    }
}
