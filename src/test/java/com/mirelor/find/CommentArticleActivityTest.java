package com.mirelor.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.ContentRoutes.route;
import static testsupport.ContentRoutes.waitFor;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.user.db.bean.User;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.ContentRoutes;

@RunWith(RobolectricTestRunner.class)
public class CommentArticleActivityTest {

    @Test
    public void aPostedCommentIsStoredForTheArticleAndTheScreenAsksForARefresh() throws Exception {
        User user = ContentRoutes.signIn("commenter1");
        Bundle extras = new Bundle();
        extras.putString("articleName", "控糖饮食");
        extras.putString("from", "StudyFragment");
        extras.putString("action", "{\"article_id\":\"77\",\"topic_list\":\"[]\"}");
        CommentArticleActivity screen = route(23015, extras);
        assertEquals("控糖饮食", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());

        ((EditText) screen.findViewById(R.id.comment_input)).setText("少吃多餐");
        screen.iconsRightLayout.getChildAt(0).performClick();
        waitFor(screen::isFinishing);

        assertEquals(23015, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("refreshWeb", false));
        JSONArray stored = read("article/get_article_comment", user).getJSONObject("d").getJSONArray("list");
        assertEquals(1, stored.length());
        assertEquals("77", stored.getJSONObject(0).getString("aid"));
        assertEquals("3", stored.getJSONObject(0).getString("class"));
        assertEquals("少吃多餐", stored.getJSONObject(0).getString("content"));
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        ContentRoutes.signIn("commenter2");
        Bundle extras = new Bundle();
        extras.putString("action", "{\"article_id\":\"78\"}");
        CommentArticleActivity screen = route(23015, extras);
        screen.iconsRightLayout.getChildAt(0).performClick();
        assertEquals(screen.getString(R.string.comment_content_not_null), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing());
    }

    static JSONObject read(String path, User user) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + testsupport.TestServer.PORT + "/api/" + path + "?token=" + user.getAccessToken()).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
