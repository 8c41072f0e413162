/*
 * Drives the start path through Robolectric screens. Each test starts the app, or builds a saved
 * domain or a logged-in user through the AppTestCase helpers setUpDomain and logIn, then clicks
 * real views and checks toasts, App fields and the next screen that Screens follows. The steps
 * inside a test depend on their order, while the tests keep no fields of their own. visibleTab is
 * static so WorkbenchTest can also ask which tab fragment a MainActivity1 shows.
 */
package com.elrerio.zhizao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrerio.zhizao.activity.GuidePageActivity;
import com.elrerio.zhizao.activity.LoginActivity;
import com.elrerio.zhizao.activity.SetDoMinActivity;
import com.elrerio.zhizao.application.App;
import com.elrerio.zhizao.fragment.BriefFragment;
import com.elrerio.zhizao.fragment.HomeFragment;
import com.elrerio.zhizao.fragment.WorkFragment;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

/** Splash, guide, domain setup, login, auto-login and the main screen's tabs. */
public class StartPathTest extends AppTestCase {

    @Test
    public void firstLaunchShowsTheGuideThenLogin() {
        // A first launch lands on the guide, and by then the push service must already be
        // registered.
        GuidePageActivity guide = startApp(GuidePageActivity.class);
        assertTrue(XGPushManager.isRegistered());
        // The into label reads 跳过 (skip) on page 0 and must change to 进入 (enter) once the pager
        // moves to page 1.
        TextView label = (TextView) guide.findViewById(R.id.into);
        assertEquals("跳过", label.getText().toString());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        // A fake drag left by one full pager width is one swipe forward; the second of looper time
        // lets the pager settle on page 1 before it is checked.
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth());
        pager.endFakeDrag();
        screens.pass(Duration.ofMillis(1000));
        assertEquals(1, pager.getCurrentItem());
        assertEquals("进入", label.getText().toString());
        // On page 1 the red dot's left margin is 12 times the rounded density, e.g. 24 pixels at
        // density 2.0.
        RelativeLayout.LayoutParams dot = (RelativeLayout.LayoutParams) guide.findViewById(R.id.view_red_point).getLayoutParams();
        assertEquals(densityOf(guide) * 12, dot.leftMargin);

        // Clicking the view of page 1 leaves the guide for the login screen.
        pager.getChildAt(1).performClick();
        screens.follow(LoginActivity.class);

        // After the guide has been seen, a fresh launch must reach SetDoMinActivity and not the
        // guide again.
        screens.close();
        startApp(SetDoMinActivity.class);
    }

    /**
     * Rounds the display density to a whole number, so 1.5 becomes 2 and the expected margin
     * becomes 24.
     */
    private static int densityOf(GuidePageActivity guide) {
        return Math.round(guide.getResources().getDisplayMetrics().density);
    }

    @Test
    public void domainSetupStoresTheAddressAndFillsInTheCompany() {
        // setUpDomain returns the login screen after a domain is saved; the save fills in the
        // company field and leaves the server's base URL in App.mApi.
        LoginActivity login = setUpDomain();
        assertToast("设置成功！");
        assertEquals("DEMO", ((EditText) login.findViewById(R.id.et_companyName)).getText().toString());
        assertEquals(Screens.SERVER.baseUrl(), ((App) login.getApplication()).mApi);
    }

    @Test
    public void domainSetupRefusesEmptyAndWrongInput() throws Exception {
        // The guide_start button goes straight to login without any swiping.
        startApp(GuidePageActivity.class).findViewById(R.id.guide_start).performClick();
        screens.follow(LoginActivity.class).findViewById(R.id.set_ip).performClick();
        SetDoMinActivity domain = screens.follow(SetDoMinActivity.class);
        // Save checks its fields in a fixed order (empty code, empty password, wrong pair), so
        // each step fills in one more field to reach the next message.
        domain.findViewById(R.id.set_autoip_btn_Save).performClick();
        assertToast("代号不能为空！");
        type(domain, R.id.txt_autoip_set_fccode, "DEMO");
        domain.findViewById(R.id.set_autoip_btn_Save).performClick();
        assertToast("密码不能为空！");
        type(domain, R.id.txt_autoip_set_pwd, "wrong");
        domain.findViewById(R.id.set_autoip_btn_Save).performClick();
        assertToast("代号或密码错误！");

        // The lookup host is down: the error shows and the callback's thread goes back to OkHttp.
        Screens.SERVER.pause();
        // resume is in finally so a failed assert cannot leave the server paused for the tests
        // that follow.
        try {
            domain.findViewById(R.id.set_autoip_btn_Save).performClick();
            assertToast("网络连接异常！");
            assertCallbacksReturned();
        } finally {
            Screens.SERVER.resume();
        }
        // None of the failed saves may open another screen.
        screens.assertNoNewScreen();
    }

    @Test
    public void oneLoginOpensOneMainScreenAndBindsThePushAccount() {
        // Exactly one main screen may follow the login, and the push service must have received
        // exactly one account name.
        logIn();
        screens.assertNoNewScreen();
        assertEquals(Collections.singletonList("demoadmin"), XGPushManager.getLastAccountNames());
        assertEquals("张经理", ((App) screens.top().getApplication()).mUser.getfUsrName());
    }

    @Test
    public void loginRefusesMissingFieldsAndAWrongPassword() {
        LoginActivity login = setUpDomain();
        // Login checks the password first: with every field empty the password message shows, and
        // with only the password typed the company/user message shows.
        login.findViewById(R.id.btn_login).performClick();
        assertToast("请输入密码！");
        type(login, R.id.et_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        assertToast("公司代号和用户账号不能为空!");
        type(login, R.id.et_userName, "admin");
        type(login, R.id.et_password, "654321");
        login.findViewById(R.id.btn_login).performClick();
        assertToast("用户名或密码错误");

        // A stored address that is no URL fails at once, as an unreachable one does.
        ((App) login.getApplication()).mApi = "erp.example.com:8035";
        login.findViewById(R.id.btn_login).performClick();
        assertToast("网络连接异常！");
        // The loading dialog must be closed again after the failure, and no screen may open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        screens.assertNoNewScreen();
    }

    @Test
    public void checkBoxShowsAndHidesThePassword() {
        LoginActivity login = setUpDomain();
        EditText password = (EditText) login.findViewById(R.id.et_password);
        CheckBox show = (CheckBox) login.findViewById(R.id.cb_status);
        // Each click toggles the field between plain text and a masked password.
        show.performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        show.performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void storedCredentialsLogInAtTheSplash() {
        // After a login, the stored credentials carry the next launch straight to MainActivity1;
        // once the stored password is changed, the launch after that stops at LoginActivity.
        logIn();
        screens.close();
        startApp(MainActivity1.class);
        screens.close();
        App.getApp().mUser.setUserpwd("changed");
        startApp(LoginActivity.class);
    }

    @Test
    public void mainScreenHostsTheTabsWithTheWorkbenchAtTwo() {
        // The home tab shows first; bottom bar child 3 selects the brief tab, and the static
        // setCurrentTab(2) selects the workbench and marks its bar item as selected.
        MainActivity1 main = logIn();
        assertTrue(visibleTab(main) instanceof HomeFragment);
        main.getBottomBar().getChildAt(3).performClick();
        // idle runs the queued fragment change before the visible tab is checked.
        Screens.idle();
        assertTrue(visibleTab(main) instanceof BriefFragment);
        MainActivity1.setCurrentTab(2);
        Screens.idle();
        assertTrue(visibleTab(main) instanceof WorkFragment);
        assertTrue(main.getBottomBar().getChildAt(2).isSelected());
    }

    /**
     * Returns the single visible fragment, or null if none is visible; the assert inside the loop
     * fails if a second visible fragment turns up, so every call also checks that only one tab
     * shows.
     */
    static Fragment visibleTab(MainActivity1 main) {
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                assertEquals(null, shown);
                shown = fragment;
            }
        }
        return shown;
    }
}
