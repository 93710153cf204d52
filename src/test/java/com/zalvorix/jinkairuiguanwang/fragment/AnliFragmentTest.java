/*
 * Checks the cases tab of MainActivity, reached by tapping tv_anli in the tab bar: its paged case
 * list, its banner, three shop icons and three service entries. The second test changes
 * shangjia_status from 1 to 0 in the served data, and all three icons must then end up hidden.
 */
package com.zalvorix.jinkairuiguanwang.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalvorix.jinkairuiguanwang.CaseScreensTest;
import com.zalvorix.jinkairuiguanwang.MainActivity;
import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.ui.serch.Serch_Xq;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AnliFragmentTest extends CaseScreensTest {

    /** The cases tab, tapped in the tab bar. */
    private View casesTab() {
        MainActivity main = open(MainActivity.class);
        click(main.findViewById(R.id.tv_anli));
        return tabView(main, AnliFragment.class);
    }

    /**
     * Icon views whose visibility follows shangjia_status: shown when it is 1 and hidden for other
     * values.
     */
    private static final int[] ICONS = {R.id.img_phone, R.id.img_wz, R.id.img_xcx};

    @Test
    public void casesTabShowsBannerPagedCasesIconsAndServiceEntries() {
        View tab = casesTab();
        RecyclerView list = tab.findViewById(R.id.recy_all);
        // A pull with false appends cases 7 to 10 to the first six. A pull with true brings the
        // list back to cases 1 to 6.
        assertCases(list, 1, 2, 3, 4, 5, 6);
        pull(tab.findViewById(R.id.refreshLayout), false);
        assertCases(list, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        pull(tab.findViewById(R.id.refreshLayout), true);
        assertCases(list, 1, 2, 3, 4, 5, 6);
        for (int icon : ICONS) {
            assertEquals(View.VISIBLE, tab.findViewById(icon).getVisibility());
        }

        ViewGroup banner = tab.findViewById(R.id.banner);
        // The banner is tapped only once its inner ViewPager has an adapter. The tap opens
        // Serch_Xq with the int extra id 1.
        waitFor(() -> ((ViewPager) banner.getChildAt(0)).getAdapter() != null);
        tap(banner);
        Intent next = nextStarted();
        assertEquals(Serch_Xq.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("id", -1));

        assertOpensService(tab.findViewById(R.id.linner_ydongduan), 1, 1);
        assertOpensService(tab.findViewById(R.id.linner_wangzhan), 3, 2);
        assertOpensService(tab.findViewById(R.id.linner_xiaochengxu), 2, 3);
    }

    @Test
    public void shopStatusOtherThanOneHidesTheThreeIcons() throws Exception {
        serveData(data -> data.replace("\"shangjia_status\": 1", "\"shangjia_status\": 0"));
        View tab = casesTab();
        for (int icon : ICONS) {
            // Each icon is waited for separately, because hiding them depends on the changed data
            // arriving.
            waitFor(() -> tab.findViewById(icon).getVisibility() == View.GONE);
        }
    }
}
