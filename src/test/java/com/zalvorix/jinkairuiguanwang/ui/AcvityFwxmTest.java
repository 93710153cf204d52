/*
 * Tests the case list screen Acvity_Fwxm, opened with "type" 1 and "postion" 1 in the same way as
 * the home strip and the cases tab. Tabs in recy_title filter the cases in recy_all by type, and
 * pull gestures on refreshLayout load a further page or refresh back to the first one.
 */
package com.zalvorix.jinkairuiguanwang.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.jinkairuiguanwang.CaseScreensTest;
import com.zalvorix.jinkairuiguanwang.R;

import org.junit.Test;

public class AcvityFwxmTest extends CaseScreensTest {

    /** Opened as the home strip and the cases tab open it: the APP entry. */
    private Acvity_Fwxm openApp() {
        return open(Acvity_Fwxm.class, new Intent(context(), Acvity_Fwxm.class).putExtra("type", 1).putExtra("postion", 1));
    }

    private void tab(Acvity_Fwxm screen, int index) {
        RecyclerView tabs = screen.findViewById(R.id.recy_title);
        // The tab row must already be bound, or findViewHolderForAdapterPosition returns null and
        // the click fails.
        click(tabs.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.relat_check));
    }

    @Test
    public void tabsListCasesOfTheirTypeWithRefreshAndLoadMore() {
        Acvity_Fwxm screen = openApp();
        RecyclerView list = screen.findViewById(R.id.recy_all);
        waitForText(screen.findViewById(android.R.id.content), "移动APP定制");
        // The entry tab lists cases 1, 4, 7 and 10; tab 0 shows all types, six to a page.
        assertCases(list, 1, 4, 7, 10);
        tab(screen, 0);
        assertCases(list, 1, 2, 3, 4, 5, 6);
        View refresh = screen.findViewById(R.id.refreshLayout);
        // Loading more appends the next page, taking the list from six cases to ten; the refresh
        // that follows goes back to the first six.
        pull(refresh, false);
        assertCases(list, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        pull(refresh, true);
        assertCases(list, 1, 2, 3, 4, 5, 6);
        tab(screen, 2);
        waitForText(screen.findViewById(android.R.id.content), "网站系统定制");
        // Tabs 2 and 3 each list every third case, starting at 2 and at 3.
        assertCases(list, 2, 5, 8);
        tab(screen, 3);
        waitForText(screen.findViewById(android.R.id.content), "公众号/小程序开发");
        assertCases(list, 3, 6, 9);
    }
}
