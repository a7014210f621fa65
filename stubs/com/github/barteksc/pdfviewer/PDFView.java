// A plain stand-in for the PDF renderer of android-pdf-viewer (com.github.barteksc), not rebuilt:
// load() opens the file with pdfbox-android to learn its pages; each page is drawn as a blank
// sheet with its number, and swiping up or down turns the page.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;

public class PDFView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount;
    private int currentPage;
    private boolean swipeEnabled;
    private float downY;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    public class Configurator {
        private final Uri uri;
        private int defaultPage = 0;
        private boolean enableSwipe = true;

        private Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public void load() {
            PDFBoxResourceLoader.init(getContext());
            // The stub reads the file synchronously on the calling thread, whereas the library
            // decodes the document on a background task and draws once it is loaded.
            try (PDDocument document = PDDocument.load(new File(uri.getPath()))) {
                pageCount = document.getNumberOfPages();
            } catch (IOException e) {
                Log.e("PDFView", "Cannot open " + uri, e);
                pageCount = 0;
            }
            currentPage = Math.max(0, Math.min(defaultPage, pageCount - 1));
            swipeEnabled = enableSwipe;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount == 0) {
            return;
        }
        // A sheet in A4 proportions, centred, with the page number in its middle.
        float margin = getWidth() * 0.05f;
        float sheetWidth = Math.min(getWidth() - 2 * margin, (getHeight() - 2 * margin) / 1.414f);
        float sheetHeight = sheetWidth * 1.414f;
        float left = (getWidth() - sheetWidth) / 2;
        float top = (getHeight() - sheetHeight) / 2;
        paint.setColor(Color.WHITE);
        canvas.drawRect(left, top, left + sheetWidth, top + sheetHeight, paint);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(sheetWidth / 12);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText((currentPage + 1) + " / " + pageCount, getWidth() / 2f, getHeight() / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled || pageCount == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            if (Math.abs(dy) > getHeight() / 8f) {
                // Swiping up shows the next page, swiping down the previous one.
                currentPage = Math.max(0, Math.min(currentPage + (dy < 0 ? 1 : -1), pageCount - 1));
                invalidate();
            }
        }
        return true;
    }
}
