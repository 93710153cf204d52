/*
 * Checks the shop tab inside MainActivity. Its banner, its strip and its paged grid each open a
 * product page with that product's String id. The grid's refresh layout loads a further page and
 * later starts over from the first one. shopTab finds the tab's view among the activity's
 * fragments.
 */
package com.zalvorix.jinkairuiguanwang;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalvorix.jinkairuiguanwang.fragment.ShopFragment;
import com.zalvorix.jinkairuiguanwang.ui.detail.detail_main;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ShopFragmentTest extends ShopFlowTest {

    /**
     * Throws an AssertionError, rather than returning null, when no ShopFragment is attached.
     */
    static View shopTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no shop tab");
    }

    @Test
    public void shopTabShowsBannerStripAndPagedGridThatOpenProducts() {
        MainActivity main = open(MainActivity.class, new Intent(context(), MainActivity.class).putExtra("id", 1));
        View shop = shopTab(main);
        RecyclerView grid = shop.findViewById(R.id.recy_dingzhi);
        // The first page fills the grid with 6 products. UI设计服务 comes only with the next page, so
        // it must be absent until the load-more.
        waitFor(() -> grid.getAdapter().getItemCount() == 6);
        waitForText(shop, "营销落地页套餐");
        assertTrue(texts(shop).containsAll(java.util.Arrays.asList("企业官网建站套餐", "商城网站建站套餐",
                "APP定制开发", "APP维护年费")));
        assertFalse(texts(shop).contains("UI设计服务"));

        click(shownPage(shop.findViewById(R.id.banner)));
        opened(detail_main.class, "1");
        tap(shop.findViewById(R.id.recy_tow), "商城网站建站套餐");
        opened(detail_main.class, "2");
        tap(grid, "APP封装服务");
        opened(detail_main.class, "6");

        SmartRefreshLayout refresh = shop.findViewById(R.id.smallLabel);
        refresh.autoLoadMore();
        pass(1000);
        // Load-more adds one product, making 7. The later refresh replaces the list with the first
        // page again, back to 6.
        waitFor(() -> grid.getAdapter().getItemCount() == 7);
        waitForText(shop, "UI设计服务");
        pass(3000);
        refresh.autoRefresh();
        pass(1000);
        waitFor(() -> grid.getAdapter().getItemCount() == 6);
    }
}
