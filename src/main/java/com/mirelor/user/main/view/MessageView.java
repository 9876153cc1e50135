/*
 * Shows messages as pages of a ViewFlipper whose flip interval is 5 seconds. setMessage replaces
 * all pages with one FlipperItemView per message and tags each page with its MessageBean. Tapping
 * a page sends a read report to the server, logs an analytics event, and then routes by substrings
 * of the message link. Bottle messages open a dialog whose button reuses the message stored in
 * currentMessage, so showBottleDialog must run before onDialogButtonClick.
 */
package com.mirelor.user.main.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.util.CommonUtils;
import app.util.JumpActivityUtils;
import app.util.ToastUtil;

import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.api2.ApiUrls;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.uric_acid.views.FlipperItemView;
import com.mirelor.user.MessageManager;
import com.mirelor.user.db.bean.MessageBean;
import com.mirelor.user.main.UserInviteFamilyActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 消息通知view
 */
public class MessageView extends ViewFlipper{

    /**
     * Kept from construction and used to start activities and build the dialog; other calls use
     * getContext().
     */
    private Context context;
    /**
     * Chooses which analytics event id a tap logs; a null type takes the non-acid branch.
     */
    private MessageManager.MsgType msgType;
    private MessageBean currentMessage;

    public MessageView(Context context) {
        super(context);
        init(context);
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        setFlipInterval(5000);
    }


    /**
     * 标记已读
     */
    private void markAsRead(MessageBean messageBean){
        // Sends the id as message_id; both callbacks are empty, so a failed request is neither
        // retried nor shown.
        String messageId = messageBean.getId();
        Map<String, String> map = new HashMap<>();
        map.put("message_id",messageId);
        RequestClientProvider.getClient(getContext()).requestJsonDataNew(ApiUrls.MESSAGE_HAVE_READ, map, true, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {

            }

            @Override
            public void onError(String value) {

            }
        });
    }

    public void setMsgType(MessageManager.MsgType msgType) {
        this.msgType = msgType;
    }



    /**
     * 设置消息列表
     * @param list 消息列表 如果size<=0 将清空消息列表
     */
    public void setMessage(List<MessageBean> list) {
        this.removeAllViews();
        // An empty list leaves the flipper with no pages.
        for (int i=0;i<list.size();i++){
            MessageBean bean = list.get(i);
            FlipperItemView view = new FlipperItemView(getContext(),
                    bean.getcontent());
            view.setTag(bean);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bean is read back from the tapped view's tag instead of from the loop
                    // variable.
                    MessageBean bean = (MessageBean)view.getTag();
                    markAsRead(bean);
                    //友盟统计
                    Map<String, String> map = new HashMap<>();
                    map.put("title", bean.getTitle());
                    String event = "c391003";
                    if (msgType == MessageManager.MsgType.acid) {
                        event = "c391003";
                    } else {
                        event = "c391002";
                    }
                    MobclickAgent.onEvent(getContext(), event, map);

                    // Branches test substrings in this order and the first match wins, so a link
                    // containing both BINDREQUEST and DATA opens the invite request screen.
                    String link = bean.getLink();
                    //跳转到相应的界面
                    Intent intent=new Intent(getContext(), UserInviteFamilyActivity.class);
                    Bundle b=new Bundle();
                    if (link.contains("BINDREQUEST")) {
                        b.putParcelable("bound_request", bean);
                        intent.putExtras(b);
                        intent.putExtra("to","family_invite_request");
                        context.startActivity(intent);
                    } else if (link.contains("DATA")) {

                        b.putParcelable("bound_request", bean);
                        intent.putExtras(b);
                        intent.putExtra("to","family_data");
                        context.startActivity(intent);
                    } else if (link.contains("act=URL:")){
                        // Splitting on act= keeps the text after the first marker: for
                        // x?act=URL:abc the parts are x? and URL:abc, and URL:abc is passed on.
                        String[] urlStr = link.split("act=");


                            JumpActivityUtils.jumpActivity(urlStr[1], getContext());


                    }
                    else if(link.contains("BINDSUCCESS")){
                        b.putParcelable("bound_request", bean);
                        intent.putExtras(b);
                        intent.putExtra("to","bind_success");
                        context.startActivity(intent);
                    }
                    else if (link.contains("BOTTLE_MESSAGE:")){
                        showBottleDialog(bean);
                    }
                    else {
                        // Only this fallback checks connectivity; by this point the read report
                        // has been sent and the event logged.
                        if(!CommonUtils.isNetworkConnected(getContext())){
                            ToastUtil.ToastMessage(getContext(),context.getString(R.string.app_no_network));
                            return;
                        }
                        JumpActivityUtils.jumpActivity(link, getContext());
                    }
                }

            });
            addView(view);
        }
    }
    private void showBottleDialog(MessageBean bean) {
        // Stored so the dialog button handler knows which message to open.
        currentMessage = bean;
        final Dialog dialog2 = new Dialog(context, R.style.MyDialog);

         // Type 10 selects the reply layout and fills tv_content; every other type gets the second
         // layout and puts the user's name in tv_title.
         if (bean.getType() == 10){
             dialog2.setContentView(R.layout.fanbei_examine_layout);
         }else{
             dialog2.setContentView(R.layout.fanbei_examine_layout2);
         }

        TextView textView = (TextView)dialog2.findViewById(R.id.tv_title);
        TextView tv_content = (TextView)dialog2.findViewById(R.id.tv_content2);
        AppContext appContext = (AppContext)context.getApplicationContext();
        if (bean.getType() == 10){
            tv_content.setText(appContext.getActiveUser().getName()+"您好，您收到了一个漂流瓶回复，快来点击查看吧！");
        }else{
            textView.setText("控糖大师"+appContext.getActiveUser().getName()+"，你好！");
        }

        // The lambda keeps a reference to the dialog so the handler can dismiss it first.
        dialog2.findViewById(R.id.tv_know).setOnClickListener(view -> onDialogButtonClick(dialog2,view));
        dialog2.show();
    }

    private void onDialogButtonClick(Dialog dialog, View view) {
        dialog.dismiss();

        int type;
        // The analytics type is 2 for message type 10 and 1 for any other type.
        if(currentMessage.getType()==10){
            type = 2;
        }else {
            type = 1;
        }

        //友盟统计
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));

        MobclickAgent.onEvent(getContext(), "c18", map);
        // Opens the message link, passing -1 and the message id as text.
        JumpActivityUtils.jumpActivity(currentMessage.getLink(),getContext(),-1,String.valueOf(currentMessage.getId()));
    }
}
