package cn.albevex.cityquan.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.DatePicker;
import android.widget.PopupWindow;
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

/** The account info screen: shown values, pickers reaching the server, avatar, name, pages, logout. */
@RunWith(RobolectricTestRunner.class)
public class EditinfoTest {

    private ApiServer server;
    private ActivityController<EditinfoActivity_> controller;
    private EditinfoActivity_ activity;
    private JsonObject user;

    @Before
    public void setUp() {
        server = TestSupport.start();
        user = server.account.user("1001");
    }

    @After
    public void tearDown() {
        AppConfig.isCityLife = true;
    }

    private void open(String uid) {
        TestSupport.login(uid);
        controller = Robolectric.buildActivity(EditinfoActivity_.class).setup();
        activity = controller.get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private View popup(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(id);
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheSessionsInfo() {
        open("1001");
        assertEquals("账户信息", text(R.id.tv_title));
        assertEquals("城事小明", text(R.id.tv_name));
        assertEquals("男", text(R.id.tv_sex));
        assertEquals("1990-05-01", text(R.id.tv_birth));
        assertEquals("广州", text(R.id.tv_locate));
        assertEquals("已绑定", text(R.id.tv_phone));
    }

    @Test
    public void sexPickedReachesServerAndScreen() {
        open("1001");
        activity.findViewById(R.id.rl_sex).performClick();
        ((WheelView) popup(R.id.locate)).setCurrentItem(1);
        popup(R.id.ok).performClick();
        TestSupport.waitFor(() -> "女".equals(text(R.id.tv_sex)));
        assertEquals("2", user.get("sex").getAsString());
        assertEquals("2", UserSession.getInstance(activity).getSex());
        String query = server.lastQuery(ApiUrls.modifyInfoUrl);
        assertTrue(query, query.matches("\\{bb_type=1, cityname=广州, sex=2, sign=\\w+, uid=1001}"));
    }

    @Test
    public void areaIsDistrictAndStreetOrTheCityScreen() {
        open("1001");
        activity.findViewById(R.id.rl_locate).performClick();
        assertEquals(CitySelectionActivity_.class.getName(), next().getComponent().getClassName());

        AppConfig.isCityLife = false;
        activity.findViewById(R.id.rl_locate).performClick();
        ((WheelView) popup(R.id.forums)).setCurrentItem(1);
        ((WheelView) popup(R.id.types)).setCurrentItem(2);
        popup(R.id.ok).performClick();
        TestSupport.waitFor(() -> "越秀区 东山街道".equals(text(R.id.tv_locate)));
        assertEquals("越秀区", user.get("reside_dist").getAsString());
        assertEquals("东山街道", user.get("reside_community").getAsString());
        String query = server.lastQuery(ApiUrls.modifyInfoUrl);
        assertTrue(query, query.matches("\\{bb_type=1, cityname=广州, reside_community=东山街道, reside_dist=越秀区, sign=\\w+, uid=1001}"));
    }

    @Test
    public void birthdayPickedReachesServerAndScreen() {
        open("1001");
        activity.findViewById(R.id.rl_birth).performClick();
        DatePicker picker = (DatePicker) popup(R.id.date_picker);
        assertEquals(1990, picker.getYear());
        picker.updateDate(1992, 1, 3);
        popup(R.id.ok).performClick();
        TestSupport.waitFor(() -> "1992-02-03".equals(text(R.id.tv_birth)));
        assertEquals("1992-02-03", user.get("birthday").getAsString());
    }

    @Test
    public void pictureIsPickedCroppedAndUploadedAsAvatar() throws Exception {
        open("1001");
        activity.findViewById(R.id.rl_tou).performClick();
        assertEquals(SelectPhotoActivity.class.getName(), next().getComponent().getClassName());

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getPath());
        activity.onActivityResult(4, Activity.RESULT_OK, new Intent().putStringArrayListExtra("mImglist", paths));
        Intent crop = next();
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());

        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        cropper.findViewById(R.id.btn_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Intent result = shadowOf(cropper).getResultIntent();
        activity.onActivityResult(3, Activity.RESULT_OK, result);

        TestSupport.waitFor(() -> user.get("avatar").getAsString().contains("/upload/"));
        String avatar = user.get("avatar").getAsString();
        assertArrayEquals(result.getByteArrayExtra("key_btye"), server.file(avatar));
        TestSupport.waitFor(() -> avatar.equals(UserSession.getInstance(activity).getAvatar()));
    }

    @Test
    public void nameEditorOpensOnlyWhenAllowedAndSavesOnce() {
        open("1001");
        activity.findViewById(R.id.rl_name).performClick();
        Intent edit = next();
        assertEquals(EditNameActivity.class.getName(), edit.getComponent().getClassName());

        EditNameActivity editor = Robolectric.buildActivity(EditNameActivity.class, edit).setup().get();
        ((TextView) editor.findViewById(R.id.et_name)).setText("小明改名");
        editor.findViewById(R.id.btn_save).performClick();
        TestSupport.waitFor(editor::isFinishing);
        assertEquals("小明改名", user.get("username").getAsString());

        controller.pause().resume();
        assertEquals("小明改名", text(R.id.tv_name));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_name_arrow).getVisibility());
        activity.findViewById(R.id.rl_name).performClick();
        assertNull(next());
    }

    @Test
    public void phoneAndPasswordRowsOpenTheirPages() {
        open("1001");
        activity.findViewById(R.id.rl_phone).performClick();
        assertEquals(ApiUrls.unbindPhoneUrl, next().getStringExtra(WebViewActivity.EXTRA_URL));
        activity.findViewById(R.id.rl_key).performClick();
        assertEquals(ApiUrls.regStep1WapUrl, next().getStringExtra(WebViewActivity.EXTRA_URL));
    }

    @Test
    public void logoutClearsSessionTellsServerAndCloses() {
        open("1001");
        String uid = UserSession.getInstance(activity).getUid();
        String hash = UserSession.getInstance(activity).getHash();
        activity.findViewById(R.id.tv_logout).performClick();
        assertFalse(UserSession.getInstance(activity).isLogin());
        assertTrue(activity.isFinishing());
        TestSupport.waitFor(() -> {
            try {
                server.core.userOf(uid, hash);
                return false;
            } catch (ApiServer.Fail closed) {
                return true;
            }
        });
    }
}
