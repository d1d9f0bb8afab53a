/*
 * Loading dialog with a message that can be changed; touches outside do not close it, though back
 * still cancels by default.
 */
package cn.albevex.cityquan.common;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.albevex.cityquan.R;

public class LoadingDialog extends Dialog {

    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
        setContentView(R.layout.dialog_loading);
        // The view is looked up after setContentView, because it does not exist before then.
        messageView = (TextView) findViewById(R.id.tv_loading);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
