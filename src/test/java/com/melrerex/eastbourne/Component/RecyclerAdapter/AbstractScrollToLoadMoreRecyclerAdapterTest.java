/*
 * Checks the paging of AbstractScrollToLoadMoreRecyclerAdapter through a minimal subclass shown in
 * a plain Activity. The adapter asks once while the list is empty and not again while 20 rows fill
 * the screen. It asks a second time when scrolled to the loading row, and stops adding that row
 * once the rows reach the maximum of 30.
 */
package com.melrerex.eastbourne.Component.RecyclerAdapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AbstractScrollToLoadMoreRecyclerAdapterTest {

    /**
     * Binds plain text rows; the position guard skips the extra loading row, which lies past the
     * end of sourceList (20 rows give 21 items).
     */
    static class RowAdapter extends AbstractScrollToLoadMoreRecyclerAdapter<String> {
        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new RecyclerView.ViewHolder(view) {};
        }

        @Override
        public int getItemLayout() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position < sourceList.size()) {
                ((TextView) holder.itemView).setText(sourceList.get(position));
            }
        }
    }

    @Test
    public void asksForTheFirstPageThenTheNextAtTheEndUntilTheMaximum() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        RowAdapter adapter = new RowAdapter();
        adapter.setup(list);
        list.setAdapter(adapter);
        // A one-element array lets the listener lambda count calls, since a captured local must be
        // effectively final.
        int[] asked = {0};
        adapter.setOnNeedLoadMoreListener(() -> asked[0]++);
        host.setContentView(list);
        // The first layout of an empty list asks for a page once.
        AppTest.waitUntil(() -> asked[0] == 1);

        adapter.setMaximum(30);
        adapter.updateModel(new ArrayList<>(Collections.nCopies(20, "row")));
        adapter.notifyDataSetChanged();
        list.scrollToPosition(0);
        AppTest.waitUntil(() -> list.getChildCount() > 1);
        assertEquals(1, asked[0]); // the screen is full: nothing asked
        assertEquals(21, adapter.getItemCount()); // 20 rows and the loading row

        // Position 20 is the loading row, whose appearance triggers the second request.
        list.scrollToPosition(20);
        AppTest.waitUntil(() -> asked[0] == 2);

        List<String> last = new ArrayList<>(Collections.nCopies(10, "more"));
        // The count of 30 asserted below shows that updateModel appends these 10 rows to the 20
        // already there.
        adapter.updateModel(last);
        adapter.notifyDataSetChanged();
        list.scrollToPosition(29);
        // Waits until the list cannot scroll further down, that is, the last row is laid out.
        AppTest.waitUntil(() -> !list.canScrollVertically(1));
        assertEquals(30, adapter.getItemCount());
        // With 30 rows at the maximum there is no loading row, so reaching the end asks nothing
        // more.
        assertEquals(2, asked[0]);
    }
}
