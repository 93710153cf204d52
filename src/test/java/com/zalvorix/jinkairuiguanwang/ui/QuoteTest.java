/*
 * Tests the quote form Acvity_kszx, reached from the me tab, from a case screen, and opened
 * directly. tick clicks the check boxes at the given rows of the development-method list, and fill
 * sets the name and phone fields. pick taps the last grid cell and then a popup button, and
 * returns the intent the form started for a result. The test answers that intent with files that
 * photo writes, so the uploaded paths can be read back and matched by content. Sent quotes are
 * read from server.quotes(). layout measures a view at 1080 wide so its rows exist before they are
 * looked up.
 */
package com.zalvorix.jinkairuiguanwang.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.jinkairuiguanwang.JobTest;
import com.zalvorix.jinkairuiguanwang.MainActivity;
import com.zalvorix.jinkairuiguanwang.R;
import com.zalvorix.jinkairuiguanwang.ui.serch.Serch_Xq;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuoteTest extends JobTest {

    @Test
    public void quoteFromMeTabPicksTypeAndMethodsAndIsSent() {
        login("13800000000");
        MainActivity main = open(MainActivity.class);
        click(main.findViewById(R.id.tv_person));
        click(main.findViewById(R.id.relat_bdsl));
        Acvity_kszx kszx = open(Acvity_kszx.class, nextStarted());
        TextView type = kszx.findViewById(R.id.tv_leixng);
        // Once loaded, the type field defaults to "APP".
        waitFor(() -> type.getText().toString().equals("APP"));
        click(type);
        RecyclerView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recy_leixing);
        // Row 2 of the type popup is "网站", which replaces the shown type.
        click(row(types, 2).findViewById(R.id.tv_content));
        assertEquals("网站", type.getText().toString());

        // Ticking rows 0 and 2 produces the comma-joined kf_type checked below, with no spaces
        // between entries.
        tick(kszx, 0, 2);
        fill(kszx, "王五", "13700000000");
        ((EditText) kszx.findViewById(R.id.edit_xmjj)).setText("外卖小程序");
        click(kszx.findViewById(R.id.btn_sure));
        waitForToast("提交成功，我们会尽快与您联系");
        Map<String, Object> q = server.quotes().get(0);
        assertEquals("王五", q.get("trueName"));
        assertEquals("13700000000", q.get("phone"));
        assertEquals("网站", q.get("soft_type"));
        assertEquals("微信小程序,APP原生开发", q.get("kf_type"));
        assertEquals("外卖小程序", q.get("app_profile"));
        // No photos were picked, so the image field is sent as an empty string.
        assertEquals("", q.get("image"));
        assertTrue(kszx.isFinishing());
    }

    @Test
    public void noMethodRefusedQuoteOrFailedUploadKeepsTheForm() throws Exception {
        // Opened without an intent, so no type is passed in.
        Acvity_kszx kszx = open(Acvity_kszx.class);
        fill(kszx, "王五", "13700000000");
        click(kszx.findViewById(R.id.btn_sure));
        // The method check comes before the name and phone checks: both fields were filled, yet
        // the method toast appears.
        waitForToast("请选择开发方式");
        tick(kszx, 1);
        // Each empty field is refused in turn with its own toast, and nothing reaches the server.
        fill(kszx, "", "13700000000");
        click(kszx.findViewById(R.id.btn_sure));
        waitForToast("请输入您的姓名");
        fill(kszx, "王五", "");
        click(kszx.findViewById(R.id.btn_sure));
        waitForToast("请输入您的手机号");
        assertTrue(server.quotes().isEmpty());
        assertFalse(kszx.isFinishing());
        // With the server stopped, picking a photo starts its upload as soon as the result
        // arrives, so the failure toast follows receiveResult while the form stays open.
        server.stop();
        Intent gallery = pick(kszx, kszx.findViewById(R.id.recy_xj), R.id.btn_photo);
        shadowOf(kszx).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo("a.jpg", "photo-a")));
        waitForToast("网络加载失败");
    }

    @Test
    public void photosFromCameraAndGalleryAreUploadedAndSent() throws Exception {
        Serch_Xq xq = open(Serch_Xq.class, new Intent(context(), Serch_Xq.class).putExtra("id", 1));
        click(xq.findViewById(R.id.tv_kszx));
        Acvity_kszx kszx = open(Acvity_kszx.class, nextStarted());
        RecyclerView grid = kszx.findViewById(R.id.recy_xj);
        // With the camera permission granted, the camera button starts the capture intent directly
        // instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        Intent camera = pick(kszx, grid, R.id.btn_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(kszx).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(photo("a.jpg", "photo-a")));
        // Waits until no shown dialog is still showing before the next pick.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // A new pick replaces the shown photos and what is sent.
        Intent gallery = pick(kszx, grid, R.id.btn_photo);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        Intent two = new Intent();
        // The first URI goes in through newRawUri with an empty label, and the second is added as
        // a further item, so the result holds two photos.
        two.setClipData(ClipData.newRawUri("", photo("b.jpg", "photo-b")));
        two.getClipData().addItem(new ClipData.Item(photo("c.jpg", "photo-c")));
        shadowOf(kszx).receiveResult(gallery, Activity.RESULT_OK, two);
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // Three cells: the two gallery photos that replaced the camera photo, plus the add cell
        // that pick taps at the last position.
        assertEquals(3, grid.getAdapter().getItemCount());

        click(row(grid, 1).findViewById(R.id.fiv));
        Intent preview = nextStarted();
        assertEquals("com.luck.picture.lib.PictureExternalPreviewActivity", preview.getComponent().getClassName());
        // Tapping grid row 1 previews the second photo, so the preview starts at position 1.
        assertEquals(1, preview.getIntExtra("position", -1));

        tick(kszx, 3);
        fill(kszx, "王五", "13700000000");
        click(kszx.findViewById(R.id.btn_sure));
        waitFor(() -> server.quotes().size() == 1);
        Set<String> sent = new HashSet<>();
        // The image field holds comma-joined file paths; each file is read back and compared by
        // content in a set, so order does not matter, and the camera's "photo-a" must be absent.
        for (String path : server.quotes().get(0).get("image").toString().split(",")) {
            sent.add(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        }
        assertEquals(new HashSet<>(Arrays.asList("photo-b", "photo-c")), sent);
    }

    private Intent pick(Acvity_kszx kszx, RecyclerView grid, int button) {
        // The last grid cell is the add cell; button selects the camera or gallery entry in the
        // popup it opens.
        click(row(grid, grid.getAdapter().getItemCount() - 1).findViewById(R.id.fiv));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button));
        // If the button started nothing, this is null and reading its intent fails.
        ShadowActivity.IntentForResult started = shadowOf(kszx).getNextStartedActivityForResult();
        return started.intent;
    }

    private Uri photo(String name, String content) throws Exception {
        // Written under the files dir with a known text, so an uploaded copy can later be
        // recognised by its content.
        File file = new File(context().getFilesDir(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return Uri.fromFile(file);
    }

    private void tick(Acvity_kszx kszx, int... rows) {
        // The list is laid out first so its child rows exist; the row numbers are child indexes.
        ViewGroup list = layout(kszx.findViewById(R.id.list_shopping_cart));
        for (int i : rows) {
            click(list.getChildAt(i).findViewById(R.id.ck_chose));
        }
    }

    private static void fill(Acvity_kszx kszx, String name, String phone) {
        ((EditText) kszx.findViewById(R.id.edit_name)).setText(name);
        ((EditText) kszx.findViewById(R.id.edit_phone)).setText(phone);
    }

    private static View row(RecyclerView rv, int position) {
        layout(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static <V extends View> V layout(V v) {
        // Width exactly 1080, height at most 1920; layout then uses the measured height, so rows
        // get real bounds.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
        return v;
    }
}
