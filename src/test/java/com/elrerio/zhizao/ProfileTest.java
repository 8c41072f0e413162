/*
 * Drives the logged-in app's profile and brief tabs and checks what they show and where each row
 * leads, against the shared server in Screens.SERVER. Each test logs in, switches tab by clicking
 * a bottom-bar child and idling the main looper, then asserts toasts, follows the next started
 * activity or polls with Screens.waitFor until the async answer lands. The update tests compare
 * the APK handed to the installer byte for byte with the served one, and change the server's
 * version code or pause it to reach the other two answers. The brief test fetches its expected
 * grid straight from the same UserInit endpoint the app calls.
 */
package com.elrerio.zhizao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elrerio.zhizao.activity.ChannelActivity;
import com.elrerio.zhizao.activity.LoginActivity;
import com.elrerio.zhizao.activity.SetDoMinActivity;
import com.elrerio.zhizao.application.App;
import com.elrerio.zhizao.fragment.BriefFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** The profile tab (names, version, rows, update check, logout) and the brief tab. */
public class ProfileTest extends AppTestCase {

    /**
     * Child 4 of the bottom bar is the profile tab; idling runs the pending fragment switch, so
     * visibleTab returns the profile fragment and not the tab shown before.
     */
    private View profile(MainActivity1 main) {
        main.getBottomBar().getChildAt(4).performClick();
        Screens.idle();
        return StartPathTest.visibleTab(main).getView();
    }

    @Test
    public void profileShowsTheUserAndItsRowsAnswer() {
        View profile = profile(logIn());
        assertEquals("演示智造家居有限公司", text(profile, R.id.txt_store_name));
        assertEquals("张经理", text(profile, R.id.txt_user_name));
        assertEquals("V1.0", text(profile, R.id.tv_version));
        // The fixed-IP, help and about rows are checked by the toast each shows, while the
        // moving-IP row must start SetDoMinActivity as the next screen.
        profile.findViewById(R.id.rl_fixIP).performClick();
        assertToast("固定IP");
        profile.findViewById(R.id.rl_help).performClick();
        assertToast("帮助");
        profile.findViewById(R.id.rl_about).performClick();
        assertToast("关于");
        profile.findViewById(R.id.rl_movingIP).performClick();
        screens.follow(SetDoMinActivity.class);
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        profile(logIn()).findViewById(R.id.rl_update).performClick();
        // The dialog comes after an async answer; updateDialog yields null while only the
        // request's progress dialog shows, so waitFor keeps polling until the real dialog is up.
        AlertDialog dialog = Screens.waitFor(new Callable<AlertDialog>() {
            @Override
            public AlertDialog call() {
                return updateDialog();
            }
        });
        assertEquals("发现新版本1.1", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The install intent is started only once the download ends, so it is polled for as well.
        Intent install = Screens.waitFor(new Callable<Intent>() {
            @Override
            public Intent call() {
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        });
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's content URI is read through the app's resolver and compared with a fresh
        // download of /App/zhizao.apk, so a truncated or altered file fails.
        try (InputStream apk = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install.getData());
             InputStream served = new URL(Screens.SERVER.baseUrl() + "/App/zhizao.apk").openStream()) {
            assertTrue(java.util.Arrays.equals(readAll(served), readAll(apk)));
        }
    }

    @Test
    public void updateCheckSaysUpToDateOrUnreachable() throws Exception {
        View profile = profile(logIn());
        // With version code 1 on the server the check answers with the up-to-date toast instead of
        // a dialog.
        Screens.SERVER.setVersionCode(1);
        profile.findViewById(R.id.rl_update).performClick();
        assertToast("当前已是最新版本");
        // Pausing makes the check fail with the network toast; the finally resumes the static
        // server, which every later test in the run shares.
        Screens.SERVER.pause();
        try {
            profile.findViewById(R.id.rl_update).performClick();
            assertToast("检查更新失败，请检查网络");
        } finally {
            Screens.SERVER.resume();
        }
        // Neither answer may leave an update dialog behind.
        assertEquals(null, updateDialog());
    }

    /** The latest dialog that is not the progress dialog of a request. */
    private static AlertDialog updateDialog() {
        // ProgressDialog extends AlertDialog, so the latest alert dialog can be a request's
        // spinner; mapping it to null keeps it from passing as the update dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog instanceof ProgressDialog ? null : dialog;
    }

    @Test
    public void logoutKeepsCompanyAndUserAndLeavesTheMainScreen() {
        MainActivity1 main = logIn();
        profile(main).findViewById(R.id.btn_exit).performClick();
        LoginActivity login = screens.follow(LoginActivity.class);
        assertTrue(main.isFinishing());
        assertEquals(login, screens.top());
        // Company and user are refilled on the login screen, but the password field and the stored
        // userPwd are both the empty string rather than absent.
        assertEquals("DEMO", ((EditText) login.findViewById(R.id.et_companyName)).getText().toString());
        assertEquals("admin", ((EditText) login.findViewById(R.id.et_userName)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.et_password)).getText().toString());
        assertEquals("", login.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("userPwd", null));
    }

    @Test
    public void briefShowsTheRangesSumsAndPickingReloads() throws Exception {
        MainActivity1 main = logIn();
        main.getBottomBar().getChildAt(3).performClick();
        Screens.idle();
        BriefFragment brief = (BriefFragment) StartPathTest.visibleTab(main);
        // The default range spans seven days counting today, so its start is 6 × 86 400 000 ms
        // back: a today on the 10th starts the range on the 4th.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String weekAgo = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 6 * 86400000L));
        // tv_time shows both dates with dots for hyphens, joined by one hyphen, e.g.
        // "yyyy.MM.04-yyyy.MM.10".
        assertEquals(weekAgo.replace("-", ".") + "-" + today.replace("-", "."), text(brief.getView(), R.id.tv_time));
        GridView grid = (GridView) brief.getView().findViewById(R.id.gv_brief);
        assertGridShows(grid, weekAgo, today);

        brief.getView().findViewById(R.id.btn_time).performClick();
        // Picking today for both ends stores the dotted "today-today" in App.selectTime and
        // reloads the grid for that single day.
        pickRange(LocalDate.now(), LocalDate.now());
        assertEquals(today.replace("-", ".") + "-" + today.replace("-", "."), App.getApp().selectTime);
        assertGridShows(grid, today, today);

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Tapping the first item toasts that item's own explanation text.
        assertToast(text(grid.getChildAt(0), R.id.tv_explain));
        brief.getView().findViewById(R.id.btn_div).performClick();
        screens.follow(ChannelActivity.class);
    }

    /** Waits until the grid shows the stand-in's brief for the range: descriptions and amounts. */
    private void assertGridShows(final GridView grid, String from, String to) throws Exception {
        // The expected rows come from the same request the app makes for the range; an empty items
        // array would let the comparison pass trivially, hence the assertFalse.
        String url = Screens.SERVER.baseUrl() + "/api/maininit/UserInit?cpycode=DEMO&userid=admin&sysvision=1&begindate="
                + from + "&enddate=" + to;
        final List<JSONObject> expected = JSON.parseObject(new String(readAll(new URL(url).openStream()),
                StandardCharsets.UTF_8)).getJSONArray("items").toJavaList(JSONObject.class);
        assertFalse(expected.isEmpty());
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListAdapter adapter = grid.getAdapter();
                // The adapter is null before the first answer and can still hold the previous
                // range's rows, so a count mismatch means keep waiting.
                if (adapter == null || adapter.getCount() != expected.size()) {
                    return false;
                }
                for (int i = 0; i < expected.size(); i++) {
                    // Passing null as the convert view builds a fresh row for each position, so
                    // the check does not depend on which rows the grid has laid out.
                    View row = adapter.getView(i, null, grid);
                    if (!text(row, R.id.tv_explain).equals(expected.get(i).getString("fDescTxt"))
                            || !text(row, R.id.tv_amount).equals(String.valueOf(expected.get(i).getDoubleValue("fAmt")))) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    private static byte[] readAll(InputStream in) {
        // ISO-8859-1 maps each byte to one char and back unchanged, so binary APK bytes survive;
        // the "\\A" delimiter makes next() return the whole stream, and an empty stream yields an
        // empty array.
        Scanner scanner = new Scanner(in, "ISO-8859-1").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next().getBytes(StandardCharsets.ISO_8859_1) : new byte[0];
    }
}
