/*
 * Drives the buy sheet, coupon picking, the my-orders tabs and the order page through the app's
 * own screens, and checks both what is shown and the orders the server records. Tests log in, open
 * a product page, tap its relat_ljgm row, find the dialog sheet by a view id, tick options and
 * read the total on the submit button. A coupon is picked by opening the coupon activity the sheet
 * starts and handing its result back to the product page by hand, since each activity here is
 * opened on its own. Placed orders are read back as maps from the server's list, newest last.
 */
package com.zalvorix.jinkairuiguanwang;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalvorix.jinkairuiguanwang.bean.EventLoging;
import com.zalvorix.jinkairuiguanwang.ui.detail.Acvity_detail_yhj;
import com.zalvorix.jinkairuiguanwang.ui.detail.detail_main;
import com.zalvorix.jinkairuiguanwang.ui.dingdan.Activity_Myorder;
import com.zalvorix.jinkairuiguanwang.ui.dingdan.Order_Xq;
import com.zalvorix.jinkairuiguanwang.ui.loging.Loging_Mian;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderTest extends ShopFlowTest {

    /**
     * The tick box in the sheet row showing the option name; row() fails the test when no row
     * shows that name.
     */
    private static CheckBox option(View sheet, String name) {
        return row(sheet, name).findViewById(R.id.ck_chose);
    }

    /** Opens my coupons for the product from the sheet's coupon row, takes the choice made there back. */
    private void chooseCoupon(detail_main page, View couponRow, int choiceId, String rule) {
        // The row must start the coupon activity, and opening it with that very intent lets its
        // result be matched back to the request afterwards.
        click(couponRow);
        Intent request = nextStarted();
        assertEquals(Acvity_detail_yhj.class.getName(), request.getComponent().getClassName());
        Acvity_detail_yhj mine = open(Acvity_detail_yhj.class, request);
        View list = mine.findViewById(R.id.recy_all);
        waitForText(list, rule);
        // tv_ljlq is a button on each coupon row, so it is looked up in the row showing the rule;
        // any other id, such as tv_bsy, is a single view of the coupon screen.
        click(choiceId == R.id.tv_ljlq ? row(list, rule).findViewById(choiceId) : mine.findViewById(choiceId));
        // Choosing finishes the coupon screen with a result; receiveResult hands that code and
        // intent to the product page as onActivityResult, which is how the sheet learns the
        // choice.
        assertTrue(mine.isFinishing());
        shadowOf(page).receiveResult(request, shadowOf(mine).getResultCode(), shadowOf(mine).getResultIntent());
    }

    /**
     * Newest recorded order; this needs at least one entry, which each caller has just submitted.
     */
    private Map<String, Object> lastOrder() {
        return server.orders().get(server.orders().size() - 1);
    }

    @Test
    public void buyPackageWithOptionsAndACouponOpensTheNewOrderAndTheNextSheetStartsWithoutIt() {
        login("13800000000");
        detail_main page = product("1");
        click(page.findViewById(R.id.relat_ljgm));
        View sheet = sheet(R.id.aty_cart_list);
        assertEquals("企业官网建站套餐", text(sheet, R.id.tv_title));
        assertTrue(option(sheet, "基础版").isChecked());
        assertTrue(option(sheet, "SEO优化").isChecked());
        assertEquals("提交（¥3480.00）", text(sheet, R.id.tv_sure));
        // The sheet opens with 基础版 and SEO优化 ticked at 3480. Picking 高级版 unticks 基础版, and adding
        // 域名注册 gives 4580.
        click(option(sheet, "高级版"));
        assertFalse(option(sheet, "基础版").isChecked());
        click(option(sheet, "域名注册"));
        assertEquals("提交（¥4580.00）", text(sheet, R.id.tv_sure));

        // The coupon with rule 满500.00使用 is chosen with its own row's tv_ljlq. Its 50 off brings
        // 4580 down to 4530.
        chooseCoupon(page, sheet.findViewById(R.id.relat_yhj_hb), R.id.tv_ljlq, "满500.00使用");
        assertEquals("-¥50.00", text(sheet, R.id.tv_yhj_price));
        assertEquals("提交（¥4530.00）", text(sheet, R.id.tv_sure));
        click(sheet.findViewById(R.id.tv_sure));
        // Submitting opens the order page for the id the server gave, 1008. The recorded order
        // carries three ids for the ticked options, the coupon id and the discounted amount.
        opened(Order_Xq.class, "1008");
        Map<String, Object> order = lastOrder();
        assertEquals("1008", order.get("id"));
        assertEquals(Arrays.asList("102", "103", "104"), order.get("attr_id"));
        assertEquals("1", order.get("my_yhq_id"));
        assertEquals("4530.00", order.get("order_amount"));

        // The used coupon is not kept: the next sheet starts without it and orders at full price.
        click(page.findViewById(R.id.relat_ljgm));
        View again = sheet(R.id.aty_cart_list);
        assertEquals("提交（¥3480.00）", text(again, R.id.tv_sure));
        click(again.findViewById(R.id.tv_sure));
        // The second order gets the next id, 1009.
        opened(Order_Xq.class, "1009");
        assertEquals("", lastOrder().get("my_yhq_id"));
    }

    @Test
    public void optionRulesSingleChoiceKeepsOneOthersUntickAndAReopenedSheetStartsFromTheFirsts() {
        login("13800000000");
        detail_main page = product("4");
        click(page.findViewById(R.id.relat_ljgm));
        View sheet = sheet(R.id.aty_cart_list);
        assertEquals("提交（¥32800.00）", text(sheet, R.id.tv_sure));
        // Product 4 starts at 32800. After tapping Android and then UI设计, the total is 29800, and
        // Android+iOS then raises it to 39800.
        click(option(sheet, "Android"));
        assertTrue(option(sheet, "Android").isChecked());
        click(option(sheet, "UI设计"));
        assertFalse(option(sheet, "UI设计").isChecked());
        assertEquals("提交（¥29800.00）", text(sheet, R.id.tv_sure));
        click(option(sheet, "Android+iOS"));
        assertEquals("提交（¥39800.00）", text(sheet, R.id.tv_sure));

        // Cancelling closes the sheet. The reopened sheet starts from its first choices and its
        // starting total of 32800, not from the last picks.
        click(sheet.findViewById(R.id.tv_quxiao));
        click(page.findViewById(R.id.relat_ljgm));
        View again = sheet(R.id.aty_cart_list);
        assertFalse(option(again, "Android+iOS").isChecked());
        assertEquals("提交（¥32800.00）", text(again, R.id.tv_sure));
    }

    @Test
    public void simpleSheetWithoutACouponOrdersAtThePrice() {
        login("13800000000");
        detail_main page = product("3");
        click(page.findViewById(R.id.relat_ljgm));
        // This product's sheet is found by its tv_yhj label, and its coupon row is relat_yhj
        // rather than relat_yhj_hb.
        View sheet = sheet(R.id.tv_yhj);
        assertEquals("营销落地页套餐", text(sheet, R.id.tv_title));
        assertEquals("提交（¥980.00）", text(sheet, R.id.tv_sure));
        // tv_bsy on the coupon screen declines any coupon: the label reads 不使用优惠卷, the total stays
        // 980 and the order goes out without a coupon id.
        chooseCoupon(page, sheet.findViewById(R.id.relat_yhj), R.id.tv_bsy, "满500.00使用");
        assertEquals("不使用优惠卷", text(sheet, R.id.tv_yhj));
        assertEquals("提交（¥980.00）", text(sheet, R.id.tv_sure));
        click(sheet.findViewById(R.id.tv_sure));
        opened(Order_Xq.class, "1008");
        assertEquals("3", lastOrder().get("goods_id"));
        assertEquals("", lastOrder().get("my_yhq_id"));
        assertEquals("980.00", lastOrder().get("order_amount"));
    }

    @Test
    public void buyingAsksGuestsToLogInAndARejectedTokenClosesTheProduct() {
        // With nobody logged in, buying raises the login dialog, and its confirm button starts the
        // login screen.
        detail_main page = product("1");
        click(page.findViewById(R.id.relat_ljgm));
        click(loginDialog().findViewById(R.id.btn_sure));
        follow(Loging_Mian.class);

        // The server refuses this stored token. Opening a product page with it raises the login
        // dialog again, and that dialog's cancel button closes the page.
        context().getSharedPreferences("isloading", 0).edit().putString("token", "expired").commit();
        detail_main rejected = open(detail_main.class, new Intent(context(), detail_main.class).putExtra("id", "1"));
        click(loginDialog().findViewById(R.id.btn_qx));
        assertTrue(rejected.isFinishing());
        // Neither attempt placed an order; the server still holds 7.
        assertEquals(7, server.orders().size());
    }

    @Test
    public void myOrdersByStatusWithPagingOpenAnOrder() {
        login("13800000000");
        Activity_Myorder orders = open(Activity_Myorder.class);
        View all = tab(orders, "全部");
        RecyclerView list = all.findViewById(R.id.recy_all);
        // The first page holds 6 orders. The older order shows up only after a load-more, and that
        // needs the clock run on so its delayed work happens.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        waitForText(list, "2024-09-02 08:45:00");
        assertTrue(texts(row(list, "2024-09-02 08:45:00")).containsAll(
                Arrays.asList("营销落地页套餐", "¥980.00", "进行中", "80%")));
        assertFalse(texts(list).contains("2024-03-01 10:00:00"));
        ((SmartRefreshLayout) all.findViewById(R.id.refreshLayout)).autoLoadMore();
        pass(1000);
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        waitForText(list, "2024-03-01 10:00:00");

        // Each status tab lists only its own orders: 2 submitted, 3 running and 2 done. Together
        // they are the 7 that 全部 shows after paging.
        View submitted = tab(orders, "已提交");
        waitForText(submitted, "H5活动页开发");
        assertEquals(2, ((RecyclerView) submitted.findViewById(R.id.recy_all)).getAdapter().getItemCount());
        assertTrue(texts(submitted).contains("APP封装服务"));
        View running = tab(orders, "进行中");
        waitForText(running, "小程序定制开发");
        assertEquals(3, ((RecyclerView) running.findViewById(R.id.recy_all)).getAdapter().getItemCount());
        View done = tab(orders, "已完成");
        waitForText(done, "商城网站建站套餐");
        assertEquals(2, ((RecyclerView) done.findViewById(R.id.recy_all)).getAdapter().getItemCount());
        // linner_next on a done order's row opens that order's page.
        click(row(done, "商城网站建站套餐").findViewById(R.id.linner_next));
        opened(Order_Xq.class, "1005");
    }

    @Test
    public void orderTabsStartAgainFromTheFirstPageAfterALoginAndInARebuiltView() throws Exception {
        login("13800000000");
        Activity_Myorder orders = open(Activity_Myorder.class);
        String[] titles = {"全部", "已提交", "进行中", "已完成"};
        // First-page item counts, in tab order, that every tab must return to after the login
        // event.
        int[] firstPage = {6, 2, 3, 2};
        RecyclerView[] lists = new RecyclerView[4];
        // Every tab is shown and asked for its next page before the login event.
        for (int i = 0; i < 4; i++) {
            View page = tab(orders, titles[i]);
            lists[i] = page.findViewById(R.id.recy_all);
            waitForAnswers();
            ((SmartRefreshLayout) page.findViewById(R.id.refreshLayout)).autoLoadMore();
            pass(1000);
            waitForAnswers();
        }
        assertEquals(7, lists[0].getAdapter().getItemCount());

        // A login event posted on the default EventBus makes every tab reload, so each list drops
        // back to its first-page count.
        EventBus.getDefault().post(new EventLoging("立即登陆"));
        waitForAnswers();
        for (int i = 0; i < 4; i++) {
            // The tab title is the failure message, naming the tab whose count is off.
            assertEquals(titles[i], firstPage[i], lists[i].getAdapter().getItemCount());
        }

        // 全部's view is rebuilt when the user comes back from two tabs away.
        View all = tab(orders, "全部");
        waitForAnswers();
        ((SmartRefreshLayout) all.findViewById(R.id.refreshLayout)).autoLoadMore();
        pass(1000);
        waitForAnswers();
        // The tabs' change without its scroll animation, which needs drawn frames to end.
        ViewPager pager = orders.findViewById(R.id.vp_goods);
        // Item 2 lies beyond ViewPager's default one-page offscreen limit, so the 全部 fragment's
        // view is destroyed and built again on the way back.
        pager.setCurrentItem(2, false);
        pager.setCurrentItem(0, false);
        waitForAnswers();
        View rebuilt = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        // The new view must start from the first page of 6 orders, even though the old view had
        // been asked for more.
        assertNotSame(all, rebuilt);
        RecyclerView list = rebuilt.findViewById(R.id.recy_all);
        assertEquals(6, list.getAdapter().getItemCount());
        assertTrue(texts(list).contains("2024-09-02 08:45:00"));
    }

    @Test
    public void orderPageShowsStatusTimesGoodsOptionsAmountsAndCopiesTheNumber() {
        // Order 1001 is finished, so all three times show, along with the 200 discount and the
        // 4280 paid.
        Order_Xq page = open(Order_Xq.class, new Intent(context(), Order_Xq.class).putExtra("id", "1001"));
        View root = page.getWindow().getDecorView();
        waitForText(root, "已完成");
        assertEquals("100%", text(root, R.id.tv_jindu));
        assertEquals("2024-03-01 10:00:00", text(root, R.id.tv_time));
        assertEquals("提交时间：2024-03-01 10:00:00", text(root, R.id.tv_tjsj));
        assertEquals("付款时间：2024-03-01 10:05:00", text(root, R.id.tv_fukuan));
        assertEquals("完成时间：2024-03-20 18:00:00", text(root, R.id.tv_wxsj));
        assertEquals("-¥200.00", text(root, R.id.tv_hongbao));
        assertTrue(text(root, R.id.tv_yfk).contains("¥4280.00"));
        assertTrue(texts(root).containsAll(Arrays.asList("企业官网建站套餐", "¥2980.00", "网站版本", "高级版",
                "¥1000.00", "附加服务", "SEO优化")));
        // Only the options the order was placed with appear; the product's other choices stay
        // absent.
        assertFalse(texts(root).contains("基础版"));
        assertFalse(texts(root).contains("域名注册"));

        // The copy button puts the labelled order number on the clipboard as the first item of the
        // primary clip.
        click(page.findViewById(R.id.tv_fz));
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("订单编号：SN202403010001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void orderPageHidesTheTimesNotYetReached() {
        // A submitted order hides both the payment and completion times. A running order shows the
        // payment time but not the completion time.
        Order_Xq submitted = open(Order_Xq.class, new Intent(context(), Order_Xq.class).putExtra("id", "1003"));
        waitForText(submitted.getWindow().getDecorView(), "已提交，等待支付");
        assertEquals(View.GONE, submitted.findViewById(R.id.tv_fukuan).getVisibility());
        assertEquals(View.GONE, submitted.findViewById(R.id.tv_wxsj).getVisibility());
        Order_Xq running = open(Order_Xq.class, new Intent(context(), Order_Xq.class).putExtra("id", "1002"));
        waitForText(running.getWindow().getDecorView(), "进行中");
        assertEquals(View.VISIBLE, running.findViewById(R.id.tv_fukuan).getVisibility());
        assertEquals(View.GONE, running.findViewById(R.id.tv_wxsj).getVisibility());
    }
}
