package com.solviren.view;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.solviren.adapter.RecyclerViewSliderAdapter;
import com.solviren.core.BaseActivity;
import com.solviren.model.PhotoVO;
import com.mitatia.dictacam.R;
import com.mitatia.dictacam.databinding.LayoutImageSliderBinding;

import java.util.ArrayList;

/**
 * Pages through the gallery's photos one screen at a time, opening at the "position" extra of the
 * list passed as "data".
 */
public class ImageSlidingActivity extends BaseActivity {

    LayoutImageSliderBinding binding;
    RecyclerViewSliderAdapter adapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.layout_image_slider);

        // The "data" extra has to be a serializable ArrayList of PhotoVO. The cast is unchecked,
        // so another list type only fails later, when an element is read.
        ArrayList<PhotoVO> itemList = (ArrayList<PhotoVO>) getIntent().getSerializableExtra("data");
        adapter = new RecyclerViewSliderAdapter(this, itemList);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.recyclerView.setAdapter(adapter);
        // This runs after the adapter is set so the position can be reached. With no "position"
        // extra, the slider opens on the first photo.
        binding.recyclerView.scrollToPosition(getIntent().getIntExtra("position", 0));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 300: the photo was edited and saved again, so its page shows the new file.
        if (requestCode == NewCameraFragment.REQUEST_FEATURE) {
            // Every page is redrawn whatever the result code, because the result does not say
            // which photo changed.
            adapter.notifyDataSetChanged();
        }
    }
}
