/*
 * Drives the sign-up, verification-code and password-reset requests. It validates input locally,
 * builds request maps and, from the responses, either routes to the next screen or shows dialogs.
 * checkName, checkPhoneCode, checkRegisterBody, findPass and sendCode each send ctime (epoch
 * seconds) and cdata, signed as csign = MD5(MD5(ctime + cdata [+ token]) + secret). checkPhoneCode
 * and sendCode RSA-encrypt cdata with an embedded key first. checkName calls checkPhoneCode on
 * success, and several callbacks post message 1 or 2 to the caller's Handler; results arrive
 * asynchronously through ResultCallback.
 */
package app.api2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import app.activityrouter.ActivityRouter;
import app.agreement.RsaUtils;
import app.log.LogUtils;
import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.net.RequestHelper.RequestCallback;
import app.net.ResultCallback;
import app.router.ModuleRouter;
import app.util.CommonUtils;
import app.util.DialogUtils2;
import app.util.StringUtils;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.views.ToastUtils2;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterHelper {
    /**
     * 检测输入的用户名是否符合要求
     */
    public static boolean checkInput(Context context, EditText mName, EditText mPwd) {
        // The password is checked before the name, so when both are invalid only the password
        // dialog appears. Each failure focuses the offending field, shows a dialog tip and returns
        // false.
        String pwd = mPwd.getText().toString();
        String name = mName.getText().toString();
        // An empty password and one shorter than 6 characters get the same pass_length message.
        if (StringUtils.isEmpty(pwd) || pwd.length() < 6) {
            mPwd.requestFocus();
            DialogUtils2.showDialogTips(context,context.getResources().getString(R.string.pass_length));
            return false;
        }
        try {
            // The name checks run in this order: empty, contains "@", all digits, then fewer than
            // 4 GBK bytes. The first check that fails decides the message.
            if (StringUtils.isEmpty(name)) {
                mName.requestFocus();
                DialogUtils2.showDialogTips(context,context.getResources().getString(R.string.name_is_null));
                return false;
            }else if (name.contains("@")){
                mName.requestFocus();
                DialogUtils2.showDialogTips(context,context.getResources().getString(R.string.users_no_other_symbol));
                return false;
            }else if(name.matches("\\d*$"))//纯数字，返回
            {
                // matches() needs the whole name to be digits, so "12345" stops here while "a123"
                // goes on. The empty name was already caught above.
                mName.requestFocus();
                DialogUtils2.showDialogTips(context,context.getResources().getString(R.string.users_no_number));
                return false;
            }else if (name.getBytes("gbk").length < 4) {
                // In GBK an ASCII character takes 1 byte and a Chinese character 2. So "abc" (3
                // bytes) is rejected, while "abcd" or two Chinese characters (4 bytes) pass.
                mName.requestFocus();
                DialogUtils2.showDialogTips(context,context.getResources().getString(R.string.user_number));
                return false;
            }
        } catch (UnsupportedEncodingException e) {
            // If GBK is unavailable, the exception is logged and control falls through to return
            // true, so the name is accepted.
            LogUtils.printThrowable(e);
        }
        return true;
    }

    /**
     * 网络请求检测用户名的注册信息
     */
    public static void checkName(final Activity activity, final Bundle data, final Handler mHandler) {
        Map<String, Object> params = new HashMap<>();
        // The timestamp is in seconds since the epoch. The same string goes into ctime and into
        // the signature, so both must come from this one value.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The literal four-character string "null" is sent as token and is also appended into the
        // signature.
        String token = "null";
        params.put("ctime", timestamp);
        params.put("token", token);

        JSONObject cdata = new JSONObject();
        try {
            cdata.put("class", "User_Name");
            // registerName must be in the bundle. If getString returns null, JSONObject.put
            // removes the value key instead of adding it.
            cdata.put("value", data.getString("registerName"));
        } catch (JSONException e){
            LogUtils.printThrowable(e);
        }
        params.put("cdata",cdata.toString());
        String secret = "YOUR_SIGN_SECRET";
        // The inner MD5 covers ctime + cdata JSON + "null", and the outer MD5 covers that hex
        // digest plus the secret. cdata.toString() feeds both the parameter and the signature, so
        // the two match exactly.
        String csign = StringUtils.MD5((StringUtils.MD5(timestamp + cdata.toString() + token) + secret));
        params.put("csign",csign);
        // This is the same endpoint checkRegisterBody uses; the two requests differ by the class
        // field in cdata.
        RequestClientProvider.getClient(activity).requestJsonData(ApiUrls.checkRegisterBody,params,new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response != null) {
                    // Only s == -200 continues the flow, and any other s shows the server's m
                    // text. A null response does nothing, and this callback posts no message on
                    // success.
                    if (response.optInt("s") == -200){
                        // When isNotChinese is false, a phone code is required: message 2 is
                        // posted and checkPhoneCode verifies the code, opening route 2234 on
                        // success. Otherwise both inner branches open route 2234 directly with the
                        // same bundle.
                        if (!CommonUtils.isNotChinese(activity)){
                            if (!StringUtils.isEmpty(data.getString("phoneCode"))){
                                mHandler.sendEmptyMessage(2);
                                checkPhoneCode(activity,mHandler,data);
                            }else{
                                DialogUtils2.showDialogTips(activity, activity.getResources().getString(R.string.input_yourphone_code));
                            }
                        }else{
                            if (CommonUtils.isNotChinese(activity)){
                                ActivityRouter.getInstance(activity).showActivity(2234, data);
                            }else{
                                ActivityRouter.getInstance(activity).showActivity(2234, data);
                            }
                        }
                    }else{
                        DialogUtils2.showDialogTips(activity, response.optString("m"));
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                // On network failure, message 1 is posted before the error dialog is shown.
                mHandler.sendEmptyMessage(1);
                DialogUtils2.showDialogTips(activity, errorMsg);
            }
        });
    }

    /**
     * 网络请求检测注册的验证码是否正确
     */
    public static void checkPhoneCode(final Context context, final Handler mHandler, final Bundle data){
        Map<String, Object> params = new HashMap<>();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        params.put("ctime", timestamp);
        JSONObject cdata = new JSONObject();
        try {
            // phoneNumber and phoneCode are read from the same bundle that checkName received.
            cdata.put("mobile",data.getString("phoneNumber"));
            cdata.put("code",data.getString("phoneCode"));
        } catch (JSONException e){
            LogUtils.printThrowable(e);
        }

        // RSA 非对称加密
        String cdataRSAStr = null;
        try {
            // If encryption throws, the exception is printed and cdata is sent as null, while
            // csign is still computed from the plaintext.
            cdataRSAStr = RsaUtils.encryptByPublicKey(cdata.toString(), "MIIEIjANBgkqhkiG9w0BAQEFAAOCBA8AMIIECgKCBAEAyN1+6MZ0jE3SkAJ6usbT\nyUYZRAOZPqeM1NJZZfitLG/ZV7AzJ6xGX8wnm1NRNAyajayQ66EuM374O20QUObB\n+LAfkUUIGKXMqYqyGSixSFy8SWhxu+qjwu3vdraezyTLPJ4oxsb924QajB5wxGVM\na6xV40ah4ZjwGTlQM01YTIznly5PImyK8t+OD0RxiJRKBDuCUb14Hhc3VRCkzMFV\npI1LmHYv4fAftkSzalTmCeCdWsXzxe5/pxVVamuzZpElOlUcqu/vJYYAjbnLQSUM\n7I+8TP9wTjElxitXzVRCL/KhEcS27470btqgMRVWyMhCITHsy5pOqchWwlbW2Po5\nC74BtNqR+XnPN2UnHo1YFyYp/Ky02KIKNVDy2XWO3EgAkVGtLa5m7lA0TP3P7QR/\nEaFSYxpQ3I6lvtAPtlxeMv3HLv4DgeP5BMYS4K1BL6a4h4IMa53o5JwbWSjvcrSE\nYwBDF865txNpmrmU8EpQ5Efz2IPz3fR6V4fB2fNthw6ngIzPQNCWqjTxh01MmFk+\nnB/jflWb9DhDa3fCQfGGSqfIJk9bM5pklXJ3FPaNfpo4t566rsjAADJ/HcUsuhL/\nW496ZK3aoOZj9qWS+SlJtcW2D0ZrqUIIpWyfftBnCYH5DOAd2h3GCVogq8AOxS0E\npYLJhYi92eWZA2hJJVFizMRjA8LvXqLRRo2HGz7dx/5mzRKx7Zw/9+OpMuDgD99a\nkxGH24EE6Y8g3uVeBb63J/3/RIxEK4PDxWNB6trALBlApuxR/X3balVNGaj8scrO\nzoyjl//2/jHDGTac3mn0qnZ+9BhyJmaOD2dfZkFE3rJU9vj/FYS3zLsJ851b/uZQ\nvuxf/f+Xqs2ELz36csvNNICXGxHx3KQYpi2xwEfg+jMFQkBx7AMtMQuv2YsUtVuv\n4DxtiWFifAxSbDFVM8QwniprzfUXLOldnO9c5OcD2O3+Onb4ePPfgDsE1NiwTy2X\nW5QigZU+E1taSZMFGD9bM+cosPCfZrAc3ueJ2dz/vGkOmIrw1KetmIxJHRZiwbbQ\nY7ZuIU9xSJA6Cq+/ddyceriaLEtknxR/tntsmKipR6g35N2O638ylmzRECiSqGx2\nODNWn/VED/1LeGs9jPOR+eiZIOP5MgL+4j70r6fDiksjQW8MXx2Sm4/dcV7lh7TV\nZE2lwKbVDNahw5m5jSe5FSLPS+hQ91riZyi7AzuxGcNn+GgpdN1JT1zfIUmJf5wd\nZCQF70sMYLy3VpRvgcUb0mTllnIan06K11Vl+Xwr66E2Y1DPwX9+lpInp9SPqD0w\naSwKJiiLL+SEj78+604m+8HYvOg/UABiP6OSKvCp6cUTXgktBWpxhq0FidSkYjAe\nKQIDAQAB");
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("cdata", cdataRSAStr);
        //MD5二次加密
        String token = StringUtils.MD5(StringUtils.MD5(timestamp + cdata.toString()) + "YOUR_SIGN_SECRET");
        params.put("csign",token);
        RequestClientProvider.getClient(context).requestJsonData(ApiUrls.checkPhoneCode,params,new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // Message 1 is posted on both success and error, before the response is inspected.
                mHandler.obtainMessage(1).sendToTarget();
                // RequestHelper.requestComplete calls error with a message or calls success. Only
                // success opens route 2234, and it passes the original bundle on.
                RequestHelper.requestComplete(response, new RequestCallback() {
                    @Override
                    public void error(int errorCode, String error) {
                        DialogUtils2.showDialogTips(context,error);
                    }

                    @Override
                    public void success(String info) {
                        ActivityRouter.getInstance(context).showActivity(2234,data);
                    }
                });
            }

            @Override
            public void onError(String errorMsg) {
                mHandler.obtainMessage(1).sendToTarget();
            }
        });
    }


    public static void checkRegisterBody(final Context context,final String username,final String typePage,final Handler mHandler){
        // username is passed as the value under either class, User_Mobile or User_Email, chosen
        // below by locale.
        final String phoneNumber = username;

        Map<String, Object> params = new HashMap<String, Object>();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String token = "null";
        params.put("ctime", timestamp);
        params.put("token", token);
        JSONObject cdata = new JSONObject();
        try {
            // isNotChinese false selects User_Mobile and true selects User_Email, so the same
            // value field carries either kind of address.
            if (!CommonUtils.isNotChinese(context)){
                cdata.put("class", "User_Mobile");
            }else{
                cdata.put("class", "User_Email");
            }
            cdata.put("value", phoneNumber);
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }

        params.put("cdata",cdata.toString());
        String secret = "YOUR_SIGN_SECRET";
        String csign = StringUtils.MD5((StringUtils.MD5(timestamp + cdata.toString() + token) + secret));
        params.put("csign",csign);
        // Unlike checkName, both callbacks post message 1 before doing anything else.
        RequestClientProvider.getClient(context).requestJsonData(ApiUrls.checkRegisterBody,params,new ResultCallback<JSONObject>() {
            @Override
            public void onError(String errorMsg) {
                mHandler.obtainMessage(1).sendToTarget();
                DialogUtils2.showDialogTips(context, errorMsg);
            }

            @Override
            public void onSuccess(JSONObject data) {
                mHandler.obtainMessage(1).sendToTarget();
                RequestHelper.requestComplete(data, new RequestCallback() {
                    @Override
                    public void error(int errorCode, String error) {
                        // Only an error whose text exactly equals the server's Chinese
                        // invalid-email message is replaced, and only when isNotChinese is true,
                        // by the localized register_error3 string. Every other error is shown
                        // unchanged.
                        if ("无效的邮箱".equals(error)){
                            if (CommonUtils.isNotChinese(context)){
                                error = context.getResources().getString(R.string.register_error3);
                            }
                        }
                        DialogUtils2.showDialogTips(context,error);
                    }

                    @Override
                    public void success(String info) {
                        // typePage must be non-null. Only "typeRegister" continues; any other
                        // value ends silently after a successful check. The new bundle carries
                        // phoneNumber and typePage to route 2203 when isNotChinese is false and to
                        // 2245 otherwise, through ModuleRouter rather than ActivityRouter.
                        if (typePage.equals("typeRegister")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("phoneNumber",phoneNumber);
                            bundle.putString("typePage",typePage);
                            if (!CommonUtils.isNotChinese(context)){
                                ModuleRouter.getInstance(context).showActivity(2203, bundle);
                            }else{
                                ModuleRouter.getInstance(context).showActivity(2245, bundle);
                            }
                        }
                    }
                });
            }
        });
    }

    public static void findPass(final Context context,final Bundle data, final ResultCallback<JSONObject> callback){
        Map<String, Object> params = new HashMap<>();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        params.put("ctime", timestamp);
        JSONObject cdata = new JSONObject();
        try {
            // The key here is mobil, whereas checkPhoneCode and sendCode use mobile; renaming it
            // changes the request body.
            cdata.put("mobil", data.getString("phoneNumber"));
            // The new password is sent only as its MD5 hash.
            cdata.put("pass",StringUtils.MD5(data.getString("registerPass")));
            cdata.put("code",data.getString("phoneCode"));
        } catch (JSONException e){
            LogUtils.printThrowable(e);
        }
        params.put("cdata",cdata.toString());
        // MD5二次加密
        String token = StringUtils.MD5(StringUtils.MD5(timestamp + cdata.toString()) + "YOUR_SIGN_SECRET");
        params.put("csign",token);
        RequestClientProvider.getClient(context).requestJsonData(ApiUrls.forgetPassword,params,callback);

    }

    /**
     * 判断密码的是否符合要求
     * @param pwd 需要判断的密码
     */
    public static boolean isPassOK(Context context,String pwd){
        // The same pass_length toast covers both an empty and a too-short password, and 6
        // characters is the shortest length accepted.
        if (TextUtils.isEmpty(pwd)){
            ToastUtils2.showToast(context,R.string.pass_length,Toast.LENGTH_SHORT);
            return false;
        }
        if (pwd.length() < 6){
            ToastUtils2.showToast(context, R.string.pass_length, Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * 获取验证码
     * @param isThirdLogin 是否用第三方登录
     * @param notifyType 验证码通知类型
     * @param typePage 从何页面进入的验证码页
     * @param phoneNumber 手机号码
     */
    public static void sendCode(Context context,final boolean isThirdLogin,int notifyType, final String typePage,final String phoneNumber,final ResultCallback<JSONObject> callback){
        Map<String, Object> params = new HashMap<String, Object>();
        // The application context must be an AppContext, otherwise this cast throws
        // ClassCastException.
        AppContext app = (AppContext)context.getApplicationContext();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        params.put("ctime", timestamp);
        JSONObject cdata = new JSONObject();
        // type defaults to "bind", and any typePage outside the four mapped values also ends up as
        // bind, which makes the request carry the active user's token.
        String type = "bind";
        try {
            // notifyType is sent as an int under nt, and third_force "1" is added only for
            // third-party login.
            cdata.put("nt", notifyType);
            cdata.put("mobile", phoneNumber);
            if (isThirdLogin){
                cdata.put("third_force", "1");
            }
            // The mapping is typeFindpass to find, typeRegister to reg, third_bind to third_bind
            // and typeLogin to login. A null typePage throws NullPointerException, which the
            // JSONException catch doesn't handle.
            if (typePage.equals("typeFindpass")){
                type = "find";
            }else if (typePage.equals("typeRegister")){
                type = "reg";
            }else if (typePage.equals("third_bind")){
                type = "third_bind";
            }else if (typePage.equals("typeLogin")){
                type = "login";
            }else{
                type = "bind";
            }
            cdata.put("flag",type);
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }

        // For bind and third_bind, the active user's access token is sent as token; every other
        // type sends no token parameter.
        if ("bind".equals(type)){
            params.put("token",app.getActiveUser().getAccessToken());
        }
        if ("third_bind".equals(type)){
            params.put("token",app.getActiveUser().getAccessToken());
        }

        // RSA 非对称加密
        String cdataRSAStr = null;
        try {
            cdataRSAStr = RsaUtils.encryptByPublicKey(cdata.toString(), "MIIEIjANBgkqhkiG9w0BAQEFAAOCBA8AMIIECgKCBAEAyN1+6MZ0jE3SkAJ6usbT\nyUYZRAOZPqeM1NJZZfitLG/ZV7AzJ6xGX8wnm1NRNAyajayQ66EuM374O20QUObB\n+LAfkUUIGKXMqYqyGSixSFy8SWhxu+qjwu3vdraezyTLPJ4oxsb924QajB5wxGVM\na6xV40ah4ZjwGTlQM01YTIznly5PImyK8t+OD0RxiJRKBDuCUb14Hhc3VRCkzMFV\npI1LmHYv4fAftkSzalTmCeCdWsXzxe5/pxVVamuzZpElOlUcqu/vJYYAjbnLQSUM\n7I+8TP9wTjElxitXzVRCL/KhEcS27470btqgMRVWyMhCITHsy5pOqchWwlbW2Po5\nC74BtNqR+XnPN2UnHo1YFyYp/Ky02KIKNVDy2XWO3EgAkVGtLa5m7lA0TP3P7QR/\nEaFSYxpQ3I6lvtAPtlxeMv3HLv4DgeP5BMYS4K1BL6a4h4IMa53o5JwbWSjvcrSE\nYwBDF865txNpmrmU8EpQ5Efz2IPz3fR6V4fB2fNthw6ngIzPQNCWqjTxh01MmFk+\nnB/jflWb9DhDa3fCQfGGSqfIJk9bM5pklXJ3FPaNfpo4t566rsjAADJ/HcUsuhL/\nW496ZK3aoOZj9qWS+SlJtcW2D0ZrqUIIpWyfftBnCYH5DOAd2h3GCVogq8AOxS0E\npYLJhYi92eWZA2hJJVFizMRjA8LvXqLRRo2HGz7dx/5mzRKx7Zw/9+OpMuDgD99a\nkxGH24EE6Y8g3uVeBb63J/3/RIxEK4PDxWNB6trALBlApuxR/X3balVNGaj8scrO\nzoyjl//2/jHDGTac3mn0qnZ+9BhyJmaOD2dfZkFE3rJU9vj/FYS3zLsJ851b/uZQ\nvuxf/f+Xqs2ELz36csvNNICXGxHx3KQYpi2xwEfg+jMFQkBx7AMtMQuv2YsUtVuv\n4DxtiWFifAxSbDFVM8QwniprzfUXLOldnO9c5OcD2O3+Onb4ePPfgDsE1NiwTy2X\nW5QigZU+E1taSZMFGD9bM+cosPCfZrAc3ueJ2dz/vGkOmIrw1KetmIxJHRZiwbbQ\nY7ZuIU9xSJA6Cq+/ddyceriaLEtknxR/tntsmKipR6g35N2O638ylmzRECiSqGx2\nODNWn/VED/1LeGs9jPOR+eiZIOP5MgL+4j70r6fDiksjQW8MXx2Sm4/dcV7lh7TV\nZE2lwKbVDNahw5m5jSe5FSLPS+hQ91riZyi7AzuxGcNn+GgpdN1JT1zfIUmJf5wd\nZCQF70sMYLy3VpRvgcUb0mTllnIan06K11Vl+Xwr66E2Y1DPwX9+lpInp9SPqD0w\naSwKJiiLL+SEj78+604m+8HYvOg/UABiP6OSKvCp6cUTXgktBWpxhq0FidSkYjAe\nKQIDAQAB");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If encryption failed, cdata is sent as null, and the string concatenation below then
        // appends the text "null" in its place.
        params.put("cdata", cdataRSAStr);
        Log.i("nan",timestamp+cdata.toString());

        String token ;
        // The signature covers the encrypted cdata, so it can only be built after encryption. Bind
        // types append the access token and the others append the literal "null", so a reg request
        // signs MD5(MD5(ctime + encrypted cdata + "null") + secret).
        if ("bind".equals(type) || "third_bind".equals(type)) {
            // MD5二次加密
            token = StringUtils.MD5(StringUtils.MD5(timestamp + cdataRSAStr + app.getActiveUser().getAccessToken()) + "YOUR_SIGN_SECRET");
        }else{
            // MD5二次加密
            token = StringUtils.MD5(StringUtils.MD5(timestamp + cdataRSAStr + "null") + "YOUR_SIGN_SECRET");
        }
        params.put("csign", token);
        RequestClientProvider.getClient(context).requestJsonData(ApiUrls.sendMobileCodeV3, params, callback);
    }

    /**
     * 更新用户信息到服务器
     */
    public static void uploadInfo(final Activity activity,final Bundle data,ResultCallback<JSONObject> callback){
        // Every value is sent as a String, and name is always sent empty.
        HashMap<String, String> params = new HashMap<>();
        params.put("name", "");
        // Bundle getInt and getLong return 0 for a missing key, so absent fields are sent as "0".
        // Two keys are renamed on the way: dmtype becomes diabetes and treat becomes method.
        params.put("gender", String.valueOf(data.getInt("gender")));
        params.put("birth", String.valueOf(data.getLong("birth")));
        params.put("height", String.valueOf(data.getInt("height")));
        params.put("weight", String.valueOf(data.getInt("weight")));
        params.put("diabetes", String.valueOf(data.getInt("dmtype")));
        params.put("diagnosis", String.valueOf(data.getLong("diagnosis")));
        params.put("method", String.valueOf(data.getInt("treat")));
        // Unlike the other requests, no ctime or csign is added here, and the flag true is passed
        // to requestJsonDataNew as given.
        RequestClientProvider.getClient(activity).requestJsonDataNew(ApiUrls.updataUserInfo, params, true, callback);
    }
}
