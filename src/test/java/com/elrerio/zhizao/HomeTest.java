/*
 * Drives the logged-in main screen's home tab as a user does and checks it against the server's
 * own answers. It covers the column strip and pager following taps and swipes, channel editing and
 * how it carries over to later visits, and the four dashboards' rings, totals and tiles for the
 * month so far or a picked range. It also covers pull-to-refresh with a refused and an unreachable
 * request. Expected text comes from calling GetTopMenu directly with the same menu code and dates
 * and formatting the answer as the page should, then comparing it with text read off the views.
 * The static channel lists are put back after each test because the channel test edits them.
 */
package com.elrerio.zhizao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.elrerio.zhizao.activity.ChannelActivity;
import com.elrerio.zhizao.activity.Home2Menu1Activity;
import com.elrerio.zhizao.activity.Home3Menu1Activity;
import com.elrerio.zhizao.activity.Home4Menu1Activity;
import com.elrerio.zhizao.activity.HomeMenu1Activity;
import com.elrerio.zhizao.application.App;
import com.elrerio.zhizao.entity.ChannelItem;
import com.elrerio.zhizao.entity.ChannelManage;
import com.elrerio.zhizao.fragment.Home1Fragment;
import com.elrerio.zhizao.fragment.Home2Fragment;
import com.elrerio.zhizao.fragment.Home3Fragment;
import com.elrerio.zhizao.fragment.Home4Fragment;
import com.ethanco.circleprogresslibrary.CircleProgress;
import com.fennovo.dsdx.custom.view.MsLPullToRefreshView;
import com.fennovo.dsdx.util.NumberUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** The home tab: its columns, channel management and the four dashboards on the stand-in. */
public class HomeTest extends AppTestCase {
    /**
     * Copied once when the class loads, before any test edits the shared static list, so
     * restoreColumns has the default columns to put back.
     */
    private static final List<ChannelItem> DEFAULT_COLUMNS = new ArrayList<>(ChannelManage.customsChannels);
    /**
     * Menu codes sent as the menu parameter, indexed by tab: tab 0 asks for "cop", tab 3 for
     * "acp".
     */
    private static final String[] MENUS = {"cop", "rmi", "pms", "acp"};
    /**
     * Fields shown as totals, per tab, in the same order as their views in TOTAL_VIEWS. Tabs 0 and
     * 2 show rings instead, so their rows are empty. shown() reads every id of TOTAL_VIEWS that a
     * page holds, so the match needs tab 1's page to hold only the first four views and tab 3's
     * only the last six.
     */
    private static final String[][] TOTAL_FIELDS = {{}, {"fStkAmt", "fDelayAmt", "fInAmt", "fOutAmt"}, {},
            {"fACRAmt", "fInAmt", "fACPAmt", "fOutAmt", "fCostAmt", "fProfitsAmt"}};
    /** The totals' views, in the order of TOTAL_FIELDS' entries. */
    private static final int[] TOTAL_VIEWS = {R.id.tv_clzk, R.id.tv_dzkc, R.id.tv_ruk, R.id.tv_ck, R.id.tv_ys_price,
            R.id.tv_ys_price1, R.id.tv_yf_price, R.id.tv_yf_price1, R.id.tv_fCostAmt, R.id.tv_fProfitsAmt};
    /**
     * Used for both ends of the range label, which joins them with a hyphen.
     */
    private static final DateTimeFormatter DOTTED = DateTimeFormatter.ofPattern("yyyy.MM.dd");

    /**
     * Runs after every test. ChannelManage's lists are static and outlive the activities, so
     * without this a later test's logIn would start from the columns the channel test left behind.
     */
    @After
    public void restoreColumns() {
        ChannelManage.customsChannels.clear();
        ChannelManage.customsChannels.addAll(DEFAULT_COLUMNS);
        ChannelManage.channelManage = null;
    }

    @Test
    public void columnsShowTheFourDashboardsAndFollowTapsAndSwipes() {
        MainActivity1 main = logIn();
        // Column titles are read in strip order and joined with no separator, so the four columns
        // give one string.
        assertEquals("营业物料生产财务", columnNames(main));
        ViewPager pager = (ViewPager) main.findViewById(R.id.mcustomViewPager);
        assertPages(pager, Home1Fragment.class, Home2Fragment.class, Home3Fragment.class, Home4Fragment.class);
        ViewGroup columns = (ViewGroup) main.findViewById(R.id.mRadioGroup_content);
        HorizontalScrollView strip = (HorizontalScrollView) main.findViewById(R.id.mColumn_HscrollView);
        assertSelected(columns, 0);

        // A tap on the last column moves the pager. settle then lets the smooth scroll run and
        // draws a frame so the strip's scroll follows.
        columns.getChildAt(3).performClick();
        settle(pager);
        assertEquals(3, pager.getCurrentItem());
        assertSelected(columns, 3);
        // The last column cannot reach the middle: the strip scrolls as far as it goes.
        assertTrue(strip.getScrollX() > 0);
        // columns.getWidth() - strip.getWidth() is the largest offset the strip can scroll to, so
        // centring the last column is clamped there.
        assertEquals(columns.getWidth() - strip.getWidth(), strip.getScrollX());

        // Each drag goes back one page, so two drags from page 3 land on page 1. The strip is then
        // expected back at offset 0.
        swipe(pager, 1);
        swipe(pager, 1);
        assertEquals(1, pager.getCurrentItem());
        assertSelected(columns, 1);
        assertEquals(0, strip.getScrollX());
    }

    @Test
    public void channelEditingKeepsTheChosenColumnsAndIsSavedForTheNextVisit() {
        MainActivity1 main = logIn();
        ViewPager pager = (ViewPager) main.findViewById(R.id.mcustomViewPager);
        ViewGroup columns = (ViewGroup) main.findViewById(R.id.mRadioGroup_content);
        // Column 2 is chosen before the editor opens, so the later check that column 0 is selected
        // shows that the selection resets once the columns change.
        columns.getChildAt(2).performClick();
        ChannelActivity channels = openChannels(main);
        // On a first visit the user list is empty and all four channels sit in the other list.
        // Tapping position 1 of the other list moves only that channel across.
        assertEquals("", channelNames(channels, R.id.gv_user_channel));
        assertEquals("营业物料生产财务", channelNames(channels, R.id.gv_other_channel));
        tapChannel(channels, R.id.gv_other_channel, 1);
        assertEquals("物料", channelNames(channels, R.id.gv_user_channel));
        assertEquals("营业生产财务", channelNames(channels, R.id.gv_other_channel));
        // Leaving rebuilds the strip and the pager from the user list alone: one column and a
        // single Home2Fragment page.
        leave(channels);
        assertEquals("物料", columnNames(main));
        assertPages(pager, Home2Fragment.class);
        assertSelected(columns, 0);

        // A second round: the saved lists come back and a new choice reaches the home tab again.
        channels = openChannels(main);
        assertEquals("物料", channelNames(channels, R.id.gv_user_channel));
        assertEquals("营业生产财务", channelNames(channels, R.id.gv_other_channel));
        // Position 2 of the remaining other list is the last channel, which goes to the end of the
        // user list and adds a Home4Fragment page.
        tapChannel(channels, R.id.gv_other_channel, 2);
        leave(channels);
        assertEquals("物料财务", columnNames(main));
        assertPages(pager, Home2Fragment.class, Home4Fragment.class);

        // Leaving without a change keeps the columns and their pages as they are.
        Fragment first = page(pager, 0);
        channels = openChannels(main);
        // The user list's first channel moves out and lands at position 2 of the other list, so
        // tapping that position brings it back at the end and the order swaps. The second pair of
        // taps swaps it back to the starting order.
        tapChannel(channels, R.id.gv_user_channel, 0);
        tapChannel(channels, R.id.gv_other_channel, 2);
        assertEquals("财务物料", channelNames(channels, R.id.gv_user_channel));
        tapChannel(channels, R.id.gv_user_channel, 0);
        tapChannel(channels, R.id.gv_other_channel, 2);
        leave(channels);
        assertEquals("物料财务", columnNames(main));
        assertSame(first, page(pager, 0));
    }

    @Test
    public void dashboardsShowTheServersFiguresAndIconsForTheMonthSoFar() throws Exception {
        MainActivity1 main = logIn();
        LocalDate today = LocalDate.now();
        // For each tab, the label must run from the first of this month to today, and the page
        // must show the same figures the API gives for that range.
        for (int tab = 0; tab < 4; tab++) {
            View page = show(main, tab);
            assertEquals(today.withDayOfMonth(1).format(DOTTED) + "-" + today.format(DOTTED), label(page).getText().toString());
            JSONObject answer = topMenu(tab, today.withDayOfMonth(1), today);
            // Makes sure the comparison is not between empty figures: the server's first tile must
            // carry an amount above zero.
            assertTrue(answer.getJSONArray("Datas").getJSONObject(0).getDoubleValue("fShowField") > 0);
            assertEquals(expected(tab, answer), shown(page));
            final GridView grid = (GridView) page.findViewById(R.id.mhome_grid);
            // Tile icons arrive after the tiles themselves, so the wait ends only once the first
            // tile's ImageView holds a drawable.
            Screens.waitFor(() -> grid.getChildCount() > 0
                    && ((ImageView) grid.getChildAt(0).findViewById(R.id.img_data_menu)).getDrawable() != null);
        }
    }

    @Test
    public void aPickedRangeReloadsTheDashboardAndGoesWithATileToItsReport() throws Exception {
        MainActivity1 main = logIn();
        // from is the first day three months back and to is the 28th of last month. Every month
        // has a 28th, so withDayOfMonth cannot fail whatever today is.
        LocalDate from = LocalDate.now().minusMonths(3).withDayOfMonth(1);
        LocalDate to = LocalDate.now().minusMonths(1).withDayOfMonth(28);
        Class<?>[] reports = {HomeMenu1Activity.class, Home2Menu1Activity.class, Home3Menu1Activity.class, Home4Menu1Activity.class};
        for (int tab = 0; tab < 4; tab++) {
            View page = show(main, tab);
            // Tapping the range label opens the picker dialog that pickRange fills in and
            // confirms.
            label(page).performClick();
            pickRange(from, to);
            assertEquals(from.format(DOTTED) + "-" + to.format(DOTTED), label(page).getText().toString());
            JSONObject answer = topMenu(tab, from, to);
            // The reload for the new range arrives asynchronously, so the page is polled until its
            // text matches.
            assertShows(page, expected(tab, answer));

            awaitHomePages(main);
            GridView grid = (GridView) page.findViewById(R.id.mhome_grid);
            // Clicks the first tile with position 0 and id 0. The report must receive that tile's
            // menu code and description and the picked range in the ISO form LocalDate.toString
            // gives, yyyy-MM-dd.
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            Intent intent = screens.follow(reports[tab].asSubclass(Activity.class)).getIntent();
            JSONObject tile = answer.getJSONArray("Datas").getJSONObject(0);
            assertEquals(tile.getString("fMenu"), intent.getStringExtra("menu"));
            assertEquals(tile.getString("fMenuDesc"), intent.getStringExtra("title"));
            assertEquals(from.toString(), intent.getStringExtra("begintime"));
            assertEquals(to.toString(), intent.getStringExtra("endtime"));
            // Finishing the report and settling brings the main screen back to the front before
            // the next tab is shown.
            screens.top().finish();
            screens.settle();
        }
    }

    @Test
    public void pullToRefreshReloadsAndARefusedAnswerShowsTheServersMessage() throws Exception {
        MainActivity1 main = logIn();
        for (int tab = 0; tab < 4; tab++) {
            View page = show(main, tab);
            final GridView grid = (GridView) page.findViewById(R.id.mhome_grid);
            final MsLPullToRefreshView refresh = (MsLPullToRefreshView) page;
            // An unknown user id makes the server refuse the request, and the toast then carries
            // the server's message.
            App.getApp().mUser.setUserid("nobody");
            ShadowToast.reset();
            // Starting the refresh from code skips the drag. The grid's count drops to 0 at once,
            // and the header stays visible until the answer arrives.
            refresh.headerRefreshing();
            // While the answer is on its way, the grid holds none of the tiles it let go of.
            assertEquals(0, grid.getCount());
            assertEquals(View.VISIBLE, refresh.getHeaderView().getVisibility());
            assertToast("用户不存在");
            assertEquals(View.INVISIBLE, refresh.getHeaderView().getVisibility());
            // After the refusal the adapter still holds no tiles: a refused answer does not bring
            // the earlier ones back.
            assertEquals(0, grid.getAdapter().getCount());

            // The server is unreachable: the error shows, the refresh ends, the thread is free.
            String server = App.getApp().mApi;
            // closedAddress binds a free port and releases it, so the connection is refused and
            // the app shows its network error toast.
            App.getApp().mApi = closedAddress();
            ShadowToast.reset();
            refresh.headerRefreshing();
            assertToast("网络连接异常！");
            assertEquals(View.INVISIBLE, refresh.getHeaderView().getVisibility());
            // The good address is put back and the next reload started only after the failed
            // call's callback has returned.
            assertCallbacksReturned();
            App.getApp().mApi = server;

            // With the real user back, the reload must fill the grid again and leave the header
            // hidden.
            App.getApp().mUser.setUserid("admin");
            refresh.headerRefreshing();
            Screens.waitFor(() -> grid.getAdapter().getCount() > 0);
            assertEquals(View.INVISIBLE, refresh.getHeaderView().getVisibility());
        }
    }

    /** Taps the tab's column and waits for its dashboard's first answer. */
    private View show(MainActivity1 main, int tab) {
        ((ViewGroup) main.findViewById(R.id.mRadioGroup_content)).getChildAt(tab).performClick();
        // The wait needs both an adapter and at least one tile, because the page's first request
        // may still be on its way when the pager shows it.
        ViewPager pager = (ViewPager) main.findViewById(R.id.mcustomViewPager);
        settle(pager);
        View page = page(pager, tab).getView();
        final GridView grid = (GridView) page.findViewById(R.id.mhome_grid);
        Screens.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return page;
    }

    private static TextView label(View page) {
        return (TextView) page.findViewById(R.id.btn_datamg_time1);
    }

    /** The stand-in's GetTopMenu items for DEMO's admin, asked directly. */
    private static JSONObject topMenu(int tab, LocalDate from, LocalDate to) throws IOException {
        // Builds the same query the dashboards send. LocalDate.toString writes both dates as
        // yyyy-MM-dd.
        URL url = new URL(Screens.SERVER.baseUrl() + "/api/GetTopMenu/GetTopMenu?cpycode=DEMO&usrid=admin&sysvision=1&menu="
                + MENUS[tab] + "&begindate=" + from + "&enddate=" + to);
        try (Scanner in = new Scanner(url.openStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole body. Only the items object is kept;
            // its Datas array is compared tile by tile, in order, with the grid.
            return JSON.parseObject(in.useDelimiter("\\A").next()).getJSONObject("items");
        }
    }

    /** The ring's two whole percentages or the totals, then each tile's title and amount. */
    private static String expected(int tab, JSONObject answer) {
        StringBuilder text = new StringBuilder();
        // Tab 0's ring reads the two percentage fields directly. Tab 2's main ring is the
        // processed amount over the planned amount: 30 of 120 gives 0.25, shown as 25.
        if (tab == 0) {
            text.append(ring(answer.getDoubleValue("fOrdAmtPer"))).append('/').append(ring(answer.getDoubleValue("fOutAmtPer")));
        } else if (tab == 2) {
            text.append(ring(answer.getDoubleValue("fProcAmt") / answer.getDoubleValue("fProcPlanAmt")))
                    .append('/').append(ring(answer.getDoubleValue("fPer")));
        }
        // Totals go through the app's NumberUtils.formatPrice1, each preceded by a space as
        // shown() adds one before each view's text.
        for (String field : TOTAL_FIELDS[tab]) {
            text.append(' ').append(NumberUtils.formatPrice1(answer.getDoubleValue(field)));
        }
        JSONArray tiles = answer.getJSONArray("Datas");
        // Each tile gives its description, then its formatted amount and the unit suffix with no
        // space between them, matching how shown() joins the two text views.
        for (int i = 0; i < tiles.size(); i++) {
            text.append(' ').append(tiles.getJSONObject(i).getString("fMenuDesc"))
                    .append(NumberUtils.formatPrice1(tiles.getJSONObject(i).getDoubleValue("fShowField"))).append("万元");
        }
        return text.toString();
    }

    /** A ring's whole percent of a fraction; a ring holds at most 100. */
    private static int ring(double fraction) {
        // Truncates rather than rounds, and caps at 100: 0.257 gives 25 and 1.5 gives 100, not
        // 150. A zero plan with a positive amount gives Infinity, which casts to Integer.MAX_VALUE
        // and is capped to 100. NaN casts to 0.
        return Math.min(100, (int) (fraction * 100));
    }

    private static String shown(View page) {
        StringBuilder text = new StringBuilder();
        View ring = page.findViewById(R.id.myTextCircleProgress);
        // Only the tabs with a ring hold this view. Its two progress values are joined as
        // main/sub, as expected() writes them.
        if (ring != null) {
            text.append(((CircleProgress) ring).getMainProgress()).append('/').append(((CircleProgress) ring).getSubProgress());
        }
        // Ids missing from a page are skipped, and this is how each tab picks its own totals out
        // of the shared list.
        for (int id : TOTAL_VIEWS) {
            if (page.findViewById(id) != null) {
                text.append(' ').append(((TextView) page.findViewById(id)).getText());
            }
        }
        GridView grid = (GridView) page.findViewById(R.id.mhome_grid);
        // Builds each tile through the adapter with no recycled view, rather than reading the
        // grid's children, so tiles that are not laid out are read too.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            text.append(' ').append(((TextView) tile.findViewById(R.id.tv_data_menu_title)).getText())
                    .append(((TextView) tile.findViewById(R.id.tv_datamg_amount)).getText());
        }
        return text.toString();
    }

    /**
     * Polls until the page matches. On timeout, assertEquals repeats the comparison so that the
     * failure shows both texts.
     */
    private static void assertShows(final View page, final String expected) {
        try {
            Screens.waitFor(() -> expected.equals(shown(page)));
        } catch (AssertionError e) {
            assertEquals(expected, shown(page));
        }
    }

    private ChannelActivity openChannels(MainActivity1 main) {
        main.findViewById(R.id.button_more_columns).performClick();
        return screens.follow(ChannelActivity.class);
    }

    /** The title bar's back arrow. */
    private void leave(ChannelActivity channels) {
        // Settling afterwards lets the main screen apply the new columns before the caller reads
        // them.
        channels.getTitleBar().getChildAt(0).performClick();
        screens.settle();
    }

    private static void tapChannel(ChannelActivity channels, int gridId, int position) {
        GridView grid = (GridView) channels.findViewById(gridId);
        // The position is passed as both position and id. The clicked view comes from the adapter,
        // so the click works even when the grid has not laid that child out.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static String channelNames(ChannelActivity channels, int gridId) {
        GridView grid = (GridView) channels.findViewById(gridId);
        StringBuilder names = new StringBuilder();
        // Items are appended through their string form with no separator, the same form
        // columnNames gives, so the two can be compared directly.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.append(grid.getAdapter().getItem(i));
        }
        return names.toString();
    }

    private static String columnNames(MainActivity1 main) {
        ViewGroup columns = (ViewGroup) main.findViewById(R.id.mRadioGroup_content);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < columns.getChildCount(); i++) {
            // Each column is a ViewGroup whose first child is its title TextView.
            names.append(((TextView) ((ViewGroup) columns.getChildAt(i)).getChildAt(0)).getText());
        }
        return names.toString();
    }

    private static void assertSelected(ViewGroup columns, int index) {
        for (int i = 0; i < columns.getChildCount(); i++) {
            // Exactly the one column must be selected, and the message names any column that
            // disagrees.
            assertEquals("column " + i, i == index, columns.getChildAt(i).isSelected());
        }
    }

    private static void assertPages(ViewPager pager, Class<?>... pages) {
        // The count is checked first, so extra or missing pages fail before any classes are
        // compared.
        assertEquals(pages.length, pager.getAdapter().getCount());
        for (int i = 0; i < pages.length; i++) {
            assertEquals(pages[i], page(pager, i).getClass());
        }
    }

    private static Fragment page(ViewPager pager, int index) {
        // The identity check in the channel test depends on getItem returning the same instance
        // for a position each time it is asked.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index);
    }

    /** Drags the pager one page; a positive direction goes back. */
    private void swipe(ViewPager pager, int direction) {
        // Dragging 60% of the width is past the halfway point, so the pager snaps to the
        // neighbouring page. A positive offset moves the content right and so reveals the previous
        // page.
        pager.beginFakeDrag();
        pager.fakeDragBy(direction * pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        settle(pager);
    }

    /** Lets a second pass and draws a frame: animated scrolls move on only as frames are drawn. */
    private void settle(View view) {
        screens.pass(Duration.ofMillis(1000));
        View root = view.getRootView();
        // The bitmap takes the root's size, so the root must already be laid out with a non-zero
        // size or createBitmap throws.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        screens.pass(Duration.ofMillis(1000));
    }
}
