package cn.albevex.cityquan.yeah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.TestSupport;
import cn.albevex.cityquan.activity.LocateActivity_;
import cn.albevex.cityquan.activity.MainActivity;
import cn.albevex.cityquan.activity.SelectPhotoActivity;
import cn.albevex.cityquan.activity.WriteYeahActivity;
import cn.albevex.cityquan.activity.WriteYeahActivity_;
import cn.albevex.cityquan.bean.YeahWriteBean;
import cn.albevex.cityquan.data.PostSender;
import cn.albevex.cityquan.service.YeahPostService;
import cn.albevex.cityquan.view.FlowRadioGroup;

import com.baidu.location.LocationClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** Writing a photo post: the photo menu, pictures, the 140 counter, tags, the place, publishing. */
@RunWith(RobolectricTestRunner.class)
public class WriteYeahTest {

    @Before
    public void setUp() {
        TestSupport.start();
        TestSupport.login("1001");
    }

    @After
    public void tearDown() {
        System.clearProperty(LocationClient.CITY_PROPERTY);
    }

    static ArrayList<String> pictures(int count) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "yeah" + i + ".jpg");
            Files.write(file.toPath(), ("picture " + i).getBytes());
            paths.add(file.getPath());
        }
        return paths;
    }

    private static WriteYeahActivity_ open(Intent intent) {
        return Robolectric.buildActivity(WriteYeahActivity_.class, intent).setup().get();
    }

    @Test
    public void albumPicturesOpenTheWriteScreenAndPublishGoesToPostSender() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        WriteYeahActivity.showPhotoMenu(main);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_second_item).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SelectPhotoActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("mImglist", pictures(2)));
        WriteYeahActivity_ activity = open(shadowOf(main).getNextStartedActivity());

        assertEquals(3, ((GridView) activity.findViewById(R.id.addPicGridView)).getAdapter().getCount());
        FlowRadioGroup tags = (FlowRadioGroup) activity.findViewById(R.id.tags);
        TestSupport.waitFor(() -> tags.getChildCount() == 3);
        assertEquals("街景", ((RadioButton) tags.getChildAt(1)).getText().toString());

        EditText content = (EditText) activity.findViewById(R.id.talk_content_et);
        TextView count = (TextView) activity.findViewById(R.id.count_tv);
        content.setText("好".repeat(100));
        assertEquals("40", count.getText().toString());
        content.setText("好".repeat(150));
        assertEquals(140, content.length());
        assertEquals("0", count.getText().toString());

        activity.findViewById(R.id.tv_right).performClick();
        assertEquals("莫急！选下标签再发啦~", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        ((RadioButton) tags.getChildAt(1)).setChecked(true);
        activity.findViewById(R.id.tv_right).performClick();
        assertTrue(activity.isFinishing());
        YeahWriteBean bean = PostSender.getInstance(activity).getPendingBeans().get(0);
        assertEquals("2", bean.getCid());
        assertEquals(pictures(2), bean.getImgs());
        assertEquals(140, bean.getMessage().length());
        assertEquals(YeahPostService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aTagPassedInIsTheCheckedOneAndNoPictureIsRefused() {
        WriteYeahActivity_ activity = open(new Intent(RuntimeEnvironment.getApplication(), WriteYeahActivity_.class)
                .putExtra("mImglist", new ArrayList<String>()).putExtra("tag_id", "3").putExtra("tag_name", "萌宠"));
        FlowRadioGroup tags = (FlowRadioGroup) activity.findViewById(R.id.tags);
        assertEquals(1, tags.getChildCount());
        assertTrue(((RadioButton) tags.getChildAt(0)).isChecked());
        activity.findViewById(R.id.tv_right).performClick();
        assertEquals(activity.getString(R.string.post_yeah_tip1), ShadowToast.getTextOfLatestToast());
        assertTrue(PostSender.getInstance(activity).getPendingBeans().isEmpty());
    }

    @Test
    public void aPlaceChosenOnThePlaceScreenShowsAndIsSent() throws Exception {
        System.setProperty(LocationClient.CITY_PROPERTY, "广州市");
        System.setProperty(LocationClient.DISTRICT_PROPERTY, "天河区");
        System.setProperty(LocationClient.POIS_PROPERTY, "体育西路,天河城");
        WriteYeahActivity_ activity = open(new Intent(RuntimeEnvironment.getApplication(), WriteYeahActivity_.class)
                .putExtra("mImglist", pictures(1)).putExtra("tag_id", "1"));
        activity.findViewById(R.id.ll_locate).performClick();
        Intent locate = shadowOf(activity).getNextStartedActivityForResult().intent;
        LocateActivity_ places = Robolectric.buildActivity(LocateActivity_.class, locate).setup().get();
        ListView list = (ListView) places.findViewById(R.id.locate_list);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 4);
        list.performItemClick(null, 2, 2);
        assertTrue(places.isFinishing());
        shadowOf(activity).receiveResult(locate, Activity.RESULT_OK, shadowOf(places).getResultIntent());
        assertEquals("天河区 体育西路", ((TextView) activity.findViewById(R.id.tv_locate)).getText().toString());
        activity.findViewById(R.id.tv_right).performClick();
        YeahWriteBean bean = PostSender.getInstance(activity).getPendingBeans().get(0);
        assertEquals("天河区", bean.getTown());
        assertEquals("体育西路", bean.getRoad());
    }
}
