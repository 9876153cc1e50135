package com.mirelor.study.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.ContentRoutes.route;
import static testsupport.ContentRoutes.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.artifex.mupdfdemo.PDFReaderActivity;
import com.mirelor.R;
import com.mirelor.book.bean.Book;
import com.mirelor.book.bean.BookShelf;
import com.mirelor.study.fragments.BooksFragment;
import com.mirelor.study.fragments.EditLibraryFragment;
import com.mirelor.study.fragments.LibraryFragment;
import com.mirelor.study.fragments.MyLibraryFragment;
import com.mirelor.user.db.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.book.storage.BookDataManager;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.game.GameScreensTest;
import request.RequestManager;
import app.util.CommonUtils;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import testsupport.ContentRoutes;
import testsupport.Views;

/** The picture-book library (route 23009: books tab, the user's shelf and its edit page) and the shelf editor (23011). */
@RunWith(RobolectricTestRunner.class)
public class StudyBooksTest {

    private static BookDataManager books() {
        return BookDataManager.getInstance(ContentRoutes.app());
    }

    /** Puts books into the library (the sync writes them so) and, when shelved, onto the user's shelf. */
    private static void library(User user, boolean shelved, int... ids) {
        for (int id : ids) {
            Book book = new Book();
            book.setBookId(id);
            book.setBookName("绘本" + id);
            book.setAuthor("作者");
            book.setClassName("糖尿病绘本");
            books().insertBook(book);
            if (shelved) {
                BookShelf shelf = new BookShelf();
                shelf.setUserId(user.getSn());
                shelf.setBookId(id);
                shelf.setBookName("绘本" + id);
                shelf.setReadTime(id);
                books().insertBooktoShelf(shelf);
            }
        }
    }

    /** Clicks the view of the screen that shows this text (title bar buttons have no ids). */
    static void clickText(View root, String text) {
        View found = Views.first(root, View.class, Views.reads(text).and(View::hasOnClickListeners));
        assertNotNull("no view shows " + text, found);
        found.performClick();
    }
 
   private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void booksTabPutsTheChosenBookOnTheShelf() throws Exception {
        User user = ContentRoutes.signIn("bookadd");
        library(user, false, 11, 12);
        StudyBookLibActivity lib = route(23009, null);
        assertTrue(lib.getSupportFragmentManager().findFragmentByTag(lib.bookTag) instanceof BooksFragment);
        StickyListHeadersListView list = lib.findViewById(R.id.sticky_listview);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, new FrameLayout(lib));
        assertEquals("绘本12", ((TextView) row.findViewById(R.id.list_item_book_name)).getText().toString());
        CommonUtils.initLastClickTime();
        row.findViewById(R.id.list_item_book_addshelf).performClick();
        waitFor(() -> books().queryBookShelfById(user.getSn(), "12") != null);
        assertEquals(1, books().queryBookShelfByUserId(user.getSn()).size());
        row = list.getAdapter().getView(1, null, new FrameLayout(lib));
        assertEquals(lib.getString(R.string.book_addshelf_yes), ((TextView) row.findViewById(R.id.list_item_book_addshelf)).getText().toString());
    }

    @Test
    public void aJumpToABookCategoryOpensTheBooksTabBeforeAnyBookIsStored() throws Exception {
        ContentRoutes.signIn("bookjump");
        // the jump STUDY_BOOK_LIB:2 opens the library at its second category
        Bundle extras = new Bundle();
        extras.putString("index", "2");
        StudyBookLibActivity lib = route(23009, extras);
        assertTrue(lib.getSupportFragmentManager().findFragmentByTag(lib.bookTag) instanceof BooksFragment);
        assertNull(((StickyListHeadersListView) lib.findViewById(R.id.sticky_listview)).getAdapter());
    }

    @Test
    public void shelfTabEditPageDeletesTheChosenBook() throws Exception {
        User user = ContentRoutes.signIn("bookshelf");
        library(user, true, 21, 22);
        StudyBookLibActivity lib = route(23009, null);
        MyLibraryFragment mine = (MyLibraryFragment) lib.getSupportFragmentManager().findFragmentByTag(lib.libraryTag);
        assertTrue(mine.getFragmentManager().findFragmentByTag("mylibrary") instanceof LibraryFragment);
        // two books and the tile that ends the shelf
        assertEquals(2 + 1, ((AdapterView<?>) lib.findViewById(R.id.mylibrary_gridview)).getAdapter().getCount());

        clickText(lib.getWindow().getDecorView(), lib.getString(R.string.booklib_edit));
        ContentRoutes.waitFor(() -> lib.findViewById(R.id.library_grid_view) != null);
        assertTrue(mine.getFragmentManager().findFragmentByTag("edit") instanceof EditLibraryFragment);
        View window = lib.getWindow().getDecorView();
        Views.tap(window, lib.findViewById(R.id.delete_layout));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(lib.getString(R.string.tip_delete), ShadowToast.getTextOfLatestToast());
        AdapterView<?> grid = lib.findViewById(R.id.library_grid_view);
        grid.performItemClick(null, 0, 0);
        Views.tap(window, lib.findViewById(R.id.delete_layout));
        shadowOf(Looper.getMainLooper()).idle();
        confirm();
        waitFor(() -> books().queryBookShelfByUserId(user.getSn()).size() == 1);
        assertEquals(lib.getString(R.string.delete_book_count, "0"),
                ((TextView) lib.findViewById(R.id.select_book_count)).getText().toString());
    }

    @Test
    public void aTouchOnADownloadedBooksCoverOpensItInTheReader() throws Exception {
        User user = ContentRoutes.signIn("bookread");
        library(user, true, 41);
        Book book = books().queryBookById(41);
        book.setState(3); // downloaded
        books().updateBook(book);
        StudyBookLibActivity lib = route(23009, null);
        AdapterView<?> shelf = lib.findViewById(R.id.mylibrary_gridview);
        CommonUtils.initLastClickTime();
        Views.tap(lib.getWindow().getDecorView(), shelf.getChildAt(0).findViewById(R.id.book_thumbnail));
        Intent reader = ContentRoutes.next(lib);
        assertEquals(PDFReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("41", reader.getStringExtra("bookId"));
    }

    @Test
    public void shelfEditorDeletesEveryBookWhenAllAreChosen() throws Exception {
        User user = ContentRoutes.signIn("bookedit");
        library(user, true, 31, 32);
        BooksEditActivity edit = route(23011, null);
        TextView count = edit.findViewById(R.id.book_select_delete_count);
        clickText(edit.getWindow().getDecorView(), edit.getString(R.string.cancel_select_all));
        assertEquals(edit.getString(R.string.book_count_delete_detail, "2"), count.getText().toString());
        edit.findViewById(R.id.bottom_layout).performClick();
        confirm();
        waitFor(() -> books().queryBookShelfByUserId(user.getSn()).isEmpty());
        assertEquals(edit.getString(R.string.book_count_delete_detail, "0"), count.getText().toString());
    }

    @Test
    public void shelfEditorConfirmsADeleteWhoseLastChosenBookHadLeftTheShelf() throws Exception {
        User user = ContentRoutes.signIn("bookgone");
        library(user, true, 41, 42, 43);
        BooksEditActivity edit = route(23011, null);
        // most recently read first: 43, 42, 41; the last two are chosen
        AdapterView<?> grid = edit.findViewById(R.id.book_dynamic_grid);
        grid.performItemClick(null, 1, 0);
        grid.performItemClick(null, 2, 0);
        // book 41 has meanwhile left the shelf
        assertTrue(books().deleteBookShelfById(user.getSn(), 41));
        edit.findViewById(R.id.bottom_layout).performClick();
        confirm();
        waitFor(() -> books().queryBookShelfByUserId(user.getSn()).size() == 1);
        waitFor(() -> edit.getString(R.string.delete_successful).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aWaitingBookStartsWhenTheDownloadBeforeItEndsThoughItsRowIsOffScreen() throws Exception {
        User user = ContentRoutes.signIn("bookqueue");
        for (int id = 61; id <= 80; id++) {
            library(user, false, id);
        }
        // the first book is downloading and the last one waits behind it, far below the rows on screen
        for (int id : new int[]{61, 80}) {
            Book book = books().queryBookById(id);
            book.setDownloadUrl(GameScreensTest.upload(user.getAccessToken(), new byte[30]));
            book.setState(id == 61 ? 2 : 1);
            books().updateBook(book);
        }
        StudyBookLibActivity lib = route(23009, null);
        assertTrue(((StickyListHeadersListView) lib.findViewById(R.id.sticky_listview)).getLastVisiblePosition() < 19);
        waitFor(() -> books().queryBookById(61).getState() == 3);
        waitFor(() -> books().queryBookById(80).getState() == 3);
    }

    @Test
    public void shelfEditorClosesTheSpinnerWhenTheServerRefusesTheDelete() throws Exception {
        User user = ContentRoutes.signIn("bookrefused");
        library(user, true, 51);
        BooksEditActivity edit = route(23011, null);
        // the back end refuses the delete
        RequestQueue refusing = new RequestQueue(new NoCache(),
                request -> new NetworkResponse("{\"s\":-1,\"m\":\"\"}".getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        refusing.start();
        ReflectionHelpers.setField(RequestManager.getInstance(edit), "requestQueue", refusing);
        try {
            ((AdapterView<?>) edit.findViewById(R.id.book_dynamic_grid)).performItemClick(null, 0, 0);
            edit.findViewById(R.id.bottom_layout).performClick();
            confirm();
            waitFor(() -> !LoadingDialog.getInstance().isShowing());
            assertEquals(edit.getString(R.string.delete_failed), ShadowToast.getTextOfLatestToast());
            assertEquals(1, books().queryBookShelfByUserId(user.getSn()).size());
        } finally {
            refusing.stop();
            ReflectionHelpers.setStaticField(RequestManager.class, "mInstance", null);
        }
    }
}
