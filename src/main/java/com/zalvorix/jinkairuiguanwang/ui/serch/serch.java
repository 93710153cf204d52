/*
 * Search screen that keeps a comma-joined keyword history in the "test" preferences, shows it as
 * tags and opens Serch_next with a keyword. findID reads the stored history into mHistoryKeywords,
 * hands it to the tag layout and shows or hides the history header and clear button, and btn then
 * attaches listeners to those same views. Submitting a keyword saves it, starts Serch_next and
 * rebuilds the layout. Clearing wipes the preferences and rebuilds the layout. Each rebuild calls
 * findID before btn, because setContentView creates fresh views that have no listeners.
 */
package com.zalvorix.jinkairuiguanwang.ui.serch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.adapter.SerchAdpter;
import com.zalvorix.jinkairuiguanwang.uitls.BaseActivity;
import com.zalvorix.jinkairuiguanwang.uitls.LineBreakLayout;

import java.util.ArrayList;
import java.util.List;

public class serch extends BaseActivity {
	/**
	 * Preference key whose value holds the saved keywords, newest first, each followed by a comma,
	 * for example "fish,cat,dog,".
	 */
	public static final String KEY_SEARCH_HISTORY_KEYWORD = "key_search_history_keyword";
	/**
	 * Extra read by onNewIntent to prefill the search box.
	 */
	public static final String EXTRA_KEY_KEYWORD = "extra_key_keyword";
	private EditText mKeywordEt;
	private SharedPreferences mPref;
	private SharedPreferences.Editor mEditor;
	/**
	 * Starts empty and is replaced by findID only when the stored history is non-empty; save also
	 * inserts at index 0.
	 */
	private List<String> mHistoryKeywords = new ArrayList<>();
	private SerchAdpter adpter;
	private RecyclerView recy_lsjl;
	private TextView tv_lsjl;
	private TextView button_delat;
	private TextView tv_qx;
	LineBreakLayout lineBreakLayout;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preferences and the editor must exist before findID runs, because findID reads the
		// history from them.
		mPref = getSharedPreferences("test", Context.MODE_PRIVATE);
		mEditor = mPref.edit();
		setContentView(R.layout.serch);
		findID();
		btn();
		//状态栏颜色
		setStatusBar(Color.parseColor("#FFFFFF"));

	}

	private void findID() {
		lineBreakLayout = findViewById(R.id.lineBreakLayout);
		tv_lsjl = findViewById(R.id.tv_lsjl);
		button_delat = findViewById(R.id.button_delat);
		tv_qx = findViewById(R.id.tv_qx);
		mKeywordEt = findViewById(R.id.search_edit);


		//获取存储的标签
		String history = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD, "");
		if (!TextUtils.isEmpty(history)) {
			List<String> list = new ArrayList<>();
			// String.split drops trailing empty strings, so "fish,cat," gives [fish, cat] with no
			// empty tag at the end.
			String[] keywords = history.split(",");
			for (String s : keywords) {
				list.add(s);
			}
			mHistoryKeywords = list;
		}
		// Tags are drawn from the list as it stands at this point, so an empty history shows no
		// tags.
		lineBreakLayout.setLables(mHistoryKeywords, true);
		Log.e("AAA", "mHistoryKeywords:mHistoryKeywordsmHistoryKeywords" + mHistoryKeywords + "sss");
		if (mHistoryKeywords.size() == 0) {
			tv_lsjl.setVisibility(View.GONE);
			button_delat.setVisibility(View.GONE);
			Log.e("AAA", "运行空: ");

		} else {
			tv_lsjl.setVisibility(View.VISIBLE);
			button_delat.setVisibility(View.VISIBLE);
			Log.e("AAA", "运行不为空: ");

		}

	}

	private void btn() {


		button_delat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// cleanHistory runs first so the rebuilt layout finds no stored history and findID
				// hides the header and the clear button.
				cleanHistory();
				// A new content view replaces every view, so findID must rebind the fields and btn
				// must reattach the listeners, this one included.
				setContentView(R.layout.serch);
				findID();
				btn();
				if (mHistoryKeywords.size() == 0) {
					tv_lsjl.setVisibility(View.GONE);
					button_delat.setVisibility(View.GONE);
				} else {
					tv_lsjl.setVisibility(View.VISIBLE);
					button_delat.setVisibility(View.VISIBLE);
				}

			}
		});

		tv_qx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		mKeywordEt.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
				//判断是否是回车键
				if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
					//隐藏软键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

					// Only an exactly empty string is rejected; a keyword made only of spaces is
					// saved and searched.
					if (mKeywordEt.getText().toString().equals("")) {
						Toast.makeText(serch.this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
					} else {
						// The box text is read by save and for the intent extra before the layout
						// is rebuilt, because the new layout brings an empty EditText.
						save();
						Intent intent = new Intent(serch.this, Serch_next.class);
						Bundle bundle = new Bundle();
						bundle.putString("serch", mKeywordEt.getText().toString());
						intent.putExtras(bundle); //传值
						startActivity(intent);
						// Rebuilding after the save makes findID reread the stored string, so the
						// new keyword shows up as the first tag.
						mPref = getSharedPreferences("test", Context.MODE_PRIVATE);
						mEditor = mPref.edit();
						setContentView(R.layout.serch);
						findID();
						btn();
					}
					// Both branches return false, so the key event still reaches the default
					// handling.
					return false;
				}
				return false;
			}
		});


		//标签搜索的点击事件
		lineBreakLayout.setCallBackListener(new LineBreakLayout.CallBackListener() {
			@Override
			public void Xz(String text) {
				// A tag click starts the search directly without calling save, so the stored
				// history order is unchanged.
				Intent intent = new Intent(serch.this, Serch_next.class);
				Bundle bundle = new Bundle(); //数据集合
				bundle.putString("serch", text);
				intent.putExtras(bundle); //传值
				startActivity(intent);
			}
		});
	}


	/**
	 * Sets or clears only the translucent status bit in the window flags and leaves the other bits
	 * as they are.
	 */
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}

		win.setAttributes(winParams);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this intent rather than the one that
		// created the activity.
		setIntent(intent);
		String keyword = intent.getStringExtra(EXTRA_KEY_KEYWORD);
		if (!TextUtils.isEmpty(keyword)) {
			mKeywordEt.setText(keyword);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}


	/**
	 * Prepends the box text to both the stored string and mHistoryKeywords and commits
	 * synchronously; empty text and a keyword already stored as a whole entry are skipped.
	 */
	public void save() {
		String keyword = mKeywordEt.getText().toString();

		String history = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD, "");
		System.out.println("zlw=======" + history);
		// Each stored keyword ends with ",", so a whole keyword is found as ",<keyword>," in
		// ","+history. With "abc," stored, "ab" is still saved.
		if (!TextUtils.isEmpty(keyword) && !("," + history).contains("," + keyword + ",")) {//如果不重复
			mEditor.putString(KEY_SEARCH_HISTORY_KEYWORD, keyword+ "," + history);//点击搜索，并将该关键字保存到SharePreferences.
			mEditor.commit();
			mHistoryKeywords.add(0,keyword);
		}
	}

	public void cleanHistory() {
		// clear removes every key in the "test" preferences, not only the history key, and the
		// in-memory list is emptied to match.
		mEditor.clear().commit();
		mHistoryKeywords.clear();
		Toast.makeText(this,"清除搜索历史记录成功",Toast.LENGTH_SHORT).show();
	}


	protected void setStatusBar(int statusBarColor) {
		// Applied only on API 23 and later; older versions keep the theme's status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().setStatusBarColor(statusBarColor);
			// White has luminance 1.0, so dark status bar icons are requested. A dark color resets
			// the flags to visible, which gives light icons.
			if (isLightColor(statusBarColor)) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			} else {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			}
		}
	}

	protected int getStatusBarColor() {
		return Color.WHITE;
	}

	/**
	 * calculateLuminance runs from 0 for black to 1 for white, and 0.5 is the split point. #808080
	 * comes to about 0.22, so it counts as dark.
	 */
	private boolean isLightColor(int color) {
		double luminance = ColorUtils.calculateLuminance(color);
		if (luminance >= 0.5) {
			return true;
		}
		return false;
	}
}
