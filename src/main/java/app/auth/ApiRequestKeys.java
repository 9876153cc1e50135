/*
 * Collects short string key names, one int and endpoint addresses, all fixed when the class loads.
 * Only the three URL fields combine other constants: each joins one of two private hosts with a
 * path. The fields declared without final can be reassigned by any code, and every later reader
 * then sees the new value.
 */
package app.auth;

/**
 * API 请求参数键名
 */
public class ApiRequestKeys {
    /**
     * Unlike most keys below, these four are not final, so callers read their current value at run
     * time rather than an inlined literal.
     */
    public static String uploadDataKey = "ud";
    public static String versionSpecKey = "vs";
    public static String typeKey = "tp";
    public static String networkLogTypeKey = "nlt";
    public static final String i1Key = "i1";
    public static final String appIdKey = "appId";
    public static final String i2Key = "i2";
    public static final String randomsKey = "randoms";
    public static final String i3Key = "i3";
    public static final String clientKey = "client";
    public static final String i5Key = "i5";
    public static final String versionKey = "version";
    public static final String i6Key = "i6";
    public static final String deviceKey = "device";
    public static final String i7Key = "i7";
    public static final String i8Key = "i8";
    public static final String packageNameKey = "packageName";
    public static final String i9Key = "i9";
    public static final String packageSignKey = "packageSign";
    public static final String a7Key = "a7";
    public static final String a8Key = "a8";
    public static final String abKey = "ab";
    public static final String acKey = "ac";
    public static final String a5Key = "a5";
    public static final String r1Key = "r1";
    public static final int successCode = 0;
    public static final String accountInitV3Path = "/flash/thin/accountInit/v3";
    public static final String ryKey = "ry";
    public static final String rzKey = "rz";
    public static final String scKey = "sc";
    public static final String s1Key = "s1";
    public static final String s2Key = "s2";
    /**
     * Private, so other classes reach these hosts only through the URL fields built from them
     * below.
     */
    private static final String apiHostUrl = "https://auth.example";
    private static final String logHostUrl = "https://logs.example";

    public static final String r3Key = "r3";
    public static final String r4Key = "r4";
    public static final String r5Key = "r5";
    public static final String r5AltKey = "r5";
    public static final String r6Key = "r6";
    public static final String r7Key = "r7";
    public static final String r8Key = "r8";
    public static final String r9Key = "r9";
    public static final String raKey = "ra";
    public static final String rbKey = "rb";
    public static final String rcKey = "rc";
    public static final String rdKey = "rd";

    public static final String rhKey = "rh";
    public static final String riKey = "ri";
    public static final String rjKey = "rj";
    public static final String rkKey = "rk";

    public static final String rmKey = "rm";
    public static final String rnKey = "rn";
    public static final String roKey = "ro";
    public static final String rpKey = "rp";
    public static final String rqKey = "rq";
    public static final String rsKey = "rs";
    public static final String rtKey = "rt";
    public static final String ruKey = "ru";
    public static final String rwKey = "rw";
    public static final String rxKey = "rx";

    /**
     * Concatenated once at class initialization from the private API host and the v3 path; being
     * non-final, it can later be replaced whole, which detaches it from both constants.
     */
    public static String accountInitUrlThin = apiHostUrl + accountInitV3Path;
    public static final String accountInitV4Path = "/flash/accountInit/v4";
    /**
     * Same pattern with the v4 path declared just above; both parts are compile-time constants, so
     * their textual order does not affect the result.
     */
    public static String accountInitUrlV4 = apiHostUrl + accountInitV4Path;
    /**
     * Final and made only of final String constants, so Java treats it as a compile-time constant
     * inlined into each reader; changing it means recompiling those readers.
     */
    public static final String logUploadUrl = logHostUrl + "/log/fdr/v3";

    /**
     * From here to the end every field is non-final, so its value can differ from the literal if
     * code elsewhere assigns it.
     */
    public static String tokenKey = "token";
    public static String resultCodeKey = "resultCode";
    public static String descKey = "desc";
    public static String traceIdKey = "traceId";
    public static String innerCodeKey = "innerCode";
    public static String innerDescKey = "innerDesc";
    public static String messageKey = "message";
    public static String resultKey = "result";
    public static String msgKey = "msg";
    public static String dataKey = "data";
    public static String accessCodeKey = "accessCode";
    public static String fakeMobileKey = "fakeMobile";
    public static String gwAuthKey = "gwAuth";
    public static String userFieldPrefix = "u,";
    public static String tFieldPrefix = "t,";
    public static String mFieldPrefix = "m,";
    public static String variantA = "A";

    public static String apKey = "ap";
    public static String tkKey = "tk";
    public static String authKey = "au";
    public static String ddKey = "dd";
}
