package com.artifex.mupdfdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.prefs.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class PDFReaderActivityTest {

    @Test
    public void downloadedBookOpensAndTurnsToTheNextPage() throws Exception {
        File book = new File(AppSettings.SAVE_BOOK_PATH, "guide.pdf");
        book.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(book)) {
            out.write("%PDF-1.4\n1 0 obj << /Type /Pages /Count 3 >> endobj\n2 0 obj << /Type /Page >> endobj\n3 0 obj << /Type /Page >> endobj\n4 0 obj << /Type /Page >> endobj\n%%EOF".getBytes("ISO-8859-1"));
        }
        PDFReaderActivity activity = open("guide.pdf");
        assertEquals(2, ((SeekBar) activity.findViewById(com.mirelor.R.id.rsb_book)).getMax());

        activity.findViewById(com.mirelor.R.id.next_page).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((SeekBar) activity.findViewById(com.mirelor.R.id.rsb_book)).getProgress());
    }

    @Test
    public void missingFileIsReportedAsDamaged() {
        open("missing.pdf");
        assertEquals("文件已损坏，无法打开", ShadowToast.getTextOfLatestToast());
    }

    private static PDFReaderActivity open(String file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFReaderActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.fromFile(new File(AppSettings.SAVE_BOOK_PATH, file)));
        intent.putExtra("bookId", "7");
        intent.putExtra("fileName", "Guide");
        intent.putExtra("name", file);
        PDFReaderActivity activity = Robolectric.buildActivity(PDFReaderActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
