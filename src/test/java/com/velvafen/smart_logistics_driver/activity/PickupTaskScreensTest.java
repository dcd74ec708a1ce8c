/*
 * Robolectric tests that drive the pickup task screens against StubServer, which the rule starts
 * fresh from its seed for each test. signIn then puts the driver's account and token in place.
 * Helpers open ReceiveGoodsManagerActivity, switch tabs and wait for an expected list size, and
 * fill in and submit the reason screen. Assertions check both the screen and the task status and
 * reason the server stored. Requests run on other threads, so each check after a click goes
 * through waitFor, which pumps the main looper until the condition holds or ten seconds pass.
 */
package com.velvafen.smart_logistics_driver.activity;

import static com.velvafen.smart_logistics_driver.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velvafen.smart_logistics_driver.R;
import com.velvafen.smart_logistics_driver.StubServerRule;
import com.velvafen.smart_logistics_driver.data.OrderData;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The pickup-task screen's three lists, accept and reject, and the reason screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PickupTaskScreensTest {
    @Rule
    public StubServerRule server = new StubServerRule();
    /**
     * Both are set by openTasks; a test that never calls it leaves them null.
     */
    private ReceiveGoodsManagerActivity tasks;
    private ListView list;

    @Before
    public void signIn() {
        // Runs before every test, so each one starts signed in against a fresh seed.
        server.signIn();
    }

    static void waitForToast(String text) throws InterruptedException {
        // Only the latest toast is compared, so a match that a later toast replaced is missed.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void openTasks() {
        // setup() runs create, start and resume, which sets off the first load.
        tasks = Robolectric.buildActivity(ReceiveGoodsManagerActivity.class).setup().get();
        list = (ListView) tasks.findViewById(R.id.receive_goods_list);
    }

    /** Shows a tab and waits until its list holds the given number of tasks. */
    private void showTab(int tabId, int count) throws InterruptedException {
        tasks.findViewById(tabId).performClick();
        // Compares the adapter's count, not the laid-out rows; a count that never arrives fails
        // with "timed out" after ten seconds.
        waitFor(() -> list.getAdapter().getCount() == count);
    }

    private String taskId(int position) {
        return ((OrderData) list.getAdapter().getItem(position)).getTaskId();
    }

    private View row(int position) {
        // populateItems lays out the ListView's rows; without it getChildAt has no child views to
        // return.
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Activity refuse(String caller, String taskId, String reason) {
        // The extra keyed by RefuseOrderActivity's simple name carries the calling screen's class
        // name; the two cases differ in the status the server ends up storing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefuseOrderActivity.class)
                .putExtra(RefuseOrderActivity.class.getSimpleName(), caller).putExtra("orderId", taskId);
        return submitReason(Robolectric.buildActivity(RefuseOrderActivity.class, intent).setup().get(), reason);
    }

    private static Activity submitReason(Activity refuse, String reason) {
        ((EditText) refuse.findViewById(R.id.reason_edit)).setText(reason);
        // The action bar's custom view acts as the submit button.
        refuse.getActionBar().getCustomView().performClick();
        return refuse;
    }

    @Test
    public void listsLoadEveryPageAndAcceptingMovesATaskToTheSecondList() throws Exception {
        openTasks();
        // The seed's new tasks are 101 to 112; reaching 12 rows and ending at 112 shows every page
        // was loaded.
        showTab(R.id.new_task_txt, 12);
        assertEquals("101", taskId(0));
        assertEquals("112", taskId(11));
        showTab(R.id.pick_up_txt, 2);
        showTab(R.id.already_pick_up_txt, 1);

        showTab(R.id.new_task_txt, 12);
        // Accepting row 0 (task 101) must change its status on the server and remove it from the
        // new list.
        row(0).findViewById(R.id.accept_btn).performClick();
        waitForToast(tasks.getString(R.string.accept_succ));
        assertEquals("accepted", StubServer.task(101).status);
        waitFor(() -> list.getAdapter().getCount() == 11);
        assertEquals("102", taskId(0));
        // The accepted list grows from 2 to 3.
        showTab(R.id.pick_up_txt, 3);
    }

    @Test
    public void rejectingWithAReasonRemovesTheTaskOnTheReturn() throws Exception {
        openTasks();
        showTab(R.id.new_task_txt, 12);
        // Rejecting only opens the reason screen; nothing is sent until a reason is submitted.
        row(1).findViewById(R.id.refuse_btn).performClick();
        Intent started = shadowOf(tasks).getNextStartedActivity();
        assertEquals(RefuseOrderActivity.class.getName(), started.getComponent().getClassName());

        // Robolectric records the start but does not launch the activity, so it is built by hand
        // from the recorded intent.
        Activity refuse = submitReason(Robolectric.buildActivity(RefuseOrderActivity.class, started).setup().get(), "客户取消");
        waitFor(refuse::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(refuse).getResultCode());
        assertEquals("rejected", StubServer.task(102).status);
        assertEquals("客户取消", StubServer.task(102).reason);

        // Hands RESULT_OK back to the list screen as the system would; the list reloads without
        // task 102, so 103 moves up to position 1.
        shadowOf(tasks).receiveResult(started, Activity.RESULT_OK, null);
        waitFor(() -> list.getAdapter().getCount() == 11);
        assertEquals("103", taskId(1));
    }

    @Test
    public void reasonScreenRefusesAnEmptyReasonReportsAFailedPickupAndShowsTheServersMessage() throws Exception {
        // A reason of only spaces counts as empty: the toast shows and task 101 stays "new", so
        // nothing was sent.
        Activity refuse = refuse(ReceiveGoodsManagerActivity.class.getName(), "101", "  ");
        waitForToast(refuse.getString(R.string.reason_cannot_null));
        assertFalse(refuse.isFinishing());
        assertEquals("new", StubServer.task(101).status);

        // Called from the waybill screen, the same reason screen reports a failed pickup, and task
        // 113 becomes "failed" rather than "rejected".
        Activity failed = refuse(HandleWayBillActivity.class.getName(), "113", "联系不上货主");
        waitFor(failed::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(failed).getResultCode());
        assertEquals("failed", StubServer.task(113).status);
        assertEquals("联系不上货主", StubServer.task(113).reason);

        // A task that is no longer new can't be rejected: the server says why.
        refuse = refuse(ReceiveGoodsManagerActivity.class.getName(), "113", "重复");
        // The server's own message is what the toast shows.
        waitForToast("任务当前状态不能执行此操作");
        assertFalse(refuse.isFinishing());
    }

    @Test
    public void openingATaskShowsItOnItsWaybillScreen() throws Exception {
        openTasks();
        showTab(R.id.new_task_txt, 12);
        // A new task's row opens nothing; only the accepted and picked-up lists open a waybill
        // screen.
        shadowOf(list).performItemClick(0);
        assertNull(shadowOf(tasks).getNextStartedActivity());

        showTab(R.id.pick_up_txt, 2);
        shadowOf(list).performItemClick(0);
        Intent started = shadowOf(tasks).getNextStartedActivity();
        assertEquals(HandleWayBillActivity.class.getName(), started.getComponent().getClassName());
        Activity waybill = Robolectric.buildActivity(HandleWayBillActivity.class, started).setup().get();
        // These values come from the accepted task in the server's seed.
        assertEquals("已接受", text(waybill, R.id.way_bill_state_txt));
        assertEquals("王记五金", text(waybill, R.id.shipper_txt));
        assertEquals("杭州市西湖区文三路 12 号", text(waybill, R.id.detail_address_txt));
        assertEquals("30", text(waybill, R.id.price_plan_txt));

        showTab(R.id.already_pick_up_txt, 1);
        shadowOf(list).performItemClick(0);
        started = shadowOf(tasks).getNextStartedActivity();
        assertEquals(HandleFinishedWayBillActivity.class.getName(), started.getComponent().getClassName());
        waybill = Robolectric.buildActivity(HandleFinishedWayBillActivity.class, started).setup().get();
        assertEquals("陈氏服装", text(waybill, R.id.shipper_txt));
    }

    @Test
    public void aFailedLoadShowsTheConnectionToast() throws Exception {
        // With the server stopped before the screen opens, the first load fails and shows the
        // connection-failed toast.
        StubServer.stop();
        openTasks();
        waitForToast(tasks.getString(R.string.tip_connect_server_failed));
    }
}
