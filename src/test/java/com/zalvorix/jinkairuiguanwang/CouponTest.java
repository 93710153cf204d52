/*
 * Tests how coupons are claimed on a product's sheet and in the coupon centre, how guests and
 * users with a rejected token are sent to log in, and how the "my coupons" tabs filter and open
 * the product or the shop. Each test stores a token with login, or stores a made-up one, before
 * opening a screen. Server answers come in on the main looper, so every check after a click waits
 * with waitFor or waitForText.
 */
package com.zalvorix.jinkairuiguanwang;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.jinkairuiguanwang.ui.Acvityy_yhj;
import com.zalvorix.jinkairuiguanwang.ui.detail.detail_main;
import com.zalvorix.jinkairuiguanwang.ui.loging.Loging_Mian;
import com.zalvorix.jinkairuiguanwang.ui.yhj.Yhj_order;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CouponTest extends ShopFlowTest {

    /**
     * A row counts as claimed only when its img_yl mark is visible; claim and the asserts below
     * use no other sign.
     */
    private static boolean claimed(View list, String rule) {
        return row(list, rule).findViewById(R.id.img_yl).getVisibility() == View.VISIBLE;
    }

    /** Claims the coupon of the row with the rule text and waits for the reloaded list to mark it. */
    private void claim(View list, String rule) {
        // The row must start unclaimed, or the wait below would succeed at once without proving
        // the click did anything.
        assertFalse(claimed(list, rule));
        click(row(list, rule).findViewById(R.id.tv_ljlq));
        // click idles the main looper only once, and the reload answers later, so the mark is
        // polled for until it shows.
        waitFor(() -> claimed(list, rule));
    }

    /**
     * The button is still clickable on a claimed row; the refusal shows up only as this toast
     * text.
     */
    private void claimAgainIsRefused(View list, String rule) {
        click(row(list, rule).findViewById(R.id.tv_ljlq));
        waitForToast("已领取过该优惠券");
    }

    @Test
    public void productPageListsItsCouponsAndClaimsOne() {
        login("13900000000");
        detail_main page = open(detail_main.class, new Intent(context(), detail_main.class).putExtra("id", "1"));
        // The coupon entry is clicked only after waitFor has seen it visible.
        waitFor(() -> page.findViewById(R.id.tv_lj).getVisibility() == View.VISIBLE);
        click(page.findViewById(R.id.tv_lj));
        View list = sheet(R.id.recy_yhj).findViewById(R.id.recy_yhj);
        waitForText(list, "满1000.00使用");
        // Besides the 1000 threshold, the sheet lists the 500 and 2000 coupons, a 200.00 amount
        // and both scope labels.
        assertTrue(texts(list).containsAll(Arrays.asList("满500.00使用", "满2000.00使用", "200.00", "商品", "全类品")));
        claim(list, "满1000.00使用");
        // Claiming one coupon must leave the other rows unmarked.
        assertFalse(claimed(list, "满500.00使用"));
        claimAgainIsRefused(list, "满1000.00使用");
    }

    @Test
    public void couponCentreFromShopClaimsACoupon() {
        login("13900000000");
        // With id 1 the main screen opens on the shop tab.
        MainActivity main = open(MainActivity.class, new Intent(context(), MainActivity.class).putExtra("id", 1));
        click(ShopFragmentTest.shopTab(main).findViewById(R.id.img_xslj));
        Acvityy_yhj centre = follow(Acvityy_yhj.class);
        RecyclerView list = centre.findViewById(R.id.recy_all);
        // The list fills in after the request answers, so the test waits for all four rows before
        // reading texts.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        waitForText(list, "满3000.00使用");
        claim(list, "满2000.00使用");
        claimAgainIsRefused(list, "满2000.00使用");
    }

    @Test
    public void couponCentreAsksGuestsAndRejectedTokensToLogIn() {
        // No token is stored, so the centre entry shows the login dialog, and confirming it leads
        // to Loging_Mian.
        MainActivity main = open(MainActivity.class, new Intent(context(), MainActivity.class).putExtra("id", 1));
        click(ShopFragmentTest.shopTab(main).findViewById(R.id.img_xslj));
        click(loginDialog().findViewById(R.id.btn_sure));
        follow(Loging_Mian.class);

        // server.tokenFor never issued this token, so the server rejects it; cancelling the login
        // dialog must close the centre.
        context().getSharedPreferences("isloading", 0).edit().putString("token", "expired").commit();
        Acvityy_yhj centre = open(Acvityy_yhj.class);
        click(loginDialog().findViewById(R.id.btn_qx));
        assertTrue(centre.isFinishing());
    }

    @Test
    public void myCouponsByTabOpenTheProductOrTheShop() {
        // A different seeded user, whose coupons include both a product one (3000) and an
        // all-category one (500).
        login("13800000000");
        Yhj_order mine = open(Yhj_order.class);
        View all = tab(mine, "全部");
        waitForText(all, "满3000.00使用");
        assertTrue(texts(all).containsAll(Arrays.asList("满500.00使用", "商品", "全类品")));
        View goods = tab(mine, "商品");
        waitForText(goods, "满3000.00使用");
        // The 商品 tab leaves out the all-category 500 coupon; the 全类品 tab below leaves out the
        // product 3000 one.
        assertFalse(texts(goods).contains("满500.00使用"));
        click(row(goods, "满3000.00使用").findViewById(R.id.tv_ljlq));
        // The button of a product coupon opens that product, id "4".
        opened(detail_main.class, "4");
        View allGoods = tab(mine, "全类品");
        waitForText(allGoods, "满500.00使用");
        assertFalse(texts(allGoods).contains("满3000.00使用"));
        click(row(allGoods, "满500.00使用").findViewById(R.id.tv_ljlq));
        // The button of an all-category coupon opens MainActivity with id 1, which shows the shop
        // tab.
        Intent shop = nextStarted();
        assertEquals(MainActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(1, shop.getIntExtra("id", 0));
    }

    @Test
    public void myCouponsWithARejectedTokenGoToLoginAlsoWhenLeftBeforeTheAnswer() throws Exception {
        context().getSharedPreferences("isloading", 0).edit().putString("token", "expired").commit();
        open(Yhj_order.class);
        follow(Loging_Mian.class);
        // After the rejection the stored token has been removed, and getString returns the default
        // given.
        assertEquals("", context().getSharedPreferences("isloading", 0).getString("token", ""));

        // The stand-in answers nothing while its lock is held: the screen is closed before the
        // rejection arrives.
        context().getSharedPreferences("isloading", 0).edit().putString("token", "expired").commit();
        synchronized (server) {
            Robolectric.buildActivity(Yhj_order.class).setup().pause().stop().destroy();
        }
        // waitForAnswers waits on the app's OkHttp dispatcher, so the late rejection's callback
        // runs after the screen is destroyed and must still open Loging_Mian.
        waitForAnswers();
        assertEquals(Loging_Mian.class.getName(), nextStarted().getComponent().getClassName());
    }
}
