/*
 * Screen with a back control and three news tabs, each tab a fragment shown in a ViewPager that
 * the TabLayout follows. onCreate sets the status bar and reads a token from the "isloading"
 * preferences. It then binds the views and calls initFragment, which builds the pager and links
 * the tabs to it. setIndicatorWidth then posts a pass that uses reflection on TabLayout's private
 * fields to make each tab exactly as wide as its text.
 */
package com.zalvorix.jinkairuiguanwang.ui.xinwen;

import android.content.Context;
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
import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.adapter.MyFragmentAdapter;
import com.zalvorix.jinkairuiguanwang.uitls.Utils_Tab;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Acvity_news extends AppCompatActivity {

    private SharedPreferences sharedPreferences;
    private String token;
    private TabLayout tab;
    private MyFragmentAdapter adapter;
    private ViewPager vp;
    private Fragment[] mFragments;

    private List<Fragment> list = new ArrayList<>();
    /**
     * Three titles, kept in the same order as the three fragments that initFragment adds.
     */
    private String[] title = {"行业资讯","时事新闻","示例企业"};
    private TextView tv_dzkf;
    private RelativeLayout relat_back;
    private Toolbar toolbar;
    private TextView tv_title;
    private TextView tv_tow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        App.setStatusBar(Color.parseColor("#FFFFFF"),this);

        sharedPreferences = getSharedPreferences("isloading", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        Bundle bundle = getIntent().getExtras();

        relat_back = findViewById(R.id.relat_back);
        toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.setGradientColor(this,toolbar);
        tab =findViewById(R.id.tab_goods);
        vp = findViewById(R.id.vp_goods);
        tv_title = findViewById(R.id.tv_title);
        /*获得 viewpager中的 tablayout指示器*/
        Utils_Tab.reflex(tab);
        initFragment();
        relat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The title view shows a back label instead of a page title.
        tv_title.setText("返回");



    }

    private void initFragment() {

        Fragment_news_all fragment_news_all = new Fragment_news_all();
        Fragment_news_shishi fragment_news_shishi = new Fragment_news_shishi();
        Fragment_news_jkr fragment_news_jkr = new Fragment_news_jkr();



        list.add(fragment_news_all);
        list.add(fragment_news_shishi);
        list.add(fragment_news_jkr);

        // The titles and fragment list go to the adapter, and setupWithViewPager later creates the
        // tabs from that adapter.
        adapter = new MyFragmentAdapter(getSupportFragmentManager(),title, list);
        vp.setAdapter(adapter);
        // Keeps one page on each side of the current one alive, so from the middle tab all three
        // fragments stay attached.
        vp.setOffscreenPageLimit(1);
        tab.setupWithViewPager(vp);
        // The value 10 is in pixels and becomes both the left and the right margin of every tab.
        setIndicatorWidth(tab,10);
    }
    public void setIndicatorWidth(TabLayout tabLayout, final int margin) {
        // Posted so the loop runs after the TabLayout has been laid out and its tab views have
        // real widths.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的slidingTabIndicator属性
                    Field mTabStripField = tabLayout.getClass().getDeclaredField("slidingTabIndicator");

                    mTabStripField.setAccessible(true);

                    LinearLayout mTabStrip = (LinearLayout) mTabStripField.get(tabLayout);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的textView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("textView");

                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        // Padding is removed so that the tab's width equals the text width set
                        // below.
                        tabView.setPadding(0, 0, 0, 0);

                        //因为我想要的效果是   字多宽线就多宽，所以测量mTextView的宽度
                        int width = mTextView.getWidth();
                        if (width == 0) {
                            // Before layout the width can be 0. Measuring with UNSPECIFIED specs
                            // yields the text's natural width.
                            mTextView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab左右间距,注意这里不能使用Padding，因为源码中线的宽度是根据 tabView的宽度来设置的
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // Example: text 84 px wide gives a tab 84 px wide, with 10 px on each
                        // side, so it takes 104 px of the strip.
                        params.width = width;
                        params.leftMargin = margin;
                        params.rightMargin = margin;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    // Either reflection failure only prints the trace. The loop stops at the
                    // failing tab, and tabs already resized keep their new layout.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }
        });
    }


}
