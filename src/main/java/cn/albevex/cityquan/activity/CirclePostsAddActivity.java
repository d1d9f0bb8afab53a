/*
 * Lets the user write a new circle post with a title, text, images and emoji, pick the target
 * circle from a two-level wheel popup, and publish it. Callers start it with launch, which passes
 * only the default city, or with launchWithCircle, which also passes a circle so it is
 * preselected; both expect a result under request code 1. publish checks the inputs and starts the
 * image upload, then onUploadFinished sends the new-thread request, whose callback calls
 * onTopicAdded. Drafts are stored per circle id and user id: initViews reads one, and the base
 * class's save and discard hooks write or remove it.
 */
package cn.albevex.cityquan.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.app.AppConfig;
import cn.albevex.cityquan.bean.AddTopicBean;
import cn.albevex.cityquan.bean.DraftPostsBean;
import cn.albevex.cityquan.bean.PostForumsBean;
import cn.albevex.cityquan.bean.PostForumsItemBean;
import cn.albevex.cityquan.common.ActivityChecker;
import cn.albevex.cityquan.common.LoadingDialog;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.http.UrlBuilder;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.CacheKeyUtils;
import cn.albevex.cityquan.util.DisplayUtil;
import cn.albevex.cityquan.util.ScreenUtils;
import cn.albevex.cityquan.util.StatisticsUtils;
import cn.albevex.cityquan.util.StringUtils;
import cn.albevex.cityquan.util.ToastUtils;
import cn.albevex.cityquan.view.ResizeRelativeLayout;
import cn.albevex.cityquan.view.WheelView;
import cn.albevex.cityquan.view.adapter.WheelAdapter;
import cn.albevex.cityquan.view.editText.PostsEditText;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.rockerhieu.emojicon.view.FaceRelativeLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CirclePostsAddActivity extends WritePostAbstract implements View.OnClickListener {
	WheelView typeWheel;
	WheelView childTypeWheel;
	PopupWindow typePopup;
	View progressBar;
	View okButton;
	/**
	 * Half the screen width, passed to the child wheel adapter; for example a 1080 px wide screen
	 * gives 540.
	 */
	int itemWidth;

	List<PostForumsItemBean> allForums;
	List<PostForumsItemBean> childForums;
	/**
	 * Top-level group whose forums fill childForums in updateChildTypes; it must be set before
	 * that method runs.
	 */
	PostForumsItemBean parentForum;

	/**
	 * The circle the post goes to. It stays null until it is built from the extras or confirmed in
	 * the picker, and publish refuses to send while it is null.
	 */
	PostForumsItemBean selectedForum;
	PostForumsItemBean selectedChild;
	
	View bottomView;
	
	TextView titleView;
	
	PostsEditText contentEdit;

	ResizeRelativeLayout resizeLayout;
	
	FaceRelativeLayout faceLayout;
	
	ImageView photoButton;
	
	EditText titleEdit;
	
	ImageView faceButton;
	
	ImageView circleArrow;
	
	/**
	 * Circle id from the intent extras. loadDraft also uses it as the draft key, so a launch
	 * without a circle passes a null fid to draftKey.
	 */
	String fid;
	
	String upFid;
	
	String site;
	
	String circleName;

	public static void launch(Activity context) {
		if (ActivityChecker.isInvalid(context)) {
			return;
		}

		Intent intent = new Intent(context, CirclePostsAddActivity_.class);
		// Only the city is passed, so the user has to pick the circle before publishing.
		intent.putExtra("site", AppConfig.getDefaultCity().getId());
		context.startActivityForResult(intent, 1);
	}
	
	public static void launchWithCircle(Activity context,String fid,String fup,String site,String circleName)
	{
		if (ActivityChecker.isInvalid(context)) {
			return;
		}
		Intent intent = new Intent(context,CirclePostsAddActivity_.class);
		intent.putExtra("fid", fid);
		intent.putExtra("fup", fup);
		intent.putExtra("site", site);
		intent.putExtra("circleName", circleName);
		context.startActivityForResult(intent, 1);
	}
	
	public void initViews() {
		setBottomView(bottomView);
		bindEditText(contentEdit);		
		// The header shows the passed circle name, or a prompt when none was given.
		titleView.setText(StringUtils.isEmpty(circleName)?getString(R.string.edit_circle_name_tip):circleName);
		initManagers();
		initPicState(0);
		loadDraft();
		
		ArrayList<EditText> inputViewList = new ArrayList<EditText>();
		inputViewList.add(titleEdit);
		inputViewList.add(contentEdit);		
		initFaceInput(resizeLayout, faceLayout, faceButton, inputViewList.toArray(new EditText[0]));

		// With no preselected circle, the keyboard starts hidden and a runnable is queued on
		// titleView's message queue, so it runs after the view is attached.
		if (selectedForum == null) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			titleView.post(new PostsAddDelayedClickRunnable(this));
		}
	}
	
	@Override
	protected void initManagers() {
		super.initManagers();
		
		// A passed fid builds the selected circle from the extras, so publish needs no picker. The
		// name is stored as city_name, the same field the picker's OK button shows.
		if (!StringUtils.isEmpty(fid)) {
			selectedForum = new PostForumsItemBean();
			selectedForum.setFid(fid);
			selectedForum.setFup(upFid);
			selectedForum.setCity_name(circleName);
		}
		
		allForums = new ArrayList<PostForumsItemBean>();
		childForums = new ArrayList<PostForumsItemBean>();
		
		// For example a 720 px wide screen gives each wheel item 360 px.
		itemWidth = ScreenUtils.getScreenWidth(this) / 2;
	}
	
	public void exitIfEmpty() {
		// The screen closes without asking only when the title, the text and the image list are
		// all empty, and the selected circle's draft is removed first; otherwise the exit popup
		// opens at the bottom view.
		if (StringUtils.isEmpty(titleEdit.getText().toString()) 
				&& StringUtils.isEmpty(contentEdit.getText().toString())
				&& contentEdit.getImageList().size() <=0) {
			onDiscardBefore();
			finish();
		} else {
			initExitPopwin(bottomView);
		}
	}
	
	public void onPhotoClick() {
		initPhotoSelect(bottomView);
	}
	@Override
	public void openPhotoSelect() {
		StatisticsUtils.recordEvent(this, "yangq_quanzi_ft_xj");
		super.openPhotoSelect();
	}
	
	@Override
	protected void onFaceClick() {
		// The event is recorded only when the face button is not in its selected state before the
		// base handler runs.
		if(!faceButton.isSelected()){
			StatisticsUtils.recordEvent(this, "yangq_quanzi_ft_bq");
		}
		super.onFaceClick();
	}

	public void showCirclePicker() {
		StatisticsUtils.recordEvent(this, "yangq_quanzi_ft_bk");
		showChoosePopup(getString(R.string.edit_circle_name_tip));		
	}
	
	public void publish() {
		StatisticsUtils.recordEvent(this, "yangq_quanzi_ft_fatie");
		// Checks run in this order: title, text, circle, session. The first failure stops
		// publishing, and a missing circle also opens the picker.
		if (titleEdit.getText().toString().length() <= 0) {
			ToastUtils.showToast("标题都没写的，写一下下嘛");
			return;
		}

		if (contentEdit.getText().toString().length() <= 0) {
			ToastUtils.showToast("发布内容好少哦，输多一滴滴嘛");
			return;
		}

		if (selectedForum == null) {
			ToastUtils.showToast("请选择圈子");
			showCirclePicker();
			return;
		}

		if (UserSession.getInstance(this)==null) {		
			return;
		}
		
		// uploadImages hands control to the base class; the thread itself is sent from
		// onUploadFinished.
		uploadImages();
	}
	
	@Override
	public void onSaveDraftBefore() {
		// A draft is saved only when a circle is selected. It is keyed by circle id and user id,
		// so each circle keeps a separate draft per user.
		if (selectedForum != null) {
			StatisticsUtils.recordEvent(this, "yangq_quanzi_ft_save");
			String fid = selectedForum.getFid();
			DraftPostsBean draft = new DraftPostsBean();
			draft.setFid(fid);
			draft.setSubject(titleEdit.getText().toString());
			draft.setMessage(contentEdit.getContent());

			postHelper.saveDraft(CacheKeyUtils.draftKey(fid, userManager.getUid()), draft);
		}
	}
	
	@Override
	public void onDiscardBefore() {
		if (selectedForum != null) {
			postHelper.removeDraft(CacheKeyUtils.draftKey(selectedForum.getFid(), userManager.getUid()));
		}
	}
	
	@Override
	@SuppressWarnings("unchecked")
	protected void onUploadFinished() {
		// A new dialog is created on every call rather than reusing an earlier one.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		loadingDialog.setMessage("发布中");		
		UserSession session=UserSession.getInstance(this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("site", site);
		params.put("fid", selectedForum.getFid());
		params.put("typeid", "0");
        params.put("fup", selectedForum.getFup());		
		params.put("subject", titleEdit.getText().toString());
		
		// With uploadMode 1 the content is built with uploadPicList, and the images are also sent
		// as attach with attach_mgs set to "1"; any other mode sends only the message.
		String message = contentEdit.getContent(uploadMode == 1, uploadPicList);
		params.put("message", message);
		
		if (uploadMode == 1) {
			params.put("attach_mgs", "1");
			params.put("attach", encodeImageList(message));
		}
		
		params.put("logintype", userManager.getLoginType());
		// unionid is sent only when it is non-empty; logintype is always sent.
		if (!StringUtils.isEmpty(userManager.getUnionId())) {
			params.put("unionid", userManager.getUnionId());
		}
		
		params.put("uid", session.getUid());
        params.put("hash", session.getHash());
		// Signing comes after every field, uid and hash included, has been put, so the whole map
		// goes to signParams.
		params = UrlBuilder.signParams(params);
		HttpRequest<AddTopicBean> request = new HttpRequest<AddTopicBean>(this, ApiUrls.newThreadUrl(), 
				params, AddTopicBean.class, new PostsAddTopicCallback(this, this));
		addRequest(request);
	}
	
	void onTopicAdded(AddTopicBean topic) {
		// A null topic leaves the editor open with its content intact; otherwise the new post
		// opens and this screen closes.
		if(topic != null) {
			PostDetailActivity.launch(this,topic.getTid(), site, topic.getFid());
			finish();
		}
	}
	
	private void showChoosePopup(String title) {
		DisplayUtil.hideSoftInput(this);
		// 点击后箭头变向上
		circleArrow.setBackgroundResource(R.mipmap.icon_pop_arrow_up);
		// The popup and both wheels are rebuilt on every call, so the listeners and okButton
		// always refer to the latest popup.
		View popupView = LayoutInflater.from(this).inflate(R.layout.choose_post_type, null);
		typeWheel = (WheelView)popupView.findViewById(R.id.wv_type);
		childTypeWheel = (WheelView)popupView.findViewById(R.id.wv_type_child);
        progressBar = popupView.findViewById(R.id.progresssbar);
		typeWheel.addChangingListener(new PostsAddCircleWheelListener(this));
		childTypeWheel.addChangingListener(new PostsAddForumWheelListener(this));
		okButton = popupView.findViewById(R.id.ok);
		okButton.setOnClickListener(this);
		popupView.findViewById(R.id.cancel).setOnClickListener(this);
		TextView titleView = (TextView) popupView.findViewById(R.id.title);
		titleView.setText(title);

		typePopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		typePopup.setBackgroundDrawable(new BitmapDrawable());
		typePopup.setFocusable(true);
		typePopup.setOutsideTouchable(false);
		typePopup.update();
		typePopup.setAnimationStyle(R.style.iphone_ui_anim);

		View rView = getWindow().getDecorView().findViewById(android.R.id.content);
		typePopup.showAtLocation(rView, Gravity.BOTTOM, 0, 0);
		typePopup.setOnDismissListener(new PostsAddPopupDismissListener(this));
		// The forum list is requested again each time the picker opens.
		loadForums();		
	}

	final void updateChildTypes() {
		// childForums is cleared and refilled in place because the OK handler indexes it by the
		// wheel's current position.
		childForums.clear();
		List<PostForumsItemBean> children = parentForum.getForums();
		if (children != null) {
			childForums.addAll(children);
		}

		childTypeWheel.setAdapter(new WheelAdapter<PostForumsItemBean>(this, childForums, itemWidth));
		// When the group has no children, selectedChild keeps its previous value.
		if (childForums.size() > 0) {
			selectedChild = childForums.get(0);
		}
	}
	
	private void loadForums() {
		// While the request is pending, the OK button is hidden and the progress bar shows, so the
		// user cannot confirm before the wheels are filled.
		okButton.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		HashMap<String, Object> params = new HashMap<String, Object>();	
		params.put("case", "group");
		params.put("uid", UserSession.getInstance(this).getUid());
		params.put("site", site);
		String url = UrlBuilder.buildUrl(ApiUrls.allForumsUrl(), params);
		HttpRequest request = new HttpRequest<PostForumsBean>(this, url, PostForumsBean.class, new PostsAddForumsCallback(this, this));
		addRequest(request);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.ok:
			StatisticsUtils.recordEvent(this, "yangq_quanzi_ft_bkwc");
			// The wheel's position is applied only when children are loaded; otherwise the
			// previous choice, possibly the one from the intent, stays. When nothing is chosen,
			// the header falls back to circle_title.
			if (childForums.size() > 0) {
				selectedForum = childForums.get(childTypeWheel.getCurrentItem());
			}
			titleView.setText(selectedForum == null ? getString(R.string.circle_title) : selectedForum.getCity_name());
			typePopup.dismiss();
			break;

		case R.id.cancel:
			// Cancel closes the picker and leaves the selection unchanged.
			typePopup.dismiss();
			break;

		default:
			break;
		}
	}
	
	private void loadDraft() {
		// The draft is looked up with fid from the intent, not with selectedForum, so a circle
		// picked later does not change which draft loads.
		String json=postHelper.getDraft(CacheKeyUtils.draftKey(fid, userManager.getUid()));
		if(StringUtils.isEmpty(json))
			return;
		
		Gson gson=new Gson();
		DraftPostsBean bean=null;
		// Parse errors are swallowed, so an unreadable draft behaves like no draft.
		try {
			Type type = new PostsAddDraftTypeToken().getType();
			bean=NBSGsonInstrumentation.fromJson(gson, json, type);
		} catch(Exception e) {			
		}
		
		if(bean!=null) {
			titleEdit.setText(bean.getSubject());
			contentEdit.setContent(bean.getMessage());
		}
	}
	
	 @Override
     public void onBackPressed() {
         // Back first closes the emoji panel; only when the panel is hidden does it go through the
         // exit check.
         if (faceLayout.getVisibility() == View.VISIBLE) {
             setFaceLayoutVisible(false);
         } else {
        	 exitIfEmpty();
         }
     }
}
