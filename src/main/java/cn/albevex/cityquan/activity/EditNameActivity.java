/*
 * Lets the signed-in user change their username. The field starts with the name from UserSession.
 * Save sends a signed request carrying uid, hash and the trimmed new name, and EditNameCallback
 * updates the session and closes the screen when it succeeds. EditNameClick handles both the back
 * icon and the save button. The inherited loadDialog is shown here and dismissed by the callback.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.BaseBean;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.http.UrlBuilder;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.StringUtils;
import cn.albevex.cityquan.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class EditNameActivity extends SwipeActivity {

	/**
	 * Starts the screen with no extras, because the current name is read from the session rather
	 * than passed in.
	 */
	public static void start(Context context) {
		context.startActivity(new Intent(context, EditNameActivity.class));
	}

	EditText nameEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_name);
		((TextView) findViewById(R.id.tv_title)).setText("修改昵称");
		nameEdit = (EditText) findViewById(R.id.et_name);
		nameEdit.setText(UserSession.getInstance(this).getUsername());
		EditNameClick click = new EditNameClick(this);
		findViewById(R.id.iv_back).setOnClickListener(click);
		findViewById(R.id.btn_save).setOnClickListener(click);
	}

	void saveName() {
		// The text is trimmed, so a name of only spaces counts as empty and is rejected before any
		// dialog or request is started.
		String name = nameEdit.getText().toString().trim();
		if (StringUtils.isEmpty(name)) {
			ToastUtils.showToast("昵称不能为空");
			return;
		}
		UserSession session = UserSession.getInstance(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", session.getUid());
		params.put("hash", session.getHash());
		params.put("username", name);
		loadDialog.show();
		addRequest(new HttpRequest<BaseBean>(this, ApiUrls.setUsernameUrl, UrlBuilder.signParams(params),
				BaseBean.class, new EditNameCallback(this, this, name)));
	}
}
