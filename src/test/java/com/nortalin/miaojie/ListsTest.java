/*
 * Drives the app's ListViewPlus pull list with synthetic touch events on the Robolectric main
 * looper. The tests cover the activities page, the messages page with its unread badge and paging,
 * a page load while the network slot is held, and the header and footer hint states. The helpers
 * let the looper settle in 500 ms steps, pull the list a given distance in ten moves, and count
 * data rows through the HeaderViewListAdapter wrapper so that header and footer are excluded.
 */
package com.nortalin.miaojie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;

import com.nortalin.miaojie.activity.ActionActivity;
import com.nortalin.miaojie.activity.HomeNewActivity;
import com.nortalin.miaojie.activity.MyMsgActivity;
import com.nortalin.miaojie.adapter.ActionAdapter;
import com.nortalin.miaojie.bean.Action;
import com.nortalin.miaojie.bean.GloData;
import com.nortalin.miaojie.http.HttpManager;
import com.nortalin.miaojie.widget.ListViewPlus;
import com.nortalin.miaojie.widget.RefreshListener;
import com.nortalin.number.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Semaphore;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.Request;
import okhttp3.Response;

public class ListsTest extends AppTest {
    /**
     * Ids of the header and footer hint texts, whose wording follows the pull state.
     */
    private static final int H = R.id.listview_plus_header_hint_textview, F = R.id.listview_plus_footer_hint_textview;

    @Test
    public void actionsRefreshAndLoadMore() {
        ActionActivity a = Robolectric.buildActivity(ActionActivity.class).setup().get();
        ListViewPlus lv = list(a);
        waitFor(() -> "暂无活动".equals(toast()));
        // Counting toasts rather than matching text detects a new toast even though refresh and
        // load more repeat the same text.
        int n = ShadowToast.shownToastCount();
        // A positive distance pulls down to refresh; -300 pulls up to load more.
        pull(lv, 300);
        waitFor(() -> ShadowToast.shownToastCount() == n + 1);
        pull(lv, -300);
        waitFor(() -> ShadowToast.shownToastCount() == n + 2);
        assertEquals("暂无活动", toast());

        Action action = new Action();
        action.title = "周年庆";
        action.startTime = "2026-12-01";
        action.endTime = "2026-12-31";
        ActionAdapter adapter = new ActionAdapter(a, Collections.singletonList(action));
        // In mode 1 the row shows the time line, with the start and end dates joined by ——.
        adapter.setMode(1);
        View row = adapter.getView(0, null, lv);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_time).getVisibility());
        assertEquals("活动时间：2026-12-01——2026-12-31", text(row, R.id.tv_time));
    }

    @Test
    public void myMessages() {
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
        GloData.setNum(2);
        // With a count of 2 the unread badge is visible.
        home.updataUnread();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_unread).getVisibility());
        MyMsgActivity a = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
        // Opening the messages screen resets the count to 0 and hides the badge on the home screen
        // that was already built.
        assertEquals(0, GloData.getNum());
        assertEquals(View.GONE, home.findViewById(R.id.tv_unread).getVisibility());
        ListViewPlus lv = list(a);
        waitFor(() -> rows(lv) == 10);
        // Child 0 is the list header, so child 1 is the first message.
        assertEquals("【活动】 新人首借享7天免息", text(lv.getChildAt(1), R.id.tv_name));
        pull(lv, -300);
        // One load more adds five rows, taking the list from 10 to 15.
        waitFor(() -> rows(lv) == 15);
        pull(lv, -300);
        waitFor(() -> "没有更多了".equals(toast()));
        assertEquals(15, rows(lv));
        pull(lv, 300);
        // Refresh replaces the list with the first 10 rows.
        waitFor(() -> rows(lv) == 10);

        // hold the network: a call to the same host keeps the only slot until released
        Dispatcher d = HttpManager.getInstance().buildClient().dispatcher();
        // Waits for earlier list calls to finish, so the held call below is the one that takes the
        // slot.
        waitFor(() -> d.runningCallsCount() == 0);
        Semaphore hold = new Semaphore(0);
        // With one call allowed per host, the held call to api.service.example blocks the screen's
        // own request to that host.
        d.setMaxRequestsPerHost(1);
        try {
            HttpManager.getInstance().buildClient().newCall(new Request.Builder()
                    .url("http://api.service.example/stub/img/x.png").build()).enqueue(new Callback() {
                public void onFailure(Call call, IOException e) {
                }

                public void onResponse(Call call, Response response) {
                    // The semaphore starts with no permits, so this callback keeps its dispatcher
                    // slot until the finally releases one.
                    hold.acquireUninterruptibly();
                }
            });
            MyMsgActivity again = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
            // Ten rows still appear while the request waits, so they cannot come from the held
            // network call.
            waitFor(() -> rows(list(again)) == 10);
            // The screen's own request sits queued behind the held call.
            assertEquals(1, d.queuedCallsCount());
        } finally {
            hold.release();
            // Restores OkHttp's default of five calls per host.
            d.setMaxRequestsPerHost(5);
        }
    }

    @Test
    public void pullListStates() {
        ActionActivity a = Robolectric.buildActivity(ActionActivity.class).setup().get();
        waitFor(() -> "暂无活动".equals(toast()));
        ListViewPlus lv = list(a);
        int[] calls = new int[2];
        // Replaces the screen's listener with counters: calls[0] counts refreshes and calls[1]
        // counts loads.
        lv.setRefreshListener(new RefreshListener() {
            public void onRefresh() {
                calls[0]++;
            }

            public void onLoadMore() {
                calls[1]++;
            }
        });
        View progress = lv.findViewById(R.id.listview_plus_header_progressbar);
        View footProgress = lv.findViewById(R.id.listview_plus_footer_progressbar);
        touch(lv, MotionEvent.ACTION_DOWN, 200);
        // A 50 px drag shows the pull hint, while a 300 px drag (to y 500) shows the release hint.
        touch(lv, MotionEvent.ACTION_MOVE, 250);
        assertEquals("下拉刷新", text(lv, H));
        touch(lv, MotionEvent.ACTION_MOVE, 500);
        assertEquals("松开刷新数据", text(lv, H));
        touch(lv, MotionEvent.ACTION_UP, 500);
        assertEquals("正在加载...", text(lv, H));
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(1, calls[0]);
        lv.stopRefresh();
        assertEquals("下拉刷新", text(lv, H));
        settle();
        // After stopRefresh and settling, the header container is collapsed to height 0.
        assertEquals(0, outer(lv, R.id.listview_plus_header_content).getLayoutParams().height);
        // A 50 px pull stays under the refresh threshold, so the counter stays at 1.
        pull(lv, 50);
        assertEquals(1, calls[0]);

        touch(lv, MotionEvent.ACTION_DOWN, 500);
        touch(lv, MotionEvent.ACTION_MOVE, 450);
        assertEquals("查看更多", text(lv, F));
        touch(lv, MotionEvent.ACTION_MOVE, 200);
        assertEquals("松开载入更多", text(lv, F));
        touch(lv, MotionEvent.ACTION_UP, 200);
        assertEquals(View.VISIBLE, footProgress.getVisibility());
        assertEquals(1, calls[1]);
        lv.stopLoadMore();
        // The footer hint is visible again after stopLoadMore.
        assertEquals(View.VISIBLE, lv.findViewById(F).getVisibility());
        assertEquals("查看更多", text(lv, F));

        lv.setPullRefreshEnable(false);
        lv.setPullLoadEnable(false);
        pull(lv, 300);
        pull(lv, -300);
        assertEquals(1, calls[0]);
        assertEquals(1, calls[1]);
        // With pulling disabled, the header content is hidden and the footer content is removed
        // from layout.
        assertEquals(View.INVISIBLE, outer(lv, R.id.listview_plus_header_content).getVisibility());
        assertEquals(View.GONE, outer(lv, R.id.listview_plus_footer_content).getVisibility());
    }

    private static ListViewPlus list(Activity a) {
        // Lets queued layout and loading run before the list is looked up.
        settle();
        return a.findViewById(R.id.lv_data);
    }

    private static int rows(ListViewPlus lv) {
        // The wrapped adapter counts only data rows, without the header and footer views.
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
    }

    private static View outer(ListViewPlus lv, int id) {
        return (View) lv.findViewById(id).getParent();
    }

    private static void pull(ListViewPlus lv, int dy) {
        // getCount includes the header and footer, so count - 2 is the last data row. Scrolling
        // there lets an upward pull reach the footer.
        lv.setSelection(dy > 0 ? 0 : lv.getCount() - 2);
        settle();
        touch(lv, MotionEvent.ACTION_DOWN, 400);
        for (int i = 1; i <= 10; i++) {
            // Ten evenly spaced moves: dy=300 gives 430, 460 … 700, and dy=-300 gives 370 … 100.
            touch(lv, MotionEvent.ACTION_MOVE, 400 + dy * i / 10);
        }
        touch(lv, MotionEvent.ACTION_UP, 400 + dy);
        settle();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void touch(ListViewPlus lv, int action, float y) {
        // Every event uses x=100 with down and event times of 0; only y differs between calls.
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, y, 0));
    }
}
