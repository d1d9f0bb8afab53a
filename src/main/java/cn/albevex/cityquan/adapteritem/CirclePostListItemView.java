/*
 * Row for a post in a circle. bindData sets the author avatar, title, author, last-post time and
 * reply count, and marks the title selected when ReadStatusManager reports the tid as read. For a
 * digest or picture post the title is prefixed with one space per badge, and buildTitle lays an
 * image span over each leading space.
 */
package cn.albevex.cityquan.adapteritem;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.CirclePostBean;
import cn.albevex.cityquan.http.RequestManager;
import cn.albevex.cityquan.http.view.HttpImageView;
import cn.albevex.cityquan.interfaces.AdapterItemView;
import cn.albevex.cityquan.manager.ReadStatusManager;
import cn.albevex.cityquan.util.TimeUtils;

import java.util.ArrayList;

public class CirclePostListItemView extends AdapterItemView {

    TextView titleView;

    TextView authorView;

    HttpImageView authorAvatarView;

    TextView timeView;

    TextView replyView;

    public CirclePostListItemView(Context context) {
        super(context);
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        CirclePostBean postsInfo = (CirclePostBean) data;

        // 头像
        String authorIcon = postsInfo.getAuthorid_pic();
        authorAvatarView.setImageUrl(authorIcon, RequestManager.getInstance(mContext).getImageLoader());

        // 标题设置
        String title = postsInfo.getSubject();
        CharSequence titleSeq = title;
        ArrayList<Integer> specialResIds = new ArrayList<Integer>();
        String digest = postsInfo.getDigest();//精华贴
        // Each badge adds one leading space. With both flags, "Hi" becomes two spaces followed by
        // "Hi", and specialResIds is [icon_jing, icon_you_tu], so the digest icon sits on index 0
        // and the picture icon on index 1.
        if ("1".equals(digest)) {
            specialResIds.add(R.mipmap.icon_jing);
            title = " " + title;
            titleSeq = title;
        }
        String picture = postsInfo.getPicture();//图贴
        if ("1".equals(picture)) {
            specialResIds.add(R.mipmap.icon_you_tu);
            title = " " + title;
            titleSeq = title;
        }
        // With no badges, titleSeq stays the plain string and no span is built.
        if (specialResIds.size() != 0) {
            titleSeq = buildTitle(title, specialResIds);
        }
        titleView.setText(titleSeq);
        String tid = postsInfo.getTid();
        titleView.setSelected(ReadStatusManager.getInstance().isRead(tid));
        authorView.setText(postsInfo.getAuthor());
        timeView.setText(TimeUtils.formatTime(postsInfo.getLastpost()));
        replyView.setText(postsInfo.getReplies());
    }

    /**
     * Span i covers character i, so content must start with at least specialResIds.size()
     * placeholder characters. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of
     * the span.
     */
    public SpannableString buildTitle(String content, ArrayList<Integer> specialResIds) {
        CenterImageSpan span;
        SpannableString spannableString = new SpannableString(content);
        for (int i = 0; i < specialResIds.size(); i++) {
            Integer resId = specialResIds.get(i);
            span = new CenterImageSpan(this, 0, resId);
            spannableString.setSpan(span, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

}
