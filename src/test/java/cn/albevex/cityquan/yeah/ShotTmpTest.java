package cn.albevex.cityquan.yeah;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import cn.albevex.cityquan.TestSupport;
import cn.albevex.cityquan.activity.WriteYeahActivity_;
import cn.albevex.cityquan.activity.YeahDetailActivity;
import cn.albevex.cityquan.activity.MainActivity;
import cn.albevex.cityquan.bean.YeahWriteBean;
import cn.albevex.cityquan.data.PostSender;
import cn.albevex.cityquan.service.YeahPostService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShotTmpTest {
    static void shot(Activity a, String name) throws Exception {
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }
    @Test
    public void shots() throws Exception {
        cn.albevex.cityquan.server.ApiServer server = TestSupport.start();
        TestSupport.login("1001");
        ArrayList<String> p = new ArrayList<>();
        for (String u : new String[]{"http://img.cityapp.example/yeah/501a.jpg"}) p.add(u);
        WriteYeahActivity_ w = Robolectric.buildActivity(WriteYeahActivity_.class, new Intent(RuntimeEnvironment.getApplication(), WriteYeahActivity_.class).putExtra("mImglist", p)).setup().get();
        TestSupport.waitFor(() -> w.findViewById(cn.albevex.cityquan.R.id.tags) != null && ((android.view.ViewGroup) w.findViewById(cn.albevex.cityquan.R.id.tags)).getChildCount() == 3);
        ((android.widget.RadioButton) ((android.view.ViewGroup) w.findViewById(cn.albevex.cityquan.R.id.tags)).getChildAt(1)).setChecked(true);
        ((android.widget.EditText) w.findViewById(cn.albevex.cityquan.R.id.talk_content_et)).setText("早茶的虾饺");
        shot(w, "yeah_write");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), YeahDetailActivity.class).putExtra("tid", "501");
        YeahDetailActivity d = Robolectric.buildActivity(YeahDetailActivity.class, i).setup().get();
        TestSupport.waitFor(() -> ((android.widget.TextView) d.findViewById(cn.albevex.cityquan.R.id.tv_loves)).getText().length() > 0);
        long end = System.currentTimeMillis() + 1500; TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        android.widget.GridView g = (android.widget.GridView) d.findViewById(cn.albevex.cityquan.R.id.gv_pics);
        System.out.println("GRIDDBG children=" + g.getChildCount() + " w=" + g.getWidth() + " h=" + g.getHeight());
        for (int k = 0; k < g.getChildCount(); k++) { android.widget.ImageView iv = (android.widget.ImageView) g.getChildAt(k).findViewById(cn.albevex.cityquan.R.id.iv_image); System.out.println("GRIDDBG " + iv.getWidth() + "x" + iv.getHeight() + " d=" + iv.getDrawable()); }
        shot(d, "yeah_detail");
    }
}
