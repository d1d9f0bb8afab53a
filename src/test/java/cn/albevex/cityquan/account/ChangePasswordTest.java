/*
 * Robolectric tests of the change-password screen against the fake server. One checks the
 * countdown on the code button; the other makes a full password change and then logs in with the
 * new password. setUp starts the server, opens the screen and fills the phone field before each
 * test so a code can be requested for it.
 */
package cn.albevex.cityquan.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.TestSupport;
import cn.albevex.cityquan.activity.ChangePasswordActivity;
import cn.albevex.cityquan.activity.LoginActivity_;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    private static final String PHONE = "13800000002";
    private ApiServer server;
    private ChangePasswordActivity activity;
    private Button codeButton;

    @Before
    public void setUp() {
        server = TestSupport.start();
        activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        codeButton = (Button) activity.findViewById(R.id.btn_code);
        ((TextView) activity.findViewById(R.id.et_phone)).setText(PHONE);
    }

    @Test
    public void codeButtonCountsDownOnceASecondAndComesBackAtZero() {
        codeButton.performClick();
        // waitFor returns once the code request has been answered and the countdown shows 60
        // seconds; the button stays disabled during the countdown.
        TestSupport.waitFor(() -> "重新获取60s".equals(codeButton.getText().toString()));
        assertFalse(codeButton.isEnabled());
        // idleFor advances the main looper's clock, so one simulated second takes the count from
        // 60 to 59 without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("重新获取59s", codeButton.getText().toString());
        // 59 more seconds reach zero, where the button is enabled again and shows its original
        // text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(codeButton.isEnabled());
        assertEquals("获取验证码", codeButton.getText().toString());
    }

    @Test
    public void codeAndNewPasswordChangeItSoTheNewOneLogsIn() {
        codeButton.performClick();
        // The fake server records the code it sent to the phone, and the test types that code back
        // in.
        TestSupport.waitFor(() -> server.account.codeSentTo(PHONE) != null);
        ((TextView) activity.findViewById(R.id.et_password)).setText("newpass1");
        ((TextView) activity.findViewById(R.id.et_code)).setText(server.account.codeSentTo(PHONE));
        activity.findViewById(R.id.btn_submit).performClick();
        // The screen finishing is taken as the sign that the server accepted the change.
        TestSupport.waitFor(activity::isFinishing);

        // A fresh login screen with the new password shows the server stored it. Success means the
        // session becomes logged in with the username the server holds for this phone.
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        ((TextView) login.findViewById(R.id.et_phone)).setText(PHONE);
        ((TextView) login.findViewById(R.id.et_password)).setText("newpass1");
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.waitFor(() -> UserSession.getInstance(login).isLogin());
        assertEquals("阿红", UserSession.getInstance(login).getUsername());
    }
}
