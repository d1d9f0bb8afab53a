package cn.albevex.cityquan.activity;

import android.content.DialogInterface;

class CitySelectionDismissClick implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// Only closes the dialog; the current city is left unchanged.
		dialogInterface.dismiss();
	}

}
