package com.mirelor.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.ContentRoutes.post;
import static testsupport.ContentRoutes.route;
import static testsupport.ContentRoutes.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.user.db.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.ContentRoutes;
import testsupport.Views;

@RunWith(RobolectricTestRunner.class)
public class ToolsScreensTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void posterShowsTheUsersTestFiguresFromTheServer() throws Exception {
        User user = ContentRoutes.signIn("poster1");
        post("poster/save_share_poster", user, "user_name=小明&test_days=30&test_num=88&all_get_paper_num=2&next_box_need_test_times=5&poster_list=%5B%22http%3A%2F%2F127.0.0.1%3A8765%2Ffiles%2Fp.png%22%5D&qrcode_url=http%3A%2F%2F127.0.0.1%3A8765%2Ffiles%2Finvite&community_publish=");
        Activity poster = route(12015, null);
        waitFor(() -> "小明".equals(text(poster, R.id.share_user_name)));
        assertEquals("30", text(poster, R.id.share_test_days));
        assertEquals("2", text(poster, R.id.share_hhz_left_num));
    }

    @Test
    public void wxFriendsWritesThePosterAsAPngAndClosesTheWait() throws Exception {
        User user = ContentRoutes.signIn("poster2");
        java.io.File picture = java.io.File.createTempFile("poster", ".png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 60, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
        post("poster/save_share_poster", user, "all_get_paper_num=0&qrcode_url=invite&is_draw_qrcode=true"
                + "&poster_list=" + java.net.URLEncoder.encode("[\"" + picture.getPath() + "\"]", "UTF-8"));
        org.robolectric.Shadows.shadowOf(ContentRoutes.app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GeneratePosterActivity poster = route(12015, null);
        java.io.File images = new java.io.File(app.util.CommonUtils.getImageFileDir(poster));
        waitFor(() -> ((android.widget.ImageView) poster.findViewById(R.id.generate_poster_image)).getDrawable() != null);
        poster.findViewById(R.id.share_wx_friends).performClick();
        assertTrue(poster.getProgressDialog().isShowing());
        waitFor(() -> !poster.getProgressDialog().isShowing());
        java.io.File[] pngs = images.listFiles((d, name) -> name.endsWith(".png"));
        assertEquals(1, pngs.length);
        assertTrue(pngs[0].length() > 0);
    }

    @Test
    public void reimbursementShowsThePlanOfTheServer() throws Exception {
        User user = ContentRoutes.signIn("plan1");
        post("reimburse/set_plan_info", user, "is_auth=true&invite_qrcode=invite-7&has_test_times=12&year_remainder_get_paper_num=60&is_can_get=true"
                + "&paper_data=" + java.net.URLEncoder.encode("[{\"title\":\"试纸50片\",\"old_price\":\"0\",\"price\":\"99\","
                + "\"discount_price\":\"0\"}]", "UTF-8") + "&share_paper_data=%7B%22show_share_data%22%3Afalse%7D");
        post("reimburse/set_user_type", user, "show_coupon=false&product_list=[]");
        Activity plan = route(12012, null);
        waitFor(() -> "12".equals(text(plan, R.id.tv_test_number)));
        assertEquals("60", text(plan, R.id.tv_surplus));
        android.support.v7.widget.RecyclerView papers = plan.findViewById(R.id.rv_paper_product);
        android.support.v7.widget.RecyclerView.ViewHolder row = papers.getAdapter().createViewHolder(papers, 0);
        papers.getAdapter().bindViewHolder(row, 0);
        assertEquals(1, papers.getAdapter().getItemCount());
        assertEquals("试纸50片", text(row.itemView, R.id.title));
    }

    @Test
    public void aReusedProductRowShowsTheDiscountOfItsNewProduct() throws Exception {
        User user = ContentRoutes.signIn("plan3");
        post("reimburse/set_plan_info", user, "is_auth=true&invite_qrcode=invite-6&paper_data=[]&share_paper_data=%7B%22show_share_data%22%3Afalse%7D");
        post("reimburse/set_user_type", user, "show_coupon=false&product_list=" + java.net.URLEncoder.encode(
                "[{\"title\":\"试纸50片\",\"old_price\":\"0\",\"price\":\"99\",\"discount_price\":\"0\"},"
                + "{\"title\":\"试纸100片\",\"old_price\":\"0\",\"price\":\"180\",\"discount_price\":\"20\"}]", "UTF-8"));
        Activity plan = route(12012, null);
        android.support.v7.widget.RecyclerView products = plan.findViewById(R.id.rv_coupon_product);
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 2);
        android.support.v7.widget.RecyclerView.ViewHolder row = products.getAdapter().createViewHolder(products, 0);
        products.getAdapter().bindViewHolder(row, 0);
        products.getAdapter().bindViewHolder(row, 1);
        assertEquals("20", text(row.itemView, R.id.tv_button));
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.tv_button).getVisibility());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.iv_arrow).getVisibility());
    }

    @Test
    public void thePosterButtonIsReachedByATouchAfterAScroll() throws Exception {
        User user = ContentRoutes.signIn("plan2");
        post("reimburse/set_plan_info", user, "is_auth=true&invite_qrcode=invite-9&paper_data=[]&share_paper_data="
                + java.net.URLEncoder.encode("{\"show_share_data\":true,\"share_open_state\":true}", "UTF-8"));
        post("reimburse/set_user_type", user, "show_coupon=false&product_list=[]");
        post("poster/save_share_poster", user, "share_poster_data=" + java.net.URLEncoder.encode("{\"test_num\":\"5\"}", "UTF-8"));
        Activity plan = route(12012, null);
        View poster = plan.findViewById(R.id.btn_loss_pack);
        waitFor(poster::hasOnClickListeners);
        poster.requestRectangleOnScreen(new Rect(0, 0, poster.getWidth(), poster.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Views.tap(plan.getWindow().getDecorView(), poster);
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = ContentRoutes.next(plan)) != null);
        assertEquals(GeneratePosterActivity.class.getName(), started[0].getComponent().getClassName());
    }

    @Test
    public void checkInfoOpensTheRulesTheServerServesEveryone() throws Exception {
        User user = ContentRoutes.signIn("rules1");
        post("reimburse/set_plan_info", user, "is_auth=true&invite_qrcode=invite-8&has_test_times=1&paper_data=[]&share_paper_data=%7B%22show_share_data%22%3Afalse%7D");
        post("reimburse/set_user_type", user, "show_coupon=false&product_list=[]");
        post("reimburse/set_right_rule", null, "page_title=报销规则&statement=最终解释权归本公司&content="
                + java.net.URLEncoder.encode("[{\"main_text\":\"一、领取条件\",\"sub_content\":[\"每月测试满20次\"]}]", "UTF-8"));
        Activity plan = route(12012, null);
        plan.findViewById(R.id.tv_check_info).performClick();
        Activity rules = ContentRoutes.start(ContentRoutes.next(plan));
        waitFor(() -> "最终解释权归本公司".equals(text(rules, R.id.statement)));
        assertEquals("报销规则", rules.getTitle().toString());
        android.widget.LinearLayout content = rules.findViewById(R.id.content);
        assertEquals("一、领取条件", ((TextView) content.getChildAt(0)).getText().toString());
        assertEquals("每月测试满20次\n", ((TextView) content.getChildAt(1)).getText().toString());
    }

    @Test
    public void aFailedBindShowsTheOrderCodeAndTheHintAndBackCloses() {
        Bundle extras = new Bundle();
        extras.putBoolean("ApplyBind", false);
        extras.putString("order_code", "SO-123");
        Activity result = route(12013, extras);
        assertEquals("SO-123", text(result, R.id.reimbursement_result_text));
        assertEquals("请检查订单编号是否输入有误或确认订单是否已发货", text(result, R.id.reimbursement_hint));
        result.findViewById(R.id.reimbursement_back).performClick();
        assertTrue(result.isFinishing());
    }
}
