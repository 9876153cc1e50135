package com.mirelor.doctor.account.main.qr.bean;

/**
 * 名片二维码的内容(以 JSON 存放): 用户 sn、名字、类型与应用包标识
 */
public class QrCodeInfo {

    private String C_R_SN;
    private String C_R_U;
    private String C_R_P;
    private String CFBundleIdentifier;

    public QrCodeInfo(String sn, String name, String type, String bundleIdentifier) {
        this.C_R_SN = sn;
        this.C_R_U = name;
        this.C_R_P = type;
        this.CFBundleIdentifier = bundleIdentifier;
    }

    public String getC_R_SN() {
        return C_R_SN;
    }

    public String getC_R_U() {
        return C_R_U;
    }

    public String getC_R_P() {
        return C_R_P;
    }

    public String getCFBundleIdentifier() {
        return CFBundleIdentifier;
    }
}
