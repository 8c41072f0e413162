/*
 * Opens each report screen behind the home tab's tiles, by tapping the tile or by starting it with
 * the same extras, and checks the charts and lists each tab fills from the server's answers. Small
 * helpers hide the polling: bars and pie wait until a chart holds data, rows waits until a list
 * has laid out every row, tab clicks a child of the rg_sort_none group, and close finishes a
 * screen and lets Screens destroy it and resume the main screen. The remaining tests reach the
 * failure paths: an unknown menu code, a user id whose requests are refused, a range without
 * records and an unreachable address. They watch the answers on EventBus, the toast count and the
 * latest dialog.
 */
package com.elrerio.zhizao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elrerio.zhizao.activity.Home2Menu1Activity;
import com.elrerio.zhizao.activity.Home2Menu2Activity;
import com.elrerio.zhizao.activity.Home2Menu3Activity;
import com.elrerio.zhizao.activity.Home2Menu4Activity;
import com.elrerio.zhizao.activity.Home3Menu1Activity;
import com.elrerio.zhizao.activity.Home3Menu2Activity;
import com.elrerio.zhizao.activity.Home4Menu1Activity;
import com.elrerio.zhizao.activity.Home4Menu2Activity;
import com.elrerio.zhizao.activity.HomeMenu1Activity;
import com.elrerio.zhizao.activity.HomeMenu3Activity;
import com.elrerio.zhizao.activity.HomeMenu4Activity;
import com.elrerio.zhizao.application.App;
import com.elrerio.zhizao.entity.Home1MenuModel;
import com.elrerio.zhizao.fragment.Home1Fragment;
import com.elrerio.zhizao.fragment.Home2Fragment;
import com.elrerio.zhizao.fragment.Home3Fragment;
import com.elrerio.zhizao.fragment.Home4Fragment;
import com.elrerio.zhizao.fragment.HomeFragment;
import com.elrerio.zhizao.okhttp.OkHttpBaseBean;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * The report screens that the home tab's tiles open, each tab showing its block of the GetMenu
 * answer.
 */
public class ReportTest extends AppTestCase {

    /** Taps the column of the home tab, waits for its tiles and its neighbours' and taps the one with the code. */
    private <T extends Activity> T tile(MainActivity1 main, int column, final Class<? extends Fragment> page,
                                        String code, Class<T> screen) {
        HomeFragment home = home(main);
        ((ViewGroup) home.getView().findViewById(R.id.mRadioGroup_content)).getChildAt(column).performClick();
        // The grid sits in a child fragment of the home fragment; the lambda gives null until the
        // fragment of the given class has a view and its grid holds tiles, which keeps waitFor
        // polling.
        GridView grid = Screens.waitFor(() -> {
            for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
                if (page.isInstance(fragment) && fragment.getView() != null) {
                    GridView tiles = (GridView) fragment.getView().findViewById(R.id.mhome_grid);
                    return tiles.getCount() > 0 ? tiles : null;
                }
            }
            return null;
        });
        // As the helper's contract says, the neighbouring pages' tiles are waited for too before
        // any tile is tapped.
        awaitHomePages(main);
        for (int i = 0; i < grid.getCount(); i++) {
            // Tiles are matched by their fMenu code, not their position, so a reordered GetMenu
            // answer still finds the right tile.
            if (code.equals(((Home1MenuModel) grid.getItemAtPosition(i)).getfMenu())) {
                grid.performItemClick(null, i, i);
                return screens.follow(screen);
            }
        }
        // Reaching here means no tile carries the code, which fails the test.
        throw new AssertionError("no tile " + code);
    }

    /** Opens the report screen of the tile code for the range, as its tile does. */
    private <T extends Activity> T open(MainActivity1 main, Class<T> screen, String menu, LocalDate from, LocalDate to) {
        awaitHomePages(main);
        // The extras repeat what a tile passes: the menu code also serves as the title, and the
        // dates go in ISO form, e.g. "2019-01-01".
        Intent intent = new Intent(main, screen);
        intent.putExtra("menu", menu);
        intent.putExtra("title", menu);
        intent.putExtra("begintime", from.toString());
        intent.putExtra("endtime", to.toString());
        main.startActivity(intent);
        return screens.follow(screen);
    }

    private void close(Activity screen) {
        // Settling destroys the finished screen and resumes the main screen, so the next open or
        // tile call starts from it.
        screen.finish();
        screens.settle();
    }

    private static void tab(Activity screen, int index) {
        ((RadioGroup) screen.findViewById(R.id.rg_sort_none)).getChildAt(index).performClick();
    }

    private static String cell(ListView list, int row, int id) {
        // getChildAt only reaches laid-out rows, so callers first use rows, which waits until
        // every row is a child of the list.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static BarData bars(Activity screen, int id) {
        return Screens.waitFor(() -> ((BarChart) screen.findViewById(id)).getData());
    }

    private static PieDataSet pie(Activity screen, int id) {
        return Screens.waitFor(() -> ((PieChart) screen.findViewById(id)).getData()).getDataSet();
    }

    /** Waits until the list holds the rows and shows every one of them. */
    private static ListView rows(Activity screen, int id, int count) {
        ListView list = (ListView) screen.findViewById(id);
        // Both counts must match: the adapter holding the rows is not enough, the list must also
        // have laid every one of them out.
        Screens.waitFor(() -> list.getCount() == count && list.getChildCount() == count);
        return list;
    }

    private static String label(BarChart chart, float x) {
        // The x is a category's position on the axis, which these charts place differently: 0.5
        // and 5.5 on the paired-bar and balance charts, whole numbers 0 and 4 on the picking
        // chart.
        return chart.getXAxis().getValueFormatter().getFormattedValue(x, chart.getXAxis());
    }

    @Test
    public void orderTileShowsEachTabsBlockAndTheFollowUpTabKeepsItsShares() {
        HomeMenu1Activity report = tile(logIn(), 0, Home1Fragment.class, "COP01", HomeMenu1Activity.class);
        // The order screen has six tabs in its radio group.
        assertEquals(6, ((RadioGroup) report.findViewById(R.id.rg_sort_none)).getChildCount());
        BarData orders = bars(report, R.id.barChart1);
        assertEquals(2, orders.getDataSetCount());
        assertEquals("金额（万元）", orders.getDataSetByIndex(0).getLabel());
        assertEquals(4, orders.getDataSetByIndex(0).getEntryCount());
        // The first amount bar is checked against 26.4 × 90 = 2376 within 0.01, and the second
        // series' first bar against 78.
        assertEquals(26.4f * 90, orders.getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.01f);
        assertEquals(78f, orders.getDataSetByIndex(1).getEntryForIndex(0).getY(), 0.01f);
        assertEquals("未交货", label((BarChart) report.findViewById(R.id.barChart1), 0.5f));

        tab(report, 1);
        ListView followUp = rows(report, R.id.list_gd, 4);
        assertEquals("陈晨", cell(followUp, 0, R.id.tv_Cn_name));
        assertEquals("35.37%", cell(followUp, 0, R.id.tv_fPer));
        // Tab 2 reuses list_gd with other headers; waiting for its first header first makes sure
        // the rows counted belong to the tab just chosen.
        tab(report, 2);
        Screens.waitFor(() -> text(report, R.id.tv_title1).equals("省份"));
        ListView provinces = rows(report, R.id.list_gd, 6);
        assertEquals("数量（套）", text(report, R.id.tv_title3));
        assertEquals("60.00", cell(provinces, 0, R.id.tv_fPer));
        // Returning to tab 1 must bring back its four rows with the same share, not keep the
        // province rows or values.
        tab(report, 1);
        Screens.waitFor(() -> text(report, R.id.tv_title1).equals("姓名"));
        assertEquals("35.37%", cell(rows(report, R.id.list_gd, 4), 0, R.id.tv_fPer));

        tab(report, 3);
        // Tab 3 fills both a pie and list_style, one series per slice.
        PieDataSet series = pie(report, R.id.pieChart);
        assertEquals(4, series.getEntryCount());
        assertEquals("经典系列", series.getEntryForIndex(0).getLabel());
        assertEquals("38.20", cell(rows(report, R.id.list_style, 4), 0, R.id.tv_fAmt));
    }

    @Test
    public void idleMaterialsTileShowsCategoriesAgesWarehousesAndMaterials() {
        Home2Menu4Activity report = tile(logIn(), 1, Home2Fragment.class, "RMI07", Home2Menu4Activity.class);
        assertEquals("面料", pie(report, R.id.pieChart1).getEntryForIndex(0).getLabel());
        assertEquals("41.40%", cell(rows(report, R.id.list_lb, 5), 0, R.id.tv_fPer));

        tab(report, 1);
        PieDataSet ages = pie(report, R.id.pieChart2);
        // The age list's length is taken from the pie, so list and pie must agree one to one; each
        // slice label is digits followed by 天 and equals the row name at the same index.
        ListView ageRows = rows(report, R.id.list_sc, ages.getEntryCount());
        for (int i = 0; i < ages.getEntryCount(); i++) {
            assertTrue(ages.getEntryForIndex(i).getLabel().matches("\\d+天"));
            assertEquals(ages.getEntryForIndex(i).getLabel(), cell(ageRows, i, R.id.tv_Cn_name));
        }
        tab(report, 2);
        assertEquals("原料二仓", cell(rows(report, R.id.list_wl, 4), 0, R.id.tv_Cn_name));

        tab(report, 3);
        // The material chart holds two series; the second is the idle quantity and both have five
        // entries.
        BarData materials = bars(report, R.id.barChart1);
        assertEquals("呆滞数量", materials.getDataSetByIndex(1).getLabel());
        assertEquals(5, materials.getDataSetByIndex(0).getEntryCount());
        assertEquals(260f, materials.getDataSetByIndex(1).getEntryForIndex(0).getY(), 0.01f);
        assertEquals("头层牛皮", label((BarChart) report.findViewById(R.id.barChart1), 0.5f));
    }

    @Test
    public void productionTilesShowPlanCostsAndPickingByReasonAndCategory() {
        MainActivity1 main = logIn();
        Home3Menu1Activity plan = tile(main, 2, Home3Fragment.class, "PMS02", Home3Menu1Activity.class);
        ListView orders = rows(plan, R.id.list_zl, 6);
        // Differences keep their sign and two decimals, as the second row's "-0.90" shows.
        assertEquals("MO-0104", cell(orders, 0, R.id.tv_fmono));
        assertEquals("8.00", cell(orders, 0, R.id.tv_fPlanAmt));
        assertEquals("8.30", cell(orders, 0, R.id.tv_fActAmt));
        assertEquals("-0.90", cell(orders, 1, R.id.tv_fDiffAmt));
        // Finishing the plan screen and settling returns to the main screen, so the next tile call
        // can tap from the home tab again.
        plan.finish();
        screens.settle();

        Home3Menu2Activity picking = tile(main, 2, Home3Fragment.class, "PMS03", Home3Menu2Activity.class);
        assertEquals("正常领料", pie(picking, R.id.pieChart1).getEntryForIndex(0).getLabel());
        assertEquals("75.38%", cell(rows(picking, R.id.list_lb, 4), 0, R.id.tv_fPer));
        tab(picking, 1);
        IBarDataSet categories = bars(picking, R.id.barChart1).getDataSetByIndex(0);
        assertEquals(5, categories.getEntryCount());
        assertEquals(2.8f, categories.getEntryForIndex(0).getY(), 0.001f);
        BarChart chart = (BarChart) picking.findViewById(R.id.barChart1);
        // The five category labels sit at whole positions, so 0 and 4 name the first and last.
        assertEquals("板材", label(chart, 0));
        assertEquals("五金", label(chart, 4));
    }

    @Test
    public void receivablesTileShowsAgeingAndBalancesBelowZero() {
        Home4Menu1Activity report = tile(logIn(), 3, Home4Fragment.class, "ACP01", Home4Menu1Activity.class);
        BarData ageing = bars(report, R.id.barChart1);
        assertEquals("欠款金额（万元）", ageing.getDataSetByIndex(0).getLabel());
        assertEquals("欠款天数", ageing.getDataSetByIndex(1).getLabel());
        assertEquals(9.5f, ageing.getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.001f);

        tab(report, 1);
        IBarDataSet balances = bars(report, R.id.barChart2).getDataSetByIndex(0);
        assertEquals(6, balances.getEntryCount());
        // The sixth balance is negative, -3.6, and must be drawn as such, labelled at 5.5.
        assertEquals(-3.6f, balances.getEntryForIndex(5).getY(), 0.001f);
        assertEquals("齐鲁商贸", label((BarChart) report.findViewById(R.id.barChart2), 5.5f));
    }

    /** Takes the answers handed to the screens, after the screens subscribed before it. */
    public static class Answers {
        final List<OkHttpBaseBean> refused = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onAnswer(OkHttpBaseBean answer) {
            if (answer.getResultCode() <= 0) {
                refused.add(answer);
            }
        }
    }

    @Test
    public void aRefusedAnswerLeavesTheScreenEmpty() {
        MainActivity1 main = logIn();
        // The toast count before opening lets the test prove no toast followed the refusals.
        int toasts = ShadowToast.shownToastCount();
        Answers answers = new Answers();
        // Registered before the screen opens so it sees every answer; the finally unregisters it
        // so later tests' events don't reach it.
        EventBus.getDefault().register(answers);
        try {
            HomeMenu1Activity report = open(main, HomeMenu1Activity.class, "COP99", LocalDate.of(2019, 1, 1), LocalDate.of(2019, 1, 31));
            tab(report, 1);
            // A size of 2 means the second refusal, the one whose message is checked next, has
            // arrived.
            Screens.waitFor(() -> answers.refused.size() == 2);
            assertEquals("未知菜单：COP99", answers.refused.get(1).getResultMessage());
            // After a refusal the chart has no data, the list is empty, the progress dialog is
            // gone, no toast was shown and no screen was started.
            assertNull(((BarChart) report.findViewById(R.id.barChart1)).getData());
            assertEquals(0, ((ListView) report.findViewById(R.id.list_gd)).getCount());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(toasts, ShadowToast.shownToastCount());
            screens.assertNoNewScreen();
        } finally {
            EventBus.getDefault().unregister(answers);
        }
    }

    @Test
    public void aRefusedTabLeavesNoRowsInTheListShown() {
        MainActivity1 main = logIn();
        LocalDate today = LocalDate.now();
        // Each screen, the tab that shows a list and that list.
        Object[][] reports = {{HomeMenu1Activity.class, "COP01", 1, R.id.list_gd}, {HomeMenu3Activity.class, "COP07", 0, R.id.list_style},
                {HomeMenu4Activity.class, "COP08", 0, R.id.list_style}, {Home2Menu1Activity.class, "RMI01", 0, R.id.list_lb},
                {Home2Menu2Activity.class, "RMI02", 0, R.id.list_lb}, {Home2Menu3Activity.class, "RMI05", 0, R.id.list_lb},
                {Home2Menu4Activity.class, "RMI07", 0, R.id.list_lb}, {Home3Menu2Activity.class, "PMS03", 0, R.id.list_lb}};
        for (Object[] report : reports) {
            // Each round resets the user to admin, since the round before left it at nobody.
            App.getApp().mUser.setUserid("admin");
            // The range runs from the first of this month to today, e.g. the 1st to the 17th when
            // today is the 17th.
            Activity screen = open(main, (Class<? extends Activity>) report[0], (String) report[1], today.withDayOfMonth(1), today);
            int listTab = (Integer) report[2];
            // A list tab of 0 is the tab shown on opening, so no click is needed.
            if (listTab > 0) {
                tab(screen, listTab);
            }
            ListView list = (ListView) screen.findViewById((Integer) report[3]);
            Screens.waitFor(() -> list.getChildCount() > 0);
            // From here the user id is one the server refuses, so the next tab's request is
            // answered with a refusal.
            App.getApp().mUser.setUserid("nobody");
            tab(screen, listTab + 1);
            // Once the adapter is empty, 100 ms more pass so any pending layout runs before the
            // list must show no rows.
            Screens.waitFor(() -> list.getAdapter().getCount() == 0);
            screens.pass(Duration.ofMillis(100));
            assertEquals(report[0] + " keeps rows", 0, list.getChildCount());
            close(screen);
        }
    }

    @Test
    public void aRangeWithoutRecordsDrawsNoSlices() {
        MainActivity1 main = logIn();
        LocalDate from = LocalDate.of(2000, 1, 1);
        LocalDate to = LocalDate.of(2000, 1, 31);
        // The custom-made tab after the series tab, both without rows.
        HomeMenu3Activity custom = open(main, HomeMenu3Activity.class, "COP07", from, to);
        // Tab 2 is the custom-made tab; a range in 2000 has no records, so its pie must hold zero
        // slices.
        tab(custom, 2);
        assertEquals(0, pie(custom, R.id.pieChart2).getEntryCount());
    }

    @Test
    public void anUnreachableServerShowsTheErrorOnEveryReportScreen() throws Exception {
        MainActivity1 main = logIn();
        LocalDate today = LocalDate.now();
        Object[][] reports = {{HomeMenu1Activity.class, "COP01"}, {HomeMenu3Activity.class, "COP07"}, {HomeMenu4Activity.class, "COP08"},
                {Home2Menu1Activity.class, "RMI01"}, {Home2Menu2Activity.class, "RMI02"}, {Home2Menu3Activity.class, "RMI05"},
                {Home2Menu4Activity.class, "RMI07"}, {Home3Menu1Activity.class, "PMS02"}, {Home4Menu2Activity.class, "ACP02"}};
        // Every report screen opened after this uses closedAddress() as its API address, so each
        // request fails.
        App.getApp().mApi = closedAddress();
        for (Object[] report : reports) {
            // Toasts are reset per screen so assertToast sees the error of this screen, not a
            // leftover one.
            ShadowToast.reset();
            Activity screen = open(main, (Class<? extends Activity>) report[0], (String) report[1], today.withDayOfMonth(1), today);
            assertToast("网络连接异常！");
            assertCallbacksReturned();
            // The progress dialog shown for the request must be dismissed after the failure.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            close(screen);
        }
    }
}
