/*
 * Shows the active user's details as a QR image and handles the result of scanning someone else's
 * code. onCreate builds a QrCodeInfo from the user's serial number, name, the value "1" and the
 * package name, turns it into JSON with Gson, and draws it into a square bitmap three quarters of
 * the screen wide. The scan button's listener is given this activity. Results that come back with
 * request code 1 must be JSON with a C_R_SN key, a matching bundle identifier and a C_R_P of "2".
 * The scanned user is then opened either as a known patient or on the ranking screen.
 */
package com.mirelor.doctor.account.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.account.main.qr.bean.QrCodeInfo;
import com.mirelor.doctor.patients.db.PatientDao;
import com.mirelor.doctor.patients.router.PatientNavigator;
import com.mirelor.rankinglist.router.RankingActivityRouter;
import com.mirelor.user.db.bean.User;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维码页面
 * 
 */
public class DoctorAccountQRActivity extends BaseActivity {
	/**
	 * Set once in onCreate before showQrCode runs. The same width and height size both the encoded
	 * matrix and the bitmap, so the pixel array indices line up.
	 */
	private int qrWidth;
	private int qrHeight;
	Context context;
	private ImageView qrImageView;
    private Button scanButton;
    private PatientDao patientDao;
	/**
	 * onActivityResult switches on the literal 1, which has the same value as this constant.
	 */
	final private static int SCANNING_REQUEST_CODE = 1;   //扫描返回
	/**
	 * A scanned code's bundle identifier must equal this string, ignoring case, or the scan is
	 * rejected as not a doctor code.
	 */
	final private String bundleIdentifier = "com.mirelor.mirelor"; // 申请加好友包标识
	private AppContext appContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_account_qr_activity);
		setTitle(getResources().getString(R.string.doctor_account_qr_title));
		// The code is square: a 1080 px wide screen gives 1080 * 3 / 4 = 810, so the image is 810
		// x 810.
		qrWidth = getResources().getDisplayMetrics().widthPixels * 3 / 4;
		qrHeight = qrWidth;
		// Must run before showQrCode, which writes the bitmap into qrImageView.
		initViews();
		context=this;
		AppContext ac = (AppContext) getApplication();
		// The user is used right away with no null check, so this screen needs a logged-in user.
		User user = ac.getActiveUser();
		this.patientDao = PatientDao.getInstance(this);
		this.appContext = (AppContext) this.getApplicationContext();

		// 生成二维码
		QrCodeInfo qrCodeInfo = new QrCodeInfo(user.getSn(),
				user.getName(), "1", getPackageName());
		// The QR payload is the Gson JSON form of QrCodeInfo, the same form onActivityResult
		// parses back with Gson.
		Gson gson =new Gson();
		String openUserString =gson.toJson(qrCodeInfo);
		showQrCode(openUserString);
	}
	
	/**
	 * 获取元素
	 */
	private void initViews() {
		this.qrImageView = (ImageView)this.findViewById(R.id.doctor_account_qr_image);
		this.scanButton  = (Button) this.findViewById(R.id.doctor_account_qr_scan_button);
		this.scanButton.setOnClickListener(new QrScanClickListener(this));
	}

	/**
	 * 显示二维图片
	 * @param content
	 */
	private void showQrCode(String content) {
		// 创建二维码对象
		QRCodeWriter qrCodeWriter = new QRCodeWriter();

		try {
			// 配置参数
			qrCodeWriter.encode(content,BarcodeFormat.QR_CODE, qrWidth, qrHeight);

			// The UTF-8 hint lets names with non-ASCII characters be encoded as their UTF-8 bytes.
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix matrix = new QRCodeWriter().encode(content,BarcodeFormat.QR_CODE, qrWidth,qrHeight, hints);
			// 二维矩阵转为一维像素数组,也就是一直横着排了
			int[] pixels = new int[qrWidth * qrHeight];
			// Flattens the matrix row by row: pixel (x, y) goes to index y * qrWidth + x. With a
			// width of 810, (5, 2) goes to 1625. Set modules become opaque black and all others
			// opaque white.
			for (int y = 0; y < qrHeight; y++) {
				for (int x = 0; x < qrWidth; x++) {
					if (matrix.get(x, y)) {
						pixels[y * qrWidth + x] = 0xff000000;
					} else {
						pixels[y * qrWidth + x] = 0xffffffff;
					}
				}
			}

			Bitmap bitmap = Bitmap.createBitmap(qrWidth, qrHeight,Bitmap.Config.ARGB_8888);
			// A stride of qrWidth matches the row-major layout of the pixels array.
			bitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);
			qrImageView.setImageBitmap(bitmap);
		} catch (WriterException e) {
			// If encoding fails, the stack trace is printed and the image view keeps whatever it
			// showed before.
			e.printStackTrace();
		}
	}

	/**
	 * 扫描返回事件
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 is handled. Any other code falls through to default and does
		// nothing.
		switch (requestCode) {
		case 1:
			// A result other than RESULT_OK, such as a cancelled scan, is ignored with no message.
			if(resultCode == RESULT_OK){
				String result = data.getExtras().getString("result");
				try {
					JSONObject jsonObject = new JSONObject(result);
					// isNull is true both when C_R_SN is missing and when it holds JSON null. The
					// break leaves the switch, so nothing below runs.
					if(jsonObject.isNull("C_R_SN")){
						// 提示无效医生二维码
						ToastUtils.showToast(getBaseContext(),
								R.string.doctor_account_scan_not_be_doctor, ToastUtils.DNUSHORT);
						break;
					}
				} catch (JSONException e) {
					// Text that is not a JSON object gets the same "not a doctor" toast as a JSON
					// object without C_R_SN.
					e.printStackTrace();
					// 提示无效二维码
					ToastUtils.showToast(getBaseContext(),
							R.string.doctor_account_scan_not_be_doctor, ToastUtils.DNUSHORT);
					break;
				}

				// The same text is parsed a second time, now with Gson into QrCodeInfo, so that
				// its getters can be used.
				QrCodeInfo qrCodeInfo = new Gson().fromJson(result,QrCodeInfo.class);
				// If the scanned identifier is null, equalsIgnoreCase returns false and the scan
				// is rejected.
				if(this.bundleIdentifier.equalsIgnoreCase(qrCodeInfo.getCFBundleIdentifier())){
					// 直接请求医生登录加好友即可
					if("2".equalsIgnoreCase(qrCodeInfo.getC_R_P())){
						// Both routes get the same bundle: the scanned serial number as "uid" and
						// the scanned user as "name".
						Bundle bundle=new Bundle();
						bundle.putString("uid", qrCodeInfo.getC_R_SN());
						bundle.putString("name", qrCodeInfo.getC_R_U());
						// Looks up the pair (active user's serial number, scanned serial number).
						// If a record exists, the patient screen 16002 opens; otherwise the
						// ranking screen 9001 opens.
						if (this.patientDao.queryPatient(this.appContext.getActiveUser().getSn(), qrCodeInfo.getC_R_SN()) != null) {
							// 已在患者列表中
							PatientNavigator.getInstance(getBaseContext()).showActivity(16002,bundle);
						}else {
							// 不在患者列表中
							RankingActivityRouter.getInstance(getBaseContext()).showActivity(9001,bundle);
						}
					}else {
						ToastUtils.showToast(getBaseContext(),
								R.string.doctor_account_scan_add_error, ToastUtils.DNUSHORT);
					}
				}else{
					// 提示无效医生二维码
					ToastUtils.showToast(getBaseContext(),
							R.string.doctor_account_scan_not_be_doctor, ToastUtils.DNUSHORT);
				}
			}
			break;
		default:
			break;
		}
	}
}
