/*
 * Dialog button handler that only dismisses the dialog and leaves the selection unchanged.
 */
package cn.albevex.cityquan.activity;

import android.content.DialogInterface;

class CitySelectionDismissClick implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
