package com.zalvorix.jinkairuiguanwang;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zalvorix.jinkairuiguanwang.ui.Acvity_Fwxm;
import com.zalvorix.jinkairuiguanwang.ui.serch.Serch_Xq;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the job tests of the home, case and search screens. */
public abstract class CaseScreensTest extends JobTest {

    /** The case ids a list shows, read by tapping each row as a user would (each opens Serch_Xq with its id). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected List<Integer> caseIds(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            click(row.itemView.findViewById(R.id.relat_anli));
            Intent next = nextStarted();
            assertEquals(Serch_Xq.class.getName(), next.getComponent().getClassName());
            ids.add(next.getIntExtra("id", -1));
        }
        return ids;
    }

    /** Waits for the screen's requests to answer and the list to hold as many rows as ids, then checks they are these cases. */
    protected void assertCases(RecyclerView list, Integer... ids) {
        loaded();
        waitFor(() -> list.getAdapter().getItemCount() == ids.length);
        assertEquals(Arrays.asList(ids), caseIds(list));
    }

    /** A pull down (refresh) or up (load more) of the list's SmartRefreshLayout, waiting till its spinner has closed. */
    protected void pull(View view, boolean down) {
        SmartRefreshLayout layout = (SmartRefreshLayout) view;
        if (down) {
            layout.autoRefresh();
        } else {
            layout.autoLoadMore();
        }
        for (int i = 0; i < 100 && layout.getState() != RefreshState.None; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        loaded();
    }

    /** Waits till every request of the screen has answered (each shows a loading dialog till then). */
    protected void loaded() {
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /** A tap in the middle of the view, as a finger gives it. */
    protected void tap(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A service entry opens the cases of that service: Acvity_Fwxm with the case type and its tab. */
    protected void assertOpensService(View entry, int type, int postion) {
        click(entry);
        Intent next = nextStarted();
        assertEquals(Acvity_Fwxm.class.getName(), next.getComponent().getClassName());
        assertEquals(type, next.getIntExtra("type", -1));
        assertEquals(postion, next.getIntExtra("postion", -1));
    }

    /** The view of the main screen's tab of the given fragment class. */
    protected static View tabView(MainActivity main, Class<? extends Fragment> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + cls.getSimpleName());
    }
}
