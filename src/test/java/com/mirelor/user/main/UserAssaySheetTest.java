package com.mirelor.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.mirelor.R;
import com.mirelor.user.db.bean.GlycoBeanInfo;
import com.mirelor.user.db.bean.PicBeanInfo;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.database.UserDbManager;
import testsupport.StubAccount;

/** Report books (2231), the pictures of a book (2232) and HbA1c results (2233) of a signed-in person. */
@RunWith(RobolectricTestRunner.class)
public class UserAssaySheetTest {

    private final UserDbManager db = UserDbManager.getInstance(RuntimeEnvironment.getApplication());

    private static void signedIn(String sn) throws Exception {
        UserTestSupport.signedIn(sn, StubAccount.signIn());
    }

    /** The add tile asks for a title; the book the server makes is kept in the local health record. */
    @Test
    public void aNewReportBookIsKept() throws Exception {
        signedIn("sn71");
        AddAssaySheetActivity activity = UserTestSupport.openRoute(AddAssaySheetActivity.class, 2231, new Bundle());
        RecyclerView books = activity.findViewById(R.id.rv_report_book);
        assertEquals(1, books.getAdapter().getItemCount());
        books.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_title)).setText("2026年体检");
        dialog.findViewById(R.id.bt_confirm).performClick();
        UserTestSupport.waitFor(() -> db.getUserInfoBySn("sn71").getHealth() != null);
        JSONArray health = new JSONArray(db.getUserInfoBySn("sn71").getHealth());
        assertEquals("2026年体检", health.getJSONObject(0).getString("title"));
        assertEquals("0", health.getJSONObject(0).getString("count"));
    }

    /** Opened with no extras by a user with no local profile row: a new book is listed and opens its pictures (2232). */
    @Test
    public void aNewBookOfAUserWithoutAProfileRowOpens() throws Exception {
        signedIn("sn74");
        db.deleteUserInfoBySn("sn74");
        AddAssaySheetActivity activity = UserTestSupport.openRoute(AddAssaySheetActivity.class, 2231, null);
        RecyclerView books = activity.findViewById(R.id.rv_report_book);
        books.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_title)).setText("2026年体检");
        dialog.findViewById(R.id.bt_confirm).performClick();
        UserTestSupport.waitFor(() -> books.getAdapter().getItemCount() == 2);
        books.measure(480, 800);
        books.layout(0, 0, 480, 800);
        books.getChildAt(0).performClick();
        Intent book = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GlycosylatedActivity.class.getName(), book.getComponent().getClassName());
    }

    /** A cropped picture handed back to a book is uploaded; the server's address is kept with it and counted on the book. */
    @Test
    public void aCroppedPictureIsUploadedToTheBook() throws Exception {
        signedIn("sn72");
        com.mirelor.user.db.bean.UserInfo info = db.getUserInfoBySn("sn72");
        info.setHealth("[{\"id\":\"4\",\"title\":\"2026年体检\",\"poster_pic\":\"\",\"count\":\"0\"}]");
        db.updateUserInfoHeal(info);
        Bundle extras = new Bundle();
        extras.putString("report_book_id", "4");
        extras.putInt("report_num", 0);
        GlycosylatedActivity activity = UserTestSupport.openRoute(GlycosylatedActivity.class, 2232, extras);
        File photo = File.createTempFile("report", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent cropped = new Intent().putExtra("capture_image_file", photo);
        activity.onActivityResult(2, Activity.RESULT_OK, cropped);
        UserTestSupport.waitFor(() -> {
            List<PicBeanInfo> pics = db.queryPicInfoBySNAndFlag("sn72", "physicalreport", "4");
            return pics != null && pics.size() == 1;
        });
        PicBeanInfo pic = db.queryPicInfoBySNAndFlag("sn72", "physicalreport", "4").get(0);
        assertTrue(pic.getNetworkPath(), pic.getNetworkPath().contains("/files/"));
        assertEquals(photo.getPath(), pic.getLocalPath());
        UserTestSupport.waitFor(() -> db.getUserInfoBySn("sn72").getHealth().contains("\"count\":\"1\""));
    }

    /** A picture of the book long-pressed and deleted (删除) leaves the list and the local store. */
    @Test
    public void aDeletedPictureLeavesTheBook() throws Exception {
        signedIn("sn75");
        com.mirelor.user.db.bean.UserInfo info = db.getUserInfoBySn("sn75");
        info.setHealth("[{\"id\":\"5\",\"title\":\"2026年体检\",\"poster_pic\":\"\",\"count\":\"1\"}]");
        db.updateUserInfoHeal(info);
        PicBeanInfo pic = new PicBeanInfo();
        pic.setDid("physicalreport75");
        pic.setSn("sn75");
        pic.setFlag("physicalreport");
        pic.setBookId(5);
        pic.setNetworkPath("http://127.0.0.1/files/75");
        pic.setDate("1767225600");
        db.addPicInfoV2(pic);
        Bundle extras = new Bundle();
        extras.putString("report_book_id", "5");
        GlycosylatedActivity activity = UserTestSupport.openRoute(GlycosylatedActivity.class, 2232, extras);
        ListView list = activity.findViewById(R.id.list);
        list.measure(480, 800);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        UserTestSupport.waitFor(() -> list.getAdapter().getCount() == 0);
        assertTrue(db.queryPicInfoBySNAndFlag("sn75", "physicalreport", "5").isEmpty());
    }

    /** An HbA1c value with the picked date is sent and listed. */
    @Test
    public void anHbA1cValueIsSentAndListed() throws Exception {
        signedIn("sn73");
        AssAssaySheetIconActivity activity = UserTestSupport.openRoute(AssAssaySheetIconActivity.class, 2233, null);
        ((EditText) activity.findViewById(R.id.et_value)).setText("6.5");
        UserTestSupport.click(activity, R.id.tv_date);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        activity.iconsRightLayout.getChildAt(0).performClick();
        UserTestSupport.waitFor(() -> !db.queryAllGlyco("sn73").isEmpty());
        GlycoBeanInfo saved = db.queryAllGlyco("sn73").get(0);
        assertEquals("6.5%", saved.getNumber());
        assertEquals("", ((EditText) activity.findViewById(R.id.et_value)).getText().toString());
    }

    /** Back with a value and a date filled in asks whether to save; the screen stays until that is answered. */
    @Test
    public void backWithAFilledValueAsksBeforeLeaving() throws Exception {
        signedIn("sn76");
        AssAssaySheetIconActivity activity = UserTestSupport.openRoute(AssAssaySheetIconActivity.class, 2233, null);
        ((EditText) activity.findViewById(R.id.et_value)).setText("6.5");
        UserTestSupport.click(activity, R.id.tv_date);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        UserTestSupport.idle();
        assertFalse(activity.isFinishing());
    }
}
