package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stand-in for the app's back end on 127.0.0.1, JDK only: java server.StubServer [port] (8765 by default); the app
 * finds it through the system property mirelor.server (app.http.HttpConstants). It keeps everything in memory.
 *
 * Replies are the app's envelope {"s": -200, "m": "", "d": data}; a request it can't serve gets s = -1 and a message.
 * Under /api/ it serves sign-up (user/register), sign-in (user/login with plain fields, user/login_by_mobile,
 * user/check_third_login: a third-party id bound to a phone's user),
 * verification codes (user/send_mobile_code: no text message goes out, the code is printed here; d is the number a voice
 * code calls from, the setting mirelor.voice_phone), user/check_is_valid,
 * user/check_phone_code, user/check_token, the chat token of a user (messages/get_token: its sn), the profile (user_info/get_user_info, update_user_info, get_friend_info),
 * the avatar (user-info/change-avatar, user-info/avatar?sn=) and files (any request with a file part, of the token's user or
 * else the sn's; /files/).
 * Friends (friend_relation/search_friend, add_request, solve_request, get_changed_count) go between the users: see friends().
 * Any other path is kept per user (by token, beside the fields or inside a signed "data" object; requests without a token share one store, what the back end serves to
 * everyone): a method starting add/save/update/upload/set/... stores what it carries (each item when a list of objects
 * is all it carries, else its fields as one record), del/delete/remove drops the records it names, any other method
 * reads back d = {...fields of the latest record, "list": [records] unless that record has a list of its own}, or
 * the array of records for the reads in ARRAY_READS. A read that names records by an id field they carry (rid=3)
 * gets those records only; one that names the class they carry (cid=13) gets them as the array of records. Writes and reads meet under the path's module and method without verb, "user_" and
 * _list/_page/_info/_data/_count/_vN: data/update_data and data/get_user_data_count_v2 are both data/data. Nothing is
 * there before the app writes it. A few do the back end's work by their own rule (the README names each): a forgotten
 * password (user/find_password), the account manager's new password and name, the user's short URL and the jump a scan
 * of it gets, the glucose targets (data/update_target's "target"), a pen ring's bind
 * state and config, the doctor authentication's code, the doctor's patient search, whether a profile read is the asker's
 * patient, the invite info, the account's safety info, the favourite recipes, a month's sign cards, a family invitation,
 * the unpaid order of a game stake, a given-up game level, a report book's pictures and a deleted question.
 */
public class StubServer {

    private static final int ERROR = -1;

    private static final List<String> WRITE_VERBS = Arrays.asList("add", "save", "update", "upload", "insert", "set", "post",
            "modify", "change", "sync", "submit", "apply", "open", "bind", "throw", "replay");

    private static final List<String> DELETE_VERBS = Arrays.asList("del", "delete", "remove", "unbind");

    private static final List<String> READ_VERBS = Arrays.asList("get", "list", "download", "query", "search", "load", "fetch",
            "check", "read", "find");

    /** Request fields that say who asks and which page, not what to store. */
    private static final Set<String> BOOKKEEPING = new HashSet<String>(Arrays.asList("token", "ctime", "csign", "sign", "cdata",
            "requestId", "deviceId", "imei", "source", "set", "ixinid", "miid", "hwid", "vivoid", "oppoid", "gtid", "channel",
            "uuid", "checkValue", "sv", "version", "page", "pre", "size", "offset", "count", "start", "end", "option", "limit",
            "_encrypted"));

    /** Reads whose callers take d as the array of records itself (their code tells; the request doesn't). */
    private static final Set<String> ARRAY_READS = new HashSet<String>(Arrays.asList("user_wallet/wallet_record",
            "friend_relation/friend", "friend_relation/request", "friend_relation/doc",
            "card_game/current_game", "card_game/last_prize", "card_game/finish_game_record", "user_info/exp",
            "article/catalog", "article_catalogue/catalogue", "braradex/drug_injector_config", "braradex/bind_config", "ask_doctor/consult",
            "book/book", "doc_patient_relation/patient", "daily_sign/month", "user_info/score_task"));

    /** The field by which a read names the class of the records it asks for (their code takes such a class as an array). */
    private static final String CLASS_ID = "cid";
    /** The number a voice code calls from, held as the app holds its service line. */
    private static final String VOICE_PHONE = System.getProperty("mirelor.voice_phone", "4000000000");

    private final HttpServer http;

    private final Map<String, Map<String, Object>> users = new LinkedHashMap<String, Map<String, Object>>();

    private final Map<String, String> snByToken = new HashMap<String, String>();

    private final Map<String, Map<String, List<Map<String, Object>>>> records = new HashMap<String, Map<String, List<Map<String, Object>>>>();

    private final Map<String, byte[]> files = new HashMap<String, byte[]>();

    private final Map<String, String> avatars = new HashMap<String, String>();

    private final Set<String> codes = new HashSet<String>();

    /** The user (sn) that each third-party id (its class and value) is bound to. */
    private final Map<String, String> snByThirdId = new HashMap<String, String>();

    private final SecureRandom random = new SecureRandom();

    private String lastCode;

    private String lastPassword;

    private long lastId;

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply(exchange, envelope(ERROR, "stand-in server error: " + e, null));
            }
        });
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        server.start();
        System.out.println("[stub-server] listening on http://127.0.0.1:" + server.getPort() + "/");
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The verification code issued last (it is only printed, as no text message goes out). */
    public synchronized String getLastCode() {
        return lastCode;
    }

    /** The password that user/find_password gave last (printed too, as the back end texts it). */
    public synchronized String getLastPassword() {
        return lastPassword;
    }

    @SuppressWarnings("unchecked")
    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        Map<String, byte[]> uploads = new LinkedHashMap<String, byte[]>();
        readParams(exchange, params, uploads);

        if (path.startsWith("/files/")) {
            sendFile(exchange, files.get(path.substring("/files/".length())));
            return;
        }
        if (!path.startsWith("/api/")) {
            reply(exchange, envelope(ERROR, "not served by the stand-in server: " + path, null));
            return;
        }
        String[] segments = path.substring("/api/".length()).split("/", 2);
        String module = normalize(segments[0]);
        String method = segments.length > 1 ? normalize(segments[1]) : "";
        // some screens send the token inside their signed "data" object instead of beside it
        Object signed = params.get("data");
        Map<String, Object> user = users.get(snByToken.get(text(!params.containsKey("token") && signed instanceof Map
                ? (Map<String, Object>) signed : params, "token")));

        Map<String, Object> result;
        switch (module + "/" + method) {
            case "user/register": result = register(params); break;
            case "user/login": result = login(params); break;
            case "user/login_by_mobile": result = loginByMobile(params); break;
            case "user/check_third_login": result = checkThirdLogin(params); break;
            case "user/send_mobile_code": result = sendCode(); break;
            case "user/check_is_valid": result = checkIsValid(params); break;
            case "user/check_phone_code": result = checkPhoneCode(params); break;
            case "user/find_password":
                result = "User_Mobile".equals(text(params, "mode")) ? findPassword(params) : generic(module, method, user, params);
                break;
            case "user/modify_password":
            case "user/modify_username":
            case "user/modify_mobile":
            case "user/modify_email":
                // what comes encrypted (the user side's e-mail), which the stand-in can't read, is only stored
                result = user == null ? envelope(ERROR, "请先登录", null)
                        : params.containsKey("_encrypted") ? generic(module, method, user, params) : modifyAccount(method, user, params);
                break;
            case "user/check_token":
            case "user/refresh_token":
                result = user == null ? envelope(ERROR, "登录已失效，请重新登录", null) : envelope(-200, "", publicUser(user));
                break;
            case "user/safe":
                result = user == null ? envelope(ERROR, "请先登录", null) : envelope(-200, "", safeInfo(user));
                break;
            case "messages/get_token":
                // the chat token of a user: its sn, which the stand-in chat SDK takes for the user id
                Map<String, Object> member = findUser(text(params, "user_sn"));
                result = member == null ? envelope(ERROR, "用户不存在", null)
                        : envelope(-200, "", Collections.singletonMap("token", member.get("sn")));
                break;
            case "friend_relation/search_friend":
            case "friend_relation/add_request":
            case "friend_relation/solve_request":
            case "friend_relation/get_changed_count":
                result = user == null ? envelope(ERROR, "请先登录", null) : friends(method, user, params);
                break;
            case "user_info/get_user_info":
                result = user == null ? envelope(ERROR, "请先登录", null) : envelope(-200, "", publicUser(user));
                break;
            case "user_info/get_friend_info":
                Map<String, Object> friend = findUser(text(params, "sn"));
                if (friend == null) {
                    result = envelope(ERROR, "用户不存在", null);
                } else {
                    Map<String, Object> profile = publicUser(friend);
                    profile.remove("token");
                    // isPatient: 1 when the asking account holds this user among its patients (Doc_patient_relation)
                    profile.put("isPatient", user != null && stored((String) user.get("sn"), "doc_patient_relation/patient").stream()
                            .anyMatch(patient -> friend.get("sn").equals(patient.get("sn"))) ? 1 : 0);
                    result = envelope(-200, "", profile);
                }
                break;
            case "user_info/update_user_info":
                if (user == null) {
                    result = envelope(ERROR, "请先登录", null);
                } else {
                    for (Map.Entry<String, Object> e : payload(params).entrySet()) {
                        if (!e.getKey().equals("sn") && !e.getKey().equals("pass") && !"".equals(e.getValue())) {
                            user.put(e.getKey(), e.getValue());
                        }
                    }
                    result = envelope(-200, "", publicUser(user));
                }
                break;
            case "user_info/avatar":
                sendFile(exchange, files.get(avatars.get(text(params, "sn"))));
                return;
            case "user_info/get_userinfo_short_url":
                // the user's address on this server, which a scan of their code asks: see user_info/card
                result = user == null ? envelope(ERROR, "请先登录", null) : envelope(-200, "", "http://"
                        + exchange.getRequestHeaders().getFirst("Host") + "/api/User_info/card?sn=" + user.get("sn"));
                break;
            case "user_info/card":
                // a scanned user's address: the jump to their card (PageJumper's MESSAGE_FRIEND_CARD)
                Map<String, Object> scanned = findUser(text(params, "sn"));
                result = scanned == null ? envelope(ERROR, "用户不存在", null)
                        : envelope(-200, "", "MESSAGE_FRIEND_CARD:sn=" + scanned.get("sn"));
                break;
            case "data/update_target":
                // the targets come as one object under "target"; data/get_target answers its fields
                result = generic(module, method, user, params.get("target") instanceof Map ? (Map<String, Object>) params.get("target") : params);
                break;
            case "braradex/check_bind_state":
                result = envelope(-200, "", Collections.singletonMap("state", !ringHeld(text(params, "mac_addr"), user)));
                break;
            case "braradex/post_bind_config":
                // the config is stored (one marked deleted unbinds the ring); d.state tells it was
                result = generic(module, method, user, params);
                ((Map<String, Object>) result.get("d")).put("state", !payload(params).isEmpty());
                break;
            case "doc_patient_relation/search_patient":
                // the doctor's patients whose name or phone (their record's or their account's) holds key_value, each as the
                // search list reads it: sn, user (the record's name, else the account's), is and ismy 1 (a patient, this doctor's own)
                result = generic(module, method, user, params);
                String key = text(params, "key_value");
                List<Object> rows = new ArrayList<Object>();
                for (Map<String, Object> patient : (List<Map<String, Object>>) result.get("d")) {
                    if (holds(patient, key)) {
                        Map<String, Object> account = users.getOrDefault(String.valueOf(patient.get("sn")), Collections.emptyMap());
                        rows.add(relative(patient.get("sn"), "user", patient.getOrDefault("name", text(account, "name")), "is", 1, "ismy", 1));
                    }
                }
                result.put("d", rows);
                break;
            case "user_info/get_recommend_info":
                // the invite page reads what is stored for the user (its points, intergral, and who invited it, recommend)
                // as "data" beside "success"
                Map<String, Object> invite = (Map<String, Object>) generic(module, method, user, params).get("d");
                invite.putIfAbsent("intergral", 0);
                invite.putIfAbsent("recommend", new ArrayList<Object>());
                result = envelope(-200, "", invite);
                result.put("success", true);
                result.put("data", invite);
                break;
            case "bind_family/invite_family":
                // no text message goes out: the invitation is printed here, as the back end texts it
                if (user == null) {
                    result = envelope(ERROR, "请先登录", null);
                } else {
                    System.out.println("[stub-server] family invitation from " + user.get("name") + " to " + text(params, "mobile"));
                    result = envelope(-200, "邀请已发送", "");
                }
                break;
            case "doctor/set_authentication":
                // this request's success is its code "400", beside the envelope
                result = generic(module, method, user, params);
                result.put("code", "400");
                break;
            case "recipes/get_more_recipes":
                result = "favRecipes".equals(text(params, "class")) ? envelope(-200, "", favouriteRecipes(user == null ? "" : (String) user.get("sn")))
                        : generic(module, method, user, params);
                break;
            case "daily_sign/get_month_list":
                // the sign cards (dated in seconds) of the month that month_time (seconds) falls in
                result = generic(module, method, user, params);
                YearMonth month = month(text(params, "month_time"));
                ((List<Map<String, Object>>) result.get("d")).removeIf(card -> month != null && !month.equals(month(String.valueOf(card.get("date")))));
                break;
            case "card_game/add_game_mode":
                result = generic(module, method, user, params);
                unpaidOrder((Map<String, Object>) result.get("d"));
                break;
            case "user_info/upload_report":
                // a report book's picture: the file, and the report (did, time, book_id, its url) kept for delete_report
                Map<String, Object> owner = user != null ? user : users.get(text(params, "sn"));
                result = upload(exchange, module + "/" + method, owner, uploads);
                params.put("url", result.get("url"));
                generic(module, method, owner, params);
                break;
            case "user_info/delete_report":
                // drops the report that did names; the book page takes d true as done
                if (user == null) {
                    result = envelope(ERROR, "请先登录", null);
                } else {
                    stored((String) user.get("sn"), "user_info/report").removeIf(report -> text(report, "did").equals(text(params, "did")));
                    result = envelope(-200, "", true);
                }
                break;
            case "ask_doctor/del_question":
                // drops the question that qaid names from the list that find/get_find_content serves (我的提问)
                if (user == null) {
                    result = envelope(ERROR, "请先登录", null);
                } else {
                    stored((String) user.get("sn"), "find/find_content").removeIf(question -> text(question, "id").equals(text(params, "qaid")));
                    result = envelope(-200, "", "");
                }
                break;
            case "card_game/give_up":
                // the asker's level being played (state 2) is failed (state 4), as the game page's reload reads it
                if (user == null) {
                    result = envelope(ERROR, "请先登录", null);
                } else {
                    stored((String) user.get("sn"), "card_game/current_game").stream().filter(level -> "2".equals(text(level, "state")))
                            .forEach(level -> level.put("state", 4));
                    result = envelope(-200, "", "");
                }
                break;
            case "bottle_message/get_bottle_msg_info":
                // the bottle (rid) as the page reads it: its msg_info and its replies in replay_list, empty when none
                result = generic(module, method, user, params);
                ((Map<String, Object>) result.get("d")).putIfAbsent("replay_list", new ArrayList<Object>());
                break;
            case "bottle_message/replay_bottle_message":
                result = user == null ? envelope(ERROR, "请先登录", null) : replyBottle(user, params);
                break;
            default:
                if (!uploads.isEmpty()) {
                    // picture uploads without a token name their user by sn, or none
                    result = upload(exchange, module + "/" + method, user != null ? user : users.get(text(params, "sn")), uploads);
                } else {
                    result = generic(module, method, user, params);
                }
        }
        System.out.println("[stub-server] " + exchange.getRequestMethod() + " " + path + " -> " + result.get("s"));
        reply(exchange, result);
    }

    // ---- users ----

    private Map<String, Object> register(Map<String, Object> p) {
        String name = text(p, "user");
        String mode = text(p, "mode");
        String value = text(p, "value");
        if (name.isEmpty() && value.isEmpty()) {
            return envelope(ERROR, "请输入用户名", null);
        }
        if (!name.isEmpty() && findUser(name) != null) {
            return envelope(ERROR, "该用户名已注册", null);
        }
        if (!value.isEmpty() && findUser(value) != null) {
            return envelope(ERROR, "该账号已注册", null);
        }
        if ("User_Mobile".equals(mode) && !codes.remove(text(p, "code"))) {
            return envelope(ERROR, "验证码错误", null);
        }
        Map<String, Object> user = newUser(name.isEmpty() ? value : name);
        user.put("pass", text(p, "pass"));
        user.put("User_Email".equals(mode) ? "mail" : "mobile", value);
        user.put("mobile_check", "User_Mobile".equals(mode) ? 1 : 0);
        return envelope(-200, "", publicUser(user));
    }

    private Map<String, Object> login(Map<String, Object> p) {
        if (p.containsKey("_encrypted")) {
            return envelope(ERROR, "the stand-in server cannot read encrypted sign-in data; sign in with a verification code", null);
        }
        Map<String, Object> user = findUser(text(p, "user"));
        if (user == null) {
            return envelope(ERROR, "用户不存在", null);
        }
        if (!isPassword(user, text(p, "pass"))) {
            return envelope(ERROR, "密码错误", null);
        }
        user.put("is_new", false);
        return envelope(-200, "", publicUser(user));
    }

    /** Whether pass is the account's password (kept as typed or as its MD5): as typed, its MD5, or "MD5:" and that MD5 (a sign-in's remembered password). */
    private static boolean isPassword(Map<String, Object> user, String pass) {
        String kept = String.valueOf(user.get("pass"));
        String given = pass.startsWith("MD5:") ? pass.substring(4) : pass;
        return !pass.isEmpty() && (given.equals(kept) || md5(given).equals(kept) || given.equals(md5(kept)));
    }

    /**
     * The account manager's changes: modify_password (the old password checked, if the account has one), modify_username
     * (a name no other account has), modify_mobile (the mobile's code checked) and modify_email; each is kept for the
     * safety info (user/safe).
     */
    private Map<String, Object> modifyAccount(String method, Map<String, Object> user, Map<String, Object> p) {
        if (method.equals("modify_password")) {
            // an account without a password yet (signed in by phone code) sets its first one without an old one
            if (!text(user, "pass").isEmpty() && !isPassword(user, text(p, "oldpass"))) {
                return envelope(ERROR, "原密码错误", null);
            }
            user.put("pass", text(p, "newpass"));
            user.put("pass_exp", 1);
            return envelope(-200, "", publicUser(user));
        }
        if (method.equals("modify_mobile")) {
            if (!codes.remove(text(p, "code"))) {
                return envelope(ERROR, "验证码错误", null);
            }
            user.put("mobile", text(p, "mobile"));
            user.put("mobile_check", 1);
            return envelope(-200, "", publicUser(user));
        }
        if (method.equals("modify_email")) {
            user.put("mail", text(p, "email"));
            return envelope(-200, "", publicUser(user));
        }
        String name = text(p, "username");
        Map<String, Object> holder = findUser(name);
        if (name.isEmpty() || holder != null && holder != user) {
            return envelope(ERROR, name.isEmpty() ? "请输入用户名" : "该用户名已注册", null);
        }
        user.put("name", name);
        user.put("username_exp", 1);
        return envelope(-200, "", publicUser(user));
    }

    /** The account's safety info as SafeInfo.fromJSON reads it: its mobile (checked once a code checked it), its e-mail and whether its password and name were changed. */
    private static Map<String, Object> safeInfo(Map<String, Object> user) {
        Map<String, Object> safe = new LinkedHashMap<String, Object>();
        safe.put("mobile_exist", text(user, "mobile"));
        safe.put("email_exist", text(user, "mail"));
        for (String flag : new String[]{"mobile_check", "pass_exp", "username_exp"}) {
            safe.put(flag, user.getOrDefault(flag, 0));
        }
        return safe;
    }

    private Map<String, Object> loginByMobile(Map<String, Object> p) {
        String mobile = text(p, "mobile");
        if (mobile.isEmpty()) {
            return envelope(ERROR, "请输入手机号", null);
        }
        if (!codes.remove(text(p, "code"))) {
            return envelope(ERROR, "验证码错误", null);
        }
        Map<String, Object> user = findUser(mobile);
        if (user == null) {
            user = newUser(mobile);
            user.put("mobile", mobile);
        } else {
            user.put("is_new", false);
        }
        user.put("mobile_check", 1);
        return envelope(-200, "", publicUser(user));
    }

    /**
     * A third-party sign-in (user/check_third_login: class and value name the id): a bound id gets its user; an unbound one
     * sent with a mobile and its code is bound to that mobile's user, as user/login_by_mobile signs them in; without a
     * mobile it gets -702, which opens the page that binds a phone.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> checkThirdLogin(Map<String, Object> p) {
        String thirdId = text(p, "class") + ":" + text(p, "value");
        Map<String, Object> user = users.get(snByThirdId.get(thirdId));
        if (user != null) {
            user.put("is_new", false);
            return envelope(-200, "", publicUser(user));
        }
        if (text(p, "mobile").isEmpty()) {
            return envelope(-702, "请绑定手机号", null);
        }
        Map<String, Object> result = loginByMobile(p);
        if (Integer.valueOf(-200).equals(result.get("s"))) {
            snByThirdId.put(thirdId, text((Map<String, Object>) result.get("d"), "sn"));
        }
        return result;
    }

    /**
     * d: the number a voice code calls from (the setting mirelor.voice_phone). The code's type (nt) comes RSA-encrypted,
     * so a texted code gets it too.
     */
    private Map<String, Object> sendCode() {
        lastCode = String.valueOf(1000 + random.nextInt(9000));
        codes.add(lastCode);
        System.out.println("[stub-server] verification code: " + lastCode);
        return envelope(-200, "", VOICE_PHONE);
    }

    /** A forgotten password: the mobile's code checked, the account gets a new password, printed as the back end texts it. */
    private Map<String, Object> findPassword(Map<String, Object> p) {
        Map<String, Object> user = findUser(text(p, "value"));
        if (user == null) {
            return envelope(ERROR, "用户不存在", null);
        }
        if (!codes.remove(text(p, "code"))) {
            return envelope(ERROR, "验证码错误", null);
        }
        lastPassword = String.valueOf(100000 + random.nextInt(900000));
        user.put("pass", lastPassword);
        System.out.println("[stub-server] new password for " + text(p, "value") + ": " + lastPassword);
        return envelope(-200, "新密码已发送到您的手机", "");
    }

    private Map<String, Object> checkIsValid(Map<String, Object> p) {
        String value = text(p, "value");
        if (value.isEmpty()) {
            return envelope(ERROR, p.containsKey("_encrypted") ? "the stand-in server cannot read encrypted data" : "请输入账号", null);
        }
        return findUser(value) == null ? envelope(-200, "", "") : envelope(-718, "该账号已注册", null);
    }

    private Map<String, Object> checkPhoneCode(Map<String, Object> p) {
        if (p.containsKey("_encrypted")) {
            return envelope(ERROR, "the stand-in server cannot read encrypted data", null);
        }
        return codes.contains(text(p, "code")) ? envelope(-200, "", "") : envelope(ERROR, "验证码错误", null);
    }

    private Map<String, Object> newUser(String name) {
        Map<String, Object> user = new LinkedHashMap<String, Object>();
        String sn = UUID.randomUUID().toString().replace("-", "");
        String token = UUID.randomUUID().toString().replace("-", "");
        user.put("sn", sn);
        user.put("token", token);
        user.put("name", name);
        user.put("signature", "");
        user.put("is_new", true);
        user.put("login_v", 1);
        users.put(sn, user);
        snByToken.put(token, sn);
        return user;
    }

    private Map<String, Object> findUser(String account) {
        if (account.isEmpty()) {
            return null;
        }
        for (Map<String, Object> user : users.values()) {
            if (account.equals(user.get("name")) || account.equals(user.get("mobile")) || account.equals(user.get("mail"))
                    || account.equals(user.get("sn"))) {
                return user;
            }
        }
        return null;
    }

    private static Map<String, Object> publicUser(Map<String, Object> user) {
        Map<String, Object> copy = new LinkedHashMap<String, Object>(user);
        copy.remove("pass");
        return copy;
    }

    // ---- friends ----

    /**
     * Friends of the user: search_friend finds the other signed-up users whose name holds key_value, a page at a time
     * (is: a friend already); add_request keeps a request among the requests of the user it asks (fusn), who accepts
     * (request=1) or refuses it with solve_request; an accepted one makes each the friend of the other. The requests
     * and friends carry versions, and get_changed_count counts those newer than the versions the app has.
     */
    private Map<String, Object> friends(String method, Map<String, Object> user, Map<String, Object> p) {
        String sn = (String) user.get("sn");
        List<Map<String, Object>> mine = stored(sn, "friend_relation/friend");
        if (method.equals("search_friend")) {
            List<Object> found = new ArrayList<Object>();
            String key = text(p, "key_value").toLowerCase();
            for (Map<String, Object> other : users.values()) {
                if (other != user && !key.isEmpty() && String.valueOf(other.get("name")).toLowerCase().contains(key)) {
                    found.add(relative(other.get("sn"), "user", other.get("name"), "is", bySn(mine, other.get("sn")) == null ? 0 : 1));
                }
            }
            int size = Integer.parseInt(text(p, "page_size"));
            int from = Math.min(found.size(), Integer.parseInt(text(p, "page")) * size);
            return envelope(-200, "", new ArrayList<Object>(found.subList(from, Math.min(found.size(), from + size))));
        }
        if (method.equals("get_changed_count")) {
            Map<String, Object> counts = new LinkedHashMap<String, Object>();
            for (String kind : new String[]{"request", "friend", "doc"}) {
                long known = text(p, "version_" + kind).isEmpty() ? -1 : Long.parseLong(text(p, "version_" + kind));
                counts.put("more_" + kind, stored(sn, "friend_relation/" + kind).stream()
                        .filter(record -> ((Number) record.get("version")).longValue() > known).count());
            }
            return envelope(-200, "", counts);
        }
        if (method.equals("add_request")) {
            Map<String, Object> friend = findUser(text(p, "fusn"));
            if (friend == null) {
                return envelope(ERROR, "用户不存在", null);
            }
            List<Map<String, Object>> requests = stored((String) friend.get("sn"), "friend_relation/request");
            requests.remove(bySn(requests, sn));
            requests.add(relative(sn, "name", user.get("name"), "extra", text(p, "extra"), "request", 1, "version", ++lastId));
            return envelope(-200, "好友申请已发送", "");
        }
        List<Map<String, Object>> requests = stored(sn, "friend_relation/request");
        Map<String, Object> request = bySn(requests, text(p, "fusn"));
        if (request == null) {
            return envelope(ERROR, "没有这个好友申请", null);
        }
        requests.remove(request);
        long version = ++lastId;
        if ("1".equals(text(p, "request"))) {
            mine.remove(bySn(mine, request.get("sn")));
            mine.add(relative(request.get("sn"), "name", request.get("name"), "version", version));
            List<Map<String, Object>> theirs = stored((String) request.get("sn"), "friend_relation/friend");
            theirs.remove(bySn(theirs, sn));
            theirs.add(relative(sn, "name", user.get("name"), "version", version));
        }
        return envelope(-200, "", Collections.singletonMap("ver", version));
    }

    /** A record about another user: its sn, then the given fields and values. */
    private static Map<String, Object> relative(Object sn, Object... fields) {
        Map<String, Object> record = new LinkedHashMap<String, Object>();
        record.put("sn", sn);
        for (int i = 0; i < fields.length; i += 2) {
            record.put((String) fields[i], fields[i + 1]);
        }
        return record;
    }

    private static Map<String, Object> bySn(List<Map<String, Object>> list, Object sn) {
        for (Map<String, Object> record : list) {
            if (record.get("sn").equals(sn)) {
                return record;
            }
        }
        return null;
    }

    // ---- files ----

    /**
     * Stores the files and answers their addresses, in d and (the first) in url beside state "ok", as the picture uploads of
     * the Me tab and the doctor authentication read them; a user's change_avatar file becomes their avatar.
     */
    private Map<String, Object> upload(HttpExchange exchange, String name, Map<String, Object> user, Map<String, byte[]> uploads) {
        List<Object> urls = new ArrayList<Object>();
        for (byte[] content : uploads.values()) {
            String id = String.valueOf(++lastId);
            files.put(id, content);
            urls.add("http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/" + id);
            if (name.equals("user_info/change_avatar") && user != null) {
                avatars.put((String) user.get("sn"), id);
            }
        }
        Map<String, Object> result = envelope(-200, "", urls.size() == 1 ? urls.get(0) : urls);
        result.put("state", "ok");
        result.put("url", urls.get(0));
        return result;
    }

    // ---- everything else ----

    private Map<String, Object> generic(String module, String method, Map<String, Object> user, Map<String, Object> params) {
        String m = method.startsWith("user_") ? method.substring(5) : method;
        int cut = m.indexOf('_');
        String verb = cut > 0 ? m.substring(0, cut) : m;
        String noun = WRITE_VERBS.contains(verb) || DELETE_VERBS.contains(verb) || READ_VERBS.contains(verb)
                ? (cut > 0 ? m.substring(cut + 1) : "") : m;
        if (noun.startsWith("user_")) {
            noun = noun.substring(5);
        }
        String before;
        do {
            before = noun;
            noun = noun.replaceAll("(_list|_page|_info|_data|_count|_v\\d+)$", "");
        } while (!noun.equals(before));
        String key = module + "/" + (noun.isEmpty() ? module : noun);

        Map<String, Object> payload = payload(params);
        boolean write = WRITE_VERBS.contains(verb) && !payload.isEmpty();
        boolean delete = DELETE_VERBS.contains(verb) && !payload.isEmpty();
        List<Map<String, Object>> list = stored(user == null ? "" : (String) user.get("sn"), key);
        if (delete) {
            for (Iterator<Map<String, Object>> it = list.iterator(); it.hasNext(); ) {
                if (names(it.next(), payload)) {
                    it.remove();
                }
            }
        }
        List<Object> written = new ArrayList<Object>();
        if (write) {
            for (Map<String, Object> record : items(payload)) {
                record.put("upid", ++lastId);
                Map<String, Object> old = find(list, record);
                if (old != null) {
                    old.putAll(record);
                    written.add(old);
                } else {
                    if (!record.containsKey("id")) {
                        record.put("id", lastId);
                    }
                    list.add(record);
                    written.add(record);
                }
            }
        }
        List<Map<String, Object>> found = write || delete ? list : named(list, payload);
        boolean byClass = payload.containsKey(CLASS_ID) && list.stream().anyMatch(record -> record.containsKey(CLASS_ID));
        if (!write && !delete && (ARRAY_READS.contains(key) || byClass)) {
            return envelope(-200, "", new ArrayList<Object>(found));
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        if (!found.isEmpty()) {
            data.putAll(found.get(found.size() - 1));
        }
        data.putIfAbsent("list", new ArrayList<Object>(found));
        if (write) {
            data.put("data", written);
        }
        return envelope(-200, "", data);
    }

    /** Whether a user other than this one holds the pen ring: their latest config of its mac (braradex/post-bind-config) is not deleted. */
    private boolean ringHeld(String mac, Map<String, Object> user) {
        for (Map.Entry<String, Map<String, List<Map<String, Object>>>> byUser : records.entrySet()) {
            String deleted = null;
            for (Map<String, Object> config : byUser.getValue().getOrDefault("braradex/bind_config", Collections.emptyList())) {
                if (mac.equals(config.get("mac_addr"))) {
                    deleted = String.valueOf(config.get("deleted"));
                }
            }
            if (deleted != null && !"1".equals(deleted) && !byUser.getKey().isEmpty()
                    && (user == null || !byUser.getKey().equals(user.get("sn")))) {
                return true;
            }
        }
        return false;
    }

    /** Whether a patient's name or phone, as their record or their account has it, holds the key. */
    private boolean holds(Map<String, Object> patient, String key) {
        Map<String, Object> account = users.get(String.valueOf(patient.get("sn")));
        for (Map<String, Object> source : account == null ? Arrays.asList(patient) : Arrays.asList(patient, account)) {
            for (String field : new String[]{"name", "user", "mobile"}) {
                if (source.get(field) != null && String.valueOf(source.get(field)).contains(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The favourite recipes: those (by id) whose latest star (recipes/save_recipes: aid, del) is on. */
    private List<Object> favouriteRecipes(String sn) {
        Map<String, Object> stars = new HashMap<String, Object>();
        for (Map<String, Object> save : stored(sn, "recipes/recipes")) {
            stars.put(String.valueOf(save.get("aid")), save.get("del"));
        }
        List<Object> saved = new ArrayList<Object>();
        for (Map<String, Object> recipe : stored(sn, "recipes/more_recipes")) {
            if ("N".equals(stars.get(String.valueOf(recipe.get("id"))))) {
                saved.add(recipe);
            }
        }
        return saved;
    }

    private static YearMonth month(String seconds) {
        return seconds.matches("\\d+") ? YearMonth.from(Instant.ofEpochSecond(Long.parseLong(seconds)).atZone(ZoneId.systemDefault())) : null;
    }

    /** A stored order stays unpaid (pay_state 0) with the WeChat order to pay it; the stand-in holds no WeChat app or merchant id. */
    private void unpaidOrder(Map<String, Object> order) {
        Map<String, Object> pay = new TreeMap<String, Object>();
        pay.put("appid", "");
        pay.put("partnerid", "");
        pay.put("prepayid", String.valueOf(order.get("id")));
        pay.put("package", "Sign=WXPay");
        pay.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        pay.put("sign", md5(pay.toString()).toUpperCase());
        order.put("pay_state", 0);
        order.put("pay_info", pay);
    }

    /**
     * A reply to the user's bottle (rid) becomes a row of its replay_list: replay_type 1, or 2 with to_name when replay_id
     * names an earlier reply; the replying user's name and sn; the time in seconds.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> replyBottle(Map<String, Object> user, Map<String, Object> p) {
        List<Map<String, Object>> bottles = named(stored((String) user.get("sn"), "bottle_message/bottle_msg"),
                Collections.singletonMap("rid", p.get("rid")));
        if (bottles.isEmpty()) {
            return envelope(ERROR, "漂流瓶不存在", null);
        }
        List<Object> replies = (List<Object>) bottles.get(bottles.size() - 1).computeIfAbsent("replay_list", k -> new ArrayList<Object>());
        Map<String, Object> row = relative(user.get("sn"), "id", ++lastId, "replay_type", 1, "message", text(p, "content"),
                "name", user.get("name"), "time", System.currentTimeMillis() / 1000);
        for (Object earlier : replies) {
            if (earlier instanceof Map && text((Map<String, Object>) earlier, "id").equals(text(p, "replay_id"))) {
                row.put("replay_type", 2);
                row.put("to_name", ((Map<String, Object>) earlier).get("name"));
            }
        }
        replies.add(row);
        return envelope(-200, "", row);
    }

    /** The records a read names by the id fields (rid, tag_id...) they carry; all of them when it names none. */
    private static List<Map<String, Object>> named(List<Map<String, Object>> list, Map<String, Object> payload) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>(list);
        for (Map.Entry<String, Object> e : payload.entrySet()) {
            String field = e.getKey();
            boolean carried = false;
            for (Map<String, Object> record : list) {
                carried |= record.containsKey(field);
            }
            if (field.toLowerCase().endsWith("id") && carried) {
                found.removeIf(record -> !String.valueOf(e.getValue()).equals(String.valueOf(record.get(field))));
            }
        }
        return found;
    }

    private List<Map<String, Object>> stored(String sn, String key) {
        Map<String, List<Map<String, Object>>> byKey = records.get(sn);
        if (byKey == null) {
            byKey = new HashMap<String, List<Map<String, Object>>>();
            records.put(sn, byKey);
        }
        List<Map<String, Object>> list = byKey.get(key);
        if (list == null) {
            list = new ArrayList<Map<String, Object>>();
            byKey.put(key, list);
        }
        return list;
    }

    /** The records a write carries: the items of a list of objects when that is all it carries, else its fields as one record. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> items(Map<String, Object> payload) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        Object value = payload.size() == 1 ? payload.values().iterator().next() : null;
        List<Object> posted = value instanceof List && (((List<Object>) value).isEmpty() || ((List<Object>) value).get(0) instanceof Map)
                ? (List<Object>) value : null;
        if (posted == null) {
            items.add(new LinkedHashMap<String, Object>(payload));
            return items;
        }
        for (Object item : posted) {
            if (item instanceof Map) {
                items.add(new LinkedHashMap<String, Object>((Map<String, Object>) item));
            }
        }
        return items;
    }

    /** The stored record with the same did (or id) as record. */
    private static Map<String, Object> find(List<Map<String, Object>> list, Map<String, Object> record) {
        for (String id : new String[]{"did", "id"}) {
            Object value = record.get(id);
            if (value != null) {
                for (Map<String, Object> old : list) {
                    if (String.valueOf(value).equals(String.valueOf(old.get(id)))) {
                        return old;
                    }
                }
                return null;
            }
        }
        return null;
    }

    /** Whether a delete request names record by one of its id fields. */
    private static boolean names(Map<String, Object> record, Map<String, Object> payload) {
        for (Map.Entry<String, Object> e : payload.entrySet()) {
            if (e.getKey().toLowerCase().endsWith("id") && record.containsKey(e.getKey())
                    && String.valueOf(e.getValue()).equals(String.valueOf(record.get(e.getKey())))) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> payload(Map<String, Object> params) {
        Map<String, Object> payload = new LinkedHashMap<String, Object>(params);
        payload.keySet().removeAll(BOOKKEEPING);
        return payload;
    }

    // ---- requests and replies ----

    @SuppressWarnings("unchecked")
    private static void readParams(HttpExchange exchange, Map<String, Object> params, Map<String, byte[]> uploads) throws IOException {
        readForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            readMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()), params, uploads);
        } else if (type.startsWith("application/json")) {
            Object json = Json.parse(new String(body, StandardCharsets.UTF_8));
            if (json instanceof Map) {
                params.putAll((Map<String, Object>) json);
            }
        } else {
            readForm(new String(body, StandardCharsets.UTF_8), params);
        }
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() instanceof String && ((String) e.getValue()).matches("(?s)\\s*[\\[{].*")) {
                Object json = Json.parse((String) e.getValue());
                if (json != null) {
                    e.setValue(json);
                }
            }
        }
        Object cdata = params.get("cdata");
        if (cdata instanceof Map) {
            params.putAll((Map<String, Object>) cdata);
        } else if (cdata != null && !String.valueOf(cdata).isEmpty()) {
            params.put("_encrypted", true);
        }
    }

    private static void readForm(String form, Map<String, Object> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (!key.isEmpty()) {
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void readMultipart(byte[] body, String boundary, Map<String, Object> params, Map<String, byte[]> uploads) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attribute(headers, "name");
            if (name == null) {
                continue;
            }
            if (attribute(headers, "filename") != null) {
                uploads.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf(" " + name + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + name + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + name.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, Object> envelope(int s, String m, Object d) {
        Map<String, Object> envelope = new LinkedHashMap<String, Object>();
        envelope.put("s", s);
        envelope.put("m", m);
        envelope.put("d", d);
        return envelope;
    }

    private static void reply(HttpExchange exchange, Map<String, Object> envelope) throws IOException {
        byte[] bytes = Json.write(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static void sendFile(HttpExchange exchange, byte[] content) throws IOException {
        if (content == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, content.length);
        OutputStream out = exchange.getResponseBody();
        out.write(content);
        out.close();
    }

    private static String normalize(String segment) {
        return segment.toLowerCase().replace('-', '_').replace('/', '_');
    }

    private static String text(Map<String, Object> params, String key) {
        Object value = params.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
