/*
 * Runs the change-email screen: onCreate wires the submit button, a click checks that the field is
 * not empty, shows the shared loading dialog and then calls submitEmailChange. That method sends a
 * request whose JSON body is RSA-encrypted and signed with ctime and the access token. Both
 * callbacks post a dismiss message to the handler, and a response with s equal to -200 writes the
 * trimmed email into the local SafeInfo row and closes the screen. The loadingDialog field is set
 * by the click and dismissed by the handler, and emailInput is read both when sending and on
 * success.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;

import app.log.LogUtils;
import app.util.CommonUtils;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.user.db.bean.SafeInfo;
import com.mirelor.user.db.bean.User;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.agreement.RsaUtils;

import app.database.UserDbManager;

import app.api2.ApiUrls;

import app.net.ResultCallback;

import app.net.RequestClientProvider;

public class UserChangeEmail extends BaseActivity {

    private Context context;
    private LoadingDialog loadingDialog;
    private EditWithIcon emailInput;
    private AppContext appContext;
    /**
     * Message code shared by the two request callbacks and the handler, so that only these
     * messages dismiss the dialog.
     */
    private final int dismissMessageCode = 100 ;
    /**
     * The no-argument Handler is bound to the thread that builds the activity, so request
     * callbacks dismiss the dialog through it; isFinishing skips the dismiss once the activity is
     * closing.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == dismissMessageCode && !isFinishing()){
                loadingDialog.dismiss();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 检查输入，返回true时提交http请求
     *
     * @return 否则返回false
     */
    private boolean checkInput(){
        // Only emptiness is checked here; the email keyboard type set in onCreate is the only
        // other hint about format.
        if(StringUtils.isEmpty(emailInput.getText())){
            emailInput.setError(getResources().getString(R.string.email_cannot_null));
            return false;
        }
        return true;
    }

    /**发送修改email的http 请求*/
    private void submitEmailChange(){
        HashMap<String, String> parames = new HashMap<>();
        // Request time in whole seconds, e.g. 1700000000123 ms gives ctime "1700000000"; the same
        // string goes into the csign input.
        long offsetTime = System.currentTimeMillis() / 1000;
        String ctime = String.valueOf(offsetTime);
        String token = null;

        // The ctime, token, cdata and csign fields are filled only when an active user exists.
        User user1 = appContext.getActiveUser();
        if (user1 != null) {
            token = user1.getAccessToken();
            parames.put("ctime", ctime);
            parames.put("token", token);
            JSONObject object = new JSONObject();
            try {
                object.put("email", emailInput.getText().trim());

            } catch (JSONException e) {

                LogUtils.printThrowable(e);
            }

            String postData = null;
            try {
                // The email JSON is encrypted with the public key embedded below, and the result
                // becomes the cdata field.
                postData = RsaUtils.encryptByPublicKey(object.toString(),
                        "MIIEIjANBgkqhkiG9w0BAQEFAAOCBA8AMIIECgKCBAEAyN1+6MZ0jE3SkAJ6usbT\nyUYZRAOZPqeM1NJZZfitLG/ZV7AzJ6xGX8wnm1NRNAyajayQ66EuM374O20QUObB\n+LAfkUUIGKXMqYqyGSixSFy8SWhxu+qjwu3vdraezyTLPJ4oxsb924QajB5wxGVM\na6xV40ah4ZjwGTlQM01YTIznly5PImyK8t+OD0RxiJRKBDuCUb14Hhc3VRCkzMFV\npI1LmHYv4fAftkSzalTmCeCdWsXzxe5/pxVVamuzZpElOlUcqu/vJYYAjbnLQSUM\n7I+8TP9wTjElxitXzVRCL/KhEcS27470btqgMRVWyMhCITHsy5pOqchWwlbW2Po5\nC74BtNqR+XnPN2UnHo1YFyYp/Ky02KIKNVDy2XWO3EgAkVGtLa5m7lA0TP3P7QR/\nEaFSYxpQ3I6lvtAPtlxeMv3HLv4DgeP5BMYS4K1BL6a4h4IMa53o5JwbWSjvcrSE\nYwBDF865txNpmrmU8EpQ5Efz2IPz3fR6V4fB2fNthw6ngIzPQNCWqjTxh01MmFk+\nnB/jflWb9DhDa3fCQfGGSqfIJk9bM5pklXJ3FPaNfpo4t566rsjAADJ/HcUsuhL/\nW496ZK3aoOZj9qWS+SlJtcW2D0ZrqUIIpWyfftBnCYH5DOAd2h3GCVogq8AOxS0E\npYLJhYi92eWZA2hJJVFizMRjA8LvXqLRRo2HGz7dx/5mzRKx7Zw/9+OpMuDgD99a\nkxGH24EE6Y8g3uVeBb63J/3/RIxEK4PDxWNB6trALBlApuxR/X3balVNGaj8scrO\nzoyjl//2/jHDGTac3mn0qnZ+9BhyJmaOD2dfZkFE3rJU9vj/FYS3zLsJ851b/uZQ\nvuxf/f+Xqs2ELz36csvNNICXGxHx3KQYpi2xwEfg+jMFQkBx7AMtMQuv2YsUtVuv\n4DxtiWFifAxSbDFVM8QwniprzfUXLOldnO9c5OcD2O3+Onb4ePPfgDsE1NiwTy2X\nW5QigZU+E1taSZMFGD9bM+cosPCfZrAc3ueJ2dz/vGkOmIrw1KetmIxJHRZiwbbQ\nY7ZuIU9xSJA6Cq+/ddyceriaLEtknxR/tntsmKipR6g35N2O638ylmzRECiSqGx2\nODNWn/VED/1LeGs9jPOR+eiZIOP5MgL+4j70r6fDiksjQW8MXx2Sm4/dcV7lh7TV\nZE2lwKbVDNahw5m5jSe5FSLPS+hQ91riZyi7AzuxGcNn+GgpdN1JT1zfIUmJf5wd\nZCQF70sMYLy3VpRvgcUb0mTllnIan06K11Vl+Xwr66E2Y1DPwX9+lpInp9SPqD0w\naSwKJiiLL+SEj78+604m+8HYvOg/UABiP6OSKvCp6cUTXgktBWpxhq0FidSkYjAe\nKQIDAQAB");
            } catch (Exception e) {
                e.printStackTrace();
            }
            parames.put("cdata",postData);
            // The signature is MD5 of ctime + plaintext JSON + token, then MD5 again with a fixed
            // suffix appended; it covers the unencrypted JSON, not the cdata text.
            parames.put("csign", StringUtils.MD5(StringUtils.MD5(ctime + object.toString() + token) + "SIGN_KEY_PLACEHOLDER"));
        }
        RequestClientProvider.getClient(appContext).requestJsonData(ApiUrls.changeEmail, parames, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String error) {
                Message msg = new Message();
                msg.what = dismissMessageCode;
                handler.sendMessage(msg);
                ToastUtil.ToastMessage(context, error);
            }

            @Override
            public void onSuccess(JSONObject data) {
                Message msg = new Message();
                msg.what = dismissMessageCode;
                handler.sendMessage(msg);
                if (data != null) {
                    // s equal to -200 is the case this screen treats as success; any other value
                    // shows the server's m text.
                    if (data.optInt("s") == -200) {
                        ToastUtil.ToastMessage(context, getResources().getString(R.string.email_change_success));
                        UserDbManager userDbManager = UserDbManager.getInstance(context);
                        // The row is looked up by the active user's sn, and the stored email is
                        // the same trimmed text that was sent.
                        SafeInfo safe=userDbManager.getSafeInfoBySn(appContext.getActiveUser().getSn());
                        // A user signed in by phone code has no safe-info row to keep it in.
                        if (safe != null) {
                            safe.setEmail_address(emailInput.getText().trim());
                            userDbManager.updateSafeInfo(safe);
                        }
                        finish();
                    } else {
                        ToastUtil.ToastMessage(context, data.optString("m"));
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(this).inflate(R.layout.content_user_change_email, null);
        setContentView(view);
        CommonUtils.setViewMargin(this, view);
        setTitle(getResources().getString(R.string.change_email));
        this.context = this;
        appContext = (AppContext) getApplicationContext();

        emailInput = (EditWithIcon) findViewById(R.id.change_email_input);
        // Asks for the email keyboard; this does not stop other text from being typed.
        emailInput.setEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        findViewById(R.id.change_email_submit_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (checkInput()) {
                    // The dialog comes from LoadingDialog.getInstance, and isShowing stops a
                    // second show on repeated clicks; the request is sent even if the dialog was
                    // not shown.
                    loadingDialog= LoadingDialog.getInstance();
                    if (!loadingDialog.isShowing() && !isFinishing()) {
                        loadingDialog.show(context, getString(R.string.update_data));
                    }

                    submitEmailChange();
                }
            }
        });
    }
}
