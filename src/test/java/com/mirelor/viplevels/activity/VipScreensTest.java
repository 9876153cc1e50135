package com.mirelor.viplevels.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirelor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.FreshRouters;
import testsupport.StubAccount;

/** Vip levels, points, their detail lists, the open records and the payment result, opened through the "user" router. */
@RunWith(RobolectricTestRunner.class)
public class VipScreensTest {

    private static <T extends Activity> T open(Class<T> type, int code, Bundle args) {
        Intent intent = FreshRouters.route("user", code, args);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void waitFor(Activity activity, int id, String text) throws InterruptedException {
        for (int i = 0; i < 100 && !text.equals(((TextView) activity.findViewById(id)).getText().toString()); i++) {
            FreshRouters.idleFor(100);
        }
        assertEquals(text, ((TextView) activity.findViewById(id)).getText().toString());
    }

    @Test
    public void pointsShowTheServerScoreAndOpenTheirDetails() throws Exception {
        String token = StubAccount.signIn();
        StubAccount.store(token, "user_info/set_score_data", "score_sum=120&deduct_money=1.5&save_money=3&banner=[]&bottom_banner=[]");
        StubAccount.store(token, "user_info/add_user_score_task", "title=每日签到&text=去签到");
        IntegralActivity activity = open(IntegralActivity.class, 2290, null);
        waitFor(activity, R.id.integral_dangqian, "120");
        assertEquals("可抵1.5元", ((TextView) activity.findViewById(R.id.integ_kedi)).getText().toString());
        android.support.v7.widget.RecyclerView tasks = activity.findViewById(R.id.vip_task_list_view);
        for (int i = 0; i < 100 && tasks.getAdapter() == null; i++) {
            FreshRouters.idleFor(100);
        }
        assertEquals(1, tasks.getAdapter().getItemCount());
        activity.iconsRightLayout.getChildAt(0).performClick();
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailsListActivity.class.getName(), details.getComponent().getClassName());
        DetailsListActivity list = Robolectric.buildActivity(DetailsListActivity.class, details).setup().get();
        assertEquals("积分明细", list.getTitle().toString());
        FreshRouters.idleFor(1000);
        assertEquals(View.VISIBLE, list.findViewById(R.id.list_isnull).getVisibility());
    }

    @Test
    public void vipLevelsListTheServerTasks() throws Exception {
        String token = StubAccount.signIn();
        StubAccount.store(token, "user_info/set_user_member_v2", "member_id=1&up_grade=[]&notice_list=[]&level_list=" + java.net.URLEncoder.encode("{\"name\":\"Lv1\"}", "UTF-8")
                + "&member_data=" + java.net.URLEncoder.encode("[{\"id\":1,\"title\":\"普通用户\",\"tag\":[],\"un_tag\":[]}]", "UTF-8"));
        StubAccount.store(token, "user_info/set_member_goods_data", "member_id=1&member_discount_text=会员专享&member_goods=[]");
        StubAccount.store(token, "user_info/add_user_exp_list", "title=每日签到&day_count=1&info=%2B5经验&text=去签到");
        VipLevelsActivity activity = open(VipLevelsActivity.class, 2289, null);
        android.support.v7.widget.RecyclerView tasks = activity.findViewById(R.id.task_list);
        for (int i = 0; i < 100 && tasks.getAdapter() == null; i++) {
            FreshRouters.idleFor(100);
        }
        assertEquals(1, tasks.getAdapter().getItemCount());
        android.support.v7.widget.RecyclerView.ViewHolder row = tasks.getAdapter().createViewHolder(tasks, 0);
        tasks.getAdapter().bindViewHolder(row, 0);
        assertEquals("每日签到", ((TextView) row.itemView.findViewById(R.id.title)).getText().toString());
        waitFor(activity, R.id.discount_description_text, "会员专享");
    }

    @Test
    public void openRecordsWithoutAnyShowTheEmptyView() throws Exception {
        StubAccount.signIn();
        OpenRecordActivity activity = open(OpenRecordActivity.class, 2293, null);
        for (int i = 0; i < 100 && activity.findViewById(R.id.list_isnull).getVisibility() != View.VISIBLE; i++) {
            FreshRouters.idleFor(100);
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.list_isnull).getVisibility());
    }

    @Test
    public void anUnpaidOrderShowsPaymentFailed() throws Exception {
        StubAccount.signIn();
        Bundle args = new Bundle();
        args.putString("order_code", "A100");
        args.putString("mType", "2");
        PaymentResultPageActivity activity = open(PaymentResultPageActivity.class, 2292, args);
        waitFor(activity, R.id.payment_result, "对不起，支付失败");
        assertEquals("继续支付", ((Button) activity.findViewById(R.id.go_to_shop_continue)).getText().toString());
        assertEquals("放弃支付", ((Button) activity.findViewById(R.id.go_to_vip_give_up)).getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theScoreDetailsShowEachRecordOnce() throws Exception {
        String token = StubAccount.signIn();
        StubAccount.store(token, "score/add_score", "Score_Num=%2B5&Score_Time=1796083200&Score_Info=每日签到");
        Bundle args = new Bundle();
        args.putString("title", "积分明细");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsListActivity.class).putExtras(args);
        DetailsListActivity list = Robolectric.buildActivity(DetailsListActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && list.findViewById(R.id.list_not_null).getVisibility() != View.VISIBLE; i++) {
            FreshRouters.idleFor(100);
        }
        FreshRouters.idleFor(1000);
        android.widget.ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) list.findViewById(R.id.activity_details_list)).getRefreshableView();
        assertEquals(1, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
    }
}
