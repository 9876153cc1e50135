/*
 * Runs a two-step dialog in which the player first picks a game mode, then picks a stake from a
 * list and submits mode, stake position and payment way to the server. showDialog builds the main
 * dialog and calls setupViews, which binds the views and routes every click to onClick and every
 * list tap to onItemClick. The step shown is tracked only by which of haveDeviceLayout and
 * noDeviceLayout is visible. The shared state is gameMode, selectedMoneyType, selectedAmount and
 * payWay. A second bottom dialog lets the player switch payment way, and closing it shows the main
 * dialog again.
 */
package game.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.router.ModuleRouter;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.ui.adapters.RewardListAdapter;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.game.bean.GameStateBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cardgame.CardGameApi;

import org.json.JSONObject;

public class GameModeDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "GameDialog";
    private RelativeLayout balancePayLayout;
    private IconTextView balanceIcon;
    private Button confirmButton;
    private Context context;
    private TextView confirmText;
    /**
     * The main mode and stake dialog; showDialog replaces it on each call, and the pay-way flow
     * hides it and shows it again.
     */
    private Dialog payDialog;
    private GameStateBean gameState;
    /**
     * 弹出对话框类型
     * 1：选择游戏模式；
     * 2：在选择游戏模式后弹出付款对话框
     */
    public static final int TYPE_SELECT_GAME_MODE = 1;
    public static final int TYPE_PAY = 2;
    private RewardListAdapter listAdapter;
    private ListView listView;
    /**
     * 当前是否通过了闯关模式
     */
    private boolean levelPassed;
    private TextView payTipText;
    private TextView payAmountText;
    /**
     * Holds the parsed stake from onItemClick and is compared against the remaining balance to
     * choose the pay way.
     */
    private float selectedAmount; // 当前选择的付款金额

    /**
     * 当前的游戏模式
     */
    private int gameMode = 0;
    /**
     * Values stored in gameMode; 0 means no mode has been picked yet, and the confirm step refuses
     * to move on while it is below 1.
     */
    public static final int GAME_MODE_HAVE_DEVICE = 1;
    public static final int GAME_MODE_NO_DEVICE = 2;
    private RelativeLayout modeOneLayout;
    private RelativeLayout modeTwoLayout;
    private TextView modeHintText;
    private TextView payHintText;
    private IconTextView modeOneIcon;
    private IconTextView modeTwoIcon;
    private View footerView;
    private RelativeLayout noDeviceLayout;
    private RelativeLayout haveDeviceLayout;
    private TextView backButton;
    private LinearLayout glucoseLayout;
    /** 选择支付金额后显示的支付状态 */
    private TextView payStatusText;
    private RelativeLayout wechatPayLayout;
    private View levelZeroView;
    private View hintView;
    private IconTextView wechatIcon;
    private TextView remainMoneyText;
    private ImageView arrowImage;
    private ImageView arrowLightImage;
    /**
     * Holds the stake strings for each mode: get_$1 is used for mode one and get_$2 for mode two.
     */
    private GameStateBean.ValidModeBean validMode;

    /**
     * 选择不同的金钱模式
     */
    private int selectedMoneyType = -1;
    /**
     * Set from payWayList whenever a stake is tapped, so it is filled in before any submit,
     * because submitting needs a tapped stake.
     */
    private int payWay = -1;
    /**
     * Read only at indexes 0 and 1, so it must hold at least two entries or the pay-way code
     * throws.
     */
    private List<Integer> payWayList = null;

    /**
     * gameState must be non-null with a non-null valid mode, because setupViews and the click
     * handlers read both without checks.
     */
    public GameModeDialog(Context context, GameStateBean gameState) {
        this.context = context;
        this.gameState = gameState;
        // For example, a max completed level of 3 with level 3 gives true, and a max of 2 with
        // level 3 gives false.
        this.levelPassed = gameState.getMax_complete_level() >= this.gameState.getLevel();
        validMode = gameState.getValid_mode();
        payWayList = gameState.getPay_way();
    }

    /**
     * 绑定视图组件
     */
    private void bindViews(View view) {
        // Every lookup runs against the main dialog's inflated view. These fields stay null until
        // this runs, so the click handlers and animations need showDialog to have run first.
        haveDeviceLayout = (RelativeLayout) view.findViewById(R.id.have_device_layout);
        noDeviceLayout = (RelativeLayout) view.findViewById(R.id.no_device_layout);
        modeOneLayout = (RelativeLayout) view.findViewById(R.id.game_mode_one_layout);
        modeTwoLayout = (RelativeLayout) view.findViewById(R.id.game_mode_two_layout);
        confirmText = (TextView) view.findViewById(R.id.confirm_text);
        modeHintText = (TextView) view.findViewById(R.id.game_mode_1_text);
        payHintText = (TextView) view.findViewById(R.id.game_mode_2_text);
        modeOneIcon = (IconTextView) view.findViewById(R.id.game_mode_1_icon);
        modeTwoIcon = (IconTextView) view.findViewById(R.id.game_mode_2_icon);
        listView = (ListView) view.findViewById(R.id.lv);
        backButton = (TextView) view.findViewById(R.id.back);
        glucoseLayout = (LinearLayout) view.findViewById(R.id.glucose_layout);
        payStatusText = (TextView) view.findViewById(R.id.pay_status);
        levelZeroView = view.findViewById(R.id.level_zero);
        payTipText = (TextView) view.findViewById(R.id.game_mode_2_pay_tip);
        payAmountText = (TextView) view.findViewById(R.id.per_play_amount);
        arrowImage = (ImageView) view.findViewById(R.id.down_arrow);
        arrowLightImage = (ImageView) view.findViewById(R.id.down_arrow_light);
        hintView = view.findViewById(R.id.game_mode_2_hint);
    }

    /**
     * 根据是否有设备类型设置控件布局显示
     */
    private void setupViews(View view, int visible) {
        bindViews(view);
        // A value of 1 (TYPE_SELECT_GAME_MODE) opens on the mode page; any other value, such as
        // TYPE_PAY, opens straight on the stake page.
        if (visible == 1) {
            haveDeviceLayout.setVisibility(View.VISIBLE);
            noDeviceLayout.setVisibility(View.GONE);
        } else {
            haveDeviceLayout.setVisibility(View.GONE);
            noDeviceLayout.setVisibility(View.VISIBLE);
        }
        // This object is the only listener for all of these views, and onClick tells them apart by
        // view id.
        modeOneLayout.setOnClickListener(this);
        modeTwoLayout.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        backButton.setOnClickListener(this);
        glucoseLayout.setOnClickListener(this);
        payStatusText.setOnClickListener(this);

        List<List<String>> moneyModeTip = gameState.getMoney_mode_tip();
        int level = gameState.getLevel();
        // At level 0, mode one cannot be picked, the first-time hint view appears, and the arrow
        // starts blinking.
        if (level == 0) {
            modeOneLayout.setEnabled(false); // 设置不可选择模式一
            levelZeroView.setVisibility(View.VISIBLE);
            payTipText.setText(R.string.per_pay_tip);
            animateArrow(true);
        } else {
            payTipText.setText(R.string.play_again_tip);
        }
        String amount = "";
        // The top stake is the last entry of the mode-one list; for example, ["1","5","10"] gives
        // "10". The footer built here is what a mode-one click later adds under the list.
        if (levelPassed) { // 已闯过关
            List<String> valid = this.validMode.get_$1();
            if (valid != null && valid.size() > 0) {
                amount = this.validMode.get_$1().get(valid.size() - 1);
                String format = "重新挑战最多押" + amount + "元";
                payAmountText.setText(format);
                // The footer is inflated only on this branch, so when it is skipped footerView
                // stays null and picking mode one adds no footer.
                footerView = LayoutInflater.from(context).inflate(R.layout.game_mode_list_footer_view, null);
                TextView footerPayTip = (TextView) footerView.findViewById(com.mirelor.R.id.text);
                format = "第" + (gameState.getLevel() + 1) + "关闯关成功后，重新挑战最多押" + amount + "元";
                footerPayTip.setText(format);
            }
        } else { // 关卡没闯过关
            List<String> valid = this.validMode.get_$1();
            if (valid != null && valid.size() > 0) {
                amount = this.validMode.get_$1().get(valid.size() - 1);

                // The decimal part is cut before parsing, so "10.00" becomes "10" and the tip
                // reads 押10元返20元. Anything that is still not an integer after the cut makes
                // parseInt throw.
                if (amount.contains(".")) {
                    amount = amount.substring(0, amount.indexOf("."));
                }
                String tip = "押" + Integer.parseInt(amount) + "元返" + (2 * Integer.parseInt(amount)) + "元";
                payAmountText.setText(tip);
            }
        }

        // Server tips, when exactly two groups are given, overwrite the four texts set above, so
        // this must stay after them. Each group needs at least two strings.
        if (moneyModeTip != null && moneyModeTip.size() == 2) {
            modeHintText.setText(moneyModeTip.get(0).get(0));
            payAmountText.setText(moneyModeTip.get(0).get(1));
            payHintText.setText(moneyModeTip.get(1).get(0));
            payTipText.setText(moneyModeTip.get(1).get(1));
        }
    }

    /**
     * 显示提示的动画
     */
    private void animateHint(boolean show) {
        // The hint is shown only at level 0; for any other level both show and hide do nothing.
        if (gameState.getLevel() != 0) {
            return;
        }
        if (show) {
            hintView.setVisibility(View.VISIBLE);
            arrowLightImage.setVisibility(View.VISIBLE);
            AlphaAnimation alpha = (AlphaAnimation) AnimationUtils.loadAnimation(context, R.anim.animation_alpha);
            ScaleAnimation scale = (ScaleAnimation) AnimationUtils.loadAnimation(context, R.anim.animation_scale);
            // Passing true makes the alpha and scale animations share the set's interpolator so
            // they move together.
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(alpha);
            set.addAnimation(scale);
            hintView.startAnimation(set);
            Animation arrowAnim = AnimationUtils.loadAnimation(context, R.anim.animation_alpha_2);
            arrowLightImage.startAnimation(arrowAnim);
        } else {
            // Animations are cleared before hiding; otherwise a running animation could keep
            // drawing the view.
            hintView.clearAnimation();
            arrowLightImage.clearAnimation();
            hintView.setVisibility(View.GONE);
            arrowLightImage.setVisibility(View.GONE);
        }
    }

    /**
     * Works like animateHint for the plain arrow, with the same level-0 guard.
     */
    private void animateArrow(boolean show) {
        if (gameState.getLevel() != 0) {
            return;
        }
        if (show) {
            arrowImage.setVisibility(View.VISIBLE);
            Animation arrowAnim = AnimationUtils.loadAnimation(context, R.anim.animation_alpha_2);
            arrowImage.startAnimation(arrowAnim);
        } else {
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a fresh bottom sheet on every call and rebinds the pay-way fields to its views, so
     * older sheets are no longer referenced.
     */
    private void showPayDialog() {
        final Dialog dialog = new Dialog(context, R.style.PayWayDialogStyle);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_way_layout, null);
        balancePayLayout = (RelativeLayout) view.findViewById(R.id.balance_pay_layout);
        wechatPayLayout = (RelativeLayout) view.findViewById(R.id.wechat_pay_layout);
        balanceIcon = (IconTextView) view.findViewById(R.id.pay_balance);
        wechatIcon = (IconTextView) view.findViewById(R.id.pay_wechat);
        remainMoneyText = (TextView) view.findViewById(R.id.balance_amount);
        confirmButton = (Button) view.findViewById(R.id.confirm);
        // The remaining balance string is inserted into the formatted resource text.
        remainMoneyText.setText(String.format(context.getString(R.string.pay_with_balance), gameState.getRemain_money()));
        balancePayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                balanceIcon.setSelected(true);
                wechatIcon.setSelected(false);
                // Index 0 goes with the WeChat label here, which is the same pairing onItemClick
                // uses when the balance is too low.
                payWay = payWayList.get(0);
                payStatusText.setText("微信支付 >");
            }
        });
        wechatPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This choice is allowed only when the balance covers the stake; for example, a
                // balance of "12.5" and a stake of 10 pass, while "8" shows the warning toast. The
                // balance must parse as a float.
                if (Float.parseFloat(gameState.getRemain_money()) >= selectedAmount) {
                    balanceIcon.setSelected(false);
                    wechatIcon.setSelected(true);
                    payWay = payWayList.get(1);
                    payStatusText.setText(String.format(context.getString(R.string.pay_with_balance), gameState.getRemain_money()) + ">");
                } else {
                    ToastUtil.ToastMessage(context, context.getString(R.string.warn_balance_not_enough));
                }
            }
        });
        // Confirm only closes the sheet; returning to the main dialog is handled by the dismiss
        // listener.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // This runs on every way the sheet can close. It brings the main dialog back, and restarts
        // the hint only if a stake is already selected, which means listAdapter must exist by
        // then.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (payDialog != null) {
                    if (listAdapter.getCurrentSelected() > -1) {
                        animateHint(true);
                    }
                    payDialog.show();
                }
            }
        });
        dialog.setContentView(view);
        dialog.show();
        // MATCH_PARENT width and WRAP_CONTENT height.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Copies seven fields from the server JSON into a WeChat pay request. optString gives an empty
     * string for a missing key. The app id from the response is registered before the request is
     * sent, and the return value of sendReq is not used.
     */
    private void startWechatPay(JSONObject obj) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        PayReq request = new PayReq();
        request.appId = obj.optString("appid");
        request.partnerId = obj.optString("partnerid");
        request.prepayId = obj.optString("prepayid");
        request.packageValue = obj.optString("package");
        request.nonceStr = obj.optString("noncestr");
        request.timeStamp = obj.optString("timestamp");
        request.sign = obj.optString("sign");
        api.registerApp(request.appId);
        api.sendReq(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_text:
                // The same confirm text moves on from the mode page and submits on the stake page;
                // the visibility of haveDeviceLayout tells which page is showing.
                if (haveDeviceLayout.getVisibility() == View.VISIBLE) { // 当前在选择模式页面，进入下一步
                    MobclickAgent.onEvent(context, "c36902");
                    if (gameMode < 1) {
                        ToastUtil.ToastMessage(context, context.getString(R.string.warn_game_mode_not_selected));
                        return;
                    }
                    animateHint(false);
                    backButton.setVisibility(View.VISIBLE);
                    haveDeviceLayout.setVisibility(View.GONE);
                    noDeviceLayout.setVisibility(View.VISIBLE);
                    // A new adapter is built on every advance, so any earlier stake highlight is
                    // lost. The casts need the valid-mode lists to be ArrayList instances.
                    if (gameMode == GAME_MODE_HAVE_DEVICE) {
                        List<String> hint = null;
                        if (gameState.getMoney_mode_tip_list() != null) {
                            hint = gameState.getMoney_mode_tip_list().get_$1();
                        }
                        listAdapter = new RewardListAdapter(context, (ArrayList<String>) validMode.get_$1(), hint); // 设备连接模式
                        listView.setAdapter(listAdapter);
                    }
                    if (gameMode == GAME_MODE_NO_DEVICE) {
                        List<String> hint = null;
                        if (gameState.getMoney_mode_tip_list() != null) {
                            hint = gameState.getMoney_mode_tip_list().get_$2();
                        }
                        listAdapter = new RewardListAdapter(context, (ArrayList<String>) validMode.get_$2(), hint);
                        // Level-zero mode-two lists accept only position 0, which onItemClick
                        // enforces.
                        if (gameState.getLevel() == 0) { // 新手
                            listAdapter.setLevelZero(true);
                        }
                        listView.setAdapter(listAdapter);
                    }
                } else { // 提交参数
                    MobclickAgent.onEvent(context, "c36903");
                    // selectedMoneyType is the tapped stake's list position, and stays -1 until a
                    // tap or after Back.
                    if (selectedMoneyType < 0) {
                        ToastUtil.ToastMessage(context, context.getString(R.string.warn_gold_mode_not_selected));
                        return;
                    }
                    // The main dialog closes before the request is sent, and the response does not
                    // reopen it.
                    payDialog.dismiss();
                    HashMap<String, String> params = new HashMap<>();
                    // All values go as strings: the mode number, the stake's position in the list
                    // rather than its amount, and the pay way code from payWayList.
                    params.put("game_mode", String.valueOf(gameMode));
                    params.put("money_type", String.valueOf(selectedMoneyType));
                    params.put("pay_way", String.valueOf(payWay));
                    RequestClientProvider.getClient(context)
                            .requestJsonDataNew(CardGameApi.ADD_GAME_MODE, params,
                                    true, new ResultCallback<JSONObject>() {
                                        @Override
                                        public void onError(String errcode) {

                                        }

                                        @Override
                                        public void onSuccess(JSONObject jsonObject) {
                                            // Only a response whose s equals -200 is acted on. A
                                            // pay_state of 2 broadcasts event 116 with the flag,
                                            // and any other pay_state starts WeChat Pay with the
                                            // returned pay_info.
                                            if (jsonObject.optInt("s") == -200) {
                                                JSONObject data = jsonObject.optJSONObject("d");
                                                int pay_state = data.optInt("pay_state");
                                                if (pay_state == 2) { // 余额支付成功
                                                    MobclickAgent.onEvent(context, "c36904");
                                                    Bundle bundle = new Bundle();
                                                    bundle.putBoolean("game_show_condition_dialog", true);
                                                    UIBroadcastReceiver.sendBroadcast(context, 116, bundle);
                                                } else {
                                                    JSONObject obj = data.optJSONObject("pay_info");
                                                    startWechatPay(obj);
                                                }
                                            }
                                        }
                                    });
                }
                break;
            case R.id.back:
                // Back clears only the stake choice; gameMode and payWay keep their values, and
                // the page returns to mode selection.
                selectedMoneyType = -1;
                animateHint(true);
                haveDeviceLayout.setVisibility(View.VISIBLE);
                noDeviceLayout.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                break;
            case R.id.game_mode_one_layout:
                // The footerView null check and the count check add the footer at most once, even
                // when mode one is tapped again.
                gameMode = 1;
                modeOneLayout.setSelected(true);
                modeHintText.setSelected(true);
                modeOneIcon.setSelected(true);
                modeTwoLayout.setSelected(false);
                payHintText.setSelected(false);
                modeTwoIcon.setSelected(false);
                if (footerView != null && listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(footerView);
                }
                break;
            case R.id.game_mode_two_layout:
                // Picking mode two shows the hint, hides the arrow and takes the mode-one footer
                // off the list.
                gameMode = 2;
                modeOneLayout.setSelected(false);
                modeHintText.setSelected(false);
                modeOneIcon.setSelected(false);
                modeTwoLayout.setSelected(true);
                payHintText.setSelected(true);
                modeTwoIcon.setSelected(true);
                animateHint(true);
                animateArrow(false);
                if (footerView != null) {
                    listView.removeFooterView(footerView);
                }
                break;
            case R.id.glucose_layout:
                // Opens a routed screen and passes it the glucose list URL.
                Bundle bundle = new Bundle();
                bundle.putString("url", CardGameApi.GLUCOSE_LIST);
                ModuleRouter.getInstance(context).showActivity(12004, bundle);
                break;
            case R.id.pay_status: // 点击选择支付方式
                // The main dialog is hidden while the pay-way sheet is open and comes back through
                // that sheet's dismiss listener.
                payDialog.dismiss();
                showPayDialog();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or beyond the data size belong to the footer row, so taps there change
        // nothing.
        if (position >= listAdapter.getDatas().size()) { // 过滤掉点击footer_view的情况
            return;
        }
        if (listAdapter.isLevelZero() && position > 0) { // 新手阶段只能选择第一项
            return;
        }
        // The adapter's highlight is updated and redrawn before the stake and pay way are worked
        // out.
        listAdapter.setCurrentSelected(position);
        listAdapter.setShowAnim(false);
        animateHint(true);
        listAdapter.notifyDataSetChanged();

        selectedMoneyType = position;
        payStatusText.setVisibility(View.VISIBLE);
        // The stake string must parse as a float. The default pay way is index 1 when the balance
        // covers the stake and index 0 otherwise; for example, a balance of "8.5" with stake "10"
        // gives index 0, and with stake "5" gives index 1.
        selectedAmount = Float.parseFloat(listAdapter.getDatas().get(position));
        if (Float.parseFloat(gameState.getRemain_money()) >= selectedAmount) {
            payWay = payWayList.get(1);
            payStatusText.setText(String.format(context.getString(R.string.pay_with_balance), gameState.getRemain_money()) + ">");
        } else {
            payWay = payWayList.get(0);
            payStatusText.setText("微信支付 >");
        }
    }

    /**
     * The context must be a BaseBaseActivity or the cast throws. When the activity reports it is
     * not showing, nothing is built. Each call replaces payDialog and rebinds every view field.
     */
    public void showDialog(int type) {
        if (!((BaseBaseActivity) context).isShow()) {
            return;
        }
        payDialog = new Dialog(context, R.style.Theme_CustomDialogStyle);
        // The layout is inflated with the application context. setupViews must run before the size
        // is set and the dialog is shown.
        View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.dialog_game_mode_layout, null);
        payDialog.setContentView(view);
        setupViews(view, type);
        Window window = payDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // The size comes from dimension resources and is cut to whole pixels.
        window.setLayout((int) context.getResources().getDimension(R.dimen.pay_dialog_min_width),
                (int) context.getResources().getDimension(R.dimen.pay_dialog_min_height));
        payDialog.setCanceledOnTouchOutside(true);
        payDialog.show();
    }
}
