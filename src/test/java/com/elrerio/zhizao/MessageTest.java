/*
 * Exercises the main screen's messages tab and the message detail screen against the server's
 * fixed data for DEMO. It checks the three sections' counts, titles and rows with their read
 * markers and icons, and reloads by pull, after a read elsewhere and for another user. It also
 * covers a user with no messages, rows opening detail and work screens, range picking and read
 * marking in the detail, a failed detail reload, and that a report visit leaves the tab unchanged.
 * A row counts as read when its title starts with a READ entry.
 */
package com.elrerio.zhizao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrerio.zhizao.activity.HomeMenu1Activity;
import com.elrerio.zhizao.activity.LoginActivity;
import com.elrerio.zhizao.activity.MsgDetailActivity;
import com.elrerio.zhizao.activity.WorkDetail2Activity;
import com.elrerio.zhizao.activity.WorkDetailActivity;
import com.elrerio.zhizao.application.App;
import com.elrerio.zhizao.fragment.Home1Fragment;
import com.elrerio.zhizao.fragment.MsgFragment;
import com.elrerio.zhizao.fragment.WorkFragment;
import com.fennovo.dsdx.custom.view.MsLPullToRefreshView;
import com.github.mikephil.charting.charts.BarChart;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The messages tab and its detail screen. */
public class MessageTest extends AppTestCase {
    /** Titles of admin's messages this month that are read from the start. */
    private static final List<String> READ = Arrays.asList("应收逾期", "采购订单CGDD-0005", "采购入库单CGRK-0008");

    private View messages(MainActivity1 main) {
        // Taps the second bottom-bar item. The bill section's title being filled is taken as the
        // sign that the tab's first answer has arrived.
        main.getBottomBar().getChildAt(1).performClick();
        View tab = fragment(main, MsgFragment.class).getView();
        Screens.waitFor(() -> text(tab, R.id.tv_dj_title).length() > 0);
        return tab;
    }

    /** The tab's fragment of this type, or one nested in a tab (the home tab's pages). */
    private static <T extends Fragment> T fragment(MainActivity1 main, Class<T> type) {
        Screens.idle();
        // Breadth-first search: each fragment's children are appended to the copy and size() is
        // read afresh each pass, so nested fragments are checked after all top-level ones. A copy
        // is taken because the loop appends to it.
        List<Fragment> fragments = new ArrayList<>(main.getSupportFragmentManager().getFragments());
        for (int i = 0; i < fragments.size(); i++) {
            if (type.isInstance(fragments.get(i))) {
                return type.cast(fragments.get(i));
            }
            fragments.addAll(fragments.get(i).getChildFragmentManager().getFragments());
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static int shown(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    private static RecyclerView list(View root, int id) {
        return (RecyclerView) root.findViewById(id);
    }

    /** The row view, once a frame has laid the list out. */
    private View row(RecyclerView list, int position) {
        // The short pass lets the list lay out. findViewHolderForAdapterPosition returns null for
        // a position with no bound view, and that would throw a NullPointerException here.
        screens.pass(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Each row's unread marker and icon agree with the message's read state. */
    private void assertReadStates(RecyclerView list, int unreadIcon, int readIcon) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            boolean read = READ.stream().anyMatch(text(row, R.id.tv_msg_title)::startsWith);
            // Unread rows show the marker and the first icon. Read rows hide the marker with GONE
            // and show the second icon.
            assertEquals(read ? View.GONE : View.VISIBLE, shown(row, R.id.tv_read_state));
            assertEquals(read ? readIcon : unreadIcon, icon(row));
        }
    }

    private static int icon(View row) {
        // Icons are compared by the resource id Robolectric records for the drawable, not by their
        // pixels.
        return shadowOf(((ImageView) row.findViewById(R.id.img_yjmsg)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void messagesTabShowsCountsListsAndReloadsOnPull() throws Exception {
        View tab = messages(logIn());
        int day = Integer.parseInt(text(tab, R.id.tv_jr_ucount));
        int week = Integer.parseInt(text(tab, R.id.tv_bz_count));
        // Today's and this week's counts depend on the current date, so only their order and
        // bounds are fixed. The month's count is exact.
        assertTrue(2 <= day && day <= week && week <= 5);
        assertEquals("5", text(tab, R.id.tv_by_count));
        assertEquals("有预警请注意查看", text(tab, R.id.tv_yj_title));
        assertEquals("3", text(tab, R.id.tv_yj_count));
        assertEquals("有待办工作请注意查看", text(tab, R.id.tv_dbgz_title));
        assertEquals("3", text(tab, R.id.tv_dbgz_count));
        assertEquals("有单据请注意查看", text(tab, R.id.tv_dj_title));
        assertEquals("3", text(tab, R.id.tv_dj_count));
        // With messages present, all three empty-notice views stay GONE.
        for (int id : new int[]{R.id.tv_yj_notice, R.id.tv_work_notice, R.id.tv_bill_notice}) {
            assertEquals(View.GONE, shown(tab, id));
        }
        // After a short pass each list has three items and three laid-out children.
        screens.pass(Duration.ofMillis(50));
        for (int id : new int[]{R.id.recycler_view, R.id.recycler_view1, R.id.recycler_view2}) {
            assertEquals(3, list(tab, id).getAdapter().getItemCount());
            assertEquals(3, list(tab, id).getChildCount());
        }
        assertReadStates(list(tab, R.id.recycler_view), R.mipmap.ico_yj_xiao_72x72, R.mipmap.ico_yj_xiao_tm72x72);
        assertReadStates(list(tab, R.id.recycler_view2), R.mipmap.ico_dj_xiao_72x72, R.mipmap.ico_dj_xiao_tm72x72);
        // Work rows show a date in yyyy-MM-dd form. Its value follows today, so only the form is
        // checked.
        assertTrue(text(row(list(tab, R.id.recycler_view1), 0), R.id.tv_time).matches("\\d{4}-\\d{2}-\\d{2}"));

        // Another device reads the warnings; a pull shows none unread.
        try (InputStream in = new URL(Screens.SERVER.baseUrl() + "/api/Message/ReadWarning?cpycode=DEMO&usrid=admin"
                + "&sno=YJ0001,YJ0002,YJ0004").openStream()) {
            // openStream sends the request that marks three warnings read on the server. One byte
            // is read before the stream closes.
            in.read();
        }
        MsLPullToRefreshView pull = (MsLPullToRefreshView) tab.findViewById(R.id.mRefreshView);
        pull.headerRefreshing();
        // The title switching to its empty text shows the pull reloaded the counts, while the list
        // itself still holds its three rows.
        Screens.waitFor(() -> text(tab, R.id.tv_yj_title).equals("暂无未读预警消息"));
        assertEquals(View.GONE, shown(tab, R.id.tv_yj_count));
        assertEquals(View.INVISIBLE, pull.getHeaderView().getVisibility());
        assertEquals(3, list(tab, R.id.recycler_view).getAdapter().getItemCount());

        // Another user's answer has no warnings and no bills: those sections show no rows.
        App.getApp().mUser.setUserid("wangwu");
        pull.headerRefreshing();
        Screens.waitFor(() -> shown(tab, R.id.tv_yj_notice) == View.VISIBLE);
        // The short pass lets the emptied lists lay out before their child counts are read.
        screens.pass(Duration.ofMillis(50));
        assertEquals(0, list(tab, R.id.recycler_view).getChildCount());
        assertEquals(0, list(tab, R.id.recycler_view2).getChildCount());
    }

    @Test
    public void aUserWithoutMessagesSeesTheEmptyNotices() {
        // Logs in through the login screen as a user with no warnings and no bills, because logIn
        // always uses admin.
        LoginActivity login = setUpDomain();
        type(login, R.id.et_userName, "wangwu");
        type(login, R.id.et_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        View tab = messages(screens.follow(MainActivity1.class));
        assertEquals("暂无未读预警消息", text(tab, R.id.tv_yj_title));
        assertEquals("暂无未读单据", text(tab, R.id.tv_dj_title));
        assertEquals(View.VISIBLE, shown(tab, R.id.tv_yj_notice));
        assertEquals(View.VISIBLE, shown(tab, R.id.tv_bill_notice));
        assertEquals(View.GONE, shown(tab, R.id.tv_yj_count));
        assertEquals(View.GONE, shown(tab, R.id.tv_dj_count));
        assertEquals(View.GONE, shown(tab, R.id.tv_work_notice));
        // This user still has one to-do item, so the work notice stays hidden.
        assertEquals("1", text(tab, R.id.tv_dbgz_count));
        assertEquals(0, list(tab, R.id.recycler_view).getAdapter().getItemCount());
    }

    @Test
    public void rowsOpenTheDetailScreensAndTheToDoBlockTheWorkbench() {
        MainActivity1 main = logIn();
        View tab = messages(main);
        // Row 1 of the warning list and row 2 of the bill list open the same detail screen, with
        // ytag 0 and 1. The -1 default makes a missing extra fail.
        row(list(tab, R.id.recycler_view), 1).performClick();
        assertEquals(0, screens.follow(MsgDetailActivity.class).getIntent().getIntExtra("ytag", -1));
        // Finishing each screen and settling brings the tab back before the next row is tapped.
        screens.top().finish();
        screens.settle();
        row(list(tab, R.id.recycler_view2), 2).performClick();
        assertEquals(1, screens.follow(MsgDetailActivity.class).getIntent().getIntExtra("ytag", -1));
        screens.top().finish();
        screens.settle();

        RecyclerView work = list(tab, R.id.recycler_view1);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            String desc = text(row(work, i), R.id.tv_msg_type);
            row(work, i).findViewById(R.id.tv_bl).performClick();
            // Each work row's handle button opens one of two screens, picked by its type text:
            // that one type string goes to WorkDetailActivity and every other type to
            // WorkDetail2Activity.
            Class<? extends Activity> screen = desc.equals("费用报销") ? WorkDetailActivity.class : WorkDetail2Activity.class;
            Activity detail = screens.follow(screen);
            Bundle extras = detail.getIntent().getExtras();
            assertEquals("办理工作", extras.getString("title"));
            assertEquals("1", extras.getString("DataType"));
            assertEquals(extras.getString("FlowID") + "-" + extras.getString("FlowLvlID"), extras.getString("FlowSeqID"));
            opened.add(extras.getString("FlowID") + " " + extras.getString("fReceiptCode") + " "
                    + extras.getString("fBillNo") + " " + extras.getString("fWithDetail"));
            detail.finish();
            screens.settle();
        }
        // Row order comes from the server, so the opened extras are sorted before they are
        // compared with the three known work items.
        opened.sort(null);
        assertEquals(Arrays.asList("1001 CGDD CGDD-0006 Y", "1002 FYBX FYBX-0015 N", "1003 XSDD XSDD-0013 Y"), opened);

        // Tapping the to-do block switches the bottom tab, so the work fragment shows and the
        // messages fragment is hidden.
        tab.findViewById(R.id.layout_db).performClick();
        Screens.idle();
        assertTrue(fragment(main, WorkFragment.class).isVisible());
        assertFalse(fragment(main, MsgFragment.class).isVisible());
    }

    @Test
    public void detailListsTheRangeMarksItReadAndTheTabReloads() {
        MainActivity1 main = logIn();
        View tab = messages(main);
        // Opens the first warning row's detail.
        row(list(tab, R.id.recycler_view), 0).performClick();
        MsgDetailActivity detail = screens.follow(MsgDetailActivity.class);
        LocalDate today = LocalDate.now();
        DateTimeFormatter dotted = DateTimeFormatter.ofPattern("yyyy.MM.dd");
        TextView range = (TextView) detail.findViewById(R.id.tv_time);
        // The detail starts on the range from the first of this month to today, written dotted.
        assertEquals(today.withDayOfMonth(1).format(dotted) + "-" + today.format(dotted), range.getText().toString());
        RecyclerView rows = (RecyclerView) detail.findViewById(R.id.mListView);
        // Five warnings fall in that range.
        Screens.waitFor(() -> rows.getAdapter().getItemCount() == 5);
        // Shown as they were, then marked read: the tab reloads (which 12) with no unread warning.
        Screens.waitFor(() -> text(tab, R.id.tv_yj_title).equals("暂无未读预警消息"));
        // Only the warning section changes. The bill count stays at 3.
        assertEquals("3", text(tab, R.id.tv_dj_count));
        // Icons still show each message's state as loaded, before the marking, so unread ones keep
        // the unread icon.
        for (int i = 0; i < 5; i++) {
            View row = row(rows, i);
            boolean read = READ.stream().anyMatch(text(row, R.id.tv_msg_title)::startsWith);
            assertEquals(read ? R.mipmap.ico_yj_xiao_tm72x72 : R.mipmap.ico_yj_xiao_72x72, icon(row));
        }

        // A range 60 to 40 days back holds only the warning of 50 days ago, now read too.
        range.performClick();
        // Dates are counted back from today, so the only row's date, ten days before the range
        // end, is 50 days back.
        LocalDate from = today.minusDays(60);
        LocalDate to = today.minusDays(40);
        pickRange(from, to);
        assertEquals(from.format(dotted) + "-" + to.format(dotted), range.getText().toString());
        Screens.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("材料PU底漆 呆滞已超过90天", text(row(rows, 0), R.id.tv_msg_title));
        assertEquals(to.minusDays(10).toString(), text(row(rows, 0), R.id.tv_time));
        ((MsLPullToRefreshView) detail.findViewById(R.id.mRefreshView)).headerRefreshing();
        // After the refresh the same row must show the read icon.
        Screens.waitFor(() -> icon(row(rows, 0)) == R.mipmap.ico_yj_xiao_tm72x72);
    }

    @Test
    public void aFailedDetailLoadShowsTheErrorAndEndsTheRefresh() throws Exception {
        View tab = messages(logIn());
        row(list(tab, R.id.recycler_view2), 0).performClick();
        MsgDetailActivity detail = screens.follow(MsgDetailActivity.class);
        RecyclerView rows = (RecyclerView) detail.findViewById(R.id.mListView);
        // The bill detail starts with four rows.
        Screens.waitFor(() -> rows.getAdapter().getItemCount() == 4);
        // Every later request goes to an address where nothing listens.
        App.getApp().mApi = closedAddress();
        MsLPullToRefreshView pull = (MsLPullToRefreshView) detail.findViewById(R.id.mRefreshView);
        pull.headerRefreshing();
        assertEquals(View.VISIBLE, pull.getHeaderView().getVisibility());
        assertToast("网络连接异常！");
        assertEquals(View.INVISIBLE, pull.getHeaderView().getVisibility());
        // The failed refresh leaves the list empty rather than keeping the four old rows.
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void aReportScreenLeavesTheMessagesTabAlone() {
        MainActivity1 main = logIn();
        View tab = messages(main);
        // Switches back to the home tab. The messages tab's view stays in tab for the checks after
        // the report closes.
        main.getBottomBar().getChildAt(0).performClick();
        GridView tiles = (GridView) fragment(main, Home1Fragment.class).getView().findViewById(R.id.mhome_grid);
        Screens.waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() > 0);
        tiles.performItemClick(tiles.getChildAt(0), 0, 0);
        HomeMenu1Activity report = screens.follow(HomeMenu1Activity.class);
        BarChart bars = (BarChart) report.findViewById(R.id.barChart1);
        // Waits for the chart's data, so that the report's own request has come back before the
        // report is closed.
        Screens.waitFor(() -> bars.getData() != null);
        report.finish();
        screens.settle();
        // All three lists and the month count must match what the tab showed before the report.
        for (int id : new int[]{R.id.recycler_view, R.id.recycler_view1, R.id.recycler_view2}) {
            assertEquals(3, list(tab, id).getAdapter().getItemCount());
        }
        assertEquals("5", text(tab, R.id.tv_by_count));
    }
}
