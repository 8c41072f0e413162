package com.elrerio.zhizao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.elrerio.zhizao.activity.GuidePageActivity;
import com.elrerio.zhizao.activity.LoginActivity;
import com.elrerio.zhizao.activity.SetDoMinActivity;
import com.elrerio.zhizao.fragment.HomeFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Base of the job tests: a fresh install, the ERP stand-in with fresh data, and the screens the
 * app opens from its start, driven as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected final Screens screens = new Screens();

    private final Failures failures = new Failures();

    /** Takes what the screens' handlers throw: EventBus only logs it, and the handler stops there. */
    public static class Failures {
        final List<Throwable> thrown = Collections.synchronizedList(new ArrayList<Throwable>());

        @Subscribe
        public void onFailure(SubscriberExceptionEvent event) {
            thrown.add(event.throwable);
        }
    }

    @Before
    public void freshServer() {
        Screens.SERVER.reset();
        EventBus.getDefault().register(failures);
    }

    @After
    public void closeScreens() {
        screens.close();
        EventBus.getDefault().unregister(failures);
        if (!failures.thrown.isEmpty()) {
            throw new AssertionError("a screen's handler threw", failures.thrown.get(0));
        }
    }

    /** Launches the app and waits out the splash; returns the screen it goes on to. */
    protected <T extends Activity> T startApp(Class<T> next) {
        screens.launch();
        screens.pass(Duration.ofMillis(2100));
        return screens.follow(next);
    }

    /** First launch: the guide, skipped, then domain setup for DEMO from the login screen. */
    protected LoginActivity setUpDomain() {
        startApp(GuidePageActivity.class).findViewById(R.id.guide_start).performClick();
        LoginActivity login = screens.follow(LoginActivity.class);
        login.findViewById(R.id.set_ip).performClick();
        SetDoMinActivity domain = screens.follow(SetDoMinActivity.class);
        type(domain, R.id.txt_autoip_set_fccode, "DEMO");
        type(domain, R.id.txt_autoip_set_pwd, "demo123");
        domain.findViewById(R.id.set_autoip_btn_Save).performClick();
        return screens.follow(LoginActivity.class);
    }

    /** A first launch through the guide, domain setup and login of DEMO's admin. */
    protected MainActivity1 logIn() {
        LoginActivity login = setUpDomain();
        type(login, R.id.et_userName, "admin");
        type(login, R.id.et_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        return screens.follow(MainActivity1.class);
    }

    /**
     * Waits as a user must before tapping a home tile: no loading dialog shows over the main
     * screen, and every home page that the pager has made has handled its answer and holds its
     * tiles, so that no page's answer reaches the report screen the tile opens.
     */
    protected static void awaitHomePages(final MainActivity1 main) {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog.isShowing() && dialog.getOwnerActivity() == main) {
                        return false;
                    }
                }
                for (Fragment page : home(main).getChildFragmentManager().getFragments()) {
                    if (page.getView() != null && ((GridView) page.getView().findViewById(R.id.mhome_grid)).getCount() == 0) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /** The main screen's home tab, whose pager holds the home pages. */
    protected static HomeFragment home(MainActivity1 main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                return (HomeFragment) fragment;
            }
        }
        throw new AssertionError("the main screen holds no home tab");
    }

    /** Sets the date picker dialog's start and end dates, as a user turns its wheels, and confirms. */
    protected static void pickRange(LocalDate from, LocalDate to) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        int[] dates = {from.getYear(), from.getMonthValue(), from.getDayOfMonth(), 0, 0, to.getYear(), to.getMonthValue(), to.getDayOfMonth()};
        for (int i = 0; i < dates.length; i++) {
            if (i % 5 < 3) {
                ((NumberPicker) views.get(i)).setValue(dates[i]);
            }
        }
        for (View view : views) {
            if (view instanceof Button && "确定".equals(((Button) view).getText().toString())) {
                view.performClick();
            }
        }
        assertFalse(dialog.isShowing());
    }

    private static void collect(View view, List<View> views) {
        if (view instanceof NumberPicker || view instanceof Button) {
            views.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    /** An address where nothing listens, so that calls to it fail. */
    protected static String closedAddress() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    /** Waits until every HTTP call's callback has returned, and so released its thread. */
    protected static void assertCallbacksReturned() {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Thread thread : Thread.getAllStackTraces().keySet()) {
                    // OkHttp names a thread after the call while it runs the call and its callback.
                    if (thread.getName().startsWith("OkHttp http")) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for a toast with the text given. */
    protected static void assertToast(final String text) {
        try {
            Screens.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return text.equals(ShadowToast.getTextOfLatestToast());
                }
            });
        } catch (AssertionError e) {
            assertEquals(text, ShadowToast.getTextOfLatestToast());
        }
    }
}
