package com.zalvorix.jinkairuiguanwang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.zalvorix.jinkairuiguanwang.uitls.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the job tests: the backend stand-in on a free port, the app pointed at it, and waiting helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("api.base", "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // Picture loads still running would answer on the next test's main looper: end them here.
        Glide.tearDown();
        // Screens of this test stay subscribed to the shared EventBus: start the next test with a new one.
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Restarts the backend stand-in on its seeded data as changed by the given edit. */
    protected void serveData(UnaryOperator<String> edit) throws Exception {
        Path data = Files.createTempFile("data", ".json");
        data.toFile().deleteOnExit();
        Files.write(data, edit.apply(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
        server.stop();
        System.setProperty("stub.data", data.toString());
        try {
            server = StubServer.start(0);
        } finally {
            System.clearProperty("stub.data");
        }
        System.setProperty("api.base", "http://127.0.0.1:" + server.port());
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores a fresh login token of the given seeded user, as Loging_Mian does. */
    protected void login(String phone) {
        context().getSharedPreferences("isloading", Context.MODE_PRIVATE).edit()
                .putString("token", server.tokenFor(phone)).commit();
    }

    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(context(), cls));
    }

    /** Runs the main looper (where the app's callbacks land) until the condition holds, 10 s at most. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in 10 s");
    }

    /** Waits until the app's OkHttpUtils requests are all answered and their callbacks have run. */
    protected void waitForAnswers() throws ReflectiveOperationException {
        Field client = OkHttpUtils.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher dispatcher = ((OkHttpClient) client.get(null)).dispatcher();
        waitFor(() -> dispatcher.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void waitForText(View root, String text) {
        waitFor(() -> texts(root).contains(text));
    }

    protected void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown TextViews under root. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** The page a banner shows now. */
    protected static View shownPage(View banner) {
        ViewGroup g = (ViewGroup) banner;
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i) instanceof ViewPager) {
                ViewPager pager = (ViewPager) g.getChildAt(i);
                for (int k = 0; k < pager.getChildCount(); k++) {
                    if (pager.getChildAt(k).getLeft() == pager.getScrollX() + pager.getPaddingLeft()) {
                        return pager.getChildAt(k);
                    }
                }
            }
        }
        fail("no page shown");
        return null;
    }

    /** The next screen of the app's that was started, waiting for it (some screens start it from a timer). */
    protected Intent nextStarted() {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
