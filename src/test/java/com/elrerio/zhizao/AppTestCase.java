package com.elrerio.zhizao;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.elrerio.zhizao.activity.GuidePageActivity;
import com.elrerio.zhizao.activity.LoginActivity;
import com.elrerio.zhizao.activity.SetDoMinActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Base of the job tests: a fresh install, the ERP stand-in with fresh data, and the screens the
 * app opens from its start, driven as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected final Screens screens = new Screens();

    @Before
    public void freshServer() {
        Screens.SERVER.reset();
    }

    @After
    public void closeScreens() {
        screens.close();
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
