/*
 * Checks small helpers and custom views, each built on a bare Activity and laid out by hand where
 * sizes matter. The tests cover MD5 hashing, toast replacement, list height summing, pull and
 * scroll edges, and a thumbnail tap. None of these tests calls the backend.
 */
package com.nortalin.miaojie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortalin.miaojie.http.Md5Util;
import com.nortalin.miaojie.pull.PullableScrollView;
import com.nortalin.miaojie.utils.CustomRecyclerView;
import com.nortalin.miaojie.utils.ListViewUtils;
import com.nortalin.miaojie.widget.ThumbnailView;
import com.nortalin.miaojie.widget.ToastUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

public class HelpersTest extends AppTest {
    /**
     * JUnit makes one instance per test method, so every test gets its own fresh Activity.
     */
    private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * EXACTLY specs force the view to w×h whatever its content, then place it at the origin, so
     * scroll and child positions can be checked without a window.
     */
    private static void layout(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    @Test
    public void md5() {
        // The MD5 of "abc" is a well-known test vector, so this pins both the hashing and the
        // lowercase hex output.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5("abc"));
    }

    @Test
    public void toastReplaces() {
        // A second show2 must cancel the first toast, leaving only the newer text.
        ToastUtil.show2(a, "一");
        Toast first = ShadowToast.getLatestToast();
        ToastUtil.show2(a, "二");
        assertTrue(shadowOf(first).isCancelled());
        assertEquals("二", toast());
    }

    @Test
    public void listHeight() {
        ListView lv = new ListView(a);
        lv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lv.setDividerHeight(2);
        // Resource id 0 is never inflated because getView builds each row itself.
        lv.setAdapter(new ArrayAdapter<String>(a, 0, Arrays.asList("a", "b", "c")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = new TextView(a);
                row.setHeight(100);
                return row;
            }
        });
        // Three rows of 100 plus the two dividers of 2 between them: 3×100 + 2×2 = 304.
        ListViewUtils.setListViewHeight(lv);
        assertEquals(304, lv.getLayoutParams().height);
        // With no rows there is nothing to add, so the height must be 0.
        lv.setAdapter(new ArrayAdapter<>(a, 0, Collections.<String>emptyList()));
        ListViewUtils.setListViewHeight(lv);
        assertEquals(0, lv.getLayoutParams().height);
    }

    @Test
    public void pullEdges() {
        // A 1500-high child in a 1000-high view leaves 500 to scroll: at the top only pulling down
        // is allowed, and at scrollY 500 (the bottom) only pulling up.
        PullableScrollView scroll = new PullableScrollView(a);
        View child = new View(a);
        child.setMinimumHeight(1500);
        scroll.addView(child);
        layout(scroll, 500, 1000);
        assertTrue(scroll.canPullDown());
        assertFalse(scroll.canPullUp());
        scroll.scrollTo(0, 500);
        assertFalse(scroll.canPullDown());
        assertTrue(scroll.canPullUp());

        // One 100-high row with a -20 top margin starts above the list's top edge, so the list can
        // still scroll up (-1) but not down (1).
        CustomRecyclerView list = new CustomRecyclerView(a, null);
        list.setLayoutManager(new LinearLayoutManager(a));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View row = new View(a);
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
                params.topMargin = -20;
                row.setLayoutParams(params);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
        layout(list, 500, 1000);
        assertEquals(-20, list.getChildAt(0).getTop());
        assertTrue(list.canScrollVertically(-1));
        assertFalse(list.canScrollVertically(1));
    }

    @Test
    public void thumbnailTap() {
        ThumbnailView thumb = new ThumbnailView(a, null);
        ColorDrawable image = new ColorDrawable(Color.WHITE);
        image.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        thumb.setImageDrawable(image);
        AtomicBoolean clicked = new AtomicBoolean();
        thumb.setOnClickListener(v -> clicked.set(true));
        // Down at time 0 and up at 50 ms on the same spot make a short tap, which must trigger the
        // click listener.
        thumb.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        thumb.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(clicked.get());
        // After the tap, the drawable's colour filter must have been cleared.
        assertNull(image.getColorFilter());
    }
}
