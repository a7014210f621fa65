/*
 * Shows a PDF stored on the device in a full-screen viewer. onCreate inflates the data-bound
 * layout and starts Crashlytics through Fabric, then init reads the file path and name from the
 * launching intent. The name without its extension becomes the toolbar title, the filter icon is
 * hidden, the back button closes the screen, and the file is handed to the bound pdfView as a file
 * Uri.
 */
package com.solviren.view;

import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.solviren.core.BaseActivity;
import com.mitatia.dictacam.R;
import com.mitatia.dictacam.databinding.ActivityPdfViewBinding;

import io.fabric.sdk.android.Fabric;

import java.io.File;

public class PdfViewActivity extends BaseActivity {

    ActivityPdfViewBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSystemFlag();

        binding = DataBindingUtil.setContentView(PdfViewActivity.this, R.layout.activity_pdf_view);

        Fabric.with(this, new Crashlytics());

        init();
    }

    private void init() {
        String filePath = getIntent().getStringExtra("filePath");
        String fileName = getIntent().getStringExtra("fileName");
        // String.replace removes every ".pdf" occurrence, not just a trailing one, so "a.pdf.pdf"
        // is shown as "a".
        fileName = fileName.replace(".pdf", "");


        TextView toolbarTitle = binding.getRoot().findViewById(R.id.toolbar_title);
        toolbarTitle.setText(fileName);

        ImageView img_filter_tool = binding.getRoot().findViewById(R.id.img_filter_tool);
        img_filter_tool.setVisibility(View.INVISIBLE);
        // The toolbar views are looked up by id on the root view rather than through binding
        // fields, and back simply finishes this activity.
        binding.getRoot().findViewById(R.id.btn_back).setOnClickListener(view -> finish());

        // The viewer opens at page 0 with swipe paging enabled, and load() starts rendering.
        Uri uri = Uri.fromFile(new File(filePath));
        binding.pdfView.fromUri(uri)
                .defaultPage(0)
                .enableSwipe(true)
                .load();
    }
}
