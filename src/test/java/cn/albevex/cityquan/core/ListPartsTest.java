/*
 * Unit checks on two list helpers, using a bare Activity. XListView's auto-load is driven by
 * calling onScroll directly, and ErrorMessageUtil's error and empty states are shown on the shared
 * no-data layout.
 */
package cn.albevex.cityquan.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.util.ErrorMessageUtil;
import cn.albevex.cityquan.widget.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListPartsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void autoLoadRunsOncePerPageAndStopsAtTheEnd() {
        XListView list = new XListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Collections.nCopies(20, "row")));
        final int[] loads = {0};
        list.setAutoLoadListener(() -> loads[0]++);
        int total = list.getAdapter().getCount();

        // Scrolling with the last row visible (first 0, with visible and total both 20) asks for a
        // page. A repeat while that page loads asks nothing.
        list.onScroll(list, 0, total, total);
        list.onScroll(list, 0, total, total);
        assertEquals("a second scroll while the page loads asks nothing", 1, loads[0]);

        // setNoMoreView(false) ends the load and re-arms the trigger. true marks the last page,
        // and after that scrolling asks nothing.
        list.setNoMoreView(false);
        list.onScroll(list, 0, total, total);
        assertEquals(2, loads[0]);

        list.setNoMoreView(true);
        list.onScroll(list, 0, total, total);
        assertEquals("no more pages after a short one", 2, loads[0]);
    }

    @Test
    public void errorViewRetriesWithItsTypeAndEmptyViewDoesNot() {
        View view = View.inflate(activity, R.layout.include_nodata, null);
        ErrorMessageUtil helper = new ErrorMessageUtil();
        final List<Integer> retries = new ArrayList<>();
        helper.setOnRetryListener(retries::add);

        // Error type 2 shows the server-error text. A click retries with type 2 and hides the
        // view.
        helper.showError(view, 2);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(activity.getString(R.string.nodata_server_error),
                ((TextView) view.findViewById(R.id.tv_nodata)).getText().toString());
        view.performClick();
        assertEquals(Collections.singletonList(2), retries);
        assertEquals(View.GONE, view.getVisibility());

        // The empty state is not clickable, so it offers no retry.
        helper.showEmpty(view, R.drawable.ic_nodata_error, R.string.loading);
        assertFalse(view.isClickable());
        assertEquals(1, retries.size());
    }
}
