package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The stand-in back end's rules for what a write stores and the shape a read answers in. */
public class StubServerTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        server = new StubServer(0);
        server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/api/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return (Map<String, Object>) Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @SuppressWarnings("unchecked")
    private Object read(String path, String form) throws Exception {
        Map<String, Object> reply = post(path, form);
        assertEquals(-200L, reply.get("s"));
        return reply.get("d");
    }

    private String token() throws Exception {
        @SuppressWarnings("unchecked")
        Map<String, Object> d = (Map<String, Object>) post("user/register", "user=u" + System.nanoTime() + "&pass=secret1").get("d");
        return "token=" + d.get("token");
    }

    private static String json(String text) throws Exception {
        return URLEncoder.encode(text, "UTF-8");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aListIsSplitOnlyWhenItIsAllAWriteCarriesAndARecordKeepsItsOwnList() throws Exception {
        String me = token();
        post("data/update_data", me + "&data=" + json("[{\"did\":\"a\",\"value\":5},{\"did\":\"b\",\"value\":6}]"));
        assertEquals(2, ((List<Object>) ((Map<String, Object>) read("data/get_data", me)).get("list")).size());

        post("plan/set_plan", me + "&is_auth=true&paper_data=" + json("[{\"title\":\"p\"},{\"title\":\"q\"}]"));
        post("plan/set_detail", me + "&qid=1&list=" + json("{\"subject\":\"s\"}"));
        Map<String, Object> plan = (Map<String, Object>) read("plan/get_plan_info", me);
        assertEquals(1, ((List<Object>) plan.get("list")).size());
        assertEquals(2, ((List<Object>) plan.get("paper_data")).size());
        assertEquals("s", ((Map<String, Object>) ((Map<String, Object>) read("plan/detail", me)).get("list")).get("subject"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aReadGetsTheRecordsItNamesAndArrayAndClassReadsAnswerTheRecords() throws Exception {
        String me = token();
        post("bottle/set_bottle", me + "&rid=33&value=6.5");
        post("bottle/set_bottle", me + "&rid=34&value=9.1");
        assertEquals("6.5", ((Map<String, Object>) read("bottle/get_bottle_info", me + "&rid=33")).get("value"));
        assertEquals(2, ((List<Object>) ((Map<String, Object>) read("bottle/get_bottle_info", me + "&page=1")).get("list")).size());

        post("User_wallet/add_user_wallet_record", me + "&money=5");
        List<Object> records = (List<Object>) read("User_wallet/get_user_wallet_record", me + "&page=1&page_size=20");
        assertEquals("5", ((Map<String, Object>) records.get(0)).get("money"));

        post("treasure/add_class", me + "&cid=13&id=31&name=a");
        post("treasure/add_class", me + "&cid=14&id=41&name=b");
        List<Object> books = (List<Object>) read("treasure/get_class_list", me + "&cid=13&page=1&pre=10");
        assertEquals("a", ((Map<String, Object>) books.get(0)).get("name"));
        assertEquals(1, books.size());
        assertEquals(2, ((List<Object>) ((Map<String, Object>) read("treasure/get_class_list", me)).get("list")).size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void requestsWithoutATokenShareOneStoreApartFromTheUsers() throws Exception {
        String me = token();
        post("daily_sign/set_diy_config", "icon_list=" + json("[\"a.png\"]") + "&theme=day");
        assertEquals("day", ((Map<String, Object>) read("daily_sign/get_diy_config", "")).get("theme"));
        assertTrue(((List<Object>) ((Map<String, Object>) read("daily_sign/get_diy_config", me)).get("list")).isEmpty());

        Map<String, Object> user = (Map<String, Object>) read("user_info/get_user_info", me);
        assertEquals(user.get("sn"), ((Map<String, Object>) read("messages/get_token", "user_sn=" + user.get("sn"))).get("token"));
        assertEquals(-1L, post("messages/get_token", "user_sn=nobody").get("s"));
    }

    @Test
    public void aForgottenPasswordIsReplacedOnceTheMobilesCodeChecks() throws Exception {
        post("user/send_mobile_code", "mobile=13800000001");
        post("user/register", "mode=User_Mobile&value=13800000001&pass=old111&code=" + server.getLastCode());
        post("user/send_mobile_code", "mobile=13800000001");
        assertEquals(-1L, post("user/find_password", "mode=User_Mobile&value=13800000001&code=0").get("s"));
        read("user/find_password", "mode=User_Mobile&value=13800000001&code=" + server.getLastCode());
        assertEquals(-1L, post("user/login", "user=13800000001&pass=old111").get("s"));
        read("user/login", "user=13800000001&pass=" + server.getLastPassword());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRingIsHeldByAnotherUserUntilTheirLatestConfigOfItIsDeleted() throws Exception {
        String me = token();
        String other = token();
        post("braradex/post-bind-config", other + "&mac_addr=AA01&deleted=0");
        assertEquals(false, ((Map<String, Object>) read("braradex/check-bind-state", me + "&mac_addr=AA01")).get("state"));
        assertEquals(true, ((Map<String, Object>) read("braradex/check-bind-state", other + "&mac_addr=AA01")).get("state"));
        post("braradex/post-bind-config", other + "&mac_addr=AA01&deleted=1");
        assertEquals(true, ((Map<String, Object>) read("braradex/check-bind-state", me + "&mac_addr=AA01")).get("state"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theInviteInfoIsWhatIsStoredForTheUserInTheFieldsTheInvitePageReads() throws Exception {
        String me = token();
        assertEquals(0L, ((Map<String, Object>) post("User_info/get_recommend_info", me).get("data")).get("intergral"));
        post("User_info/set_recommend_info", me + "&intergral=120&recommend=" + json("[{\"name\":\"张三\"}]"));
        Map<String, Object> reply = post("User_info/get_recommend_info", me);
        assertEquals(true, reply.get("success"));
        Map<String, Object> data = (Map<String, Object>) reply.get("data");
        assertEquals("120", data.get("intergral"));
        assertEquals("张三", ((Map<String, Object>) ((List<Object>) data.get("recommend")).get(0)).get("name"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theSafetyInfoHoldsTheCheckedMobileTheEmailAndTheChangedPasswordAndName() throws Exception {
        post("user/send_mobile_code", "mobile=13800000002");
        Map<String, Object> d = (Map<String, Object>) read("user/register", "mode=User_Mobile&value=13800000002&pass=old111&code=" + server.getLastCode());
        String me = "token=" + d.get("token");
        Map<String, Object> safe = (Map<String, Object>) read("user/safe", me);
        assertEquals("13800000002", safe.get("mobile_exist"));
        assertEquals(1L, safe.get("mobile_check"));
        assertEquals(0L, safe.get("pass_exp"));
        read("user/modify_password", me + "&oldpass=old111&newpass=new222");
        read("user/modify_username", me + "&username=n" + System.nanoTime());
        read("user/modify_email", me + "&email=a@b.cn");
        post("user/send_mobile_code", "mobile=13900000003");
        read("user/modify_mobile", me + "&mobile=13900000003&code=" + server.getLastCode());
        safe = (Map<String, Object>) read("user/safe", me);
        assertEquals("a@b.cn", safe.get("email_exist"));
        assertEquals("13900000003", safe.get("mobile_exist"));
        assertEquals(1L, safe.get("pass_exp"));
        assertEquals(1L, safe.get("username_exp"));
    }
}
