/*
 * Lets the user add a drug pen record made of a name, a picture and a dose, then stores it through
 * DurgDbManager. Listeners set up in onCreate all fill one shared DurgBean. The dose comes either
 * from a radio choice (unit "U") or from the typed field (unit "mg"), and using one clears the
 * other. A picture goes from a bottom dialog to the camera or gallery, returns through
 * onActivityResult into startPhotoZoom or the crop result, is uploaded, and the returned path is
 * kept in picPath. Saving checks name, picture and dose in that order, then inserts the record and
 * finishes.
 */
package com.mirelor.blelink.main.braradex

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.mirelor.R
import com.mirelor.app.AppContext
import com.mirelor.blelink.db.bean.DurgBean
import com.mirelor.blelink.main.LightTitleBaseActivity
import app.prefs.AppSettings
import app.ble.db.DurgDbManager
import app.photopicker.PhotoBitmapUtils
import app.navigation3.ActivityRouter
import app.util.CommonUtils
import app.util.FileUploader
import app.util.StringUtils
import app.util.ToastUtil
import java.io.File

class PenAddActivity : LightTitleBaseActivity() {
    // views of R.layout.activity_pen_adding (read with findViewById)
    private val input_set_durg_mg get() = findViewById<android.widget.EditText>(R.id.input_set_durg_mg)
    /**
     * Each getter calls findViewById on every access, so the views can only be reached after
     * initView has called setContentView.
     */
    private val save_pen_data get() = findViewById<android.view.View>(R.id.save_pen_data)
    private val select_pic get() = findViewById<android.widget.ImageView>(R.id.select_pic)
    private val set_durg_mg get() = findViewById<android.widget.RadioGroup>(R.id.set_durg_mg)
    private val set_durg_name get() = findViewById<android.widget.TextView>(R.id.set_durg_name)
    /**
     * Set in onCreate; the save click dereferences it with !! and the upload calls receive it.
     */
    private var appContext: AppContext? = null
    private var photoUri: Uri? = null
    /**
     * Appended to CommonUtils.getCachepath to form the folder the camera writes into.
     */
    private val picDir: String = "/mirelor/pic"
    private val logTag = "PenAddActivity"
    /**
     * An empty value means no picture yet, and the save click refuses to continue until
     * startPhotoZoom or the crop result fills it.
     */
    private var picPath: String = ""
    private fun initView() {
        setContentView(R.layout.activity_pen_adding)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupListeners() {
        // This single bean is captured by every listener below, so a dose set or cleared earlier
        // is still there at save time, and values set before a failed save stay for the next
        // attempt.
        val durgBean = DurgBean()

        save_pen_data.setOnClickListener {
            ActivityRouter.getInstance(applicationContext).showActivity(1019)
        }

        select_pic.setOnClickListener {
            showPicChooser()
        }

        // Touching the typed field cancels any radio dose, so that the save click falls back to
        // the typed value in mg.
        input_set_durg_mg.setOnTouchListener { view, motionEvent ->
            set_durg_mg.clearCheck()
            durgBean.durgdose = null
            durgBean.durguity = null
            // Returning false lets the EditText still handle the touch for focus and cursor
            // placement.
            false
        }

        input_set_durg_mg.addTextChangedListener(object : TextWatcher {
            lateinit var beforeStr: String

            override fun afterTextChanged(editable: Editable?) {
                val text = editable.toString()
                Log.d(logTag, "afterTextChanged: $text")
                val selectionStart: Int = input_set_durg_mg.selectionStart
                val selectionEnd: Int = input_set_durg_mg.selectionEnd
                var durgValue = 0.0f
                try {
                    // Empty or non-numeric text such as "." throws, and the value stays 0, so only
                    // the length rule can apply.
                    durgValue = text.toFloat()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
                // 超过5个字符或数值大于99时删除刚输入的字符
                if (text.length > 5 || durgValue > 99) {
                    // Removes the character just before the cursor. For example, typing "5" at the
                    // end of "99." gives 99.5 > 99, so the "5" is removed. A sixth character is
                    // also removed. The deletion fires this callback again, and the shorter text
                    // then passes.
                    editable?.delete(selectionStart - 1, selectionEnd)
                }
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
                beforeStr = sequence.toString()
                Log.d(logTag, "beforeTextChanged: $beforeStr")
            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                val text: String? = sequence.toString()
                Log.d(logTag, "onTextChanged: $text")
            }
        })

        set_durg_mg.setOnCheckedChangeListener { radioGroup, _id ->
            when (_id) {
                R.id.set_durg_one_unit -> {
                    // clearCheck from the touch listener also fires this listener with -1, which
                    // matches neither branch. The setText("") call re-enters afterTextChanged with
                    // empty text, which parses to 0 and deletes nothing.
                    durgBean.durgdose = "1"
                    durgBean.durguity = "U"
                    input_set_durg_mg.setText("")
                    input_set_durg_mg.clearFocus()
                }
                R.id.set_durg_half_unit -> {
                    durgBean.durgdose = "0.5"
                    durgBean.durguity = "U"
                    input_set_durg_mg.setText("")
                    input_set_durg_mg.clearFocus()
                }
            }
        }

        // Each failed check shows a toast and returns before anything is stored, so the order
        // name, picture, dose decides which message the user sees first.
        save_pen_data.setOnClickListener {
            if (set_durg_name.text.toString().isNotEmpty()) {
                durgBean.durgname = set_durg_name.text.toString()
            } else {
                ToastUtils.showLong("请输入药物名称")
                return@setOnClickListener
            }
            if (picPath.isNotEmpty()) {
                durgBean.durgpic = picPath
            } else {
                ToastUtils.showLong("请选择药物图片")
                return@setOnClickListener
            }
            // A radio dose already in the bean wins. Only when none is set is the typed text used,
            // with unit "mg".
            if (durgBean.durgdose == null) {
                if (input_set_durg_mg.text.toString().isNotEmpty()) {
                    durgBean.durgdose = input_set_durg_mg.text.toString()
                    durgBean.durguity = "mg"
                } else {
                    ToastUtils.showLong("请选择或输入注射剂量")
                    return@setOnClickListener
                }
            }
            // If the active user's sn is null, the check below fails and the click ends with no
            // toast and no finish.
            durgBean.uid = appContext!!.activeUser.sn
            if (durgBean.uid != null && durgBean.durgname != null && durgBean.durgpic != null && durgBean.durguity != null && durgBean.durgdose != null) {
                DurgDbManager.getInstance(this).insertData(durgBean);
                finish()
            }
        }
    }


    private fun showPicChooser() {
        val myDialog = Dialog(this, R.style.MyDialog)
        // Setting y to the display height pushes the dialog to the bottom edge. The width is
        // widened to the screen after show().
        myDialog.window?.attributes?.y = windowManager.defaultDisplay.height
        myDialog.setContentView(R.layout.dialog_signal_select_photo)
        //从相册中获取按钮
        val select = myDialog.findViewById<Button>(R.id.select_in_dialog)
        select.text = resources.getString(R.string.select_his_from_gallery)
        //拍照获取按钮
        val take = myDialog.findViewById<Button>(R.id.take_in_dialog)
        take.visibility = View.VISIBLE
        take.text = resources.getString(R.string.camera_take)
        val cancel = myDialog.findViewById<Button>(R.id.dialog_cancle)
        cancel.text = resources.getString(R.string.cancel)
        //从相册中获取
        select.setOnClickListener { v ->
            myDialog.dismiss()
            // The dialog is dismissed before this check, so after granting the permission the user
            // has to open the chooser again.
            if (!CommonUtils.isPermissionsGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                CommonUtils.checkAndRequestPermission(this, 4)
            } else {
                val intent = Intent(Intent.ACTION_PICK)
                intent.type = "image/*"
                this.startActivityForResult(intent, 1)
            }
        }
        take.setOnClickListener { v ->
            if (!CommonUtils.isPermissionsGranted(this, "android.permission.CAMERA")) {
                CommonUtils.checkAndRequestPermission(this, 3)
            } else if (!CommonUtils.isPermissionsGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                CommonUtils.checkAndRequestPermission(this, 4)
            } else {
                myDialog.dismiss()
                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                    val capIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    //设置拍照后图片保存位置
                    val save = File(CommonUtils.getCachepath(this) + picDir)
                    if (!save.exists()) {
                        val mkdirs = save.mkdirs()
                        CommonUtils.printFileDirState(mkdirs)
                    }
                    // The current time in milliseconds names the file, so each capture gets a new
                    // file.
                    val path = System.currentTimeMillis()
                    val file = File(save, "$path.jpg")
                    // photoUri starts as the file Uri; on API 24+ it becomes the inserted media-store
                    // Uri. The camera result is read back through it.
                    photoUri = Uri.fromFile(file)

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        //对于7.0以下系统用原始本地取图片地址
                        capIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                        capIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
                        this.startActivityForResult(capIntent, 0)
                    } else {
                        //对于7.0及以上版本使用其他方式来获取
                        val contentValues = ContentValues(1)
                        contentValues.put(MediaStore.Images.Media.DATA, file.absolutePath)
                        photoUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                contentValues)
                        capIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                        this.startActivityForResult(capIntent, 0)
                    }
                } else {
                    ToastUtil.ToastMessage(this, R.string.no_found_sdk)
                }
            }
        }
        cancel.setOnClickListener { v -> myDialog.dismiss() }
        if (!myDialog.isShowing && !this.isFinishing) {
            myDialog.show()
        }
        val dialogWindow = myDialog.window
        dialogWindow?.setLayout(CommonUtils.getScreenWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * @param uri  传入的uri地址
     * @param size 裁剪输出图片的宽高
     */
    private fun startPhotoZoom(uri: Uri, size: Int) {
        // From API 24 no crop is launched and size is not used. The image is only compressed,
        // uploaded and shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果版本为7.0及以上
            val compressPicDir = AppSettings.SAVE_CUT_PHO_PATH
            var savePath = compressPicDir + System.currentTimeMillis() + ".jpg"
            // A file Uri whose path exists is compressed from that path. Other Uris, such as
            // content Uris, are compressed through the resolver into a file named by the MD5 of
            // the Uri string, so the same Uri always maps to the same file name.
            if (File(uri.path).exists()) {
                val compressPicFile = File(savePath)
                PhotoBitmapUtils.getCompressImageFormPath(this, uri.path, compressPicFile)
            } else {
                val picFile = File(compressPicDir, StringUtils.MD5(uri.toString()) + ".jpg")
                savePath = PhotoBitmapUtils.getCompressImageFormUri(this, uri, picFile)
            }
            Log.d(logTag, "startPhotoZoom: $savePath")
            // The value returned by the upload, not the local file, becomes picPath, which the
            // save click stores.
            picPath = FileUploader.uploadPic(savePath, appContext)
            // The upload call above runs before this check, so if the activity has gone by then,
            // only the preview is skipped.
            if (!ActivityUtils.isActivityAlive(this)) return
            Glide.with(this).load(picPath).into(select_pic)
            Log.d(logTag, "startPhotoZoom: $picPath")
            return
        }
        //跳转到系统的图片剪切功能
        val intent = Intent("com.android.camera.action.CROP")
        //设置数据uri和类型为图片类型
        intent.setDataAndType(uri, "image/*")
        //显示View为可裁剪的
        intent.putExtra("crop", "true")
        //裁剪的宽高的比例为1:1
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        //输出图片的宽高均为size
        intent.putExtra("outputX", size)
        intent.putExtra("outputY", size)
        //是否将数据保留在Bitmap中返回
        intent.putExtra("return-data", true)
        //跳转到图片裁剪页面
        this.startActivityForResult(intent, 3)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.i("devtag", "resultCode:$resultCode-----------requestCode:$requestCode")
        // Request 0 is the camera, 1 the gallery and 3 the crop screen. Request 2 only logs a File
        // extra and leaves picPath unchanged.
        when (requestCode) {
            0 -> {
                if (resultCode == Activity.RESULT_OK) {
                    //打开相机或是视频回来之后的流程
                    checkToActive = false
                    //先判断是否有URL地址返回来，如果有，就用这个地址拿数据，否则使用另外一种方式
                    if (photoUri != null) {
                        Log.d(logTag, "onActivityResult:" + photoUri)
                        startPhotoZoom(photoUri!!, 150)
                    } else if (data != null) {
                        val uri = data.data
                        if (uri != null) {
                            startPhotoZoom(uri, 150)
                            Log.d(logTag, "onActivityResult: $uri")
                        }
                    }
                }
            }
            1 -> {
                if (data != null && resultCode == Activity.RESULT_OK) {
                    val uri = data.data
                    if (uri != null) {
                        Log.d("TAG", "onActivityResult: $uri")
                        //选择相册的图片内容
                        startPhotoZoom(uri, 150)
                    }

                }
            }
            2 -> if (data != null && resultCode == Activity.RESULT_OK) {
                val file = data.getSerializableExtra("capture_image_file") as File
                Log.d(logTag, "onActivityResult: $file")
            }
            // The cropped bitmap is saved as PNG and uploaded, and picPath takes the upload
            // result. Unlike the API 24+ path, select_pic is not reloaded here.
            3 -> if (data != null) {
                val extras = data.extras
                if (extras != null) {
                    checkToActive = false
                    val photo = extras.getParcelable<Bitmap>("data")
                    val savedPath = FileUploader.saveBitmapPNG(this, photo)
                    picPath = FileUploader.uploadPic(savedPath, appContext)
                    Log.d("TAG", "onActivityResult: " + File(savedPath))
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate.
        setActionBarTransparent(true)
        super.onCreate(savedInstanceState)
        appContext = applicationContext as AppContext
        // The layout must be set before setupListeners, because the view getters it uses look
        // views up in that layout.
        initView()
        setupListeners()
    }
}
