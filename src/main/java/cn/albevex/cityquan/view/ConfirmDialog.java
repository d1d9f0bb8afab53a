/*
 * Two-button dialog. configure fills the title, message and button texts and sets whether back or
 * an outside touch may cancel the dialog, returning this for chaining. A click on either button
 * dismisses the dialog before calling the listener, and any click other than the confirm button
 * counts as cancel. Cancelling by back or by an outside touch calls neither listener method.
 */
package cn.albevex.cityquan.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.albevex.cityquan.R;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    private final Listener listener;

    public ConfirmDialog(Context context, Listener listener) {
        super(context, R.style.ConfirmDialog);
        this.listener = listener;
        setContentView(R.layout.dialog_confirm);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    public ConfirmDialog configure(String title, String message, String confirmText, String cancelText,
            boolean cancelable) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_message)).setText(message);
        ((TextView) findViewById(R.id.btn_confirm)).setText(confirmText);
        ((TextView) findViewById(R.id.btn_cancel)).setText(cancelText);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        dismiss();
        // With a null listener, a click only closes the dialog.
        if (listener != null) {
            if (v.getId() == R.id.btn_confirm) {
                listener.onConfirm();
            } else {
                listener.onCancel();
            }
        }
    }
}
