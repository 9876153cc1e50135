/*
 * Shows one question passed in through the launching Intent and lets the user switch, under one
 * shared header, between two paged lists: doctor replies and user comments. onCreate builds the
 * views, the listeners and adapters, the question's own pictures, and the grid for pictures to
 * attach. onResume then fetches the question detail from the network, or restores detail and
 * comments from cache when offline. A send first uploads the pictures held in PhotoBitmapUtils'
 * shared list and only then posts the text through sendComment. Shared state ties this together:
 * currentClass picks the request type and the adapter shown, two loading flags keep list requests
 * from overlapping, and the reply-prefix fields link the input text to the user being answered.
 */
package com.mirelor.lorremex.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CacheManager;
import app.util.StringUtils;
import app.util.ToastUtil;
import app.util.OnResultListener;
import app.util.DateUtils;
import app.util.CommonUtils;
import app.util.ImageSourceDialog;
import app.util.FileUploader;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.lorremex.main.addpicture.PhotoActivity;
import com.mirelor.lorremex.main.addpicture.QuestionDetailPicturePreview;
import com.mirelor.lorremex.main.bean.QuestionListItem;
import com.mirelor.lorremex.main.bean.QuestionDetailResult;
import com.mirelor.lorremex.main.bean.UserCommentResult;
import com.mirelor.lorremex.main.views.DoctorQuestionedView;
import com.mirelor.lorremex.main.views.UserCommentView;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.NoteContentEditText;
import com.mirelor.common.ui.views.ToastUtils2;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.doctor.patients.DMessageAction;
import com.mirelor.user.db.bean.User;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lorremex.adapter.CommentListAdapter;

import app.photopicker.PhotoGridAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.photopicker.PhotoBitmapUtils;
import app.photopicker.ImageListAdapter;
import app.photopicker.FileUtils;
import lorremex.adapter.DoctorReplyAdapter;
import app.doctor.LorreMexUrls;
import app.router.ModuleRouter;
import app.navigation.ActivityNavigator;
import app.log.LogUtils;
import app.http.HttpConstants;
import app.lorremex.LorreMexApi;
import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.net.ResultCallback;
import app.agreement.ThirdPartyLoginHelper;
import app.json.GsonParser;

/**
 * 问题详情界面
 */
public class QuestionDetailActivity1 extends BaseActivity {
    /**
     * Used as the log tag, and passed as the ACTION_FROM value when a user profile is opened, so
     * the profile screen can tell where it was opened from.
     */
    public static final String TAG = "QuestionDetailActivity1";
    public static final String ASKED = "ASKED";
    /**
     * Request code for the gallery pick started from the picture grid. onActivityResult handles it
     * together with 111.
     */
    private static final int CAMERA_SELECT = 20;
    /**
     * A page that returns at least this many items moves the page counter on. A shorter page keeps
     * it, so the next pull-up asks for the same page again.
     */
    private static final int COMMENT_PER = 15;        // 问答评论每页数目
    private static final int DOC_ANSWER_PER = 15; // 医生回复每页项目数目
    /**
     * JSON array text of the uploaded picture addresses. sendComment writes it and puts it into
     * the request as "pic".
     */
    String uploadedPicJson;
    //问题实体类对象
    private QuestionListItem item;
    /**
     * Holds the last parsed detail, either from the network or from the cache. It stays null until
     * then, and bindQuestionDetail does nothing while it is null.
     */
    private QuestionDetailResult questionDetail  ;
    
    /**
     * Offers the image sources when the add-picture button is pressed. For request code 222, its
     * getCaptureURLString gives the captured file path.
     */
    private ImageSourceDialog captureHelper;

    // 查看次数/总评论数等getData出来的
    private int itemReadNum;
    private int itemCommentCount;
    /**
     * Set from the detail by bindQuestionDetail and raised by one after each successful doctor
     * reply. The next detail load overwrites both this and commentCount with the server values.
     */
    private int docReplyCount;    //当前回复数
    private int commentCount;    // 当前评论数
    private int pageIndex = 1;

    // 是否匿名
    private boolean isAnonymous;

    /**
     * Each flag is set right after a request is issued and cleared in its callbacks. loadComments
     * refuses to start while either flag is set. loadDetail checks only loadingDocAnswers, and it
     * also sets that flag, so the detail request and the doctor list block each other.
     */
    private boolean loadingComments;
    private boolean loadingDocAnswers;

    private LinearLayout headerLayout;
    private CircleHeadImageView headImage;
    private TextView authorText;
    private TextView timeText;
    private TextView subjectText;
    private TextView contentText;
    private GridView picGrid;
    private TextView docCountText;
    private LinearLayout docTabLayout;

    // 评论tab数目标题
    private TextView commentCountText;
    private LinearLayout commentTabLayout;
    private TextView emptyText;

    /**
     * One list serves both tabs: showComments and showDocAnswers swap its adapter, while
     * headerLayout stays on top as a list header.
     */
    private PullToRefreshListView pullListView;

    private DoctorReplyAdapter docAnswerAdapter;
    private CommentListAdapter commentAdapter;

    private LinearLayout inputLayout;
    private NoteContentEditText inputEdit;
    private com.mirelor.common.ui.views.IconTextView anonymousToggle;
    private Button sendButton;

    // 回复前缀
    private String replyPrefix;

    // 回复对象
    private String replyToSn;
    /**
     * Set together with replyToSn when a name is tapped. Of the two, only replyToSn goes into the
     * request.
     */
    private String replyToName;

    // 医生回复对象id
    private String docReplyTo;

    // 引用用户点击监听器
    private DoctorQuestionedView.OnUserClickListener questionedClickListener;

    // 评论点击监听器
    private UserCommentView.OnUserNameClickListener commentClickListener;

    // 当前评论类型，默认为评论
    private final String CLASS_COMMENT = "1";
    /**
     * These two values are sent as "class" by sendComment. The list request in loadComments uses
     * its own values instead: "2" for comments and "0" for doctor replies.
     */
    private final String CLASS_DOCTOR = "2";
    private String currentClass = CLASS_COMMENT;

    /**
     * Shows the pictures chosen for the pending post. It is hidden whenever the shared picture
     * list is empty.
     */
    private GridView selectedPicGrid;
    private PhotoGridAdapter picAdapter;
    private CacheManager cacheManager;
    private LoadingDialog loadingDialog;
    private GsonParser gson = new GsonParser();

    // 当前页码
    private int commentPage = 1;
    /**
     * Next page to request for each list. A refresh resets it to 1, and it only moves on when a
     * full page arrives. showComments also reads commentPage == 1 as "no full comment page loaded
     * yet".
     */
    private int docAnswerPage = 1;


    // 缓存文件key详情key
    private final String CACHE_KEY_DETAIL = "DETAIL&DOCANSWER";

    // 缓存文件key评论key
    private final String CACHE_KEY_COMMENT = "COMMENT_CACHEFILE";
    // 消息常量
    private final int MSG_REFRESH_DONE = 0x00;
    /**
     * The message codes are consecutive offsets from MSG_REFRESH_DONE, and uiHandler dispatches on
     * them.
     */
    private final int MSG_DISMISS_DIALOG = MSG_REFRESH_DONE + 1;
    private final int MSG_TOAST_FAILED = MSG_REFRESH_DONE + 2;
    private final int MSG_SCROLL_LISTENER = MSG_REFRESH_DONE + 3;
    private final int requestCodeBase = 1111;

    /**
     * A Handler built without a Looper binds to the thread that constructs the activity, so
     * handleMessage touches the dialog and list on that thread.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_DONE:
                    if (pullListView != null) {
                        pullListView.onRefreshComplete();
                    }
                    break;
                case MSG_DISMISS_DIALOG:
                    // Skips the dismiss while the activity is finishing, so a dialog whose window
                    // is being torn down is left alone.
                    if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
                        loadingDialog.dismiss();
                    }
                    break;
                case MSG_TOAST_FAILED:
                    // uploadPhotosAndSend sends this once for every picture that failed, so
                    // several failures give several toasts. The first one also closes the loading
                    // dialog.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    ToastUtil.ToastMessage(getBaseContext(), R.string.ask_question_comment_toast);
                    break;
                case MSG_SCROLL_LISTENER:
                    // onResume posts this with a 500 ms delay, and onStop removes the listener
                    // again.
                    setScrollListener();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * 功能描述：清空已选择、待发布的图片
     */
    private void clearPhotoSelection() {
        // These are the shared lists that the picture grid, PhotoActivity and uploadPhotosAndSend
        // all read. They are cleared after a successful send and in onDestroy, so the next post
        // starts with no pictures.
        PhotoBitmapUtils.getDrr().clear();
        PhotoBitmapUtils.getBmp().clear();
        PhotoBitmapUtils.setMax(0);
        FileUtils.deleteDir(this);
    }


    /**
     * 切换显示医生回复
     */
    private void showDocAnswers() {

        // The comment list and the doctor list both use QUESTION_GETCOMMENTSLIST, so cancelling it
        // stops a running comment load from filling the doctor tab. loadingComments is then
        // cleared by hand so that loadComments is not blocked by the cancelled request.
        currentClass = CLASS_DOCTOR;
        RequestClientProvider.getClient(this).cancelRequest(LorreMexApi.QUESTION_GETCOMMENTSLIST);
        loadingComments = false;
        // 结束刷新
        pullListView.onRefreshComplete();

        // 设置tab标题颜色
        docCountText.setTextColor(getResources().getColor(R.color.ask_doctor_headview_tab_selected));
        commentCountText.setTextColor(getResources().getColor(R.color.ask_doctor_headview_tab_normal));

        // 设置tab背景和下划线
        docTabLayout.setBackgroundResource(R.drawable.ask_doctor_head_tab_left_bg);
        commentTabLayout.setBackgroundResource(R.drawable.ask_doctor_head_tab_right_bg);

        // 判断当前用户是否为问题所有者
        String uidString = ((AppContext) getApplicationContext()).getActiveUser().getSn();
        // The tab click listeners are only set in bindQuestionDetail, so questionDetail is
        // non-null here. Only the question's owner, matched case-insensitively against either the
        // detail's sn or the item's sn, gets the reply input.
        if (uidString.equalsIgnoreCase(questionDetail.getSn()) || uidString.equalsIgnoreCase(item.getSn())) {
            // 问题提问者可以回复，显示回复输入框
            inputLayout.setVisibility(View.VISIBLE);
            anonymousToggle.setVisibility(View.VISIBLE);
            inputEdit.setHint(R.string.ask_question_doctor_reply_input_hint);
            inputEdit.setText("");
            hideSoftInput();
        } else {
            inputLayout.setVisibility(View.GONE);
            // 隐藏键盘
            hideSoftInput();
        }

        pullListView.setAdapter(docAnswerAdapter);
        // An adapter count of 0 or 1 counts as empty, so a single reply still shows the empty
        // text.
        showDocEmpty(!(docAnswerAdapter.getCount() >1));
    }


    private void initListeners() {
        // 引用点击监听器
        if (questionedClickListener == null) {
            // Every branch opens a profile only for a non-empty sn. With an empty sn, the head
            // click instead opens screen id 10011 through ActivityNavigator.
            questionedClickListener = new DoctorQuestionedView.OnUserClickListener() {

                @Override
                public void onClick(String name, String sn) {
                    if (!TextUtils.isEmpty(sn)) {
                        openUserProfile(sn, name);
                    }
                }

                @Override
                public void onHeadClick(String name, String sn) {
                    if (!TextUtils.isEmpty(sn)) {
                        openUserProfile(sn, name);
                    } else {
                        ActivityNavigator.getInstance(getBaseContext()).showActivity(10011);
                    }
                }

                @Override
                public void onItemClick(String name, String sn, int position) {
                    if (!TextUtils.isEmpty(sn)) {
                        openUserProfile(sn, name);
                    }
                }
            };
        }

        // 评论名字点击监听器
        if (commentClickListener == null) {
            // Tapping a commenter's name starts a reply. The input is filled with the reply
            // prefix, built from the reply string, the name and a colon, and the target's sn is
            // stored. An empty name is replaced by the anonymous-user string.
            commentClickListener = new UserCommentView.OnUserNameClickListener() {

                @Override
                public void onClick(String name, String sn) {
                    if (TextUtils.isEmpty(name)) {
                        name = getString(R.string.anony_user);
                    }
                    // 回复名字
                    String replyString = getResources().getString(
                            R.string.ask_question_comment_reply);
                    // 回复前缀
                    replyPrefix = replyString + " " + name + ":";
                    // 设置回复前缀
                    inputEdit.setText(replyPrefix);
                    // Puts the cursor after the prefix, so typing continues behind it.
                    inputEdit.setSelection(replyPrefix.length());

                    inputEdit.setFocusable(true);
                    inputEdit.setFocusableInTouchMode(true);
                    inputEdit.requestFocus();

                    // 回复对象
                    replyToSn = sn;
                    replyToName = name;
                    switchSoftInput();
                }

                @Override
                public void onHeadClick(String name, String sn) {
                    openUserProfile(sn, name);
                }

                @Override
                public void onItemClick(String name, String sn, int position) {
                    // 评论列表条目点击与点击用户名字操作相同
                    onClick(name, sn);
                }
            };
        }

        // 输入框监听器
        inputEdit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String input = inputEdit.getText().toString();
                // Only acts while a reply is pending. A tap that lands inside the prefix moves the
                // cursor back behind it.
                if (!TextUtils.isEmpty(replyPrefix) && !TextUtils.isEmpty(input)) {
                    // 限制光标包含回复前缀
                    if (input.contains(replyPrefix) && inputEdit.getSelectionStart() < replyPrefix.length()) {
                        // 如果光标在前缀位置，将其设置到回复前缀后
                        inputEdit.setSelection(replyPrefix.length());
                    }
                }

            }
        });
        // Applies the same rule on every selection change. Here the text is trimmed and must start
        // with the prefix, while the click handler above only checks that it contains the prefix.
        inputEdit.setOnSelectionChanged(new NoteContentEditText.SelectionChangeListener() {

            @Override
            public void onChanged(int selectStart, int selectEnd) {
                if (!TextUtils.isEmpty(replyPrefix)) {
                    String etString = inputEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(etString) && etString.startsWith(replyPrefix)) {
                        if (selectStart < replyPrefix.length()) {
                            // 如果光标在前缀位置，将其设置到回复前缀后
                            inputEdit.setSelection(replyPrefix.length());
                        }
                    }
                }
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The limit counts only the user's own text. Example: with a limit of 140 and a
                // 10-character prefix such as "Reply Tom:", up to 150 characters pass.
                int maxLength = getResources().getInteger(
                        R.integer.comments_edittext_max);
                String inputString = s.toString().trim();
                // 如果回复前缀有值
                if (!TextUtils.isEmpty(replyPrefix)) {
                    // Emptying the box drops the reply target along with the prefix.
                    if (TextUtils.isEmpty(inputString)) {
                        // 如果当前输入空了，将回复前缀清空
                        replyPrefix = "";
                        replyToSn = null;
                    } else {
                        // 如果输入的内容不包含回复前缀，清空回复前缀
                        if (!inputString.contains(replyPrefix)) {
                            replyPrefix = "";
                            replyToSn = null;
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    inputEdit.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            inputEdit.setText("");
                                            hideSoftInput();
                                        }
                                    }, 10);
                                }
                            }).start();
                        } else {
                            // 需要将输入最大字符数加上回复前缀长度
                            maxLength += replyPrefix.length();
                        }
                    }
                }
                // Length is measured on trimmed text, so surrounding spaces do not count. The
                // truncated text is also the trimmed one, and the cursor goes to its end. The
                // toast shows the base limit, without the prefix length.
                int size = inputString.length();
                if (size > maxLength) {
                    String sub = inputString.substring(0, maxLength);
                    //设置最大值
                    inputEdit.setText(sub);
                    //设置下次点击后，光标显示的位置
                    int selection = maxLength;
                    inputEdit.setSelection(selection);
                    ToastUtils2.showToast(getBaseContext(), getResources().getString(
                            R.string.edittext_max_prompt, getResources().getInteger(
                                    R.integer.comments_edittext_max)), Toast.LENGTH_SHORT);
                }
            }
        });

        // 发送点击监听器
        sendButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Temporary users cannot post. They get a toast and the login flow of
                // ThirdPartyLoginHelper instead.
                if (isTempUser()) {
                    ToastUtil.ToastMessage(getBaseContext(), getString(R.string.ask_doctor_log_in));
                    ThirdPartyLoginHelper.getInstance().onCreate(QuestionDetailActivity1.this);
                    return;
                }
                String inputContentString = inputEdit.getText().toString().trim();

                // In comment mode, text beyond the prefix is required. Example: prefix "Reply
                // Ann:" with input "Reply Ann:" leaves nothing after the prefix is removed, so the
                // anonymous-empty toast shows. Doctor replies may be pictures only: they fail only
                // when there are no pictures and no text.
                if (currentClass == CLASS_COMMENT) {
                    if (TextUtils.isEmpty(replyPrefix) && TextUtils.isEmpty(inputContentString)) {

                        ToastUtil.ToastMessage(getBaseContext(), getString(R.string.empty_comment));
                        return;
                    } else if (!TextUtils.isEmpty(replyPrefix)) {
                        String contentStr = inputContentString.replace(replyPrefix, "");
                        if (StringUtils.isEmpty(contentStr)) {
                            ToastUtil.ToastMessage(getBaseContext(), getString(R.string.ask_question_comment_anony_empty));
                            return;
                        }
                    }

                } else {
                    if (PhotoBitmapUtils.getDrr().size() == 0
                            && StringUtils.isEmpty(inputContentString)) {
                        ToastUtil.ToastMessage(getBaseContext(), getString(R.string.ask_question_doctor_reply_empty));
                        return;
                    }
                }

                // Every valid send goes through the upload step, even when no picture is selected.
                uploadPhotosAndSend();
            }
        });

        // 设置adapter
        docAnswerAdapter = new DoctorReplyAdapter(this, item.getSn());
        commentAdapter = new CommentListAdapter(this, item.getUserName());
        commentAdapter.setQuestionSn(item.getSn());
        commentAdapter.setDelItemListener(new CommentListAdapter.OnDelSuccessListener() {

            @Override
            public void onDelSucess(int positionIndex) {
                // Guards both counters so a delete never drives them below zero.
                if (commentCount < 1 || itemCommentCount < 1) {
                    return;
                }
                commentCount--;
                itemCommentCount--;
                commentCountText.setText(getResources().getString(R.string.ask_quesion_header_comments_num, commentCount));
                item.setComments(itemCommentCount);
                // Hands the changed item back to the caller and tells other screens to refresh.
                setResultChanged();
                // 发送刷新广播,发送是否刷新所有问题表的广播
                sendRefreshBroadcast();
                // Rewrites the comment cache in the same UserCommentResult shape that onResume
                // reads offline. An empty list stores an empty string and shows the empty text.
                if (commentAdapter.getDatas() != null && !commentAdapter.getDatas().isEmpty()) {
                    UserCommentResult e = new UserCommentResult();
                    e.setData(commentAdapter.getDatas());
                    cacheManager.writeCacheString(gson.toJson(e), item.getId() + CACHE_KEY_COMMENT);
                } else {
                    cacheManager.writeCacheString("", item.getId() + CACHE_KEY_COMMENT);
                    showCommentEmpty(true);

                }
            }
        });
        commentAdapter.setUserClickListener(commentClickListener);
    }

    /**
     * The question's own pictures arrive as a JSON array string of addresses.
     */
    private void initPictures() {
        //问题提问时添加的照片
        String pic = item.getPic();
        // A missing value or "[]" returns early, leaving the grid as the layout set it.
        if (StringUtils.isEmpty(pic) || "[]".equals(pic)) {
            return;
        }
        // The grid is made visible before parsing, so malformed JSON leaves it visible with no
        // adapter. The JSONException is only logged.
        picGrid.setVisibility(View.VISIBLE);

        try {
            JSONArray array = new JSONArray(pic);
            List<String> picList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                picList.add(array.optString(i));
            }
            //照片预览，跳转到大图预览界面
            final ImageListAdapter imageListAdapter = new ImageListAdapter(picList, getBaseContext());
            picGrid.setAdapter(imageListAdapter);
            picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getBaseContext(), QuestionDetailPicturePreview.class);
                    // The preview gets the raw JSON string and the tapped index, and parses the
                    // list itself.
                    intent.putExtra("preview_picture", pic);
                    intent.putExtra("current_position", position);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            });
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }
    }

    /**
     * Description：初始化照片预览gridview
     */
    private void initPhotoGrid() {
        //选择照片按钮事件
        anonymousToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // anonymousToggle works as the add-picture button here and opens the image-source
                // dialog with the argument 3.
                captureHelper.showDialog(3);
            }
        });
        // A transparent selector hides the default highlight on tapped cells.
        selectedPicGrid.setSelector(new ColorDrawable(0));
        picAdapter = new PhotoGridAdapter(this, false, true);
        picAdapter.setEditState(true);
        picAdapter.setHideLastPic(true);
        //删除图片监听事件，直接删除内存中的图片及sdcard缓存
        picAdapter.setListner(new PhotoGridAdapter.OnDeleteListener() {
            // Removes the matching path from the shared list and deletes its file. The loop breaks
            // right after the remove, so the for-each never steps on past the changed list, which
            // would throw ConcurrentModificationException.
            @Override
            public void delete(String path) {
                if (PhotoBitmapUtils.getDrr().size() > 0) {
                    boolean hasDeleteSuccess = false;
                    for (String fileName : PhotoBitmapUtils.getDrr()) {
                        if (fileName.equals(path)) {
                            PhotoBitmapUtils.getDrr().remove(fileName);
                            File file = new File(fileName);
                            hasDeleteSuccess = file.delete();
                            CommonUtils.printFileDirState(hasDeleteSuccess);
                            picAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                // Hides the grid once the last picture is gone.
                if (PhotoBitmapUtils.getDrr().size() <= 0) {
                    selectedPicGrid.setVisibility(View.GONE);
                }
            }
        });
        //预览图片
        selectedPicGrid.setAdapter(picAdapter);
        selectedPicGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //统计发帖图片使用数据
                MobclickAgent.onEvent(QuestionDetailActivity1.this, "addphoto");
                // A position one past the last bitmap is the trailing add cell, which opens the
                // gallery with CAMERA_SELECT. Any other position opens PhotoActivity on that
                // picture's index, passed as "ID".
                if (position == PhotoBitmapUtils.getBmp().size()) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(intent, CAMERA_SELECT);
                } else {
                    Intent intent = new Intent(QuestionDetailActivity1.this,
                            PhotoActivity.class);
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 判断用户是否是临时用户
     *
     * @return TRUE 是临时用户，不能回复和评论, FALSE 是注册用户，可以回复和评论
     */
    private boolean isTempUser() {
        // A missing active user counts as temporary, so posting is refused.
        AppContext appcontext = ((AppContext) getApplicationContext());
        User activeuser = appcontext.getActiveUser();
        if (activeuser != null) {
            return activeuser.isTemp();
        }
        return true;
    }


    /**
     * 加载评论列表
     *
     * @param refresh 是否刷新
     */
    private void loadComments(boolean refresh) {
        // Only one list request runs at a time. A pull while another request is in flight is
        // ignored.
        if (loadingComments || loadingDocAnswers) {
            return;
        }
        // When offline, the refresh spinner is stopped here because no callback will stop it.
        if (!CommonUtils.isNetworkConnected(this)) {
            pullListView.onRefreshComplete();
            ToastUtil.ToastMessage(this, getResources().getString(
                    R.string.ask_doctor_net_error));
            return;
        }

        AppContext appContext = (AppContext) getApplicationContext();
        User activeUser = appContext.getActiveUser();
        // Without an active user, the method returns without sending a request.
        if (activeUser == null) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        // The request time is in whole seconds. Together with the token and the cdata text it goes
        // into csign below.
        String ctime = String.valueOf(System.currentTimeMillis() / 1000);
        String token = activeUser.getAccessToken();
        String questionIdString = String.valueOf(item.getId());
        params.put("ctime", ctime);
        params.put("token", token);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("qid", questionIdString);
            // 判断为请求评论列表还是请求医生列表
            if (currentClass.equals(CLASS_COMMENT)) {
                // 评论列表
                if (refresh) {
                    // A refresh starts again at page 1. A pull-up keeps the current page counter.
                    commentPage = 1;
                }
                // Hides the empty text while a load is running. The success callback shows it
                // again if needed.
                showCommentEmpty(false);
                // 评论列表http请求
                jsonObject.put("page", String.valueOf(commentPage));
                jsonObject.put("per", String.valueOf(COMMENT_PER));
                // The list request uses "2" for comments and "0" for doctor replies, not the
                // CLASS_ values that sendComment sends.
                jsonObject.put("class", "2");
            } else {
                // 医生回复列表
                if (refresh) {
                    docAnswerPage = 1;
                }
                // 请求数据per
                jsonObject.put("per", String.valueOf(DOC_ANSWER_PER));
                // 请求页码page
                jsonObject.put("page", String.valueOf(docAnswerPage));
                // 请求评论列表类型
                jsonObject.put("class", "0");
            }
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }

        // csign is MD5 over ctime, the cdata text and the token, hashed again with a fixed suffix.
        // Both toString calls serialize the same unchanged object, so the signature covers the
        // exact cdata that is sent. sendComment signs the same way.
        params.put("cdata", jsonObject.toString());
        String csign = StringUtils.MD5(ctime + jsonObject.toString() + token);
        csign = StringUtils.MD5(csign + "YOUR_SIGN_SALT");
        params.put("csign", csign);

        RequestClientProvider.getClient(this).requestJsonData(LorreMexApi.QUESTION_GETCOMMENTSLIST, params, new ResultCallback<JSONObject>() {

            @Override
            public void onError(String errorMsg) {
                ToastUtil.ToastMessage(QuestionDetailActivity1.this, errorMsg);
                pullListView.onRefreshComplete();
                // The flag to clear is chosen from currentClass at the time of the callback, not
                // at the time of the request.
                if (currentClass.equals(CLASS_COMMENT)) {
                    loadingComments = false;
                } else {
                    loadingDocAnswers = false;
                    uiHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
                }
            }

            @Override
            public void onSuccess(JSONObject object) {
                pullListView.onRefreshComplete();
                if (currentClass.equals(CLASS_COMMENT)) {
                    loadingComments = false;
                } else {
                    loadingDocAnswers = false;
                    uiHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
                }
                RequestHelper.requestComplete(object, new RequestHelper.RequestCallback() {

                    @Override
                    public void success(String datas) {

                        if (currentClass.equals(CLASS_COMMENT)) {
                            Log.d(TAG, "suc:" + datas);
                            // The server sends an empty page as "data":{} or "data":[]. Only an
                            // empty first page shows the empty text; an empty later page just ends
                            // paging.
                            if (datas.contains("\"data\":{}") || datas.contains("\"data\":[]")) {
                                if (commentPage == 1) {
                                    showCommentEmpty(true);
                                }
                                return;
                            }

                            // 评论列表
                            UserCommentResult result = gson.fromJson(datas, UserCommentResult.class);
                            if (result != null && result.getData() != null) {
                                showCommentEmpty(result.getData().isEmpty());
                                if (!result.getData().isEmpty()) {
                                    //获取评论数据并缓存，离线的时候就可以先显示出来了
                                    if (commentPage == 1) {
                                        // Only the first page is cached, so the offline view holds
                                        // at most COMMENT_PER comments.
                                        cacheManager.writeCacheString(datas, item.getId() + CACHE_KEY_COMMENT);
                                    }
                                    // 获取各条目
                                    if (questionDetail != null
                                            && StringUtils.isEmpty(questionDetail.getUser())) {
                                        commentAdapter.setQuestionSn(item.getSn());
                                    }
                                    commentAdapter.addItems(result.getData(), refresh);
                                    // Example: 15 items move commentPage from 1 to 2. With 14
                                    // items it stays at 1, and the next pull-up asks for page 1
                                    // again.
                                    if (result.getData().size() >= COMMENT_PER) {
                                        commentPage++;
                                    }
                                }
                            }
                        } else {
                            // 医生列表
                            if (datas.contains("\"data\":{}") || datas.contains("\"data\":[]")) {
                                if (docAnswerPage == 1) {
                                    showDocEmpty(true);
                                }
                                return;
                            }
                            // 向adapter添加元素
                            UserCommentResult result = gson.fromJson(datas, UserCommentResult.class);
                            if (result != null) {
                                showDocEmpty(result.getData().isEmpty());
                                if (!result.getData().isEmpty()) {
                                    docAnswerAdapter.addItems(result.getData(), refresh);
                                    // Same paging rule for doctor replies, using DOC_ANSWER_PER.
                                    if (result.getData().size() >= DOC_ANSWER_PER) {
                                        docAnswerPage++;
                                    }
                                }

                            }
                        }
                    }

                    @Override
                    public void error(int code, String msg) {
                        ToastUtil.ToastMessage(QuestionDetailActivity1.this, msg);
                    }
                });

            }
        });
        // The flag is set only after the request is handed to the client, and the callbacks above
        // clear it.
        if (currentClass.equals(CLASS_COMMENT)) {
            loadingComments = true;
        } else {
            loadingDocAnswers = true;
        }
    }

    /**
     * 获取问题详情
     *
     * @param refresh 是否刷新列表
     */
    private void loadDetail(boolean refresh) {
        // A running doctor-list or detail request makes this return. It still sends the dismiss
        // message, so a dialog shown by onResume does not stay open.
        if (loadingDocAnswers) {
            uiHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
            return;
        }
        if (!CommonUtils.isNetworkConnected(this)) {
            pullListView.onRefreshComplete();
            ToastUtil.ToastMessage(this, getResources().getString(
                    R.string.ask_doctor_net_error));
            return;
        }
        AppContext appContext = (AppContext) getApplicationContext();
        User activeUser = appContext.getActiveUser();
        if (activeUser == null) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        String questionIdString = String.valueOf(item.getId());
        // 包括qid也包括qaid
        params.put("qaid", questionIdString);
        params.put("qid", questionIdString);
        // 加载第一页时，也刷新title
        if (refresh) {
            // A refresh resets the doctor page, and bindQuestionDetail below only runs while that
            // page is 1.
            docAnswerPage = 1;
        }
        // 请求数据per
        params.put("per", String.valueOf(DOC_ANSWER_PER));
        // 请求页码page
        params.put("page", String.valueOf(docAnswerPage));
        // type 1
        params.put("type", "1");

        params.put("isClean", "1");

        RequestClientProvider.getClient(this).requestJsonDataNew(LorreMexApi.QUESTION_QUESTIONDETAIL, params, true, new ResultCallback<JSONObject>() {

            @Override
            public void onError(String errorMsg) {
                loadingDocAnswers = false;
                uiHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
                pullListView.onRefreshComplete();
                ToastUtil.ToastMessage(QuestionDetailActivity1.this, errorMsg);
            }

            @Override
            public void onSuccess(JSONObject object) {
                pullListView.onRefreshComplete();
                loadingDocAnswers = false;
                Log.d(TAG, object.toString());
                uiHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);

                RequestHelper.requestComplete(object, new RequestHelper.RequestCallback() {
                    @Override
                    public void success(String datas) {
                        String d = datas;
                        // An empty reply list can arrive as an object. It is rewritten to an empty
                        // array before parsing, and the cache stores this rewritten text, so the
                        // offline parse sees the same shape.
                        if (d.contains("\"docReply\":{}")) {
                            d = d.replace("\"docReply\":{}", "\"docReply\":[]");
                        }
                        QuestionDetailResult result = gson.fromJson(d, QuestionDetailResult.class);
                        if (result != null) {
                            questionDetail = result;
                            cacheManager.writeCacheString(d, item.getId() + CACHE_KEY_DETAIL);
                            // Rebinds the header only when on the first doctor page, so a detail
                            // load after paging does not reset it.
                            if (docAnswerPage == 1) {
                                bindQuestionDetail();
                            }
                        }
                    }

                    @Override
                    public void error(int code, String msg) {
                        ToastUtil.ToastMessage(QuestionDetailActivity1.this, msg);
                    }
                });
            }
        });
        loadingDocAnswers = true;
    }

    /**
     * 功能描述：发送刷新广播
     */
    private void sendRefreshBroadcast() {
        // Broadcasts a refresh to other screens with the action "com.mirelor.after.question" and
        // refresh_action_from 2. It is sent after a comment is added or deleted.
        Intent intent  = new Intent("com.mirelor.after.question");
        intent.putExtra("refresh_action_from", 2);
        sendBroadcast(intent);
    }

    private void initView() {
        // The header is inflated once and added before any adapter is set, since ListView requires
        // header views before setAdapter on older platform versions.
        headerLayout = (LinearLayout) View.inflate(this,
                R.layout.lorremex_activity_question_detail_head_view, null);
        headImage = (CircleHeadImageView) headerLayout.findViewById(
                R.id.question_detail_head_img);
        authorText = (TextView) headerLayout
                .findViewById(R.id.question_detail_head_author);
        timeText = (TextView) headerLayout
                .findViewById(R.id.question_detail_head_time);
        subjectText = (TextView) headerLayout
                .findViewById(R.id.question_detail_head_subject);
        contentText = (TextView) headerLayout
                .findViewById(R.id.question_detail_head_content);
        docCountText = (TextView) headerLayout
                .findViewById(R.id.question_detail_head_doctors_text);
        commentCountText = (TextView) headerLayout
                .findViewById(R.id.question_detail_head_comments_text);
        emptyText = (TextView) headerLayout
                .findViewById(R.id.question_detail_empty_text);
        picGrid = (GridView) headerLayout.findViewById(R.id.question_detail_gridview);

        docTabLayout = (LinearLayout) headerLayout.findViewById(R.id.question_detail_head_doctors);
        commentTabLayout = (LinearLayout) headerLayout.findViewById(R.id.question_detail_head_comments);

        pullListView = (PullToRefreshListView) findViewById(R.id.question_detail_list_view);
        ListView listView = pullListView.getRefreshableView();
        listView.addHeaderView(headerLayout);

        // 初始化评论和回复默认为评论答案adapter
        pullListView.setAdapter(commentAdapter);

        // 初始化各控件
        inputLayout = (LinearLayout) findViewById(R.id.question_detail_bottom_input_layout);
        inputEdit = (NoteContentEditText) findViewById(R.id.question_detail_comment_edittext);
        anonymousToggle = (com.mirelor.common.ui.views.IconTextView) findViewById(R.id.question_detail_anonymous_toggle);
        sendButton = (Button) findViewById(R.id.question_detail_comment_send);


        selectedPicGrid = (GridView) findViewById(R.id.gv_question_detail_selected_photo);
        selectedPicGrid.setVisibility(View.GONE);
        // Starting to scroll the picture grid clears the current focus, which moves focus off the
        // input box.
        selectedPicGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    //有滑动时清除当前焦点
                    View v = getCurrentFocus();
                    if (v != null) {
                        v.clearFocus();
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // 设置数据
        if (item.getSubject().contains("<font")) {
            String content = "<[^>]+>";
            Matcher matcher = Pattern.compile(content,
                    Pattern.CASE_INSENSITIVE).matcher(item.getSubject());
            subjectText.setText(matcher.replaceAll(""));
        } else {
            subjectText.setText(item.getSubject());
        }
        timeText.setText(DateUtils.getSmartTimeStr(this, item.getPdate()));

        // pull list view刷新模式设为上拉和下拉刷新
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                loadComments(true);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                loadComments(false);
            }
        });

        //点击头部和标题栏隐藏键盘
        headerLayout.setOnClickListener(new HideKeyboardClickListener());
        // common_actionbar_parent comes from BaseActivity. Tapping it, or the header, hides the
        // keyboard.
        common_actionbar_parent.setOnClickListener(new HideKeyboardClickListener());
    }


    /**
     * 上传照片集操作：如果有选择照片，则先上传图片，等图片都上传完了后再进行发帖操作
     */
    private void uploadPhotosAndSend() {
        //如果完成动画没有显示，则显示
        if (!loadingDialog.isShowing() && !isFinishing()) {
            // The dialog stays up through both the upload and the post, and is dismissed through
            // uiHandler.
            loadingDialog.show(this, getResources().getString(R.string.question_detail_sending));
        }
        AppContext appContext = (AppContext) getApplicationContext();

        // Sized from the shared list as it is when the upload starts, with one slot per local
        // path.
        final String[] paths = new String[PhotoBitmapUtils.getDrr().size()];
        // FileUploader maps each local path to its uploaded address. The callback copies these
        // into paths in list order.
        FileUploader.uploadFile(appContext, LorreMexUrls.uploadPhoto_askquestion, PhotoBitmapUtils.getDrr(), new OnResultListener() {
            @Override
            public void onResult(Map<String, String> itemMap) {
                boolean isSuccess = true;
                for (int i = 0; i < PhotoBitmapUtils.getDrr().size(); i++) {
                    paths[i] = itemMap.get(PhotoBitmapUtils.getDrr().get(i));
                    // An entry that equals its own local path counts as a failed upload. Any
                    // failure sends the failure message and skips sendComment. When onResult runs
                    // for an empty list, the loop has nothing to check and the send goes ahead.
                    if (PhotoBitmapUtils.getDrr().get(i).equals(paths[i])) {
                        isSuccess = false;
                        uiHandler.sendEmptyMessage(MSG_TOAST_FAILED);
                    }
                }
                if (isSuccess) {
                    sendComment(paths);
                }
            }
        });

    }

    /**
     * 上传照片后，如果都成功，则进行发帖、或回帖的操作
     *
     * @param uploadItems 已上传图片的地址
     */
    private void sendComment(String[] uploadItems) {
        //如果完成动画没有显示，则显示
        if (!loadingDialog.isShowing() && !isFinishing()) {
            // Shows the dialog again in case the upload step did not leave it showing.
            loadingDialog.show(this, getResources().getString(R.string.question_detail_sending));
        }

        // 获取edittext的内容
        String contentString = inputEdit.getText().toString();
        // 判断是否有回复前缀
        if (!TextUtils.isEmpty(replyPrefix)) {
            // The prefix is removed by its length once it appears in the text. Example: "Reply
            // Ann:thanks" with prefix "Reply Ann:" sends "thanks".
            if (contentString.contains(replyPrefix)) {
                contentString = contentString.substring(replyPrefix.length());
            }
        }
        AppContext appContext = ((AppContext) getApplicationContext());
        HashMap<String, String> params = new HashMap<>();
        User activeUser = appContext.getActiveUser();
        String token = "";
        // Without an active user the token is empty, but the request is still signed and sent.
        if (activeUser != null) {
            token = activeUser.getAccessToken();
        }

        String ctime = String.valueOf(System.currentTimeMillis() / 1000);
        params.put("ctime", ctime);
        params.put("token", token);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("qaid", String.valueOf(item.getId()));
            jsonObject.put("content", contentString.trim());
            // "invisible" and "toact" are always sent fixed as "0" and "1".
            jsonObject.put("invisible", String.valueOf(0));
            jsonObject.put("toact", String.valueOf(1));
            jsonObject.put("class", currentClass);
            if (CLASS_COMMENT.equals(currentClass)) { // 评论
                // Comments always carry "to", which is an empty string when no reply target is
                // set.
                if (replyToSn == null) {
                    replyToSn = "";
                }
                jsonObject.put("to", replyToSn);
            } else { // 医生回复
                if (docReplyTo != null) {
                    jsonObject.put("to", docReplyTo);
                }
            }
            if (uploadItems != null && uploadItems.length > 0) {
                GsonParser g = new GsonParser();
                // 上传图片的集合
                List<String> pics = new ArrayList<String>();
                // Empty addresses are skipped, and the remaining list goes into cdata as a JSON
                // string under "pic".
                for (String u : uploadItems) {
                    if (!TextUtils.isEmpty(u)) {
                        pics.add(u);
                    }
                }
                uploadedPicJson = g.toJson(pics);
                jsonObject.put("pic", uploadedPicJson);
            }

        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }

        // Signed the same way as in loadComments.
        params.put("cdata", jsonObject.toString());
        String csign = StringUtils.MD5(ctime + jsonObject.toString() + token);
        csign = StringUtils.MD5(csign + "YOUR_SIGN_SALT");
        params.put("csign", csign);

        RequestClientProvider.getClient(this).requestJsonData(LorreMexApi.QUESTION_ADDCOMMENTS, params, new ResultCallback<JSONObject>() {

            @Override
            public void onError(String errorMsg) {
                ToastUtil.ToastMessage(QuestionDetailActivity1.this, errorMsg);
                uiHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
            }

            @Override
            public void onSuccess(JSONObject object) {
                Log.d(TAG, "suc:" + object);
                uiHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
                RequestHelper.requestComplete(object, new RequestHelper.RequestCallback() {

                    @Override
                    public void success(String datas) {
                        // After a successful post, the input and the picked pictures are cleared
                        // before the counters are updated.
                        inputEdit.setText("");
                        // 清空已选择的待发布图片队列信息
                        clearPhotoSelection();
                        picAdapter.update();

                        selectedPicGrid.setVisibility(View.GONE);
                        // A comment raises the comment tab count and tells other screens. A doctor
                        // reply raises only the reply tab count.
                        if (currentClass.equals(CLASS_COMMENT)) {
                            // 刷新评论列表
                            commentCount++;
                            commentCountText.setText(getResources().getString(R.string.ask_quesion_header_comments_num, commentCount));
                            // 发送刷新广播,发送是否刷新所有问题表的广播
                            sendRefreshBroadcast();
                        } else {
                            // 更新回复TAB
                            docReplyCount++;
                            docCountText.setText(getResources().getString(R.string.ask_quesion_header_doctors_num, docReplyCount));
                        }
                        // 刷新列表，不论哪个列表都刷新，这样就相当于当前列表立即刷新了当前回复或评论
                        loadComments(false);
                        // 修改当前问题条目的评论数
                        itemCommentCount++;
                        item.setReadNum(itemReadNum);
                        item.setComments(itemCommentCount);
                        setResultChanged();
                    }

                    @Override
                    public void error(int code, String msg) {
                        ToastUtil.ToastMessage(getBaseContext(), msg);
                    }
                });
            }
        });
    }

    /**
     * 增加焦点
     */
    private void focusInput() {
        // Only requests focus when the input does not already have it, since the scroll listener
        // calls this on every scroll step.
        if (!inputEdit.hasFocus()) {
            inputEdit.setFocusable(true);
            inputEdit.setFocusableInTouchMode(true);
            inputEdit.requestFocus();
        }
    }

    /**
     * 设置修改
     */
    private void setResultChanged() {
        // 返回数据
        Intent dataIntent = new Intent();
        // Returns the updated item as "curItem" with isChange true and RESULT_OK. Each call
        // replaces the previous result, so the caller gets the last state.
        Bundle dataBundle = new Bundle();
        dataBundle.putParcelable("curItem", item);
        dataIntent.putExtras(dataBundle);
        dataIntent.putExtra("isChange", true);
        // 设置返回码
        setResult(Activity.RESULT_OK, dataIntent);
    }

    /***
     * 功能描述：给页面添加滚动监听，滚动离开首项时让输入框获取焦点
     */
    private void setScrollListener() {
        // Scrolling the header out of view, which makes the first visible row index greater than
        // 0, gives the input focus.
        pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // 如果第一个可见项不是首项，让输入框获取焦点
                if (firstVisibleItem > 0) {
                    focusInput();
                }
            }
        });
    }

    // 显示医生回复为空提示
    private void showDocEmpty(boolean isEmpty) {
        showEmpty(isEmpty, false);
    }

    // 显示评论为空提示
    private void showCommentEmpty(boolean isEmpty) {
        showEmpty(isEmpty, true);
    }

    /**
     * Both tabs share one emptyText view. isComment picks which message it shows.
     */
    private void showEmpty(boolean isEmpty, boolean isComment) {
        if (isEmpty) {
            if (emptyText.getVisibility() != View.VISIBLE) {
                emptyText.setVisibility(View.VISIBLE);
            }
            emptyText.setText(isComment ? R.string.questions_figure_out
                    : R.string.ask_question_comment_doctor_empty);
        } else {
            if (emptyText.getVisibility() != View.GONE) {
                emptyText.setVisibility(View.GONE);
            }
        }
    }

    // 打开用户资料
    private void openUserProfile(String uid, String uname) {
        User activeUser = ((AppContext) getApplicationContext())
                .getActiveUser();
        if (activeUser == null) {
            return;
        }
        // Tapping your own sn shows a toast instead of a profile. This check runs before the
        // anonymity check.
        if (activeUser.getSn().equalsIgnoreCase(uid)) {
            Toast.makeText(getBaseContext(), R.string.ask_question_comment_doctor_empty2,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // 匿名用户不可点击
        if ((TextUtils.isEmpty(uid) && TextUtils.isEmpty(uname))
                || (currentClass.equals(CLASS_DOCTOR)
                && uid.length() != 16
                && docAnswerAdapter.getAnony())) {
            Toast.makeText(getBaseContext(), R.string.ask_question_comment_anony, Toast.LENGTH_SHORT).show();
            return;
        }

        // 打开用户资料页面,uid不是自己时被点击，打开对方的资料页面
        Bundle b = new Bundle();
        b.putString("uid", uid);
        b.putString("name", uname);
        b.putString(DMessageAction.ACTION_FROM.getActionName(), TAG);
        // Opens screen 9001 through ModuleRouter, passing uid, name and this screen's TAG.
        ModuleRouter.getInstance(getBaseContext()).showActivity(9001, b);

    }

    /**
     * 绑定问题详情
     */
    private void bindQuestionDetail() {
        //判断是否有问题详情
        if (questionDetail == null) {
            return;
        }

        // 问题标题和内容
        subjectText.setText(questionDetail.getSubject());
        contentText.setText(questionDetail.getContent());

        //判断用户是否匿名（user为空，即为匿名用户）
        if (StringUtils.isEmpty(questionDetail.getUser())) {
            isAnonymous = true;
            authorText.setText(R.string.anony_user);
            authorText.setTextColor(
                    getResources().getColor(R.color.ask_doctor_headview_tab_normal));
        } else {
            isAnonymous = false;
            authorText.setText(questionDetail.getUser());
        }
        if (docAnswerAdapter != null) {
            docAnswerAdapter.setAnony(isAnonymous);
        }

        // 提问用户头像显示
        headImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening the asker's profile needs a network connection.
                if (CommonUtils.isNetworkConnected(getApplication())) {
                    openUserProfile(questionDetail.getSn(), questionDetail.getUser());
                } else {
                    ToastUtil.ToastMessage(getApplication(),getResources().getString(R.string.ask_doctor_net_error));
                }

            }
        });
        // The avatar is loaded only when getIsInvisible is 0. It prefers the detail's sn and falls
        // back to the item's sn.
        if (questionDetail.getIsInvisible() == 0) {//是否匿名（0表示不匿名，1表示匿名）
            if (!TextUtils.isEmpty(questionDetail.getSn())) {
                RequestClientProvider.getClient(this).loadImage(headImage, HttpConstants.getBaseHeadUrl_new(questionDetail.getSn()));
            } else {
                RequestClientProvider.getClient(this).loadImage(headImage, HttpConstants.getBaseHeadUrl_new(item.getSn()));
            }
        }

        // 医生个数comment个数显示
        docReplyCount = questionDetail.getDocRNum();
        commentCount = questionDetail.getCommentNum();
        docCountText.setText(getResources().getString(R.string.ask_quesion_header_doctors_num,
                docReplyCount));
        commentCountText.setText(getResources().getString(
                R.string.ask_quesion_header_comments_num, commentCount));

        // 显示提问日期
        timeText.setText(DateUtils.getSmartTimeStr(this, questionDetail.getPdate()));

        // 设置tab切换事件
        docTabLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showDocAnswers();
                headerLayout.setBackgroundColor(getResources().getColor(R.color.ask_question_detail_head_bg));
            }
        });
        commentTabLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showComments();
                headerLayout.setBackgroundColor(getResources().getColor(R.color.ask_question_detail_head_bg));
            }
        });

        // 如果当前用户是提问问题条目的所有者，则显示回复编辑,否则不显示
        AppContext appContext = ((AppContext) getApplicationContext());
        String uidString = appContext.getActiveUser().getSn();
        // Unlike in showDocAnswers, the input is shown here only when the doctor tab is active.
        // The comment tab's input is handled by showComments.
        if ((uidString.equalsIgnoreCase(questionDetail.getSn()) || uidString
                .equalsIgnoreCase(item.getSn())) && currentClass.equals(CLASS_DOCTOR)) {
            // 问题提问者可以回复
            anonymousToggle.setVisibility(View.VISIBLE);
            inputEdit.setHint(R.string.ask_question_doctor_reply_input_hint);
            inputLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 显示评论列表
     */
    private void showComments() {
        currentClass = CLASS_COMMENT;
        // Cancels the shared list request for the same reason as showDocAnswers, and clears
        // loadingDocAnswers so the comment load is not blocked by it.
        RequestClientProvider.getClient(this).cancelRequest(LorreMexApi.QUESTION_GETCOMMENTSLIST);
        pullListView.onRefreshComplete();
        loadingDocAnswers = false;

        // 如果评论列表为空，启动获取评论列表请求
        if (commentPage == 1) {
            loadComments(true);
        }

        commentCountText.setTextColor(getResources().getColor(R.color.ask_doctor_headview_tab_selected));
        docCountText.setTextColor(getResources().getColor(R.color.ask_doctor_headview_tab_normal));

        commentTabLayout.setBackgroundResource(R.drawable.ask_doctor_head_tab_left_bg);
        docTabLayout.setBackgroundResource(R.drawable.ask_doctor_head_tab_right_bg);
        // 显示评论输入框
        inputLayout.setVisibility(View.VISIBLE);
        inputEdit.setHint(R.string.ask_question_comment_input_hint);
        inputEdit.setText("");
        hideSoftInput();

        pullListView.setAdapter(commentAdapter);
        // When commentPage is 1, the empty text is left to the load just started. Otherwise it
        // follows the adapter count, with the same "more than one item" rule as the doctor tab.
        if (commentPage != 1) {
            showCommentEmpty(!(commentAdapter.getCount() >1));
        }

    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        switch (requestCode) {
            case 10004:
            case 10005:
                // Only a RESULT_OK from requests 10004 or 10005 reloads the detail, resetting the
                // doctor page.
                if (resultCode == RESULT_OK) {
                    loadDetail(true);
                }
                break;
            case 111:
            case CAMERA_SELECT:
                // At most three pictures can be attached. A gallery result with data adds its
                // image through addImageUriToDrr, and a full list shows the limit toast instead.
                // The grid is shown whatever the outcome.
                if (PhotoBitmapUtils.getDrr().size() < 3) {
                    if (null != data) {
                        Uri originalUri = data.getData();
                        PhotoBitmapUtils.addImageUriToDrr(this, originalUri);
                        picAdapter.update();
                    }
                } else {
                    ToastUtils2.showToast(this, getResources().getString(R.string.to_max), Toast.LENGTH_SHORT);
                }
                selectedPicGrid.setVisibility(View.VISIBLE);
                break;
            case 222:
                // Camera result: the captured file is compressed, then added once. A path already
                // in the list is not added again, and the three-picture cap still applies.
                String selectedFile = captureHelper.getCaptureURLString();
                if (!TextUtils.isEmpty(selectedFile) && (resultCode == Activity.RESULT_OK)) {
                    try {
                        PhotoBitmapUtils.compressionImg(selectedFile);
                    } catch (IOException e) {
                        LogUtils.printThrowable(e);
                    }
                    //如果存在，不要多次重复添加
                    if (!PhotoBitmapUtils.getDrr().contains(selectedFile)) {
                        if (PhotoBitmapUtils.getDrr().size() < 3) {
                            PhotoBitmapUtils.getDrr().add(selectedFile);
                            picAdapter.update();
                        } else {
                            ToastUtils2.showToast(this, getResources().getString(R.string.to_max), Toast.LENGTH_SHORT);
                        }
                    }
                }
                selectedPicGrid.setVisibility(View.VISIBLE);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取传递过来的数据（问题条目的数据）
        Intent intent = getIntent();
        if (intent != null) {
            // The question item is required. Without it the activity finishes before any layout is
            // set.
            item = intent.getParcelableExtra("item");
            if (item == null) {
                finish();
                return;
            }
        }
        setContentView(R.layout.lorremex_activity_question_detail);
        cacheManager = CacheManager.getInstance(this);
        loadingDialog = LoadingDialog.getInstance();
        captureHelper = new ImageSourceDialog(this);
        itemReadNum = item.getReadNum();
        itemCommentCount = item.getComments();
        // Order matters: views must exist before the listeners that use them, the listeners create
        // the adapters, and captureHelper must exist before initPhotoGrid wires the add button.
        initView();
        initListeners();
        initPictures();
        initPhotoGrid();
    }

    @Override
    protected void onDestroy() {
        if (headImage != null) {
            // Releases the avatar image, then empties the shared picture selection so the next
            // screen starts clean.
            headImage.setImageResource(0);
        }
        clearPhotoSelection();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 如果按下删除键，且输入框中包含回复前缀
        if (keyCode == KeyEvent.KEYCODE_DEL && inputEdit != null && !TextUtils.isEmpty(replyPrefix)) {
            String input = inputEdit.getText().toString();
            // Matches the prefix without its colon, so the check still works after the colon
            // itself was deleted. Example: "Reply Ann:" becomes "Reply Ann". A delete while the
            // cursor is inside the prefix clears the box and the reply target, and consumes the
            // key.
            if (!TextUtils.isEmpty(input) && input.contains(replyPrefix.replace(":", ""))) {
                // 如果按下删除键此时输入框包含刚才回复的前缀，应该清除回复前缀字符串及回复对象
                if (inputEdit.getSelectionEnd() < replyPrefix.length()) {
                    inputEdit.setText("");
                    replyPrefix = "";
                    replyToSn = null;
                    return true;
                }

            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (CommonUtils.isNetworkConnected(this)) {
            // When online, the detail is always reloaded. The comment tab is also reselected when
            // the comment list holds fewer than two rows.
            loadDetail(true);
            // 如果评论数据少，需要从网络加载
            if (commentAdapter.getCount() < 2 && currentClass.equals(CLASS_COMMENT)) {
                if (!loadingDialog.isShowing() && !isFinishing()) {
                    loadingDialog.show(this, getResources().getString(R.string.load_data));
                }
                showComments();
                pullListView.setAdapter(commentAdapter);
            }
        } else {
            ToastUtil.ToastMessage(this, getResources().getString(R.string.ask_doctor_net_error));
            // 如果评论数据少才从缓存中读取
            if (commentAdapter.getCount() < 2) {
                try {
                    // 详情缓存
                    String questionDetailData = cacheManager.readCacheString(item.getId() + CACHE_KEY_DETAIL);
                    // 问题详情
                    QuestionDetailResult result = gson.fromJson(questionDetailData, QuestionDetailResult.class);
                    if (result != null) {
                        questionDetail = result;
                        bindQuestionDetail();
                        if (currentClass.equals(CLASS_DOCTOR)) {
                            // From cache, the doctor tab's empty text follows the cached reply
                            // list.
                            showDocEmpty(questionDetail.getDocReply().isEmpty());
                        }
                    }
                    // 评论缓存
                    String commentData = cacheManager.readCacheString(item.getId() + CACHE_KEY_COMMENT);
                    // 评论列表
                    UserCommentResult result1 = gson.fromJson(commentData, UserCommentResult.class);
                    // 显示各条目
                    if (result1 != null && !result1.getData().isEmpty()) {
                        // 设置问题sn用于回复逻辑判断
                        if (questionDetail != null
                                && StringUtils.isEmpty(questionDetail.getUser())) {
                            commentAdapter.setQuestionSn(item.getSn());
                        }

                        commentAdapter.addItems(result1.getData(), true);
                    }
                } catch (Exception e) {
                    LogUtils.printThrowable(e);
                }

            }
        }
        // The scroll listener is added back 500 ms later, after onStop removed it.
        uiHandler.sendEmptyMessageDelayed(MSG_SCROLL_LISTENER, 500);
        // The picture grid is refreshed because PhotoActivity may have changed the shared list. It
        // is hidden again if that list is now empty.
        picAdapter.notifyDataSetChanged();
        if (PhotoBitmapUtils.getDrr().size() <= 0) {
            if (selectedPicGrid != null) {
                selectedPicGrid.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removed here and added back by onResume through MSG_SCROLL_LISTENER.
        pullListView.setOnScrollListener(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:// 按下操作，判断下当前焦点
                System.out.println("down");
                // A touch outside the views hides the keyboard, but only when some view holds
                // focus with a window token.
                if (getCurrentFocus() != null
                        && getCurrentFocus().getWindowToken() != null) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(), 2); // 强制隐藏键盘
                }
                break;

        }
        return super.onTouchEvent(event);
    }

    /**
     * 功能描述：隐藏键盘的点击事件
     */
    private class HideKeyboardClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Used on the header and the action bar, so tapping either closes the keyboard.
            hideSoftInput();
        }
    }
}
