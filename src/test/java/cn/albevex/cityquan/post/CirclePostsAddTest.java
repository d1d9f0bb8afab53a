/*
 * Tests the new-post screen CirclePostsAddActivity_ end to end against the test server: choosing a
 * circle, writing, adding album pictures, uploading, publishing, drafts and the emoji panel.
 * openFromCircle goes through a real CirclePostsListActivity, so the add screen gets its circle
 * from the list's own intent, while openWithoutCircle starts with the circle picker popup.
 * uploadMode swaps AppConfig.defaultCity for a city whose qiniu_open_upload flag selects one of
 * two upload paths, and tearDown restores the saved city. Every test runs logged in as 1001, and
 * private members are reached through the field and method helpers.
 */
package cn.albevex.cityquan.post;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.TestSupport;
import cn.albevex.cityquan.activity.CirclePostsAddActivity;
import cn.albevex.cityquan.activity.CirclePostsAddActivity_;
import cn.albevex.cityquan.activity.CirclePostsListActivity;
import cn.albevex.cityquan.activity.PostDetailActivity;
import cn.albevex.cityquan.activity.SelectPhotoActivity;
import cn.albevex.cityquan.app.AppConfig;
import cn.albevex.cityquan.bean.CityBean;
import cn.albevex.cityquan.server.ApiServer;
import cn.albevex.cityquan.util.CacheKeyUtils;
import cn.albevex.cityquan.util.qiniu.UploadPicBean;
import cn.albevex.cityquan.view.WheelView;
import cn.albevex.cityquan.view.adapter.WheelAdapter;
import cn.albevex.cityquan.view.editText.PostsEditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CirclePostsAddTest {

    private static final String NEW_THREAD = "http://m.capi.cityforum.example/forum/v200/thread/newThread";

    private ApiServer server;
    private CityBean city;

    @Before
    public void setUp() {
        server = TestSupport.start();
        TestSupport.login("1001");
        // Saved so tearDown can undo the swap done by uploadMode.
        city = AppConfig.defaultCity;
    }

    @After
    public void tearDown() {
        AppConfig.defaultCity = city;
    }

    private static void uploadMode(String qiniu) {
        // The flag is a string inside the JSON. '0' and '1' select the two upload paths that the
        // publish tests tell apart by upload URL prefix.
        AppConfig.defaultCity = new Gson().fromJson("{\"id\":\"1\",\"cityName\":\"广州\",\"firstLetter\":\"G\","
                + "\"url\":\"http://gz.cityforum.example\",\"qiniu_open_upload\":\"" + qiniu + "\"}", CityBean.class);
    }

    private static CirclePostsAddActivity_ openFromCircle(String fid, String fup) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CirclePostsListActivity.class)
                .putExtra("fid", fid).putExtra("site", "1").putExtra("fup", fup);
        CirclePostsListActivity list = Robolectric.buildActivity(CirclePostsListActivity.class, intent).setup().get();
        // The list fills in its circle name from the server, and waiting for it ensures the add
        // button carries the circle's data.
        TestSupport.waitFor(() -> text(list, R.id.tv_circle_name).length() > 0);
        list.findViewById(R.id.fabtn_add).performClick();
        return open(shadowOf(list).getNextStartedActivity());
    }

    private static CirclePostsAddActivity_ open(Intent intent) {
        CirclePostsAddActivity_ activity = Robolectric.buildActivity(CirclePostsAddActivity_.class, intent).setup().get();
        TestSupport.waitFor(() -> true);
        return activity;
    }

    private static CirclePostsAddActivity_ openWithoutCircle() {
        Activity host = Robolectric.setupActivity(Activity.class);
        // launch without a circle makes the add screen open its circle picker.
        CirclePostsAddActivity.launch(host);
        return open(shadowOf(host).getNextStartedActivity());
    }

    private static ArrayList<String> pictures(int count) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        // Writes count images into the public DCIM folder, where the photo picker looks. Calling
        // it again rewrites the same files and returns the same paths. Tests use this both to get
        // expected paths and to recreate a deleted picture.
        File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        album.mkdirs();
        for (int i = 0; i < count; i++) {
            File file = new File(album, "post" + i + ".jpg");
            // A black 600 by 400 image, written as PNG although the name ends in .jpg. Since every
            // picture is identical, rewriting one leaves its bytes unchanged.
            ImageIO.write(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), "png", file);
            // Times fall by one second per file (100000000, 99999000, ...), so post0 is the
            // newest.
            file.setLastModified(100000000L - i * 1000);
            paths.add(file.getPath());
        }
        return paths;
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void write(Activity activity, String title, String body) {
        ((EditText) activity.findViewById(R.id.title)).setText(title);
        PostsEditText content = (PostsEditText) activity.findViewById(R.id.content);
        content.setText(body);
        // The cursor goes after the body text, so an added picture follows it, which the draft
        // test checks with startsWith.
        content.setSelection(content.length());
    }

    private static void addAlbumPictures(CirclePostsAddActivity_ activity, int count) throws Exception {
        // The photo button opens a popup whose album entry starts SelectPhotoActivity for a
        // result.
        activity.findViewById(R.id.photo).performClick();
        popup().getContentView().findViewById(R.id.photo_album).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SelectPhotoActivity.class.getName(), pick.getComponent().getClassName());
        // The files are written after the picker intent exists but before the picker is built, and
        // the grid is then waited on until it shows count cells.
        pictures(count);
        SelectPhotoActivity picker = Robolectric.buildActivity(SelectPhotoActivity.class, pick).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.gridView);
        TestSupport.waitFor(() -> grid.getChildCount() == count);
        for (int i = 0; i < count; i++) {
            // Each cell must have been laid out with a height before it is clicked to select it.
            assertTrue(grid.getChildAt(i).getHeight() > 0);
            grid.performItemClick(grid.getChildAt(i), i, i);
        }
        picker.findViewById(R.id.tv_right).performClick();
        // The picker's own result intent goes back to the add screen as RESULT_OK.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    private static int imageWidth(Activity activity) {
        Editable text = ((PostsEditText) activity.findViewById(R.id.content)).getText();
        // Width of the first ImageSpan's drawable bounds, which the draft test compares before and
        // after a restore.
        return text.getSpans(0, text.length(), ImageSpan.class)[0].getDrawable().getBounds().width();
    }

    private JsonObject publishTwoPictures(String qiniu) throws Exception {
        uploadMode(qiniu);
        CirclePostsAddActivity_ activity = openFromCircle("102", "1");
        assertEquals("租房", text(activity, R.id.tv_circle_title));
        write(activity, "合租", "求室友");
        addAlbumPictures(activity, 2);
        assertEquals(2, ((PostsEditText) activity.findViewById(R.id.content)).getImageList().size());

        activity.findViewById(R.id.publish).performClick();
        TestSupport.waitFor(activity::isFinishing);

        assertEquals(2, server.post.uploads.size());
        // Two distinct upload values show each picture was sent once.
        assertEquals(2, server.post.uploads.stream().distinct().count());
        // The fup from the list intent reaches the newThread query.
        assertTrue(server.lastQuery(NEW_THREAD).contains("fup=1"));
        JsonObject thread = server.circles.threads.get(server.circles.threads.size() - 1);
        assertEquals("102", thread.get("fid").getAsString());
        assertEquals("合租", thread.get("subject").getAsString());
        assertEquals("求室友", thread.get("message").getAsString());
        assertEquals(2, thread.getAsJsonArray("attach").size());
        // The second attach entry holds the second upload's value, so attachments keep the picture
        // order.
        assertEquals(server.post.uploads.get(1), thread.getAsJsonArray("attach").get(1).getAsJsonObject().get("attachment").getAsString());
        // After publishing, the screen opens the post detail for the new thread's tid.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(thread.get("tid").getAsString(), detail.getStringExtra("tid"));
        return thread;
    }

    @Test
    public void postFromACircleWithTwoAlbumPicturesIsPublishedInServerMode() throws Exception {
        publishTwoPictures("0");
        assertTrue(server.post.uploads.get(0).startsWith("http://img.cityapp.example/upload/"));
    }

    @Test
    public void postFromACircleWithTwoAlbumPicturesIsPublishedInQiniuMode() throws Exception {
        publishTwoPictures("1");
        assertTrue(server.post.uploads.get(0).startsWith("http://img.qiniu.example/forum/"));
        // In mode '1' the query also carries attach_mgs=1, and the server holds the first
        // picture's exact bytes; pictures(1) rewrites post0 and returns its path.
        assertTrue(server.lastQuery(NEW_THREAD).contains("attach_mgs=1"));
        assertArrayEquals(Files.readAllBytes(new File(pictures(1).get(0)).toPath()), server.file(server.post.uploads.get(0)));
    }

    @Test
    public void withNoCircleThePickerListsTheServerGroupsAndOkChoosesTheShownChild() {
        CirclePostsAddActivity_ activity = openWithoutCircle();
        View picker = popup().getContentView();
        WheelView groups = (WheelView) picker.findViewById(R.id.wv_type);
        WheelView circles = (WheelView) picker.findViewById(R.id.wv_type_child);
        // Both wheels are filled after a server answer, so the test waits until each has an
        // adapter.
        TestSupport.waitFor(() -> items(groups) != null && items(circles) != null);
        assertEquals(2, items(groups).getItemsCount());
        assertEquals("兴趣", items(groups).getItemText(1));
        assertEquals("美食", items(circles).getItemText(0));

        // Moving the group wheel refills the child wheel. ok takes the child currently shown, here
        // index 1 of the second group, and closes the popup.
        groups.setCurrentItem(1);
        assertEquals("摄影", items(circles).getItemText(0));
        circles.setCurrentItem(1);
        picker.findViewById(R.id.ok).performClick();
        assertEquals("跑步", text(activity, R.id.tv_circle_title));
        assertFalse(popup().isShowing());
    }

    @Test
    public void emptyTitleEmptyBodyAndNoCircleEachStopThePublish() {
        CirclePostsAddActivity_ activity = openWithoutCircle();
        // The circle picker opens with the screen, so it is dismissed first; the last publish
        // attempt must bring it back.
        popup().dismiss();
        // Checks run in the order title, body, circle, and each toast comes from the first failing
        // check.
        activity.findViewById(R.id.publish).performClick();
        assertEquals("标题都没写的，写一下下嘛", ShadowToast.getTextOfLatestToast());
        write(activity, "标题", "");
        activity.findViewById(R.id.publish).performClick();
        assertEquals("发布内容好少哦，输多一滴滴嘛", ShadowToast.getTextOfLatestToast());
        write(activity, "标题", "正文");
        activity.findViewById(R.id.publish).performClick();
        assertEquals("请选择圈子", ShadowToast.getTextOfLatestToast());
        assertTrue(popup().isShowing());
        TestSupport.waitFor(() -> true);
        // None of the three attempts reached the newThread endpoint.
        assertNull(server.lastQuery(NEW_THREAD));
    }

    @Test
    public void leavingOffersKeepAndDiscardAndAKeptDraftComesBack() throws Exception {
        CirclePostsAddActivity_ activity = openFromCircle("101", "1");
        write(activity, "草稿", "还没写完");
        addAlbumPictures(activity, 1);
        int width = imageWidth(activity);
        // With content entered, back opens a keep or discard popup instead of finishing.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        popup().getContentView().findViewById(R.id.exit_save).performClick();
        assertTrue(activity.isFinishing());

        activity = openFromCircle("101", "1");
        assertEquals("草稿", text(activity, R.id.title));
        PostsEditText content = (PostsEditText) activity.findViewById(R.id.content);
        assertTrue(content.getText().toString().startsWith("还没写完"));
        // The restored body holds the path of post0 and shows the picture at the width it had
        // before leaving.
        assertEquals(pictures(1), content.getImageList());
        assertEquals(width, imageWidth(activity));
        activity.onBackPressed();
        popup().getContentView().findViewById(R.id.exit_discard).performClick();
        assertTrue(activity.isFinishing());

        activity = openFromCircle("101", "1");
        assertEquals("", text(activity, R.id.title));
        // After a discard the screen reopens empty, and back finishes at once with no popup.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emojiPanelOpensPutsAnEmojiInTheBodyAndBackClosesItFirst() {
        CirclePostsAddActivity_ activity = openFromCircle("101", "1");
        View face = activity.findViewById(R.id.face_layout);
        activity.findViewById(R.id.content).requestFocus();
        activity.findViewById(R.id.face).performClick();
        assertEquals(View.VISIBLE, face.getVisibility());
        // While the panel is open, the face button stays selected.
        assertTrue(activity.findViewById(R.id.face).isSelected());

        TextView emoji = firstText((ViewGroup) face);
        emoji.performClick();
        // The body was empty, so after one tap it holds exactly that emoji's text.
        assertEquals(emoji.getText().toString(), text(activity, R.id.content));

        // Back closes the open panel first and leaves the screen open.
        activity.onBackPressed();
        assertEquals(View.GONE, face.getVisibility());
        assertFalse(activity.isFinishing());
    }

    /**
     * Depth-first search that returns the first TextView in child order, or null when the tree has
     * none.
     */
    private static TextView firstText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            TextView found = child instanceof TextView ? (TextView) child
                    : child instanceof ViewGroup ? firstText((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static WheelAdapter<?> items(WheelView wheel) {
        try {
            // Reads WheelView's private adapter field, which stays null until items are set; the
            // picker test waits on that.
            return (WheelAdapter<?>) field(WheelView.class, "adapter").get(wheel);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void removeUploadedImagesKeepsTheOthersInOrderIgnoringCase() throws Exception {
        CirclePostsAddActivity_ activity = openFromCircle("101", "1");
        // activity.getClass() is CirclePostsAddActivity_, so field searches upward for the
        // declared list.
        Field uploaded = field(activity.getClass(), "uploadPicList");
        ((List<UploadPicBean>) uploaded.get(activity)).add(new UploadPicBean(0, "/p/A.jpg", "u1"));
        ((List<UploadPicBean>) uploaded.get(activity)).add(new UploadPicBean(2, "/p/C.jpg", "u3"));
        Method remove = method(activity.getClass(), "removeUploadedImages");
        // Paths that match an uploaded one, ignoring case, are dropped: /p/a.jpg matches /p/A.jpg
        // and /p/c.JPG matches /p/C.jpg, so B and D remain in their order. A list made only of
        // uploaded paths gives an empty list.
        assertEquals(Arrays.asList("/p/B.jpg", "/p/D.jpg"),
                remove.invoke(activity, Arrays.asList("/p/a.jpg", "/p/B.jpg", "/p/c.JPG", "/p/D.jpg")));
        assertEquals(Arrays.asList(), remove.invoke(activity, Arrays.asList("/p/A.jpg")));
    }

    @Test
    public void aFailedUploadIsRetriedWithoutSendingTheUploadedPictureAgain() throws Exception {
        uploadMode("0");
        CirclePostsAddActivity_ activity = openFromCircle("101", "1");
        write(activity, "标题", "正文");
        addAlbumPictures(activity, 2);
        // With the second file gone, its upload fails after the first succeeds. One upload is
        // recorded and the screen stays open.
        new File(pictures(2).get(1)).delete();
        activity.findViewById(R.id.publish).performClick();
        TestSupport.waitFor(() -> "图片上传失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.post.uploads.size());
        assertFalse(activity.isFinishing());

        // The missing file is written back. The retry sends only the second picture, so the total
        // reaches 2, not 3.
        pictures(2);
        activity.findViewById(R.id.publish).performClick();
        TestSupport.waitFor(activity::isFinishing);
        assertEquals(2, server.post.uploads.size());
    }

    @Test
    public void draftsAreKeptPerCircleAndPerUser() {
        // draftKey differs both by circle and by user.
        assertFalse(CacheKeyUtils.draftKey("101", "1001").equals(CacheKeyUtils.draftKey("102", "1001")));
        assertFalse(CacheKeyUtils.draftKey("101", "1001").equals(CacheKeyUtils.draftKey("101", "1002")));
        CirclePostsAddActivity_ activity = openFromCircle("101", "1");
        write(activity, "美食草稿", "正文");
        activity.onBackPressed();
        popup().getContentView().findViewById(R.id.exit_save).performClick();
        assertNotNull(CacheKeyUtils.getInstance(activity).getDraft(CacheKeyUtils.draftKey("101", "1001")));

        // Another circle, and the same circle for user 1002, open empty. Switching back to 1001
        // restores the saved draft.
        assertEquals("", text(openFromCircle("102", "1"), R.id.title));
        TestSupport.login("1002");
        assertEquals("", text(openFromCircle("101", "1"), R.id.title));
        TestSupport.login("1001");
        assertEquals("美食草稿", text(openFromCircle("101", "1"), R.id.title));
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        // Walks from the given class up through its superclasses. The first match wins, so a
        // subclass field hides a superclass field of the same name.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {

            }
        }
        throw new NoSuchFieldException(name);
    }

    private static Method method(Class<?> type, String name) throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            // Matches by name only, ignoring parameters. With overloads, whichever comes first in
            // getDeclaredMethods is used, and that order is not fixed.
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name)) {
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        throw new NoSuchMethodException(name);
    }
}
