/*
 * Robolectric tests cover writing and sending posts: the write screen, the PostSender queue,
 * YeahPostService, and the progress bar and failure rows on MainActivity. Each test starts a fresh
 * ApiServer and logs in as user 1001. send queues a post in the PostSender singleton, and
 * runService creates the service and starts one command that drains the queue to the server.
 * Outcomes are read from the server's yeah store through lastMessage and from the rows in
 * ll_yeah_fail. openMainAndRunService opens MainActivity before starting the service, so the fails
 * field points at a live row container when sending begins. tearDown clears the city property,
 * because one test sets it and it would otherwise carry over into later tests.
 */
package cn.albevex.cityquan.yeah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.TestSupport;
import cn.albevex.cityquan.activity.LocateActivity_;
import cn.albevex.cityquan.activity.MainActivity;
import cn.albevex.cityquan.activity.SelectPhotoActivity;
import cn.albevex.cityquan.activity.WriteYeahActivity;
import cn.albevex.cityquan.activity.WriteYeahActivity_;
import cn.albevex.cityquan.app.AppConfig;
import cn.albevex.cityquan.bean.YeahWriteBean;
import cn.albevex.cityquan.data.PostSender;
import cn.albevex.cityquan.server.ApiServer;
import cn.albevex.cityquan.service.YeahPostService;
import cn.albevex.cityquan.view.FlowRadioGroup;

import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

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

    @After
    public void tearDown() {
        System.clearProperty(LocationClient.CITY_PROPERTY);
    }

    /**
     * Writes small files named yeah0.jpg, yeah1.jpg and so on into the app files directory and
     * returns their paths, so two calls with the same count produce equal lists, as the queue
     * assertion relies on.
     */
    static ArrayList<String> pictures(int count) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "yeah" + i + ".jpg");
            Files.write(file.toPath(), ("picture " + i).getBytes());
            paths.add(file.getPath());
        }
        return paths;
    }

    private static WriteYeahActivity_ write(Intent intent) {
        return Robolectric.buildActivity(WriteYeahActivity_.class, intent).setup().get();
    }

    private static ArrayList<YeahWriteBean> queue() {
        return PostSender.getInstance(RuntimeEnvironment.getApplication()).getPendingBeans();
    }

    /**
     * Each call queues a post with one picture, so every post the service sends carries an image.
     */
    private static void send(String message, String cid) throws Exception {
        YeahWriteBean bean = new YeahWriteBean();
        bean.setCid(cid);
        bean.setMessage(message);
        bean.setImgs(pictures(1));
        PostSender.getInstance(RuntimeEnvironment.getApplication()).send(bean);
    }

    private void openMainAndRunService() {
        main = Robolectric.setupActivity(MainActivity.class);
        fails = (ViewGroup) main.findViewById(R.id.ll_yeah_fail);
        runService();
    }

    private static void runService() {
        // Creates the service and delivers one start command with flags 0 and start id 1, which
        // makes it process whatever is queued at that moment.
        Robolectric.buildService(YeahPostService.class).create().startCommand(0, 1);
    }

    private String lastMessage() {
        // Returns the message of the last entry the store map iterates, which the tests read as
        // the most recently added post, and returns null when the store is empty.
        String last = null;
        for (JsonObject yeah : server.yeah.yeahs.values()) {
            last = yeah.get("message").getAsString();
        }
        return last;
    }

    @Test
    public void albumPicturesOpenTheWriteScreenAndPublishGoesToPostSender() throws Exception {
        MainActivity host = Robolectric.setupActivity(MainActivity.class);
        // Menu item 2 opens a chooser dialog whose second item starts SelectPhotoActivity for a
        // result, and the returned mImglist then opens the write screen.
        shadowOf(host).clickMenuItem(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_second_item).performClick();
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(SelectPhotoActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("mImglist", pictures(2)));
        WriteYeahActivity_ activity = write(shadowOf(host).getNextStartedActivity());

        // The grid holds the pictures plus one add cell, so 2 pictures give 3 and, in the next
        // test, 0 pictures give 1 and 2 after one is picked.
        assertEquals(3, ((GridView) activity.findViewById(R.id.addPicGridView)).getAdapter().getCount());
        FlowRadioGroup tags = (FlowRadioGroup) activity.findViewById(R.id.tags);
        TestSupport.waitFor(() -> tags.getChildCount() == 3);
        View bar = activity.findViewById(R.id.bottom_buttons_group);
        assertEquals(View.GONE, bar.getVisibility());
        View root = activity.findViewById(R.id.root_group);
        ((View) root.getParent()).setPadding(0, 0, 0, root.getHeight() / 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, bar.getVisibility());
        EditText content = (EditText) activity.findViewById(R.id.talk_content_et);
        View scroll = (View) content.getParent().getParent();
        assertEquals(root.getHeight(), bar.getBottom());
        assertTrue(scroll.getHeight() > 0 && scroll.getBottom() == bar.getTop());
        TextView count = (TextView) activity.findViewById(R.id.count_tv);
        // The counter shows characters left out of 140: 100 typed leaves 40, while 150 typed is
        // cut to 140 and leaves 0.
        content.setText("好".repeat(100));
        assertEquals("40", count.getText().toString());
        content.setText("好".repeat(150));
        assertEquals(140, content.length());
        assertEquals("0", count.getText().toString());

        View publish = activity.findViewById(R.id.tv_right);
        // Publishing with no tag checked only shows a toast, and once the second tag is checked
        // the post is queued with cid 2 and the screen finishes.
        publish.performClick();
        assertEquals("莫急！选下标签再发啦~", ShadowToast.getTextOfLatestToast());
        ((RadioButton) tags.getChildAt(1)).setChecked(true);
        publish.performClick();
        assertTrue(activity.isFinishing());
        assertEquals("2", queue().get(0).getCid());
        assertEquals(pictures(2), queue().get(0).getImgs());
    }

    @Test
    public void aTagPassedInIsCheckedAndAPlaceFromThePlaceScreenIsSent() throws Exception {
        // Passing tag_id 3 yields a single tag, already checked, and publishing with no content
        // and no pictures shows post_yeah_tip1.
        WriteYeahActivity_ activity = write(new Intent(RuntimeEnvironment.getApplication(), WriteYeahActivity_.class)
                .putExtra("mImglist", new ArrayList<String>()).putExtra("tag_id", "3"));
        FlowRadioGroup tags = (FlowRadioGroup) activity.findViewById(R.id.tags);
        assertEquals(1, tags.getChildCount());
        assertTrue(((RadioButton) tags.getChildAt(0)).isChecked());
        activity.findViewById(R.id.tv_right).performClick();
        assertEquals(activity.getString(R.string.post_yeah_tip1), ShadowToast.getTextOfLatestToast());
        GridView grid = (GridView) activity.findViewById(R.id.addPicGridView);
        // Position 0 of the grid is the add cell, and clicking it opens the same chooser used from
        // the main menu.
        grid.getAdapter().getView(0, null, grid).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_second_item).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("mImglist", pictures(1)));
        assertEquals(2, grid.getAdapter().getCount());

        activity.findViewById(R.id.ll_locate).performClick();
        Intent locate = shadowOf(activity).getNextStartedActivityForResult().intent;
        LocateActivity_ places = Robolectric.buildActivity(LocateActivity_.class, locate).setup().get();
        ListView list = (ListView) places.findViewById(R.id.locate_list);
        // The place list first holds two rows, the second reporting a failed locate.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(places.getString(R.string.yeah_locate_failed), ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.tv_locate_name)).getText().toString());
        // These properties feed the location result that LocationClient reports, and clicking row
        // 1 retries the locate so the list grows to 4 rows.
        System.setProperty(LocationClient.CITY_PROPERTY, "广州市");
        System.setProperty(LocationClient.DISTRICT_PROPERTY, "天河区");
        System.setProperty(LocationClient.POIS_PROPERTY, "体育西路,天河城");
        list.performItemClick(null, 1, 1);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 4);
        // Position 2 is the first place from POIS_PROPERTY, and its result intent is handed back
        // to the write screen, which shows the district and the road.
        list.performItemClick(null, 2, 2);
        shadowOf(activity).receiveResult(locate, Activity.RESULT_OK, shadowOf(places).getResultIntent());
        assertEquals("天河区 体育西路", ((TextView) activity.findViewById(R.id.tv_locate)).getText().toString());
        activity.findViewById(R.id.tv_right).performClick();
        assertEquals("3", queue().get(0).getCid());
        assertEquals("体育西路", queue().get(0).getRoad());
    }

    @Test
    public void progressBarRunsToTheEndThenHidesWithPosted() throws Exception {
        // The progress bar reaches 100 and is then hidden, and a message reading 发布成功 is added as
        // the last child of the content view.
        send("早茶", "1");
        openMainAndRunService();
        ProgressBar bar = (ProgressBar) main.findViewById(R.id.pb_yeah_post);
        TestSupport.waitFor(() -> bar.getProgress() == 100);
        assertEquals(View.GONE, bar.getVisibility());
        ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
        assertEquals("发布成功", ((TextView) content.getChildAt(content.getChildCount() - 1)).getText().toString());
        assertEquals("早茶", lastMessage());
        assertTrue(queue().isEmpty());
    }

    @Test
    public void aFailedPostShowsARowAndRetrySendsItAgain() throws Exception {
        // With the server down the send fails and leaves one row, and clicking retry removes the
        // row at once, while the repeat send happens only when the service runs again.
        server.yeah.down = true;
        send("重发", "1");
        openMainAndRunService();
        TestSupport.waitFor(() -> fails.getChildCount() == 1);
        server.yeah.down = false;
        fails.getChildAt(0).findViewById(R.id.tv_reupload).performClick();
        assertEquals(0, fails.getChildCount());
        runService();
        TestSupport.waitFor(() -> "重发".equals(lastMessage()));
    }

    @Test
    public void cancelAsksThenRemovesAndAtMostThreeRowsStay() throws Exception {
        // Four failed posts leave only three rows, so the oldest, 第0条, is dropped and the first
        // row holds 第1条.
        server.yeah.down = true;
        for (int i = 0; i < 4; i++) {
            send("第" + i + "条", "1");
        }
        openMainAndRunService();
        TestSupport.waitFor(() -> queue().isEmpty());
        assertEquals(3, fails.getChildCount());
        assertEquals("第1条", ((YeahWriteBean) fails.getChildAt(0).getTag()).getMessage());
        // Cancelling first opens a confirm dialog, and the row is removed only after btn_confirm
        // is clicked.
        fails.getChildAt(0).findViewById(R.id.iv_cancel).performClick();
        assertEquals(3, fails.getChildCount());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals(2, fails.getChildCount());
    }

    @Test
    public void queuedPostsAreResumedByTheLauncherAndSentInOrder() throws Exception {
        send("一", "1");
        send("二", "2");
        // Clearing started services first means the next started service is the one MainActivity
        // starts, and it must carry yeahPostServiceAction.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        openMainAndRunService();
        assertEquals(AppConfig.yeahPostServiceAction,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
        TestSupport.waitFor(() -> "二".equals(lastMessage()));
        // The store ends with five entries, the two queued posts added to what it already held,
        // and 二 is the last one sent.
        assertEquals(5, server.yeah.yeahs.size());
    }

    @Test
    public void aRefusedPostHasNoRetryAndIsRemovedWithoutAsking() throws Exception {
        // Cid 9 is refused by the server, so its failure row hides the retry button.
        send("没有这个标签", "9");
        openMainAndRunService();
        TestSupport.waitFor(() -> fails.getChildCount() == 1);
        assertEquals(View.GONE, fails.getChildAt(0).findViewById(R.id.tv_reupload).getVisibility());
        // Resetting the dialog shadow means a null latest dialog afterwards proves that cancelling
        // this row asked nothing.
        ShadowDialog.reset();
        fails.getChildAt(0).findViewById(R.id.iv_cancel).performClick();
        assertEquals(0, fails.getChildCount());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failRowsStayOverLeavingButACancelledOneDoesNotComeBack() throws Exception {
        server.yeah.down = true;
        send("失败", "1");
        // A controller keeps the activity alive so it can be paused and resumed, showing that
        // failure rows survive a resume while a cancelled row does not return.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        fails = (ViewGroup) controller.get().findViewById(R.id.ll_yeah_fail);
        runService();
        TestSupport.waitFor(() -> fails.getChildCount() == 1);
        controller.pause().resume();
        assertEquals(1, fails.getChildCount());
        fails.getChildAt(0).findViewById(R.id.iv_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        controller.pause().resume();
        assertEquals(0, fails.getChildCount());
    }
}
