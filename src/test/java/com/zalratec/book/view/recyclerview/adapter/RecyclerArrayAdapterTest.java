/*
 * Puts a RecyclerArrayAdapter of four strings, one header and one footer into a three-column grid
 * and lets the main looper lay it out. It then checks the order of the rows, which row each view
 * lands on, and what the click listeners receive. obtainGridSpanSizeLookUp(3) makes the header and
 * footer span all three columns; GridLayoutManager's default span size of 1 would give each of
 * them a single cell. Clicks go into one list, with long clicks stored negated, so one assertion
 * checks both kinds and their order.
 */
package com.zalratec.book.view.recyclerview.adapter;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalratec.book.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Header and footer rows around the items: whole grid rows, and item clicks count items only. */
@RunWith(RobolectricTestRunner.class)
public class RecyclerArrayAdapterTest {

    /**
     * Header and footer are plain TextViews so that AppRun.texts reads them alongside the items.
     * onBindView has nothing to update.
     */
    private static RecyclerArrayAdapter.ItemView row(final String text) {
        return new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                TextView v = new TextView(parent.getContext());
                v.setText(text);
                return v;
            }

            @Override
            public void onBindView(View headerView) {
            }
        };
    }

    @Test
    public void headersAndFootersTakeWholeRowsAndClicksReportTheItemIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerArrayAdapter<String> adapter = new RecyclerArrayAdapter<String>(activity, new ArrayList<>(Arrays.asList("a", "b", "c", "d"))) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder<String>(new TextView(parent.getContext())) {
                    @Override
                    public void setData(String data) {
                        ((TextView) itemView).setText(data);
                    }
                };
            }
        };
        adapter.addHeader(row("header"));
        adapter.addFooter(row("footer"));
        List<Integer> clicks = new ArrayList<>();
        adapter.setOnItemClickListener(clicks::add);
        // The long-click listener has to return a boolean. ArrayList.add returns true, so the long
        // click is always reported as handled while -position is recorded.
        adapter.setOnItemLongClickListener(position -> clicks.add(-position) || true);
        RecyclerView list = new RecyclerView(activity);
        GridLayoutManager grid = new GridLayoutManager(activity, 3);
        grid.setSpanSizeLookup(adapter.obtainGridSpanSizeLookUp(3));
        list.setLayoutManager(grid);
        list.setAdapter(adapter);
        activity.setContentView(list);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("header", "a", "b", "c", "d", "footer"), AppRun.texts(list));
        // rows: header | a b c | d | footer
        int[] top = new int[6];
        for (int i = 0; i < 6; i++) {
            top[i] = list.getChildAt(i).getTop();
        }
        assertTrue(top[0] < top[1] && top[1] == top[3] && top[3] < top[4] && top[4] < top[5]);

        // Clicks on the header (child 0) and the footer (child 5) add nothing. Child 2 is item b
        // and is reported as 1, because the header is not counted. The long click on child 4, item
        // d, records -3.
        list.getChildAt(0).performClick();
        list.getChildAt(2).performClick();
        list.getChildAt(5).performClick();
        list.getChildAt(4).performLongClick();
        assertEquals(Arrays.asList(1, -3), clicks);
    }
}
