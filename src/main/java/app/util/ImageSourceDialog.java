/*
 * Shows a dialog pinned to the bottom of the screen for choosing an image source. showDialog(mode)
 * builds it. With a mode below 4, the album and camera buttons start the system picker or camera
 * directly. With a mode of 4 or more, a third item is shown and every tap is passed to an
 * OnSourceClickListener. The camera path stores captureUri before launching, and
 * getCaptureURLString later reads that same file back. Results reach the activity under the
 * GETIMAGE_FROM_ALBUM or GETIMAGE_FROM_PHOTO request code.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.mirelor.R;
import com.mirelor.common.ui.views.IconTextView;

import app.http.HttpConstants;
import app.photopicker.PhotoBitmapUtils;
import app.prefs.AppSettings;

import java.io.File;

public class ImageSourceDialog {
    //从本地获取图片
    public static final int GETIMAGE_FROM_ALBUM = 111;
    //从摄像头获取图片
    public static final int GETIMAGE_FROM_PHOTO = 222;

    private Activity activity;
    private OnSourceClickListener clickListener;

    /**
     * 上下文
     */
    public ImageSourceDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * File URI of the latest camera target. It stays null until the camera branch of a mode below
     * 4 runs, and each new capture replaces it.
     */
    private Uri captureUri;

    /**
     * Compresses the captured photo into a new timestamped file under SAVE_CUT_PHO_PATH. It
     * returns null when no capture was started or compression gives an empty path. A path starting
     * with an http prefix is cut to its last segment and appended to the save directory, so
     * ".../x/abc.jpg" becomes SAVE_CUT_PHO_PATH + "abc.jpg".
     */
    public String getCaptureURLString() {
        if (this.captureUri != null) {
            String msgFilePath = AppSettings.SAVE_CUT_PHO_PATH;
            String fillname = System.currentTimeMillis() + ".jpg";
            File file = new File(msgFilePath, fillname);
            String path = PhotoBitmapUtils.getCompressImageFormUri(activity, this.captureUri, file);
            if (StringUtils.isEmpty(path)) {
                return null;
            } else if (path.startsWith(HttpConstants.HTTP) || path.startsWith("http://")) {
                return msgFilePath + path.substring(path.lastIndexOf("/") + 1);
            }else {
                return path;
            }
        }
        return null;
    }

    public Uri getCaptureUri() {
        return this.captureUri;
    }

    /**
     * The listener is only consulted when the mode is 4 or more. If it is null, those taps do
     * nothing and the dialog stays open.
     */
    public void setOnClickBtns(OnSourceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 显示对话框
     */
    public void showDialog(final int mode) {
        final Dialog dialog = new Dialog(activity, R.style.FullHeightDialog);
        dialog.setContentView(R.layout.activity_user_image2);
        IconTextView icon_item1TV = (IconTextView) dialog
                .findViewById(R.id.icon_item1);
        IconTextView icon_item2 = (IconTextView) dialog
                .findViewById(R.id.icon_item2);
        IconTextView icon_item3 = (IconTextView) dialog
                .findViewById(R.id.icon_item3);
        IconTextView icon_return = (IconTextView) dialog
                .findViewById(R.id.icon_return);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Uses the full screen width with the height wrapped, so the dialog sits as a sheet across
        // the bottom.
        window.setLayout(CommonUtils.getScreenWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT );
        // A mode below 4 hides the first item and relabels items 3 and 2 as album and photograph.
        // Otherwise the first item is shown with the reset title and forwards to onFirstClick.
        if (mode < 4) {
            icon_item1TV.setVisibility(View.GONE);
            icon_item3.setText(R.string.album);
            icon_item2.setText(R.string.photograph);
            icon_item3.setIconBg(R.dimen.font_head, R.color.dn_item_line);
            icon_item2.setIconBg(R.dimen.font_head, R.color.dn_white);
            icon_return.setIconBg(R.dimen.font_head, R.color.dn_bg);
        } else {
            icon_item1TV.setText(R.string.reset_title);
            icon_item3.setText(R.string.from_album);
            icon_item2.setText(R.string.from_cash);
            icon_item3.setIconBg(R.dimen.font_head, R.color.dn_white);
            icon_item2.setIconBg(R.dimen.font_head, R.color.dn_white);
            icon_item1TV.setIconBg(R.dimen.font_head, R.color.dn_white);
            icon_return.setIconBg(R.dimen.font_head, R.color.dn_bg);

            icon_item1TV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissal happens only inside the listener check, so without a listener the
                    // dialog remains visible.
                    if (clickListener != null) {
                        clickListener.onFirstClick();
                        dialog.dismiss();
                    }
                }
            });
        }

        // 点击返回
        icon_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 点击本地相册
        icon_item3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode < 4) {
                    // Below Android 13 (TIRAMISU), gallery access is gated by
                    // WRITE_EXTERNAL_STORAGE with request code 4. From 13 on, it is gated by
                    // READ_MEDIA_IMAGES with code 9. When permission is missing, the click only
                    // requests it, and the user must tap again after granting.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        if (!CommonUtils.isPermissionsGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            CommonUtils.checkAndRequestPermission(activity, 4);
                            return;
                        }
                    }else {
                        if (!CommonUtils.isPermissionsGranted(activity, Manifest.permission.READ_MEDIA_IMAGES)) {
                            CommonUtils.checkAndRequestPermission(activity, 9);
                            return;
                        }
                    }
                    // 选择图片
                    final Intent intent1 = new Intent(Intent.ACTION_PICK);
                    intent1.setType("image/*");
                    activity.startActivityForResult(intent1,
                            GETIMAGE_FROM_ALBUM);
                    dialog.dismiss();
                }else{
                    if (clickListener != null) {
                        clickListener.onSecondClick();
                        dialog.dismiss();
                    }
                }
            }
        });

        // 点击拍照
        icon_item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mode < 4) {
                    // Without camera permission, it requests it with code 3 and launches nothing
                    // on this tap.
                    if (!CommonUtils.isPermissionsGranted(activity, Manifest.permission.CAMERA)) {
                        CommonUtils.checkAndRequestPermission(activity, 3);
                        return;
                    }
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        // 拍照
                        final Intent intent2 = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);

                        // The photo goes to the app's external DCIM folder, named by the current
                        // time in milliseconds.
                        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DCIM), System.currentTimeMillis() + ".jpg");
                        // The plain file URI is kept even on newer systems because
                        // getCaptureURLString reads the file locally, while the camera app
                        // receives the URI below.
                        captureUri = Uri.fromFile(file);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri imageUri = FileProvider.getUriForFile(activity, "com.mirelor.FileProvider", file);
                            intent2.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        } else {
                            intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                        }
                        activity.startActivityForResult(intent2, GETIMAGE_FROM_PHOTO);
                        dialog.dismiss();
                    } else {
                        ToastUtil.ToastMessage(activity, R.string.pho_no_exit);
                    }
                }else{

                    if (clickListener != null) {
                        clickListener.onThirdClick();
                        dialog.dismiss();
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * In the mode of 4 or more, onFirstClick maps to item 1, onSecondClick to item 3 (album
     * position) and onThirdClick to item 2 (camera position).
     */
    public interface OnSourceClickListener{
        void onFirstClick();
        void onSecondClick();
        void onThirdClick();
    }
}
