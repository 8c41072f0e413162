/*
 * Exercises the workbench tab of MainActivity1, the two bill detail screens and the approve/reject
 * popup, with the server at Screens.SERVER. openWorkbench logs in and stores the main screen in
 * the main field, which rows, showWorkTab and open then read, so it has to run first in each test.
 * Rows arrive from network callbacks, so each wait polls the views through Screens.waitFor, and
 * cell reads row text by asking the adapter for a fresh view. decide fills in the popup, and
 * waitClosed waits for the detail to finish and then settles before the reloaded workbench is
 * checked.
 */
package com.elrerio.zhizao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elrerio.zhizao.activity.WorkDetail2Activity;
import com.elrerio.zhizao.activity.WorkDetailActivity;
import com.elrerio.zhizao.application.App;
import com.elrerio.zhizao.okhttp.OkHttpBaseBean;
import com.fennovo.dsdx.custom.view.MsLPullToRefreshView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * The workbench, the two detail screens and approving or rejecting through the popup. Native
 * graphics, so rows have their real heights and a list shows as many as fit.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorkbenchTest extends AppTestCase {
    /**
     * Null until openWorkbench runs; every helper that reads the work list goes through it.
     */
    private MainActivity1 main;

    /** Logs in, opens the 工作台 tab and waits for its pending rows. */
    private ListView openWorkbench() {
        main = logIn();
        // Child 2 of the bottom bar is the workbench, and its first load must show three pending
        // rows.
        main.getBottomBar().getChildAt(2).performClick();
        return rows(3);
    }

    /** Waits until the work list holds this many rows. */
    private ListView rows(final int count) {
        return Screens.waitFor(new Callable<ListView>() {
            @Override
            public ListView call() {
                ListView list = (ListView) main.findViewById(R.id.list_work);
                // The list only counts once its adapter holds exactly count rows, so rows(0) waits
                // for the list to empty and not merely to exist; a null list means the tab's views
                // are not there yet.
                return list != null && list.getAdapter().getCount() == count ? list : null;
            }
        });
    }

    /** Switches the workbench to 待办 (0) or 已办 (1) and waits for the row it starts with. */
    private void showWorkTab(int tab, final String first) {
        showTab(main, tab);
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first row's text is checked as well as the count because both tabs hold
                // three rows, so a count alone cannot tell the old tab's rows from the new ones.
                return count(main, R.id.list_work) > 0 && cell(main, R.id.list_work, 0, R.id.tv_fBillDesc).equals(first);
            }
        });
    }

    private void showTab(Activity screen, int tab) {
        ((RadioGroup) screen.findViewById(R.id.rg_sort_none)).getChildAt(tab).performClick();
        // idle lets the radio click and any work it posts run before the caller looks at the list.
        Screens.idle();
    }

    /** Taps a row of the work list and waits for the detail screen to show the bill. */
    private <T extends Activity> T open(int row, Class<T> screen) {
        ListView list = (ListView) main.findViewById(R.id.list_work);
        // A null view is allowed here; row is passed as both the position and the id.
        list.performItemClick(null, row, row);
        final T detail = screens.follow(screen);
        // The detail loads its bill after it opens, and list_lx gaining rows marks that load as
        // done.
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(detail, R.id.list_lx) > 0;
            }
        });
        return detail;
    }

    private static int count(Activity screen, int list) {
        return ((ListView) screen.findViewById(list)).getAdapter().getCount();
    }

    /** The text of one view in a row that the list's adapter makes. */
    private static String cell(Activity screen, int list, int row, int id) {
        ListView view = (ListView) screen.findViewById(list);
        // A new row view is built with no recycled view, so the text can be read even for rows
        // that are not laid out on screen.
        return ((TextView) view.getAdapter().getView(row, null, view).findViewById(id)).getText().toString();
    }

    private static PopupWindow latestPopup() {
        // Robolectric's application shadow keeps the last PopupWindow shown, which is how the
        // approval and filter popups are reached.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** 同意 or 不同意, a remark, 确定. */
    private static void decide(Activity detail, boolean agree, String remark) {
        // Both buttons open the same popup; its title must match the button pressed, and btn_rzpay
        // confirms with the remark that was typed in.
        detail.findViewById(agree ? R.id.tv_agree : R.id.tv_disagree).performClick();
        View popup = latestPopup().getContentView();
        assertEquals(agree ? "同意" : "不同意", ((TextView) popup.findViewById(R.id.tv_pop_agree)).getText().toString());
        ((EditText) popup.findViewById(R.id.et_remark)).setText(remark);
        popup.findViewById(R.id.btn_rzpay).performClick();
    }

    private void waitClosed(final Activity detail) {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A finishing detail means the approval reply was handled; settle then lets the
                // workbench reload before its rows are counted.
                return detail.isFinishing();
            }
        });
        screens.settle();
    }

    @Test
    public void workbenchListsPendingAndDoneWorkWithItsBoxes() throws Exception {
        ListView list = openWorkbench();
        // Row 0 of 待办 is the expense claim, dated today, and the empty-list placeholder stays
        // hidden while there are rows.
        assertEquals("费用报销", cell(main, R.id.list_work, 0, R.id.tv_fBillDesc));
        assertEquals("单号：FYBX-0015", cell(main, R.id.list_work, 0, R.id.tv_fBillNo));
        assertEquals("王五", cell(main, R.id.list_work, 0, R.id.tv_fUsrName));
        assertEquals("填报时间：" + LocalDate.now(), cell(main, R.id.list_work, 0, R.id.tv_createtime));
        assertEquals(View.GONE, main.findViewById(R.id.layout_view_null).getVisibility());
        // fWithDetail "N" opens the plain detail, "Y" the one with the 明细 tab
        open(0, WorkDetailActivity.class).finish();
        // Settling after each finish brings the workbench back before the next row is tapped.
        screens.settle();
        open(1, WorkDetail2Activity.class).finish();
        screens.settle();

        showWorkTab(1, "付款申请");
        // 已办 also holds three rows, headed by 付款申请.
        assertEquals(3, list.getAdapter().getCount());
        // The workbench's own pull view: the home tab's first page has one of that id too.
        MsLPullToRefreshView refresh = (MsLPullToRefreshView) StartPathTest.visibleTab(main).getView()
                .findViewById(R.id.customlog_RefreshView);
        // headerRefreshing starts a reload by hand; the header shows at once and turns INVISIBLE
        // when the reload ends, and the same rows are then back.
        refresh.headerRefreshing();
        assertEquals(View.VISIBLE, refresh.getHeaderView().getVisibility());
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return refresh.getHeaderView().getVisibility() == View.INVISIBLE;
            }
        });
        assertEquals("付款申请", cell(main, R.id.list_work, 0, R.id.tv_fBillDesc));
        assertEquals(3, list.getAdapter().getCount());

        // cb_work1 opens the bill type filter with four entries and no search box; picking one
        // closes the popup and unchecks the box.
        CheckBox type = (CheckBox) main.findViewById(R.id.cb_work1);
        type.performClick();
        PopupWindow popup = latestPopup();
        ListView types = (ListView) popup.getContentView().findViewById(R.id.lv_pop);
        assertEquals(4, types.getAdapter().getCount());
        assertEquals("出差单", ((TextView) types.getAdapter().getView(2, null, types)).getText().toString());
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.et_search).getVisibility());
        types.performItemClick(null, 2, 2);
        assertFalse(popup.isShowing());
        assertFalse(type.isChecked());
        // cb_work2 opens a second popup, which does have a search box; tapping its background
        // layout closes it and unchecks the box.
        CheckBox creator = (CheckBox) main.findViewById(R.id.cb_work2);
        creator.performClick();
        assertTrue(latestPopup() != popup && latestPopup().isShowing());
        assertEquals(View.VISIBLE, latestPopup().getContentView().findViewById(R.id.et_search).getVisibility());
        latestPopup().getContentView().findViewById(R.id.layout_poprzpaybg).performClick();
        assertFalse(creator.isChecked());
        // cb_work3 opens a dialog; its button labelled 确定 is found by its text in the decor view,
        // and clicking it closes the dialog.
        main.findViewById(R.id.cb_work3).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        ArrayList<View> confirm = new ArrayList<>();
        picker.getWindow().getDecorView().findViewsWithText(confirm, "确定", View.FIND_VIEWS_WITH_TEXT);
        confirm.get(0).performClick();
        assertFalse(picker.isShowing());

        // The server is unreachable: the error shows, the refresh ends, the thread is free.
        App.getApp().mApi = closedAddress();
        refresh.headerRefreshing();
        assertToast("网络连接异常！");
        assertEquals(View.INVISIBLE, refresh.getHeaderView().getVisibility());
        assertCallbacksReturned();
        // The failed reload leaves the list with no rows, not with the three it had before.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void detailShowsStatusFieldsHistoryAndLines() {
        openWorkbench();
        // Row 1 of 待办 has detail lines, so it opens WorkDetail2Activity.
        WorkDetail2Activity detail = open(1, WorkDetail2Activity.class);
        assertEquals("流程状态：审批中", text(detail, R.id.txt_status));
        // Seven header fields: row 0 holds the bill number and row 4 the supplier, and there is no
        // approval history yet.
        assertEquals(7, count(detail, R.id.list_lx));
        assertEquals("单据号", cell(detail, R.id.list_lx, 0, R.id.tv_bill_title));
        assertEquals("CGDD-0006", cell(detail, R.id.list_lx, 0, R.id.tv_bill_value));
        assertEquals("森林木业", cell(detail, R.id.list_lx, 4, R.id.tv_bill_value));
        assertEquals(0, count(detail, R.id.list_sp));
        // With native graphics, 100 ms of looper time lays the list out, and all seven rows must
        // then fit as child views.
        screens.pass(Duration.ofMillis(100));
        assertEquals(7, ((ListView) detail.findViewById(R.id.list_lx)).getChildCount());
        // Detail tab 1 hides the header scroll view and shows two line items, each field on its
        // own line; the amount is 120 × 180.00 = 21,600.00.
        showTab(detail, 1);
        assertEquals(View.GONE, detail.findViewById(R.id.sv_lb).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_workdetail).getVisibility());
        assertEquals(2, count(detail, R.id.list_detail));
        assertEquals("物料：橡木板\n规格：2440*1220*18\n数量：120\n单价：180.00\n金额：21,600.00",
                cell(detail, R.id.list_detail, 0, R.id.tv_detail));
        detail.finish();
        screens.settle();

        showWorkTab(1, "付款申请");
        // Row 1 of 已办 was already rejected and has one history entry: approver, decision, remark
        // and a date of four, two and two digits split by dots.
        WorkDetail2Activity rejected = open(1, WorkDetail2Activity.class);
        assertEquals("流程状态：已驳回", text(rejected, R.id.txt_status));
        assertEquals(1, count(rejected, R.id.list_sp));
        assertEquals("张经理", cell(rejected, R.id.list_sp, 0, R.id.tv_fUsrName));
        assertEquals("不同意", cell(rejected, R.id.list_sp, 0, R.id.tv_fYesNo));
        assertEquals("数量与送货单不符", cell(rejected, R.id.list_sp, 0, R.id.tv_remark));
        assertTrue(cell(rejected, R.id.list_sp, 0, R.id.tv_createtime).matches("\\d{4}\\.\\d{2}\\.\\d{2}"));
    }

    @Test
    public void approvingAndRejectingMovesTheWorkToDone() {
        openWorkbench();
        // Three decisions empty 待办: the one-level bill ends its flow, the two-level bill passes to
        // the next level, and the last bill is rejected, each leaving one row fewer.
        WorkDetailActivity oneLevel = open(0, WorkDetailActivity.class);
        decide(oneLevel, true, "可以报销");
        waitClosed(oneLevel);
        assertTrue(ShadowToast.showedToast("审核成功，流程已结束"));
        // rows waits for the reloaded list before the next open, since what row 0 holds changes
        // after each decision.
        rows(2);
        WorkDetail2Activity twoLevels = open(0, WorkDetail2Activity.class);
        decide(twoLevels, true, "价格合适");
        waitClosed(twoLevels);
        assertTrue(ShadowToast.showedToast("审核成功，已转下一级审批"));
        rows(1);
        WorkDetail2Activity last = open(0, WorkDetail2Activity.class);
        decide(last, false, "交期太长");
        waitClosed(last);
        assertTrue(ShadowToast.showedToast("已驳回"));
        rows(0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_view_null).getVisibility());

        showWorkTab(1, "费用报销");
        // 已办 now holds six rows, the three from before plus the three just decided, headed by
        // 费用报销.
        rows(6);
        // Row 1 is the bill that was passed on: still in approval, with the approval just given as
        // its first history entry; row 2 has the new rejection as its second entry.
        WorkDetail2Activity passedOn = open(1, WorkDetail2Activity.class);
        assertEquals("流程状态：审批中", text(passedOn, R.id.txt_status));
        assertEquals("张经理", cell(passedOn, R.id.list_sp, 0, R.id.tv_fUsrName));
        assertEquals("同意", cell(passedOn, R.id.list_sp, 0, R.id.tv_fYesNo));
        assertEquals("价格合适", cell(passedOn, R.id.list_sp, 0, R.id.tv_remark));
        passedOn.finish();
        screens.settle();
        WorkDetail2Activity closed = open(2, WorkDetail2Activity.class);
        assertEquals("流程状态：已驳回", text(closed, R.id.txt_status));
        assertEquals(2, count(closed, R.id.list_sp));
        assertEquals("交期太长", cell(closed, R.id.list_sp, 1, R.id.tv_remark));
    }

    /**
     * Holds the network thread a while after it handed WorkDetailActivity an approval reply (tag
     * 21), so the screen reads the reply before that thread goes on.
     */
    public static class SlowReplyThread {
        @Subscribe
        public void onEvent(OkHttpBaseBean reply) throws InterruptedException {
            if (reply.getWhich() == 21) {
                Thread.sleep(300);
            }
        }
    }

    @Test
    public void anApprovalReplyClosesTheScreenWhenItsThreadLags() {
        openWorkbench();
        WorkDetailActivity detail = open(0, WorkDetailActivity.class);
        SlowReplyThread slow = new SlowReplyThread();
        // Registered only for this test and removed in finally, so replies in other tests are not
        // slowed.
        EventBus.getDefault().register(slow);
        try {
            // Even with an empty remark and the posting thread still asleep, the one-level
            // approval must close the screen.
            decide(detail, true, "");
            waitClosed(detail);
            assertTrue(ShadowToast.showedToast("审核成功，流程已结束"));
        } finally {
            EventBus.getDefault().unregister(slow);
        }
    }

    @Test
    public void anUnreachableServerShowsTheErrorOnTheDetailScreen() throws Exception {
        openWorkbench();
        WorkDetail2Activity detail = open(1, WorkDetail2Activity.class);
        App.getApp().mApi = closedAddress();
        // Earlier toasts are cleared so the error checked below can only come from this approval.
        ShadowToast.reset();
        decide(detail, true, "");
        assertToast("网络连接异常！");
        assertCallbacksReturned();
        // After a failure the detail stays open for another try.
        assertFalse(detail.isFinishing());
        detail.finish();
        screens.settle();

        ShadowToast.reset();
        ((ListView) main.findViewById(R.id.list_work)).performItemClick(null, 1, 1);
        detail = screens.follow(WorkDetail2Activity.class);
        assertToast("网络连接异常！");
        assertCallbacksReturned();
        assertEquals(0, count(detail, R.id.list_lx));
    }

    @Test
    public void aRefusedApprovalShowsTheMessageAndKeepsTheBill() {
        openWorkbench();
        showWorkTab(1, "付款申请");
        // Row 2 of 已办 is a finished bill that opens in the plain detail, and the server refuses a
        // second approval of it.
        WorkDetailActivity closed = open(2, WorkDetailActivity.class);
        decide(closed, true, "再批一次");
        assertToast("该单据流程已结束");
        // After 300 ms the screen is still open, and its seven fields and one history row are
        // still laid out, so the refusal cleared nothing.
        screens.pass(Duration.ofMillis(300));
        assertFalse(closed.isFinishing());
        assertEquals(7, count(closed, R.id.list_lx));
        assertEquals(7, ((ListView) closed.findViewById(R.id.list_lx)).getChildCount());
        assertEquals(1, ((ListView) closed.findViewById(R.id.list_sp)).getChildCount());
        closed.finish();
        screens.settle();

        // Rejecting the already rejected row 1 is refused too, and its six fields and one history
        // entry stay.
        WorkDetail2Activity rejected = open(1, WorkDetail2Activity.class);
        decide(rejected, false, "");
        assertToast("该单据流程已结束");
        screens.pass(Duration.ofMillis(300));
        assertFalse(rejected.isFinishing());
        assertEquals(6, count(rejected, R.id.list_lx));
        assertEquals(1, count(rejected, R.id.list_sp));
    }
}
