/*
 * Hosts three list fragments in a ViewPager with a TabLayout above it. onCreate registers for
 * EventBus, finds the views, sets up the tabs through Utils_Tab.reflex and initFragment, and makes
 * the back area finish the activity. initFragment pairs each fragment with a title by position and
 * links the tabs to the pager. setIndicatorWidth then shrinks each tab to its text width after
 * layout. A "跳转到商城" event opens MainActivity with an id extra of 1.
 */
package com.zalvorix.jinkairuiguanwang.ui.yhj;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.leaf.library.StatusBarUtil;
import com.zalvorix.jinkairuiguanwang.App;
import com.zalvorix.jinkairuiguanwang.MainActivity;
import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.adapter.MyFragmentAdapter;
import com.zalvorix.jinkairuiguanwang.bean.EventLoging;
import com.zalvorix.jinkairuiguanwang.uitls.Utils_Tab;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Yhj_order extends AppCompatActivity {
    private TextView tv_dzkf;
    private SharedPreferences sharedPreferences;
    private String token;
    private MyFragmentAdapter adapter;
    private List<Fragment> list = new ArrayList<>();
    private Fragment[] mFragments;
    /**
     * Titles pair with list by index: "全部" goes with Fragment_yhj_all, "商品" with Fragment_yhj_sp
     * and "全类品" with Fragment_yhj_quanlei. Reordering one array means reordering the other.
     */
    private String[] title = {
            "全部",
            "商品",
            "全类品"};
    private Toolbar toolbar;
    private TabLayout tab;
    private ViewPager vp;
    private TextView tv_title;
    private RelativeLayout relat_back;
    private TextView tv_tow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        App.setStatusBar(Color.parseColor("#FFFFFF"), this);
        // The guard avoids a duplicate register, and onDestroy unregisters under the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        sharedPreferences = getSharedPreferences("isloading", MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        Bundle bundle = getIntent().getExtras();
        relat_back = findViewById(R.id.relat_back);
        toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.setGradientColor(this, toolbar);
        tab = findViewById(R.id.tab_goods);
        vp = findViewById(R.id.vp_goods);
        tv_dzkf = findViewById(R.id.tv_dzkf);
        tv_tow = findViewById(R.id.tv_tow);
        tv_title=findViewById(R.id.tv_title);
        tv_title.setText("返回");
        Utils_Tab.reflex(tab);
        initFragment();
        relat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initFragment() {
        Fragment_yhj_all fr1 = new Fragment_yhj_all();
        Fragment_yhj_sp fr2 = new Fragment_yhj_sp();
        Fragment_yhj_quanlei fr3 = new Fragment_yhj_quanlei();
        list.add(fr1);
        list.add(fr2);
        list.add(fr3);
        // The adapter is built only after all three fragments are in list, so every title has a
        // page.
        adapter = new MyFragmentAdapter(getSupportFragmentManager(), title, list);
        vp.setAdapter(adapter);
        // With a limit of 1, the pager keeps only pages within one position of the current one. On
        // opening it holds the first two tabs, and the third is added once the second is shown.
        vp.setOffscreenPageLimit(1);//viewpager的缓存 防止左右滑动重新加载
        tab.setupWithViewPager(vp);//将TabLayout和ViewPager关联起来。
        // This must follow setupWithViewPager, which creates the tab views being resized. 10 is
        // used in pixels as each tab's left and right margin.
        setIndicatorWidth(tab, 10);


    }

    public void setIndicatorWidth(final TabLayout tabLayout, final int margin) {
        // Runs after layout so the tab text widths are known
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reflection reads TabLayout's private indicator strip and each tab view's
                    // private textView by name. If a field of that name does not exist, the
                    // NoSuchFieldException below is caught and the tabs keep their default sizes.
                    Field tabStrip = tabLayout.getClass().getDeclaredField("slidingTabIndicator");
                    tabStrip.setAccessible(true);
                    LinearLayout layout = (LinearLayout) tabStrip.get(tabLayout);
                    for (int i = 0; i < layout.getChildCount(); i++) {
                        View child = layout.getChildAt(i);
                        Field mTextView = child.getClass().getDeclaredField("textView");
                        mTextView.setAccessible(true);
                        TextView mTextViewObj = (TextView) mTextView.get(child);
                        // Padding is cleared so the tab width comes from the text alone.
                        child.setPadding(0, 0, 0, 0);
                        int width = mTextViewObj.getWidth();
                        // The width is 0 when the text has not been laid out yet. Measuring with
                        // unspecified specs gives its natural width.
                        if (width == 0) {
                            mTextViewObj.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                            width = mTextViewObj.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                        // For example, text 84 px wide with a margin of 10 gives a tab 84 px wide
                        // that takes 104 px of the strip.
                        params.width = width;
                        params.leftMargin = margin;
                        params.rightMargin = margin;
                        child.setLayoutParams(params);
                        child.invalidate();

                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoging(EventLoging event) {
        String type = event.getType();
        // MainActivity starts with id 1 on top of this activity, which is not finished here.
        if (type.equals("跳转到商城")) {
            Intent intent = new Intent(Yhj_order.this, MainActivity.class);
            intent.putExtra("id", 1);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is checked like the register in onCreate, so unregister only runs while this
        // activity is subscribed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
