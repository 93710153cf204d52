/*
 * Opens the FAQ screen from the Me tab and checks its list. First it must show a question followed
 * directly by its answer, six rows in all. Then one load-more must bring the count to seven.
 */
package com.zalvorix.jinkairuiguanwang.ui.person;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalvorix.jinkairuiguanwang.JobTest;
import com.zalvorix.jinkairuiguanwang.MainActivity;
import com.zalvorix.jinkairuiguanwang.R;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WentiTest extends JobTest {

    @Test
    public void faqListsArticlesAndLoadsMore() {
        MainActivity main = open(MainActivity.class);
        click(main.findViewById(R.id.tv_person));
        click(main.findViewById(R.id.relat_wenti));
        Acvity_Wenti wenti = open(Acvity_Wenti.class, nextStarted());
        RecyclerView rv = wenti.findViewById(R.id.recy_all);
        waitFor(() -> rv.getAdapter().getItemCount() == 6);
        // Joining the texts with "|" lets one contains check prove that the answer comes right
        // after its question.
        String shown = String.join("|", texts(layout(rv)));
        assertTrue(shown.contains("开发一个APP需要多长时间？|一般1-3个月，视功能复杂度而定。"));
        ((SmartRefreshLayout) wenti.findViewById(R.id.smallLabel)).autoLoadMore();
        // Runs the main-thread tasks due within the next second, which the automatic load-more
        // schedules, before the count is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> rv.getAdapter().getItemCount() == 7);
        assertTrue(texts(layout(rv)).contains("如何查看项目进度？"));
    }

    /**
     * Measures 1080 px wide with unbounded height and lays the recycler out, so it binds every row
     * as a child view and not only the rows that fit one screen.
     */
    private static RecyclerView layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }
}
