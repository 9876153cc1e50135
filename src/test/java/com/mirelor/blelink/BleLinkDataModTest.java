package com.mirelor.blelink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mirelor.app.AppContext;
import com.mirelor.blelink.db.bean.BraradexConfigBean;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ble.db.BleBeanDbManager;
import testsupport.ContentRoutes;
import testsupport.StubAccount;

/** The pen-config sync of the insulin-device module. */
@RunWith(RobolectricTestRunner.class)
public class BleLinkDataModTest {

    @Test
    public void fullSyncSendsAConfigChangedOnThePhone() throws Exception {
        AppContext app = ContentRoutes.app();
        String token = StubAccount.signIn();
        String sn = app.getActiveUser().getSn();
        BraradexConfigBean config = BraradexConfigBean.getDefaultConfig();
        config.setSn(sn);
        config.setMacAddr("001122334499");
        BleBeanDbManager.getInstance(app).saveBraradexConfig(config);

        assertTrue(BleLinkDataMod.getInstance(app).onDoSync(BleEvents.SYNC_BRARADEX_ALL, sn, false, true));

        JSONArray sent = StubAccount.post("braradex/get-bind-config", "token=" + token).getJSONArray("d");
        assertEquals(1, sent.length());
        assertEquals("001122334499", sent.getJSONObject(0).getString("mac_addr"));
        // the download that follows gives it back, so it stays on the phone
        assertEquals(1, BleBeanDbManager.getInstance(app).queryBeanListByUid(sn).size());
    }
}
