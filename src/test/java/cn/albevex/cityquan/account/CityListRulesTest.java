package cn.albevex.cityquan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.adapter.CitySelectionAdapter;
import cn.albevex.cityquan.bean.CityBean;
import cn.albevex.cityquan.view.sidebar.SidebarMatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The letter sections of the city list and the index that finds them. */
@RunWith(RobolectricTestRunner.class)
public class CityListRulesTest {

    private static CityBean city(String name, String letter) {
        return new CityBean(name, name, letter, "http://x.example");
    }

    private final List<CityBean> cities = Arrays.asList(city("一号城", "1"), city("北京", "B"), city("东莞", "D"),
            city("深圳", "S"), city("上海", "s"));
    private final CitySelectionAdapter adapter = new CitySelectionAdapter(RuntimeEnvironment.getApplication(), cities);

    @Test
    public void aHeaderShowsWhereTheFirstLetterChanges() {
        adapter.buildSections();
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        String[] headers = {"1", "B", "D", "S", null};
        for (int i = 0; i < cities.size(); i++) {
            View row = adapter.getView(i, null, parent);
            assertEquals(cities.get(i).getCityName(), ((TextView) row.findViewById(R.id.name)).getText().toString());
            View title = row.findViewById(R.id.rl_title);
            assertEquals(headers[i] == null ? View.GONE : View.VISIBLE, title.getVisibility());
            if (headers[i] != null) {
                assertEquals(headers[i], ((TextView) row.findViewById(R.id.divideTitle)).getText().toString());
            }
        }
    }

    @Test
    public void indexFindsTheSectionOrFallsBackToAnEarlierOne() {
        Object[] sections = adapter.getSections();
        assertEquals(27, sections.length);
        assertEquals("#", sections[0]);
        assertEquals(0, adapter.getPositionForSection(0));        // "#": the city starting with a digit
        assertEquals(1, adapter.getPositionForSection(2));        // B
        assertEquals(1, adapter.getPositionForSection(3));        // C: none, so B
        assertEquals(3, adapter.getPositionForSection(19));       // S, also the lower-case "s"
        assertEquals(3, adapter.getPositionForSection(26));       // Z: back to S
        assertEquals(0, adapter.getPositionForSection(-1));
    }

    @Test
    public void sidebarMatchesTheStartWithoutCase() {
        assertTrue(SidebarMatcher.match("SZ", "s"));
        assertTrue(SidebarMatcher.match("1", "1"));
        assertFalse(SidebarMatcher.match("GZ", "Z"));
        assertFalse(SidebarMatcher.match("", "A"));
        assertFalse(SidebarMatcher.match(null, "A"));
    }
}
