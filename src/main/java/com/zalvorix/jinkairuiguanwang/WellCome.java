/*
 * Shows a full-screen welcome screen that on the first launch asks the user to accept the service
 * agreement and privacy policy, then checks call and camera permissions, and finally opens
 * MainActivity. On later launches it skips the dialog and opens MainActivity after a one-second
 * delay. The boolean "isFirstRun" in the "isFist" preferences carries state between launches:
 * accepting stores false, while declining stores true and closes the screen. Each path that
 * reaches MainActivity also finishes this activity, whether the permissions were granted, refused,
 * or sent to system settings.
 */
package com.zalvorix.jinkairuiguanwang;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zalvorix.jinkairuiguanwang.ui.person.Person_fwxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/*欢迎页*/
public class WellCome extends AppCompatActivity{
    private ImageView img_gg;
    private SharedPreferences sharedPreferences,sharedPreferencesFirst;
    private String token;
    /**
     * Request code given to requestPermissions and checked in onRequestPermissionsResult, so only
     * this screen's own request is handled; the direct call from checkPermissions passes it too.
     */
    private static final int PERMISSON_REQUESTCODE = 0;
    /**
     * 判断是否需要检测，防止不停的弹框
     */
    private boolean isNeedCheck = true;

    /**
     * @Description: 所需的全部权限
     */
    private String[] needPermissions = {
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏，全屏显示
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The fullscreen flag hides the status bar; it and the no-title request come before
        // setContentView, because window features must be set before content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.wellcome);
        // "isFist" holds only the first-run flag and is kept apart from the "isloading" file that
        // stores the token.
        sharedPreferencesFirst = getSharedPreferences("isFist", MODE_PRIVATE);
        sharedPreferences = getSharedPreferences("isloading", MODE_PRIVATE);
        // An absent token reads back as the empty string.
        token = sharedPreferences.getString("token","");
        // Runs after both preference files are loaded, because it branches on the first-run flag.
        yinsi();
    }

    private void yinsi(){
        // Created up front so both dialog buttons write through the same editor.
        final SharedPreferences.Editor editor = sharedPreferencesFirst.edit();
        // A missing key defaults to true, so a fresh install or cleared app data counts as a first
        // run.
        if (sharedPreferencesFirst.getBoolean("isFirstRun", true)) {//第一次，弹出隐私协议框
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.TransparentDialog);
            View contentview = View.inflate(this, R.layout.dialog_yhxy, null);
            builder.setView(contentview);
            // Not cancelable: back or a tap outside cannot dismiss it, so the user must press one
            // of the two buttons.
            builder.setCancelable(false);

            TextView btn_zbsy = contentview.findViewById(R.id.btn_zbsy);
            Button btn_sure = contentview.findViewById(R.id.btn_sure);

            final TextView tv_dialog = contentview.findViewById(R.id.tv_dialog);
            TextView  tv_title = contentview.findViewById(R.id.tv_title);

            final SpannableStringBuilder spannable = new SpannableStringBuilder();
            // The span offsets below index into this exact text with exclusive ends, so any change
            // to the wording means recounting them.
            spannable.append("请您阅读《服务协议》和《隐私政策》了解详细信息。如您同意，请点击“同意”开始接受我们的服务");

            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {

                    Intent intent = new Intent(WellCome.this, Person_fwxy.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title","服务协议");
                    bundle.putString("type","3");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }, 5, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Counting from 0, offsets 5 to 10 cover characters 5 through 9: the four characters
            // of the agreement title plus its closing bracket. Tapping them opens Person_fwxy with
            // type "3" on top of the dialog.
            tv_dialog.setText(spannable);
            //必要时可设置高亮颜色
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FFCD27")), 5, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

//隐私政策
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // The second span, offsets 12 to 17 (characters 12 through 16, the policy
                    // title and its closing bracket), opens the same screen with type "4".
                    Intent intent = new Intent(WellCome.this, Person_fwxy.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title","隐私政策");
                    bundle.putString("type","4");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }, 12, 17, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_dialog.setText(spannable);
            //必要时可设置高亮颜色
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FFCD27")), 12, 17, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // LinkMovementMethod routes taps on the text to the ClickableSpan objects; without it
            // the spans are drawn but do not react.
            tv_dialog.setMovementMethod(LinkMovementMethod.getInstance());
            // This setText runs after every span, including both colour spans, has been added, so
            // it is the call that carries the full styling.
            tv_dialog.setText(spannable);
            // The listeners below capture this dialog instance so they can dismiss it.
            final AlertDialog dialog = builder.create();
            dialog.show();

            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // commit writes synchronously, so the flag is stored before the permission
                    // check can move on to MainActivity.
                    editor.putBoolean("isFirstRun", false);
                    editor.commit();
                    dialog.dismiss();
                    if (isNeedCheck) {
                        checkPermissions(needPermissions);
                    }
                }
            });
            btn_zbsy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining stores true and closes the screen, so the dialog appears again on
                    // the next launch.
                    editor.putBoolean("isFirstRun", true);
                    editor.commit();
                    WellCome.this.finish();
                }
            });

        } else {
            // Returning users see the welcome layout for 1000 ms. MainActivity then opens and this
            // screen finishes, so back does not return here.
            final Intent intent = new Intent(this, MainActivity.class);
            // java.util.Timer runs the task on its own background thread, not on the main thread.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    WellCome.this.startActivity(intent);
                    WellCome.this.finish();
                }
            }, 1000);
        }
    }

    /**
     * @Description: 权限判断和申请
     */
    private void checkPermissions(String... permissions) {
        // Only permissions that still need asking are collected. With CALL_PHONE and CAMERA both
        // granted and no rationale pending, the list is empty.
        List<String> needRequestPermissonList = findDeniedPermissions(permissions);
        // When nothing is left to request, the result of an empty request is handled at once.
        if (null != needRequestPermissonList
                && needRequestPermissonList.size() > 0) {
            // The list is copied into an array of its exact size. The answer arrives later in
            // onRequestPermissionsResult under the same request code.
            ActivityCompat.requestPermissions(this, needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]), PERMISSON_REQUESTCODE);
        } else {
            // Empty arrays make verifyPermissions return true, so this call goes straight to
            // opening MainActivity.
            onRequestPermissionsResult(PERMISSON_REQUESTCODE, new String[0], new int[0]);
        }
    }

    /**
     * 打开APP的详情设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI points the details screen at this app's own entry, where the user can
        // switch permissions on.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * @说明: 获取权限集中需要申请权限的列表
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissonList = new ArrayList<String>();
        for (String perm : permissions) {
            // A permission is queued if it is not granted or if the system reports that a
            // rationale should be shown. The result keeps the input order.
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                needRequestPermissonList.add(perm);
            }
        }
        // Never null; an empty list means nothing needs requesting.
        return needRequestPermissonList;
    }

    /**
     * 检测是否说有的权限都已经授权
     */
    private boolean verifyPermissions(int[] grantResults) {
        // Returns false at the first entry that is not granted. For example, {GRANTED, DENIED}
        // stops at index 1. An empty array has no entries and so returns true.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A refused permission shows the dialog that explains it; otherwise MainActivity opens.
        if (requestCode == PERMISSON_REQUESTCODE) {
            // A single refusal is enough: camera granted but phone call denied still leads to the
            // explanation dialog.
            if (!verifyPermissions(grantResults)) {
                showMissingPermissionDialog();
                return;
            }
            //打开界面
            final Intent intent = new Intent(this, MainActivity.class);
            // Same 1000 ms delay as the returning-user path, then this screen finishes.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    WellCome.this.startActivity(intent);
                    WellCome.this.finish();
                }
            }, 1000);

        }
    }

    /**
     * 提示对话框
     */
    private void showMissingPermissionDialog() {
        // Explains the missing permissions. Both buttons still end at MainActivity, so a refusal
        // does not stop the app from opening.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.notifyTitle);
        builder.setMessage(R.string.notifyMsg);

        // 拒绝, 直接进入主界面
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //打开界面
                        final Intent intent = new Intent(WellCome.this, MainActivity.class);
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                WellCome.this.startActivity(intent);
                                WellCome.this.finish();
                            }
                        }, 1000);
                    }
                });

        // Opens the app's settings page and also schedules MainActivity after 1000 ms, so the flow
        // moves on without waiting for the user to return from settings.
        builder.setPositiveButton(R.string.setting,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings();
                        // 打开界面
                        final Intent intent = new Intent(WellCome.this, MainActivity.class);
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                WellCome.this.startActivity(intent);
                                WellCome.this.finish();
                            }
                        }, 1000);
                    }
                });

        // Not cancelable, so the user must pick a button and the flow cannot stall with this
        // screen open.
        builder.setCancelable(false);

        builder.show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result to the superclass; nothing here reacts to it.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
