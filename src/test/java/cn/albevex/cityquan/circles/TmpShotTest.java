package cn.albevex.cityquan.circles;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import cn.albevex.cityquan.TestSupport;
import cn.albevex.cityquan.activity.CircleAllActivity_;
import cn.albevex.cityquan.activity.CirclePostsListActivity;
import cn.albevex.cityquan.activity.PostDetailActivity;
import cn.albevex.cityquan.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpShotTest {
    void shot(Activity a, String name) throws Exception {
        for (int i = 0; i < 40; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(30); }
        View root = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/circles_" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }

    @Test
    public void shots() throws Exception {
        TestSupport.start();
        TestSupport.login("1001");
        shot(Robolectric.setupActivity(MainActivity.class), "main");
        shot(Robolectric.setupActivity(CircleAllActivity_.class), "all");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CirclePostsListActivity.class).putExtra("fid", "101").putExtra("site", "1").putExtra("fup", "1");
        shot(Robolectric.buildActivity(CirclePostsListActivity.class, i).setup().get(), "posts");
        i = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class).putExtra("tid", "1");
        shot(Robolectric.buildActivity(PostDetailActivity.class, i).setup().get(), "detail");
    }
}
