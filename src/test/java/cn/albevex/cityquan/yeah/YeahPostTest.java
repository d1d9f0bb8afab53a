package cn.albevex.cityquan.yeah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.TestSupport;
import cn.albevex.cityquan.activity.MainActivity;
import cn.albevex.cityquan.bean.YeahWriteBean;
import cn.albevex.cityquan.data.PostSender;
import cn.albevex.cityquan.server.ApiServer;
import cn.albevex.cityquan.service.YeahPostService;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** A photo post sent in the background: MainActivity's progress bar, the fail rows, retry and cancel. */
@RunWith(RobolectricTestRunner.class)
public class YeahPostTest {

    private ApiServer server;
    private MainActivity main;
    private ViewGroup fails;

    @Before
    public void setUp() {
        server = TestSupport.start();
        TestSupport.login("1001");
    }

    static YeahWriteBean send(String message, ArrayList<String> pictures) {
        YeahWriteBean bean = new YeahWriteBean();
        bean.setCid("1");
        bean.setMessage(message);
        bean.setImgs(pictures);
        PostSender.getInstance(RuntimeEnvironment.getApplication()).send(bean);
        return bean;
    }

    /** The launcher comes to the front with posts queued, and Android runs the service it started. */
    void openMainAndRunService() {
        main = Robolectric.setupActivity(MainActivity.class);
        fails = (ViewGroup) main.findViewById(R.id.ll_yeah_fail);
        runService();
    }

    static void runService() {
        Robolectric.buildService(YeahPostService.class).create().startCommand(0, 1);
    }

    JsonObject lastPost() {
        JsonObject last = null;
        for (JsonObject yeah : server.yeah.yeahs.values()) {
            last = yeah;
        }
        return last;
    }

    static boolean shown(MainActivity activity, String text) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void progressBarRunsToTheEndThenHidesWithPosted() throws Exception {
        send("早茶", WriteYeahTest.pictures(2));
        openMainAndRunService();
        ProgressBar bar = (ProgressBar) main.findViewById(R.id.pb_yeah_post);
        TestSupport.waitFor(() -> bar.getProgress() == 100);
        assertEquals(View.GONE, bar.getVisibility());
        assertTrue(shown(main, "发布成功"));
        JsonObject posted = lastPost();
        assertEquals("早茶", posted.get("message").getAsString());
        assertEquals("1001", posted.get("uid").getAsString());
        assertEquals(2, posted.getAsJsonArray("imgs").size());
        assertNotNull(server.file(posted.getAsJsonArray("imgs").get(1).getAsString()));
        assertTrue(PostSender.getInstance(main).getPendingBeans().isEmpty());
    }

    @Test
    public void aFailedPostShowsARowAndRetrySendsItAgain() throws Exception {
        server.yeah.down = true;
        send("重发", WriteYeahTest.pictures(1));
        openMainAndRunService();
        TestSupport.waitFor(() -> fails.getChildCount() == 1);
        View reupload = fails.getChildAt(0).findViewById(R.id.tv_reupload);
        assertEquals(View.VISIBLE, reupload.getVisibility());
        assertTrue(PostSender.getInstance(main).getPendingBeans().isEmpty());

        server.yeah.down = false;
        reupload.performClick();
        assertEquals(0, fails.getChildCount());
        runService();
        TestSupport.waitFor(() -> "重发".equals(lastPost().get("message").getAsString()));
    }

    @Test
    public void cancelAsksThenRemovesAndAtMostThreeRowsStay() throws Exception {
        server.yeah.down = true;
        for (int i = 0; i < 4; i++) {
            send("第" + i + "条", WriteYeahTest.pictures(1));
        }
        openMainAndRunService();
        TestSupport.waitFor(() -> PostSender.getInstance(main).getPendingBeans().isEmpty());
        assertEquals(3, fails.getChildCount());
        assertEquals("第1条", ((YeahWriteBean) fails.getChildAt(0).getTag()).getMessage());

        fails.getChildAt(0).findViewById(R.id.iv_cancel).performClick();
        assertEquals(main.getString(R.string.give_up_yeah),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        assertEquals(3, fails.getChildCount());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals(2, fails.getChildCount());
    }
}
