package app.doctor;

import app.http.HttpConstants;

/**
 * 问医生用到的URL
 */
public class LorreMexUrls extends HttpConstants {
    /** 上传提问图片 */
    public static final String uploadPhoto_askquestion = HOST_URL + "ask_doctor/upload_qusetion_img";
}
