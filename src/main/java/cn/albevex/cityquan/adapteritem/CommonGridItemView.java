/*
 * Square grid cell showing an attachment image. bindData sizes the image to itemWidth on both
 * sides, center-crops it, sets a default picture and loads the small attachment URL. It falls back
 * to the full attachment when the small URL is empty.
 */
package cn.albevex.cityquan.adapteritem;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.AttachBean;
import cn.albevex.cityquan.http.RequestManager;
import cn.albevex.cityquan.http.view.HttpImageView;
import cn.albevex.cityquan.interfaces.AdapterItemView;

public class CommonGridItemView extends AdapterItemView {

    HttpImageView imageView;

    int itemWidth;

    public CommonGridItemView(Context context, int itemWidth) {
        super(context);
        this.itemWidth = itemWidth;
    }

    @Override
    public void bindData(Object data) {
        AttachBean attachBean = (AttachBean) data;
        // Layout params are rebuilt on each bind from itemWidth. For example, an itemWidth of 200
        // gives a 200 by 200 image.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setDefaultImageResId(R.mipmap.img_default);
        String imgUrl = attachBean.getAttachment_small();
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to getAttachment.
        imgUrl = TextUtils.isEmpty(imgUrl) ? attachBean.getAttachment() : imgUrl;
        imageView.setImageUrl(imgUrl, RequestManager.getInstance(mContext).getImageLoader());
    }

}
