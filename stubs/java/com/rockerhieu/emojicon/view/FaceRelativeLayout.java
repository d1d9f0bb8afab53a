// Stand-in for the emoji panel library (com.rockerhieu.emojicon.view): a small working replacement.

package com.rockerhieu.emojicon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FaceRelativeLayout extends RelativeLayout implements View.OnClickListener {

    private static final int[] EMOJI = {
            0x1F600, 0x1F602, 0x1F60D, 0x1F609, 0x1F60E, 0x1F622, 0x1F621,
            0x1F44D, 0x1F44F, 0x1F64F, 0x2764, 0x1F389, 0x1F339, 0x2600};
    private static final int PER_ROW = 7;

    public FaceRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < EMOJI.length; i++) {
            if (i % PER_ROW == 0) {
                row = new LinearLayout(context);
                rows.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            TextView face = new TextView(context);
            face.setText(new String(Character.toChars(EMOJI[i])));
            face.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            face.setGravity(Gravity.CENTER);
            face.setPadding(0, 16, 0, 16);
            face.setOnClickListener(this);
            row.addView(face, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        View focused = getRootView().findFocus();
        if (!(focused instanceof EditText))
            return;
        EditText edit = (EditText) focused;
        int start = Math.max(0, Math.min(edit.getSelectionStart(), edit.getSelectionEnd()));
        int end = Math.max(0, Math.max(edit.getSelectionStart(), edit.getSelectionEnd()));
        edit.getText().replace(start, end, ((TextView) v).getText());
    }
}
