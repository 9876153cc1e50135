package com.mirelor.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mirelor.app.AppContext;
import com.mirelor.data.db.bean.ModelData;
import app.database.UserDbManager;
import com.mirelor.user.db.bean.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import api.sync.DataSyncApi;
import app.analytics.SyncClient;
import app.data.query.DataQueryHelper;
import app.data.query.DataTable;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {

    @Test
    public void modifiedRecordIsUploadedAndReadBackFromTheServer() throws Exception {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        TestServer.get();
        post("user/send_mobile_code", "mobile=13800000001");
        JSONObject account = post("user/login_by_mobile",
                "mobile=13800000001&code=" + TestServer.get().getLastCode()).getJSONObject("d");
        User user = new User();
        user.setSn(account.getString("sn"));
        user.setAccessToken(account.getString("token"));
        user.setName("13800000001");
        UserDbManager users = UserDbManager.getInstance(app);
        users.addUser(user);
        users.switchActivedUser(user.getSn(), true);
        app.setActiveUser(users.getActivedUser());

        DataQueryHelper dao = DataQueryHelper.getInstance(app);
        ModelData data = new ModelData();
        data.setUid(user.getSn());
        data.setValue(5.6f);
        data.markModify();
        data.setDataTime(System.currentTimeMillis() - 3600000L);
        assertTrue(dao.insertData(data, true) > 0);

        SyncClient.sendSyncEvent(app, 5012, user.getSn(), true, false);
        Intent intent = shadowOf(app).getNextStartedService();
        SyncService service = Robolectric.buildService(SyncService.class, intent).create().get();
        service.onStartCommand(intent, 0, 1);
        for (int i = 0; i < 200 && !dao.queryModifiedData(user.getSn(), 0, 20).isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertTrue(dao.queryModifiedData(user.getSn(), 0, 20).isEmpty());

        app.getContentResolver().delete(DataTable.AUTHORITY_URI, null, null);
        long from = (data.getDataTime() - 86400000L) / 1000L;
        assertTrue(DataSyncApi.getDataOffset(app, user.getAccessToken(), user.getSn(), from, from + 2 * 86400L, 0, 0, 300));
        assertEquals(5.6f, dao.getLatestData(user.getSn()).getValue(), 0.001f);
        users.switchToTempUser();
        app.setActiveUser(users.getActivedUser());
    }

    private static JSONObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + TestServer.PORT + "/api/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(s.next());
        }
    }
}
