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
        server.yeah.down = true;
        YeahWriteBean bean = new YeahWriteBean(); bean.setCid("1"); bean.setMessage("x"); bean.setImgs(YeahPostTest.pictures(1));
        PostSender.getInstance(RuntimeEnvironment.getApplication()).send(bean);
        MainActivity m = Robolectric.setupActivity(MainActivity.class);
        Robolectric.buildService(YeahPostService.class).create().startCommand(0, 1);
        TestSupport.waitFor(() -> ((android.view.ViewGroup) m.findViewById(cn.albevex.cityquan.R.id.ll_yeah_fail)).getChildCount() == 1);
        shot(m, "yeah_main");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), YeahDetailActivity.class).putExtra("tid", "501");
        YeahDetailActivity d = Robolectric.buildActivity(YeahDetailActivity.class, i).setup().get();
        TestSupport.waitFor(() -> ((android.widget.TextView) d.findViewById(cn.albevex.cityquan.R.id.tv_loves)).getText().length() > 0);
        long end = System.currentTimeMillis() + 1500; TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        shot(d, "yeah_detail");
    }
}
