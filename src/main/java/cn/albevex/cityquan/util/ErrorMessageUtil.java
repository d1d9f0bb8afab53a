/*
 * Fills a placeholder view that holds iv_nodata and tv_nodata with an empty or error message.
 * showError also makes the view clickable, so a tap hides it and reports a retry to the listener
 * set with setOnRetryListener.
 */
package cn.albevex.cityquan.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.cityquan.R;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class ErrorMessageUtil {

    public interface OnRetryListener {
        void onRetry(int type);
    }

    private OnRetryListener retryListener;

    public void setOnRetryListener(OnRetryListener listener) {
        retryListener = listener;
    }

    public void showEmpty(View view, int iconRes, int textRes) {
        show(view, iconRes, view.getContext().getString(textRes));
        // An empty state offers no retry, so any listener left by an earlier showError is removed.
        view.setOnClickListener(null);
        view.setClickable(false);
    }

    public void showError(View view, final int type) {
        show(view, R.drawable.ic_nodata_error,
                view.getContext().getString(type == 2 ? R.string.nodata_server_error : R.string.nodata_net_error));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                v.setVisibility(View.GONE);
                // The listener is read at click time, so it may be set after showError; without
                // one, the tap only hides the view.
                if (retryListener != null) {
                    retryListener.onRetry(type);
                }
            }
        });
    }

    private void show(View view, int iconRes, String text) {
        ImageView iconView = (ImageView) view.findViewById(R.id.iv_nodata);
        TextView textView = (TextView) view.findViewById(R.id.tv_nodata);
        // Missing child views are skipped, so a layout with only one of them still works.
        if (iconView != null) {
            iconView.setImageResource(iconRes);
        }
        if (textView != null) {
            textView.setText(text);
        }
        view.setVisibility(View.VISIBLE);
    }
}
