package cn.albevex.cityquan.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.ShareContent;
import cn.albevex.cityquan.bean.ShareContentWebpage;
import cn.albevex.cityquan.util.WeChatShare;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sharing to WeChat: text, a picture resource, a web page; and the message when WeChat is missing. */
@RunWith(RobolectricTestRunner.class)
public class WeChatShareTest {

    private WeChatShare weChat;

    @Before
    public void setUp() {
        WXAPIFactory.sentRequests.clear();
        System.setProperty(WXAPIFactory.INSTALLED_PROPERTY, "true");
        weChat = new WeChatShare(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @After
    public void tearDown() {
        System.clearProperty(WXAPIFactory.INSTALLED_PROPERTY);
    }

    private SendMessageToWX.Req share(ShareContent content, int scene) {
        weChat.share(content, scene);
        assertEquals(1, WXAPIFactory.sentRequests.size());
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(0);
        assertEquals(scene, req.scene);
        return req;
    }

    @Test
    public void textGoesAsATextMessage() {
        SendMessageToWX.Req req = share(new ShareContent("周末一起去爬白云山"), SendMessageToWX.Req.WXSceneTimeline);
        assertEquals("周末一起去爬白云山", ((WXTextObject) req.message.mediaObject).text);
    }

    @Test
    public void pictureResourceGoesAsAnImageWithAThumbnail() {
        SendMessageToWX.Req req = share(new ShareContent(R.drawable.icon_share), SendMessageToWX.Req.WXSceneSession);
        assertNotNull(((WXImageObject) req.message.mediaObject).bitmap);
        assertTrue(req.message.thumbData.length > 0);
    }

    @Test
    public void webPageGoesWithItsAddressAndLongTextsAreCut() {
        String title = "一二三四五六七八九十一二三四五六七八九十一二三四五六";
        SendMessageToWX.Req req = share(new ShareContentWebpage(title, "好去处", "http://www.cityforum.example/t-1.html",
                R.drawable.icon_share), SendMessageToWX.Req.WXSceneSession);
        assertEquals("http://www.cityforum.example/t-1.html", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(title.substring(0, 22) + "...", req.message.title);
        assertEquals("好去处", req.message.description);
    }

    @Test
    public void withoutWeChatNothingIsSentAndTheMessageShows() {
        System.clearProperty(WXAPIFactory.INSTALLED_PROPERTY);
        weChat.share(new ShareContent("你好"), SendMessageToWX.Req.WXSceneSession);
        assertEquals(0, WXAPIFactory.sentRequests.size());
        assertEquals("你还没有安装微信", ShadowToast.getTextOfLatestToast());
    }
}
