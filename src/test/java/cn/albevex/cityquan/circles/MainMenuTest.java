/*
 * Drives the main screen's options menu through Robolectric. The test builds MainActivity, waits
 * for its eight-entry menu, then clicks each entry through open, first as a guest and then as user
 * 1001. Entries that need an account send a guest to the login screen. The other entries open
 * their own screen either way.
 */
package cn.albevex.cityquan.circles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;

import cn.albevex.cityquan.TestSupport;
import cn.albevex.cityquan.activity.ChangePasswordActivity;
import cn.albevex.cityquan.activity.CirclePostsAddActivity_;
import cn.albevex.cityquan.activity.CodeScannerActivity;
import cn.albevex.cityquan.activity.ConversationActivity;
import cn.albevex.cityquan.activity.DuibaActivity;
import cn.albevex.cityquan.activity.EditinfoActivity_;
import cn.albevex.cityquan.activity.LoginActivity_;
import cn.albevex.cityquan.activity.MainActivity;
import cn.albevex.cityquan.activity.MineCollectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    private MainActivity main;

    /**
     * Clicks the entry, then polls until the shadow activity records a started Intent, and returns
     * that Intent's target class name. The one-slot array lets the lambda keep the Intent it
     * pulled, because getNextStartedActivity hands each Intent out only once.
     */
    private String open(int item) {
        shadowOf(main).clickMenuItem(item);
        Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        return started[0].getComponent().getClassName();
    }

    @Test
    public void eachMenuItemOpensItsScreenAndAsksLoginWhereNeeded() {
        TestSupport.start();
        main = Robolectric.setupActivity(MainActivity.class);
        TestSupport.waitFor(() -> shadowOf(main).getOptionsMenu() != null);
        Menu menu = shadowOf(main).getOptionsMenu();
        assertEquals(8, menu.size());
        assertEquals("账号信息", menu.getItem(0).getTitle());
        // Expected targets for a guest, by menu position: entries 0, 2, 3 and 4 go to login, and
        // the rest open their own screens.
        Class<?>[] guest = { LoginActivity_.class, ChangePasswordActivity.class, LoginActivity_.class,
                LoginActivity_.class, LoginActivity_.class, CodeScannerActivity.class, DuibaActivity.class,
                ConversationActivity.class };
        for (int i = 0; i < guest.length; i++) {
            // The entry's title is the failure message, so a mismatch names the entry that went
            // wrong.
            assertEquals(menu.getItem(i).getTitle().toString(), guest[i].getName(), open(i));
        }

        // Once 1001 is logged in, entries 0, 3 and 4 stop going to login and open their own
        // screens instead.
        TestSupport.login("1001");
        assertEquals(EditinfoActivity_.class.getName(), open(0));
        assertEquals(CirclePostsAddActivity_.class.getName(), open(3));
        assertEquals(MineCollectActivity.class.getName(), open(4));
    }
}
