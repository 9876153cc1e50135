package com.mirelor.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.mirelor.R;
import com.mirelor.doctor.account.main.*;
import com.mirelor.doctor.data.DoctorPatientDataActivity;
import com.mirelor.doctor.information.main.DoctorArticleListActivity;
import com.mirelor.doctor.information.main.DoctorInfoSaveActivity;
import com.mirelor.doctor.information.main.DoctorSearchInfoActivity;
import com.mirelor.doctor.information.main.WebBaseActivity;
import com.mirelor.doctor.main.ui.DoctorMainActivity;
import com.mirelor.doctor.meeting.bean.MeetingModel;
import com.mirelor.doctor.meeting.main.DocMeetingActivity;
import com.mirelor.doctor.patients.main.*;
import com.mirelor.lorremex.main.*;
import com.mirelor.lorremex.main.addpicture.PhotoActivity;
import com.mirelor.lorremex.main.addpicture.QuestionDetailPicturePreview;
import com.mirelor.lorremex.main.bean.QuestionListItem;
import com.mirelor.message.db.bean.ModelFriend;

import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.navigation.ActivityNavigator;
import app.router.ModuleRouter;
import app.router2.ActivityLauncher;
import com.mirelor.doctor.patients.router.PatientNavigator;

/** Each doctor screen opens the way the program opens it: its route through ModuleRouter, or the intent another screen sends. */
@RunWith(RobolectricTestRunner.class)
public class DoctorScreensTest {

    @Before
    public void forgetRouters() throws ReflectiveOperationException {
        // the routers are one per process and keep the first Application; Robolectric makes one per test
        for (Class<?> c : new Class<?>[] {ModuleRouter.class, ActivityNavigator.class, PatientNavigator.class,
                app.navigation2.RouteRegistry.class}) {
            Field f = c.getDeclaredField("singleton");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private static Bundle extras(String... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) {
            b.putString(kv[i], kv[i + 1]);
        }
        return b;
    }

    /** Routes the code as the app does, checks the screen it starts, and opens that screen. */
    static Activity route(int code, Bundle params, Class<? extends Activity> expected) {
        return route(null, code, params, expected);
    }

    static Activity route(ActivityLauncher launcher, int code, Bundle params, Class<? extends Activity> expected) {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue("route " + code, launcher != null ? launcher.showActivity(code, params == null ? new Bundle() : params)
                : ModuleRouter.getInstance(app).showActivity(code, params));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return open(expected, started);
    }

    static Activity open(Class<? extends Activity> cls, Intent intent) {
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        assertFalse(cls.getSimpleName() + " closed itself", a.isFinishing());
        return a;
    }

    private static ActivityLauncher patients() {
        return PatientNavigator.getInstance(RuntimeEnvironment.getApplication());
    }

    private static ActivityLauncher questions() {
        return ActivityNavigator.getInstance(RuntimeEnvironment.getApplication());
    }

    /** A signed-in doctor whose authentication the app has recorded as confirmed (as after DoctorAccountAuthenticationActivity). */
    private static String confirmedDoctor() throws Exception {
        testsupport.ContentRoutes.resetRouters();
        com.mirelor.user.db.bean.User doctor = testsupport.ContentRoutes.signIn("doc" + System.nanoTime());
        String token = doctor.getAccessToken();
        com.mirelor.doctor.account.db.bean.DoctorAuthenticationInfoBean auth = new com.mirelor.doctor.account.db.bean.DoctorAuthenticationInfoBean();
        auth.setSn(doctor.getSn());
        auth.setConfirmation(true);
        auth.setName("王医生");
        com.mirelor.doctor.account.db.DoctorAccountDao.getInstance(RuntimeEnvironment.getApplication()).updateDoctorAuthentication(auth);
        return token;
    }

    /** The doctor home's message tab, switched to the inner tab of the given tag; returns that tab's fragment. */
    private static android.support.v4.app.Fragment messageTab(DoctorMainActivity main, String tag) {
        android.support.v4.app.Fragment messages = main.getSupportFragmentManager().findFragmentByTag("0");
        ((android.widget.TabHost) messages.getView().findViewById(R.id.message_tab_host)).setCurrentTabByTag(tag);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return messages.getChildFragmentManager().findFragmentByTag(tag);
    }

    private static boolean shows(android.widget.ListView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (row != null && shows(row, text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean shows(android.view.View view, String text) {
        if (view instanceof android.widget.TextView) {
            return text.equals(((android.widget.TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void patientConsultationsListTheServersAndOpenTheQuestion() throws Exception {
        String token = confirmedDoctor();
        testsupport.StubAccount.store(token, "ask_doctor/add_consult", "id=42&subject=餐后血糖高&user=小王&pdate=12-01&redNum=2");
        DoctorMainActivity main = (DoctorMainActivity) open(DoctorMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DoctorMainActivity.class));
        android.support.v4.app.Fragment consultations = messageTab(main, "CONSULTATION");
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                consultations.getView().findViewById(R.id.treasure_knowledge_listview)).getRefreshableView();
        testsupport.ContentRoutes.waitFor(() -> shows(list, "餐后血糖高"));
        assertEquals(android.view.View.VISIBLE, list.getVisibility());
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DoctorQuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("42", detail.<com.mirelor.doctor.message.bean.PatientConsultationBean>getParcelableExtra("item").getId());
    }

    @Test
    public void theQuestionOfAConsultationShowsTheServersDetail() throws Exception {
        String token = confirmedDoctor();
        testsupport.StubAccount.store(token, "ask_doctor/set_question_detail", "qid=42&list=" + java.net.URLEncoder.encode(
                "{\"subject\":\"餐后血糖高\",\"content\":\"饭后两小时11.2\",\"user\":\"小王\",\"docReply\":[]}", "UTF-8"));
        testsupport.StubAccount.store(token, "ask_doctor/set_question_detail", "qid=43&list=" + java.net.URLEncoder.encode(
                "{\"subject\":\"别的问题\",\"content\":\"别的内容\",\"docReply\":[]}", "UTF-8"));
        com.mirelor.doctor.message.bean.PatientConsultationBean item = new com.mirelor.doctor.message.bean.PatientConsultationBean();
        item.setId("42");
        item.setSubject("餐后血糖高");
        item.setUser("小王");
        Bundle args = new Bundle();
        args.putParcelable("item", item);
        Activity detail = route(patients(), 16006, args, DoctorQuestionDetailActivity.class);
        android.widget.TextView content = detail.findViewById(R.id.question_detail_detail);
        testsupport.ContentRoutes.waitFor(() -> "饭后两小时11.2".equals(content.getText().toString()));
        assertEquals(android.view.View.VISIBLE, detail.findViewById(R.id.no_reply).getVisibility());
    }

    @Test
    public void theNextPageOfRepliesComesAfterTheDoctorsReply() throws Exception {
        String token = confirmedDoctor();
        testsupport.StubAccount.store(token, "ask_doctor/set_question_detail", "qid=42&list=" + java.net.URLEncoder.encode(
                "{\"subject\":\"餐后血糖高\",\"content\":\"饭后两小时11.2\",\"docReply\":[{\"user\":\"王医生\",\"content\":\"先复查空腹血糖\"}]}", "UTF-8"));
        testsupport.StubAccount.store(token, "ask_doctor/add_comments", "qid=42&user=小王&content=好的谢谢");
        com.mirelor.doctor.message.bean.PatientConsultationBean item = new com.mirelor.doctor.message.bean.PatientConsultationBean();
        item.setId("42");
        Bundle args = new Bundle();
        args.putParcelable("item", item);
        DoctorQuestionDetailActivity detail = (DoctorQuestionDetailActivity) route(patients(), 16006, args, DoctorQuestionDetailActivity.class);
        com.handmark.pulltorefresh.library.PullToRefreshListView replies = detail.findViewById(R.id.comments_listview);
        android.widget.ListView list = replies.getRefreshableView();
        testsupport.ContentRoutes.waitFor(() -> shows(list, "先复查空腹血糖"));
        // the list pulled up: the next page of replies
        detail.onPullUpToRefresh(replies);
        testsupport.ContentRoutes.waitFor(() -> shows(list, "好的谢谢"));
        assertTrue(shows(list, "先复查空腹血糖"));
    }

    @Test
    public void doctorConversationsShowOnceTheChatConnects() throws Exception {
        confirmedDoctor();
        String sn = ((com.mirelor.app.AppContext) RuntimeEnvironment.getApplication()).getActiveUser().getSn();
        DoctorMainActivity main = (DoctorMainActivity) open(DoctorMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DoctorMainActivity.class));
        android.support.v4.app.Fragment conversations = messageTab(main, "MESSAGE");
        // what the app does once the message config allows chat (FriendDataProvider)
        app.chat2.ChatClientProvider.getClient(main).init();
        app.chat2.ChatClientProvider.getClient(main).connect(sn);
        testsupport.ContentRoutes.waitFor(() -> conversations.getChildFragmentManager().findFragmentById(R.id.contentLayout) != null);
        assertTrue(conversations.getChildFragmentManager().findFragmentById(R.id.contentLayout)
                instanceof io.rong.imkit.fragment.ConversationListFragment);
        assertEquals(android.view.View.VISIBLE, conversations.getView().findViewById(R.id.contentLayout).getVisibility());
        assertEquals(android.view.View.GONE, conversations.getView().findViewById(R.id.message_conversation_list_login).getVisibility());
    }

    @Test
    public void patientsTabListsTheServersPatientsAndTheSearchFindsThem() throws Exception {
        String token = confirmedDoctor();
        testsupport.StubAccount.store(token, "Doc_patient_relation/add_patient", "sn=p9&name=李四");
        testsupport.StubAccount.store(token, "Doc_patient_relation/add_patient", "sn=p8&name=王五&mobile=13700001111");
        // the module is one per process and keeps the first test's Application (and so its user)
        org.robolectric.util.ReflectionHelpers.setField(com.mirelor.doctor.DoctorModule.getInstance(RuntimeEnvironment.getApplication()),
                "context", RuntimeEnvironment.getApplication());
        DoctorMainActivity main = (DoctorMainActivity) open(DoctorMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DoctorMainActivity.class));
        ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("1");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.ListView patients = main.getSupportFragmentManager().findFragmentByTag("1").getView()
                .findViewById(R.id.doctor_message_patients_list);
        // the empty tab asks the sync service for the list (work 16001): the service runs the intent the app sent
        Intent work = shadowOf(main.getApplication()).getNextStartedService();
        while (!work.hasExtra("sync2.requestparam")
                || work.<com.mirelor.sync.SyncRequestParam>getParcelableExtra("sync2.requestparam").getEventId() != 16001) {
            work = shadowOf(main.getApplication()).getNextStartedService();
        }
        Robolectric.buildService(com.mirelor.sync.SyncService.class, work).create().get().onStartCommand(work, 0, 1);
        testsupport.ContentRoutes.waitFor(() -> shows(patients, "李四"));

        Activity search = open(DoctorSearchPatientActivity.class, new Intent(main, DoctorSearchPatientActivity.class));
        ((com.mirelor.common.ui.views.EditWithIcon) search.findViewById(R.id.doctor_message_patient_search_edit)).setText("李");
        search.findViewById(R.id.doctor_message_patient_search_button).performClick();
        android.widget.ListView found = search.findViewById(R.id.doctor_message_patient_search_list);
        testsupport.ContentRoutes.waitFor(() -> shows(found, "李四"));
        assertFalse(shows(found, "王五"));
        // the doctor's own patient gets no add button
        assertEquals(android.view.View.GONE, found.getAdapter().getView(0, null, found).findViewById(R.id.doctor_search_patient_add).getVisibility());
    }

    /** The card of the doctor's own patient (16002, as the patients list opens it) offers the chat, and its button opens it. */
    @Test
    public void theOwnPatientsCardOpensTheChat() throws Exception {
        String token = confirmedDoctor();
        String patient = testsupport.StubAccount.post("user/register", "user=p" + System.nanoTime() + "&pass=secret1")
                .getJSONObject("d").getString("sn");
        testsupport.StubAccount.store(token, "Doc_patient_relation/add_patient", "sn=" + patient + "&name=李四");
        Bundle extras = extras("uid", patient, "name", "李四");
        extras.putInt("position", 0);
        Activity card = route(patients(), 16002, extras, DoctorRankingUserActivity.class);
        android.widget.Button send = card.findViewById(R.id.doctor_ranking_send_message);
        testsupport.ContentRoutes.waitFor(() -> send.getText().length() > 0);
        assertEquals(card.getString(R.string.doctor_message_patients_user_send_message), send.getText().toString());
        send.performClick();
        Intent chat = shadowOf(card).getNextStartedActivity();
        assertEquals(com.mirelor.message.main.MessageConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(patient, chat.getData().getQueryParameter("targetId"));
    }

    /**
     * A doctor's authentication the server takes (its code "400") is recorded here as confirmed and closes the form; the
     * certificate picture, picked and cropped, goes up first and the authentication carries its address on the server.
     */
    @Test
    public void submittedAuthenticationIsConfirmed() throws Exception {
        testsupport.ContentRoutes.resetRouters();
        com.mirelor.user.db.bean.User doctor = testsupport.ContentRoutes.signIn("doc" + System.nanoTime());
        Activity form = route(18205, null, DoctorAccountAuthenticationActivity.class);
        ((android.widget.EditText) form.findViewById(R.id.doctor_account_authentication_name)).setText("张医生");
        ((android.widget.EditText) form.findViewById(R.id.doctor_account_authentication_hospital)).setText("市医院");
        form.findViewById(R.id.doctor_account_authentication_authentication_license_certificate_container).performClick();
        ((android.widget.ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.common_simple_listview_id))
                .performItemClick(null, 1, 1);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("file:///pics/certificate.png")));
        Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
        java.io.File picture = java.io.File.createTempFile("certificate", ".png");
        java.nio.file.Files.write(picture.toPath(), new byte[]{4, 5, 6});
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("capture_image_file", picture)
                .putExtra("capture_came_from_where", crop.getIntExtra("capture_came_from_where", 0)));
        testsupport.ContentRoutes.waitFor(() -> !org.robolectric.util.ReflectionHelpers.<Boolean>getField(form, "uploadingCertificatePic"));
        testsupport.Views.first(form.getWindow().getDecorView(), android.view.View.class,
                testsupport.Views.reads(form.getString(R.string.doctor_account_authentication_right_icon_text))
                        .and(android.view.View::hasOnClickListeners)).performClick();
        testsupport.ContentRoutes.waitFor(form::isFinishing);
        assertTrue(com.mirelor.doctor.account.db.DoctorAccountDao.getInstance(form)
                .queryDoctorAuthenticationInfoBySn(doctor.getSn()).isConfirmation());
        org.json.JSONObject stored = testsupport.ContentRoutes.post("doctor/get_authentication", doctor, "").getJSONObject("d");
        assertEquals("市医院", stored.getString("hospital"));
        try (java.io.InputStream in = new java.net.URL(stored.getString("certificatePic")).openStream()) {
            org.junit.Assert.assertArrayEquals(new byte[]{4, 5, 6}, in.readAllBytes());
        }
    }

    @Test
    public void questionSearchListsTheServersQuestions() throws Exception {
        String token = testsupport.StubAccount.signIn();
        testsupport.StubAccount.store(token, "ask_doctor/add_question", "id=5&subject=胰岛素怎么打&brief=每天几次&comments=3");
        Activity search = route(questions(), 10006, null, QuestionSearchActivity.class);
        android.widget.EditText input = search.findViewById(R.id.question_search_input);
        input.setText("胰岛素");
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                search.findViewById(R.id.question_ptrlv)).getRefreshableView();
        testsupport.ContentRoutes.waitFor(() -> shows(list, "胰岛素怎么打"));
        assertEquals(android.view.View.VISIBLE, list.getVisibility());
    }

    @Test
    public void myQuestionsListTheTwoStoredAndATouchOnARowOpensItsQuestion() throws Exception {
        String token = testsupport.StubAccount.signIn();
        testsupport.StubAccount.store(token, "find/add_find_content", "id=7&subject=空腹血糖偏高&brief=怎么办");
        testsupport.StubAccount.store(token, "find/add_find_content", "id=8&subject=胰岛素怎么打&brief=每天几次");
        Activity mine = route(questions(), 10001, null, MyQuestionActivity.class);
        android.view.View window = mine.getWindow().getDecorView();
        testsupport.ContentRoutes.waitFor(() -> onScreen(window, "空腹血糖偏高") != null && onScreen(window, "胰岛素怎么打") != null);
        testsupport.Views.tap(window, onScreen(window, "胰岛素怎么打"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent detail = shadowOf(mine).getNextStartedActivity();
        assertEquals(QuestionDetailActivity1.class.getName(), detail.getComponent().getClassName());
        assertEquals("胰岛素怎么打", detail.<QuestionListItem>getParcelableExtra("item").getSubject());
    }

    /** A long press on one's own question, then 确定: the row goes (nothing else opens), and a pull to refresh leaves it gone. */
    @Test
    public void aLongPressAndConfirmDeleteMyQuestionForGood() throws Exception {
        String token = testsupport.StubAccount.signIn();
        String sn = ((com.mirelor.app.AppContext) RuntimeEnvironment.getApplication()).getActiveUser().getSn();
        testsupport.StubAccount.store(token, "find/add_find_content", "id=7&subject=空腹血糖偏高&brief=怎么办&sn=" + sn);
        testsupport.StubAccount.store(token, "find/add_find_content", "id=8&subject=胰岛素怎么打&brief=每天几次&sn=" + sn);
        Activity mine = route(questions(), 10001, null, MyQuestionActivity.class);
        android.view.View window = mine.getWindow().getDecorView();
        testsupport.ContentRoutes.waitFor(() -> onScreen(window, "胰岛素怎么打") != null);
        longPress(window, onScreen(window, "胰岛素怎么打"));
        assertEquals(null, shadowOf(mine).getNextStartedActivity());
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        testsupport.Views.tap(confirm.getWindow().getDecorView(), confirm.findViewById(R.id.btn_confirm));
        testsupport.ContentRoutes.waitFor(() -> onScreen(window, "胰岛素怎么打") == null);

        com.handmark.pulltorefresh.library.PullToRefreshListView list = testsupport.Views.first(window,
                com.handmark.pulltorefresh.library.PullToRefreshListView.class, android.view.View::isShown);
        list.setRefreshing();
        testsupport.ContentRoutes.waitFor(() -> !list.isRefreshing());
        assertNotNull(onScreen(window, "空腹血糖偏高"));
        assertEquals(null, onScreen(window, "胰岛素怎么打"));
    }

    /** A long press on one's own comment under a question offers its delete, and starts no reply to oneself. */
    @Test
    public void aLongPressOnMyCommentOffersItsDeleteOnly() throws Exception {
        String token = testsupport.StubAccount.signIn();
        String sn = ((com.mirelor.app.AppContext) RuntimeEnvironment.getApplication()).getActiveUser().getSn();
        testsupport.StubAccount.store(token, "ask_doctor/add_comments_list", "qid=1&data=" + java.net.URLEncoder.encode(
                "[{\"id\":\"3\",\"user\":\"小李\",\"user_sn\":\"" + sn + "\",\"content\":\"已经复查了\"}]", "UTF-8"));
        Bundle item = new Bundle();
        item.putParcelable("item", new com.google.gson.Gson().fromJson(
                "{\"id\":1,\"sn\":\"q1\",\"subject\":\"空腹血糖偏高\",\"brief\":\"怎么办\",\"userName\":\"Li\"}", QuestionListItem.class));
        Activity detail = route(questions(), 10003, item, QuestionDetailActivity1.class);
        android.view.View window = detail.getWindow().getDecorView();
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                detail.findViewById(R.id.question_detail_list_view)).getRefreshableView();
        testsupport.ContentRoutes.waitFor(() -> shows(list, "已经复查了"));
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        longPress(window, onScreen(window, "已经复查了"));

        assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_ok));
        assertEquals("", ((android.widget.TextView) detail.findViewById(R.id.question_detail_comment_edittext)).getText().toString());
    }

    /** A finger held on target past the long-press time, then lifted. */
    private static void longPress(android.view.View root, android.view.View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The text view that reads text and that a person sees on the screen, or null. */
    private static android.widget.TextView onScreen(android.view.View window, String text) {
        return testsupport.Views.first(window, android.widget.TextView.class, view -> text.contentEquals(view.getText())
                && view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect()));
    }

    @Test
    public void doctorAccountRoutesOpenTheirScreens() {
        route(18201, null, DoctorAccountLoginActivity.class);
        route(18202, extras("page_type", "find_pass"), DoctorAccountRegisterActivity.class);
        route(18203, extras("mobile", "13800000000", "code", "1234"), DoctorAccountRegisterOverActivity.class);
        route(18205, null, DoctorAccountAuthenticationActivity.class);
        route(18206, null, DoctorAccountIntroductionActivity.class);
        route(18207, null, DoctorAccountIncomeListActivity.class);
        route(18208, null, DoctorAccountManagerActivity.class);
        route(18210, null, DoctorAccountResetPasswordActivity.class);
        route(18211, null, DoctorAccountResetUserNameActivity.class);
        route(18212, null, DoctorAccountResetPhoneNumberActivity.class);
        Bundle gesture = new Bundle();
        gesture.putInt("gesture_type", 241);
        route(18215, gesture, DoctorAccountGesturePassActivity.class);
        route(18216, null, DoctorAccountGestureGuideActivity.class);
        // the scanner skips its beep when the phone is silent (no media source under the test runner)
        ((android.media.AudioManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.AUDIO_SERVICE))
                .setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
        route(18221, null, DoctorAccountQRCapture.class);
        route(18224, null, DoctorAccountSelectPatientActivity.class);
    }

    @Test
    public void withAGestureSetATouchOnModifyGestureOpensTheGestureChange() {
        Application application = RuntimeEnvironment.getApplication();
        app.prefs.AppSettings.getInstance(application).setGesturePasswordFlag(true);
        Activity page = route(app.navigation2.RouteRegistry.getInstance(application), 18216, null, DoctorAccountGestureGuideActivity.class);
        android.view.View modify = page.findViewById(R.id.doctor_account_gesture_guide_modify);
        assertTrue("修改手势密码 has no height", modify.getHeight() > 0);
        testsupport.Views.tap(page.getWindow().getDecorView(), modify);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent opened = shadowOf(application).getNextStartedActivity();
        assertEquals(DoctorAccountGesturePassActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(242, opened.getIntExtra("gesture_type", 0));
    }

    @Test
    public void patientRoutesOpenTheirScreens() {
        route(patients(), 16002, extras("uid", "p1", "name", "Li"), DoctorRankingUserActivity.class);
        route(patients(), 16003, extras("patient_key", "p1"), DoctorOperationActivity.class);
        route(patients(), 16004, extras("did", "p1", "name", "Li"), DoctorPatientDataActivity.class);
        route(patients(), 16005, extras("uid", "p1", "name", "Li"), DoctorPatientsRemarkActivity.class);
        route(patients(), 16007, extras("uid", "p1", "name", "Li"), PatitentMoreInfoActivity.class);
    }

    /** From the patient search (扫描二维码) the doctor scans a patient's code: the decoder hands its text to the scanner, and the patient's card opens. */
    @Test
    public void scanningAPatientsCodeOpensTheirCard() throws Exception {
        confirmedDoctor();
        org.json.JSONObject patient = testsupport.StubAccount.post("user/register", "user=p" + System.nanoTime() + "&pass=secret1").getJSONObject("d");
        String code = testsupport.StubAccount.post("user_info/get_userinfo_short_url", "token=" + patient.getString("token")).getString("d");
        Application app = RuntimeEnvironment.getApplication();
        Activity search = open(DoctorSearchPatientActivity.class, new Intent(app, DoctorSearchPatientActivity.class));
        // a silent phone: the scanner skips its beep (no media source under the test runner)
        ((android.media.AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE))
                .setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
        testsupport.Views.tap(search.getWindow().getDecorView(), search.findViewById(R.id.news_add_patient_ico_sweep));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DoctorAccountQRCapture scanner = (DoctorAccountQRCapture) open(DoctorAccountQRCapture.class,
                shadowOf(search).getNextStartedActivityForResult().intent);
        shadowOf(app).clearNextStartedActivities();
        // the preview surface comes up and the camera opens; the decode thread hands its text in as decode_succeeded
        org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder surface =
                shadowOf((android.view.SurfaceView) scanner.findViewById(R.id.capture_preview)).getFakeSurfaceHolder();
        for (android.view.SurfaceHolder.Callback callback : surface.getCallbacks()) {
            callback.surfaceCreated(surface);
        }
        android.os.Message.obtain(scanner.getHandler(), R.id.decode_succeeded,
                new com.google.zxing.Result(code, null, null, com.google.zxing.BarcodeFormat.QR_CODE)).sendToTarget();
        testsupport.ContentRoutes.waitFor(() -> scanner.isFinishing());
        Intent card = testsupport.ContentRoutes.next(scanner);
        assertEquals(com.mirelor.rankinglist.main.RankingUser.class.getName(), card.getComponent().getClassName());
        assertEquals(patient.getString("sn"), card.getStringExtra("uid"));
    }

    /** The patient-data page (16004) keeps the back of its bar, which the home screen hides; a touch on it closes the page. */
    @Test
    public void thePatientDataPageShowsBackAndATouchClosesIt() {
        Activity page = route(patients(), 16004, extras("did", "p1", "name", "Li"), DoctorPatientDataActivity.class);
        android.view.View back = page.findViewById(R.id.action_bar_back_icon);
        assertTrue(back.isShown());
        testsupport.Views.tap(page.getWindow().getDecorView(), back);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    /** A key other than back, such as the volume, leaves the patient-data page open. */
    @Test
    public void aVolumeKeyLeavesThePatientDataPageOpen() {
        Activity page = route(patients(), 16004, extras("did", "p1", "name", "Li"), DoctorPatientDataActivity.class);
        page.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(page.isFinishing());
    }

    @Test
    public void questionAndDoctorRoutesOpenTheirScreens() {
        route(questions(), 10001, null, MyQuestionActivity.class);
        route(questions(), 10002, null, AskQuestionActivity.class);
        Bundle item = new Bundle();
        item.putParcelable("item", new com.google.gson.Gson().fromJson(
                "{\"id\":1,\"sn\":\"q1\",\"subject\":\"High fasting sugar\",\"brief\":\"Why?\",\"userName\":\"Li\"}",
                QuestionListItem.class));
        route(questions(), 10003, item, QuestionDetailActivity1.class);
        route(questions(), 10006, null, QuestionSearchActivity.class);
        route(questions(), 10009, null, CooperationDoctorListActivity.class);
        route(questions(), 10010, extras("docId", "d1", "docName", "Wang"), CooperationDoctorDetailActivity.class);
        route(questions(), 10012, extras("docId", "d1", "docName", "Wang"), DoctorInformationActivity.class);
        route(questions(), 10013, extras("docId", "d1", "docName", "Wang", "class", ConsultationTimeActivity.OUTPATIENT_CLASS),
                ConsultationTimeActivity.class);
        Bundle doctor = new Bundle();
        ModelFriend info = new ModelFriend();
        info.setHospital("City Hospital");
        doctor.putParcelable("doctor_info", info);
        route(questions(), 10016, doctor, MyDoctorDetailActivity.class);
        route(questions(), 10017, extras("docId", "d1", "docName", "Wang"), ExpertDoctorDetailActivity.class);
    }

    /** The ask screen's row of one's asked questions (10011) opens them. */
    @Test
    public void theAskScreensRecordRowOpensMyQuestions() {
        route(questions(), 10002, null, AskQuestionActivity.class).findViewById(R.id.layout_ask_question_his).performClick();
        assertEquals(MyQuestionActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** An authentication photo picked from the album is cropped (18213); the crop hands it back with the use it was picked for. */
    @Test
    public void anAuthenticationPhotoIsCroppedForItsUse() throws Exception {
        Activity auth = route(18205, null, DoctorAccountAuthenticationActivity.class);
        auth.findViewById(R.id.doctor_account_authentication_head_photo_container).performClick();
        ((android.widget.ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.common_simple_listview_id))
                .performItemClick(null, 1, 1);
        java.io.File picture = new java.io.File(auth.getCacheDir(), "licence.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(auth).receiveResult(shadowOf(auth).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(picture)));
        Intent crop = shadowOf(auth).getNextStartedActivityForResult().intent;
        assertEquals(com.mirelor.user.main.UserHeadPhotoCropActivity.class.getName(), crop.getComponent().getClassName());
        Activity cropper = open(com.mirelor.user.main.UserHeadPhotoCropActivity.class, crop);
        cropper.findViewById(R.id.confirm_photo).performClick();
        testsupport.ContentRoutes.waitFor(cropper::isFinishing);
        Intent result = shadowOf(cropper).getResultIntent();
        assertNotNull(result.getSerializableExtra("capture_image_file"));
        assertEquals(100, result.getIntExtra("capture_came_from_where", 0));
    }

    /** An authentication photo taken with the camera, which writes it to the file it was given and hands back no data, is cropped too. */
    @Test
    public void anAuthenticationPhotoTakenWithTheCameraIsCropped() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Activity auth = route(18205, null, DoctorAccountAuthenticationActivity.class);
        auth.findViewById(R.id.doctor_account_authentication_head_photo_container).performClick();
        ((android.widget.ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.common_simple_listview_id))
                .performItemClick(null, 0, 0);
        Intent shot = shadowOf(auth).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        shadowOf(auth).receiveResult(shot, Activity.RESULT_OK, null);
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(auth).getNextStartedActivityForResult();
        assertNotNull("the crop screen did not open", crop);
        assertEquals(com.mirelor.user.main.UserHeadPhotoCropActivity.class.getName(), crop.intent.getComponent().getClassName());
    }

    @Test
    public void screensStartedByIntentOrManifestOpen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent meeting = new Intent(app, DocMeetingActivity.class).putExtra("bean", new MeetingModel()).putExtra("from", "DoctorMeetingFragment");
        open(DocMeetingActivity.class, meeting);
        open(DoctorArticleListActivity.class, new Intent(app, DoctorArticleListActivity.class)
                .putExtra("bean", new com.mirelor.doctor.information.bean.ArticleModel()));
        open(DoctorSearchPatientActivity.class, new Intent(app, DoctorSearchPatientActivity.class));
        open(PhotoActivity.class, new Intent(app, PhotoActivity.class));
        open(QuestionDetailPicturePreview.class, new Intent(app, QuestionDetailPicturePreview.class)
                .putExtra("preview_picture", "[\"a.jpg\",\"b.jpg\"]").putExtra("current_position", 0));
        Class<?>[] manifestOnly = {ChooseDoctorActivity.class, ExpertTeamActivity.class, LorreMexMainActivity.class,
                DoctorAccountIncomeDetailActivity.class, DoctorAccountMyAccountActivity.class, DoctorAccountMyServiceActivity.class,
                DoctorAccountNewActiveActivity.class, DoctorAccountQRActivity.class, DoctorAccountSettingsActivity.class,
                DoctorInfoSaveActivity.class, DoctorSearchInfoActivity.class, WebBaseActivity.class};
        for (Class<?> c : manifestOnly) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> a = (Class<? extends Activity>) c;
            open(a, new Intent(app, a));
        }
    }

    /** A secure meeting page loads no insecure scripts or frames, which would reach the page's bridge and its token. */
    @Test
    public void theMeetingPageBlocksInsecureScriptsOnASecurePage() {
        Intent meeting = new Intent(RuntimeEnvironment.getApplication(), DocMeetingActivity.class).putExtra("bean", new MeetingModel());
        WebBaseActivity page = (WebBaseActivity) open(DocMeetingActivity.class, meeting);
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, page.getWebSetting().getMixedContentMode());
    }

    @Test
    public void questionSearchClearsAndCloses() {
        Activity search = route(questions(), 10006, null, QuestionSearchActivity.class);
        android.widget.EditText input = search.findViewById(R.id.question_search_input);
        android.view.View clear = search.findViewById(R.id.question_search_clear);
        input.setText("insulin");
        assertEquals(android.view.View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", input.getText().toString());
        assertEquals(android.view.View.INVISIBLE, clear.getVisibility());
        search.findViewById(R.id.common_actionbar_sure).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void doctorMainShowsItsThreeTabs() {
        DoctorMainActivity main = (DoctorMainActivity) open(DoctorMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DoctorMainActivity.class));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("0") instanceof com.mirelor.doctor.message.main.DoctorMessageMainFragment);
        android.widget.TabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("1") instanceof DoctorPatientsListFragment);
        tabs.setCurrentTab(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("2") instanceof com.mirelor.doctor.meeting.main.DoctorMeetingFragment);
    }

    /** On the choose-doctor screen the button that calls one's own doctor takes a tap. */
    @Test
    public void chooseDoctorsPhoneButtonTakesATap() {
        Activity choose = open(ChooseDoctorActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChooseDoctorActivity.class));
        assertTrue(choose.findViewById(R.id.bt_phone).hasOnClickListeners());
    }
}
