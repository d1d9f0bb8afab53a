package cn.albevex.cityquan.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.TestSupport;
import cn.albevex.cityquan.activity.CollectSearchActivity_;
import cn.albevex.cityquan.bean.MineCollectBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Search in my collections: a keyword lists the matches, clearing resets, cancel closes. */
@RunWith(RobolectricTestRunner.class)
public class CollectSearchTest {

    @Before
    public void setUp() {
        TestSupport.start();
        TestSupport.login("1001");
    }

    @Test
    public void searchListsMatchesClearResetsCancelCloses() {
        Intent intent = new Intent().putExtra("type", 0);
        CollectSearchActivity_ activity = Robolectric.buildActivity(CollectSearchActivity_.class, intent).setup().get();
        EditText field = (EditText) activity.findViewById(R.id.et_search);
        ListView list = (ListView) activity.findViewById(R.id.listView);
        field.setText("早茶");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
        for (int i = 0; i < 3; i++) {
            assertTrue(((MineCollectBean) list.getAdapter().getItem(i)).subject.contains("早茶"));
        }

        field.setText("");
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.view_nodata).getVisibility());

        field.setText("没有这样的帖子");
        activity.findViewById(R.id.tv_search).performClick();
        TestSupport.waitFor(() -> activity.findViewById(R.id.view_nodata).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.tv_cancel).performClick();
        assertTrue(activity.isFinishing());
    }
}
