/*
 * Robolectric tests for the account-info screen, run against the in-process ApiServer from
 * TestSupport.start() with user 1001 logged in. Each test drives the real activity through clicks,
 * picker popups and started intents, then checks three places the edit must land: the on-screen
 * text, the server's stored JSON for the user, and the UserSession. Several tests also match the
 * last query the server recorded for the modify-info URL. Helpers read the latest popup window or
 * the next started intent, so they must be called right after the click that produces them.
 */
package cn.albevex.cityquan.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.TestSupport;
import cn.albevex.cityquan.activity.CitySelectionActivity_;
import cn.albevex.cityquan.activity.CropImage;
import cn.albevex.cityquan.activity.EditNameActivity;
import cn.albevex.cityquan.activity.EditinfoActivity_;
import cn.albevex.cityquan.activity.SelectPhotoActivity;
import cn.albevex.cityquan.activity.WebViewActivity;
import cn.albevex.cityquan.app.AppConfig;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.server.ApiServer;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.view.WheelView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EditinfoTest {

    /**
     * Fake backend; its account, core and lastQuery members are what the assertions inspect.
     */
    private ApiServer server;
    private ActivityController<EditinfoActivity_> controller;
    private EditinfoActivity_ activity;
    /**
     * The server's record for user 1001, read before any edit; tests later expect the edited
     * fields to show up in this object.
     */
    private JsonObject user;

    @Before
    public void setUp() {
        server = TestSupport.start();
        user = server.account.user("1001");
        TestSupport.login("1001");
        // setup() takes the activity through create, start and resume, so the session values are
        // already on screen when a test starts.
        controller = Robolectric.buildActivity(EditinfoActivity_.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // isCityLife is a static flag that the area test sets to false; resetting it keeps that
        // setting from reaching later tests.
        AppConfig.isCityLife = true;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Reads from the most recent popup window the application shadow saw, so it only works after
     * the click that opens that popup.
     */
    private View popup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /**
     * Robolectric hands out each started intent once, so two calls after one click give the intent
     * and then null; the name-editor test relies on that null.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheSessionsInfoAndOpensPhoneAndPasswordPages() {
        assertEquals(Arrays.asList("账户信息", "城事小明", "男", "1990-05-01", "广州", "已绑定"),
                Arrays.asList(text(R.id.tv_title), text(R.id.tv_name), text(R.id.tv_sex), text(R.id.tv_birth),
                        text(R.id.tv_locate), text(R.id.tv_phone)));
        click(R.id.rl_phone);
        assertEquals(ApiUrls.unbindPhoneUrl, next().getStringExtra(WebViewActivity.EXTRA_URL));
        click(R.id.rl_key);
        assertEquals(ApiUrls.regStep1WapUrl, next().getStringExtra(WebViewActivity.EXTRA_URL));
    }

    @Test
    public void sexPickedReachesServerAndScreen() {
        click(R.id.rl_sex);
        ((WheelView) popup(R.id.locate)).setCurrentItem(1);
        popup(R.id.ok).performClick();
        TestSupport.waitFor(() -> "女".equals(text(R.id.tv_sex)));
        assertEquals("2", user.get("sex").getAsString());
        assertEquals("2", UserSession.getInstance(activity).getSex());
        String query = server.lastQuery(ApiUrls.modifyInfoUrl);
        // The query is matched as a pattern because sign changes from call to call; the other keys
        // and values must appear exactly in this order.
        assertTrue(query, query.matches("\\{bb_type=1, cityname=广州, sex=2, sign=\\w+, uid=1001}"));
    }

    @Test
    public void areaIsDistrictAndStreetOrTheCityScreen() {
        // With isCityLife still true, the location row opens the city chooser instead of a popup.
        click(R.id.rl_locate);
        assertEquals(CitySelectionActivity_.class.getName(), next().getComponent().getClassName());

        AppConfig.isCityLife = false;
        click(R.id.rl_locate);
        ((WheelView) popup(R.id.types)).setCurrentItem(2);
        ((WheelView) popup(R.id.forums)).setCurrentItem(1);
        popup(R.id.ok).performClick();
        TestSupport.waitFor(() -> "越秀区 北京街道".equals(text(R.id.tv_locate)));
        assertEquals("北京街道", user.get("reside_community").getAsString());
        String query = server.lastQuery(ApiUrls.modifyInfoUrl);
        assertTrue(query, query.matches("\\{bb_type=1, cityname=广州, reside_community=北京街道, reside_dist=越秀区, sign=\\w+, uid=1001}"));
    }

    @Test
    public void birthdayPickedReachesServerAndScreen() {
        click(R.id.rl_birth);
        DatePicker picker = (DatePicker) popup(R.id.date_picker);
        assertEquals(1990, picker.getYear());
        // DatePicker months are zero-based, so (1992, 1, 3) is 3 February and should be shown as
        // "1992-02-03".
        picker.updateDate(1992, 1, 3);
        popup(R.id.ok).performClick();
        TestSupport.waitFor(() -> "1992-02-03".equals(text(R.id.tv_birth)));
        assertEquals("1992-02-03", user.get("birthday").getAsString());
    }

    @Test
    public void pictureIsPickedCroppedAndUploadedAsAvatar() throws Exception {
        click(R.id.rl_tou);
        assertEquals(SelectPhotoActivity.class.getName(), next().getComponent().getClassName());
        // A real 60x40 PNG on disk gives the crop screen an image it can decode.
        File picture = new File(activity.getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Results are delivered by hand: the test passes the picked path under "mImglist" to
        // onActivityResult, then does the same with the cropper's result and code.
        activity.onActivityResult(4, Activity.RESULT_OK, new Intent().putStringArrayListExtra("mImglist",
                new ArrayList<>(Arrays.asList(picture.getPath()))));

        // The intent started after the pick is used to build the crop screen itself.
        CropImage cropper = Robolectric.buildActivity(CropImage.class, next()).setup().get();
        cropper.findViewById(R.id.btn_ok).performClick();
        Intent result = shadowOf(cropper).getResultIntent();
        activity.onActivityResult(3, shadowOf(cropper).getResultCode(), result);

        // Upload runs in the background, so the test polls until the session avatar contains the
        // server's "/upload/" path.
        TestSupport.waitFor(() -> UserSession.getInstance(activity).getAvatar().contains("/upload/"));
        String avatar = user.get("avatar").getAsString();
        assertEquals(avatar, UserSession.getInstance(activity).getAvatar());
        // The stored file must equal, byte for byte, what the cropper returned under "key_btye".
        assertArrayEquals(result.getByteArrayExtra("key_btye"), server.file(avatar));
    }

    @Test
    public void nameEditorOpensOnlyWhenAllowedAndSavesOnce() {
        click(R.id.rl_name);
        EditNameActivity editor = Robolectric.buildActivity(EditNameActivity.class, next()).setup().get();
        ((TextView) editor.findViewById(R.id.et_name)).setText("小明改名");
        editor.findViewById(R.id.btn_save).performClick();
        TestSupport.waitFor(editor::isFinishing);
        assertEquals("小明改名", user.get("username").getAsString());

        // Pausing and resuming makes the screen reload from the session. After one rename the
        // arrow is hidden and tapping the row starts nothing.
        controller.pause().resume();
        assertEquals("小明改名", text(R.id.tv_name));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_name_arrow).getVisibility());
        click(R.id.rl_name);
        assertNull(next());
    }

    @Test
    public void logoutClearsSessionTellsServerAndCloses() {
        // uid and hash are read before logout because logout clears the session.
        String uid = UserSession.getInstance(activity).getUid();
        String hash = UserSession.getInstance(activity).getHash();
        click(R.id.tv_logout);
        assertFalse(UserSession.getInstance(activity).isLogin());
        assertTrue(activity.isFinishing());
        TestSupport.waitFor(() -> server.lastQuery(ApiUrls.logoutUrl) != null);
        // After logout the server core no longer resolves the old uid and hash and throws Fail.
        assertThrows(ApiServer.Fail.class, () -> server.core.userOf(uid, hash));
    }
}
