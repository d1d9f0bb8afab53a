// Stand-in for the monitoring agent's event tracing (com.networkbench): the app reports clicks and touches;
// tracing does nothing here.

package com.networkbench.agent.impl.instrumentation;

import android.view.MotionEvent;
import android.view.View;

public class NBSEventTrace {

    public static void onClickEvent(View view) {
    }

    public static void onTouchEvent(View view, MotionEvent event) {
    }
}
