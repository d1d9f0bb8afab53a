/*
 * List row for a circle. bindData fills the cover image, name and description from a CircleBean,
 * then sets the follow button's icon and attaches a fresh click listener. The view fields are
 * assigned by CircleListItemView_, so bindData needs an instance whose views are already bound,
 * such as one from CircleListItemView_.build.
 */
package cn.albevex.cityquan.adapteritem;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.CircleBean;
import cn.albevex.cityquan.common.LoadingDialog;
import cn.albevex.cityquan.http.RequestManager;
import cn.albevex.cityquan.interfaces.AdapterItemView;
import cn.albevex.cityquan.view.CircleImageView;

public class CircleListItemView extends AdapterItemView {

    private final LoadingDialog loadingDialog;
    CircleImageView coverImage; // 圈子图片

    TextView descView;

    ImageView addCircleButton;

    TextView circleNameView;

    FocusClickListener focusClickListener;

    public interface FocusClickListener {
        void onFollowClick(CircleBean circleBean);
    }

    public void setFocusClickListener(FocusClickListener focusClickListener) {
        this.focusClickListener = focusClickListener;
    }

    public CircleListItemView(Context context) {
        super(context);
        loadingDialog = new LoadingDialog(context);
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        // data must be a CircleBean; any other type throws ClassCastException.
        CircleBean circleInfo = (CircleBean) data;
        coverImage.setImageUrl(circleInfo.getCity_icon(), RequestManager.getInstance(mContext).getImageLoader());
        circleNameView.setText(circleInfo.getCity_name());
        descView.setText(circleInfo.getDescription());
        // Only the exact string "0" from getMyFollow shows the add icon. Any other value,
        // including null, shows the remove icon.
        if ("0".equals(circleInfo.getMyFollow())) {
            addCircleButton.setImageResource(R.drawable.btn_add_circle_selector);
        } else {// 已经关注
            addCircleButton.setImageResource(R.drawable.btn_del_circle_selector);
        }

        // A new listener is attached on every bind, so a recycled row's button acts on the bean it
        // currently shows.
        addCircleButton.setOnClickListener(new CircleFollowClickListener(this, circleInfo));
    }
}
