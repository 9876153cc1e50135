/*
 * Names storage keys as string constants. All but one share the cl_jm_ prefix and follow a
 * letter-and-digit scheme in groups a to f, while securityPhoneKey has no prefix. Every value is
 * distinct, so no two constants name the same entry, and a new key must keep that.
 */
package app.auth;

public class JmStorageKeys {
    /**
     * The only non-final field here, so unlike the others its value can be reassigned at run time
     * and is read on each access rather than inlined.
     */
    public static String jmA1Key = "cl_jm_a1";
    public static final String jmA2Key = "cl_jm_a2";
    public static final String jmA3Key = "cl_jm_a3";
    public static final String jmA4Key = "cl_jm_a4";
    public static final String jmA5Key = "cl_jm_a5";
    public static final String jmA6Key = "cl_jm_a6";
    public static final String jmA7Key = "cl_jm_a7";
    public static final String jmA8Key = "cl_jm_a8";
    public static final String jmA9Key = "cl_jm_a9";

    public static final String jmB1Key = "cl_jm_b1";
    public static final String jmB2Key = "cl_jm_b2";
    public static final String jmB3Key = "cl_jm_b3";
    public static final String jmB4Key = "cl_jm_b4";
    public static final String jmB5Key = "cl_jm_b5";
    public static final String jmB6Key = "cl_jm_b6";
    public static final String jmB7Key = "cl_jm_b7";
    public static final String jmB8Key = "cl_jm_b8";
    public static final String jmB9Key = "cl_jm_b9";

    /**
     * This group runs c1 through c7 and then c9; no constant uses the c8 name.
     */
    public static final String jmC1Key = "cl_jm_c1";
    public static final String jmC2Key = "cl_jm_c2";
    public static final String jmC3Key = "cl_jm_c3";
    public static final String jmC4Key = "cl_jm_c4";
    public static final String jmC5Key = "cl_jm_c5";
    public static final String jmC6Key = "cl_jm_c6";
    public static final String jmC7Key = "cl_jm_c7";
    public static final String jmC9Key = "cl_jm_c9";

    public static final String jmD1Key = "cl_jm_d1";
    public static final String jmD2Key = "cl_jm_d2";
    public static final String jmD3Key = "cl_jm_d3";
    public static final String jmD4Key = "cl_jm_d4";
    public static final String jmD5Key = "cl_jm_d5";
    public static final String jmD6Key = "cl_jm_d6";
    public static final String jmD7Key = "cl_jm_d7";
    public static final String jmD8Key = "cl_jm_d8";
    public static final String jmD9Key = "cl_jm_d9";

    public static final String jmE1Key = "cl_jm_e1";
    public static final String jmE2Key = "cl_jm_e2";
    public static final String jmE3Key = "cl_jm_e3";
    public static final String jmE4Key = "cl_jm_e4";
    public static final String jmE5Key = "cl_jm_e5";
    public static final String jmE6Key = "cl_jm_e6";
    public static final String jmE7Key = "cl_jm_e7";
    public static final String jmE8Key = "cl_jm_e8";
    public static final String jmE9Key = "cl_jm_e9";

    /**
     * The F group continues with f8 after fileKey, which leaves the digit pattern but keeps the
     * same prefix.
     */
    public static final String jmF1Key = "cl_jm_f1";
    public static final String jmF2Key = "cl_jm_f2";
    public static final String jmF3Key = "cl_jm_f3";
    public static final String jmF4Key = "cl_jm_f4";
    public static final String jmF5Key = "cl_jm_f5";
    public static final String jmF6Key = "cl_jm_f6";
    public static final String jmF7Key = "cl_jm_f7";
    public static final String fileKey = "cl_jm_file";
    public static final String jmF8Key = "cl_jm_f8";
    public static final String securityPhoneKey = "securityphone";
}
