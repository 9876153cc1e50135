/*
 * Lets the user crop a photo and returns it as a file to the caller through setResult. initData
 * reads the image from the intent, either as a Bitmap extra or by loading it from a path or Uri
 * string, along with the preview flag and optional output name. onCreate then switches between
 * crop mode, where the CaptureView is visible, and full-screen preview mode. Confirm or save runs
 * cropBitmap on a new thread, and resultHandler then writes the file, sets the result and
 * finishes. The source bitmap is shared with that thread, so cropBitmap and onDestroy lock on the
 * activity.
 */
package com.mirelor.user.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.util.StringUtils;
import app.util.ToastUtil;

import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.CaptureView;
import com.mirelor.R;

import java.io.File;

import app.photopicker.PhotoBitmapUtils;

import app.prefs.AppSettings;

import app.api2.BitmapUtils;

/**
 * 拍照截图页面
 * 
 * @Title: UserHeadPhotoCropActivity.java
 * 
 *
 */

public class UserHeadPhotoCropActivity extends BaseActivity implements View.OnClickListener{
	private Button confirmButton,saveButton,cancelButton;
	private LinearLayout controlLayout;
	private RelativeLayout previewLayout;
	private ImageView imageView;
	private CaptureView captureView;
	private CheckBox compressCheckBox;
	private String picName;
	/**
	 * Source image, read on the crop thread and recycled in onDestroy; both places hold the
	 * activity's lock.
	 */
	private Bitmap bitmap;
	/** 是否拉伸填充显示图片 */
	private boolean scaleToFill = true;
	/**是否进入预览界面,如果是，则本页面全屏预览*/
	private boolean isPreview = false;

	/**
	 * 对截图执行后台任务的处理器
	 */
	private final Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// obj is cropBitmap's result, which is null when the source is missing or recycled.
			Bitmap b = (Bitmap) msg.obj;
			Intent i = new Intent();
			
			// A null crop still returns RESULT_OK but without a capture_image_file extra, so
			// callers must handle that extra being absent.
			if (b != null) {
				File file=null;
				if(picName!=null){
					// With a name supplied, the file is
					// AppSettings.SAVE_CUT_PHO_PATH/<picName>.jpg, compressed according to the
					// checkbox.
					file = new File(AppSettings.SAVE_CUT_PHO_PATH, File.separator+picName+".jpg");
					PhotoBitmapUtils.compressBmpToFile(b, file, compressCheckBox.isChecked());
				}else{
					file = BitmapUtils.getFileFromBitmap(getBaseContext(), b);
				}
				
				i.putExtra("capture_image_file", file);
				
			}
			// 照片来源原样交回, 调用方据此决定用途(如医生认证的头像、证书、职称照片)
			i.putExtra("capture_came_from_where", getIntent().getIntExtra("capture_came_from_where", 0));
			setResult(RESULT_OK, i);
			finish();
		}
	};
	/**
	 * 裁切图片
	 */
	private synchronized Bitmap cropBitmap() {
		int w,h;
		// Checking for recycling under the lock keeps this thread from drawing a bitmap that
		// onDestroy has already released.
		if (bitmap == null || bitmap.isRecycled()) {
			return null;
		}
		// The shorter side is scaled to 720 with integer division: 1080x1920 gives 720x1280, and
		// 1920x1080 gives 1280x720.
		int newWidth = 720;
		int newHeight = bitmap.getHeight() * newWidth / bitmap.getWidth();
		if (bitmap.getWidth() > bitmap.getHeight()) {
			newHeight = 720;
			newWidth = bitmap.getWidth() * newHeight / bitmap.getHeight();
		}
		
		Rect rect = new Rect();
		rect.set(0, 0, newWidth, newHeight);
		// In crop mode the source rectangle and output size come from the on-screen capture frame;
		// in preview mode the frame is hidden, and the whole 720-based image is taken.
		if (captureView != null && captureView.getVisibility() == View.VISIBLE) {
			rect = captureView.getCaptureRect();
			w = rect.width();
			h = rect.height();
		} else {
			w = newWidth;
			h = newHeight;
		}

		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		if (b == null) {
			return null;
		}
		Canvas c = new Canvas(b); // 得到画布
		
		// dst covers the whole output, so drawBitmap scales the source rectangle into w by h; in
		// crop mode the sizes match, so the pixels are copied one to one.
		Rect dst = new Rect(0, 0, w, h);
		
		//预览模式下先缩放图片
		if(isPreview){
			// The field itself is replaced, so the rectangle computed above from the same
			// 720-based sizes matches the scaled image.
			bitmap = scaleBitmap(bitmap);
		}
		
		if (bitmap == null) {
			return null;
		}		
		
		//将选取区域绘制到新图上
		c.drawBitmap(bitmap, rect, dst, null);
		return b;
	}	
	
    /**
     * Produces the same 720-on-the-short-side size as cropBitmap, for example a 1080-pixel width
     * scaled by 720/1080, about 0.667, on both axes.
     */
    private Bitmap scaleBitmap(Bitmap bitmapOrg) {
    	
		int newWidth = 720;
		int newHeight = bitmapOrg.getHeight() * newWidth / bitmapOrg.getWidth();
		if (bitmapOrg.getWidth() > bitmapOrg.getHeight()) {
			newHeight = 720;
			newWidth = bitmapOrg.getWidth() * newHeight / bitmapOrg.getHeight();
		}

    	// 获取这个图片的宽和高  
        int width = bitmapOrg.getWidth();  
        int height = bitmapOrg.getHeight();  
        // 计算缩放率，新尺寸除原始尺寸  
        float scaleWidth = ((float) newWidth) / width;  
        float scaleHeight = ((float) newHeight) / height;  
        // 创建操作图片用的matrix对象  
        Matrix matrix = new Matrix();  
        // 缩放图片动作  
        matrix.postScale(scaleWidth, scaleHeight);  
        // The last argument enables bilinear filtering while resampling.
        return Bitmap.createBitmap(bitmapOrg, 0, 0, width,height, matrix, true);

    }
    
	/**
	 * 保存裁切结果
	 * @param message
	 */
	private void saveCroppedImage(final String message) {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				Message msg = Message.obtain(resultHandler);
				// cropBitmap runs on the background thread, and the message is then handled by
				// resultHandler on the thread that created it.
				msg.obj = cropBitmap();
				msg.sendToTarget();
			}
		};

		// The save label is used as the dialog title, which startBackgroundJob shows only when the
		// message is not null.
		startBackgroundJob(getResources().getString(R.string.save),message, r, resultHandler);
	}
	
	private void bindClickListeners() {
		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}
	/**
	 * 获取待修剪的图片路径并判断是否显示到界面上
	 */
	private void initData() {
		
		Intent i = getIntent();
		if (i == null) {
			return;
		}
		
		// Read before initView so that onCreate can choose the layout mode and scale type from
		// these fields.
		isPreview = i.getBooleanExtra("isPreview", false);
		picName = i.getStringExtra("picName");
		// Only this source keeps scaleToFill true; loading from a path or Uri switches it to
		// FIT_CENTER.
		bitmap = i.getParcelableExtra("capture_image");
		//未传入图片时从路径加载
		if (bitmap == null){
			String uri=i.getStringExtra("capture_image_path");
			scaleToFill = false;

			if(StringUtils.isEmpty(uri)){
				ToastUtil.ToastMessage(this, getString(R.string.take_photo_fail));
				finish();
				return;
			}else{
				//加载压缩后的bitmap
				// Some callers hand a file path, others a Uri string.
				Uri imageUri = Uri.parse(uri);
				bitmap = PhotoBitmapUtils.revitionImageSize_new(this, imageUri.getScheme() == null ? Uri.fromFile(new File(uri)) : imageUri);
			}	
		}
		
		// Covers a load that returned nothing even though a path was given.
		if(bitmap ==null){
			ToastUtil.ToastMessage(this, getString(R.string.take_photo_fail));
			finish();
		}
	}

    
    /**
     * 初始化控件
     */
    private void initView() {
    	controlLayout	= (LinearLayout) findViewById(R.id.control_layout);
    	previewLayout	= (RelativeLayout) findViewById(R.id.preview_layout);
		imageView = (ImageView) findViewById(R.id.image);
		captureView = (CaptureView) findViewById(R.id.capture_view);
		compressCheckBox = (CheckBox)findViewById(R.id.cutmessage_protected_checkbox);
		
		confirmButton	= (Button) findViewById(R.id.confirm_photo);
		saveButton 		= (Button) findViewById(R.id.save);
		cancelButton	= (Button) findViewById(R.id.cancel);
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			//直接确定按钮
			case R.id.confirm_photo:
				// A null message means the crop runs with no progress dialog.
				saveCroppedImage(null);
				break;
			//保存按钮
			case R.id.save:
				saveCroppedImage(getResources().getString(R.string.save_photo));
				break;
			case R.id.cancel:
				// The cancel result carries no data, not even the source marker.
				setResult(RESULT_CANCELED);
				finish();
				break;
			default:
				break;
		}
	}
	/*
	* 加载布局
	*/
    @Override
	public void	onCreate(Bundle	savedInstanceState)	{
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_head_photo_crop);
        getSupportActionBar().hide();
		initData();
		initView();
        bindClickListeners();	
        
        if(isPreview){
        	controlLayout.setVisibility(View.GONE);
        	captureView.setVisibility(View.GONE);
        	previewLayout.setVisibility(View.VISIBLE);
        }else{
        	controlLayout.setVisibility(View.VISIBLE);
        	captureView.setVisibility(View.VISIBLE);
        	previewLayout.setVisibility(View.GONE);
        }
        
        
        //根据图片来源选择缩放方式
        if (scaleToFill) {
        	// FIT_XY stretches a passed Bitmap to fill the view, while images loaded from a path
        	// keep their aspect ratio.
        	imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
        	imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        imageView.setImageBitmap(bitmap);
	}
    
    @Override
    protected void onDestroy() {
    	// Takes the same lock as cropBitmap, so the bitmap is not recycled while a crop is drawing
    	// from it.
    	synchronized (this) {
    		if(bitmap!=null){
				bitmap.recycle();
			}
    	}
    	super.onDestroy();
    }
    

	//在后台线程执行任务，有提示信息时展示进度框
	public void startBackgroundJob(String title ,String message, Runnable r, Handler h) {
		ProgressDialog progressDialog = new ProgressDialog(this);
		if (message != null) {
			// The shown dialog replaces the plain instance created above, so the task always
			// receives a dialog to dismiss.
			progressDialog = ProgressDialog.show(this, title, message, true, false);
		}
		// 启动线程
		new Thread(new BackgroundTask(r, progressDialog)).start();
	}

	private static class BackgroundTask implements Runnable {

		private final Runnable mTask;
		private final ProgressDialog mDialog;

		public BackgroundTask(Runnable task, ProgressDialog dialog) {
			mDialog = dialog;
			mTask = task;
		}

		@Override
		public void run() {
			try {
				mTask.run();
			} finally {
				// The finally block dismisses the dialog even when the task throws, as long as the
				// dialog has a window.
				if (mDialog.getWindow() != null) {
					mDialog.dismiss();
				}
			}
		}
	}
}
