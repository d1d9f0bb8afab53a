/*
 * Screen for writing a short post with photos, a required tag and an optional location, sent
 * through PostSender. Image paths live in selectedImages, which is taken from the launching
 * intent's "mImglist" extra or from saved state. The ImageGridAdapter shares that list, so picker,
 * camera and photo-edit results only need notifyDataSetChanged. setupViews must run after the view
 * fields are bound; it wires face input, the image grid and the tag buttons. publish checks that
 * there are images and a tag, then sends and finishes; the static helpers open this screen from
 * elsewhere through an action sheet.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.adapter.ImageGridAdapter;
import cn.albevex.cityquan.bean.LocateBean;
import cn.albevex.cityquan.bean.TagDataBean;
import cn.albevex.cityquan.bean.YeahWriteBean;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.http.RequestManager;
import cn.albevex.cityquan.http.UrlBuilder;
import cn.albevex.cityquan.data.PostSender;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.CameraUtil;
import cn.albevex.cityquan.util.DisplayUtil;
import cn.albevex.cityquan.util.StatisticsUtils;
import cn.albevex.cityquan.util.StringUtils;
import cn.albevex.cityquan.util.ToastUtils;
import cn.albevex.cityquan.view.ConfirmDialog;
import cn.albevex.cityquan.view.CustomGridView;
import cn.albevex.cityquan.view.FlowRadioGroup;
import cn.albevex.cityquan.view.ResizeRelativeLayout;
import cn.albevex.cityquan.view.dialog.ActionSheet;

import com.rockerhieu.emojicon.view.FaceRelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class WriteYeahActivity extends InputFaceActivity {
	ResizeRelativeLayout rootLayout;
	View picLayout;
	View iv_back;
	TextView tv_title;
	TextView tv_right;
	EditText contentEdit;
	ImageView face;
	FaceRelativeLayout faceLayout;
	View bottomButtons;
    TextView count_tv;
	FlowRadioGroup tags;
	TextView tv_locate;
	View ll_locate;
	CustomGridView addPicGridView;
	int picSpacing;
	LocateBean locateBean;
	ImageGridAdapter imageAdapter;
	ArrayList<String> selectedImages = new ArrayList<String>();
	ArrayList<TagDataBean.TagBean> tagList;
	/**
	 * Text limit, used both for the remaining-count label and for trimming longer input.
	 */
	private final int maxLength = 140;
	/**
	 * Latest text, stored by rememberText and read by updateCountText.
	 */
	CharSequence lastText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// selectedImages is filled here, before setupViews later wraps it in the image adapter.
		if (savedInstanceState != null) {
			restoreState(savedInstanceState);
		} else {
			ArrayList<String> list = getIntent().getStringArrayListExtra(
					"mImglist");
			if (list != null) {
				selectedImages = list;
			}
		}
		// Set before super.onCreate so the inherited flag is in place during base setup.
		super.swipeEnabled = false;
		super.onCreate(savedInstanceState);
	}

	private void restoreState(Bundle savedInstanceState) {
		locateBean = (LocateBean) savedInstanceState
				.getSerializable("locate_bean");
		String[] urls = savedInstanceState.getStringArray("mImglist");
		if (urls != null) {
			// Copied into an ArrayList because Arrays.asList is fixed-size and onActivityResult
			// later calls addAll and clear on this list.
			selectedImages = new ArrayList<String>(Arrays.asList(urls));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the location and image paths are saved here; tags are loaded again by setupViews.
		outState.putSerializable("locate_bean", locateBean);
		outState.putStringArray("mImglist",
				selectedImages.toArray(new String[selectedImages.size()]));
		super.onSaveInstanceState(outState);
	}

	public void setupViews() {
		// Must come first: it creates imageAdapter and tagList, which setListener and loadTags use
		// below.
		initAdapter();
		initFaceInput(rootLayout, faceLayout, face, contentEdit);
		tv_title.setText(getString(R.string.post_yeah));
		tv_right.setText("发布");
		count_tv.setText(maxLength + "");
		if (locateBean != null)
			tv_locate.setText(locateBean.getTown() + " " + locateBean.getRoad());
		imageAdapter.setListener(new YeahImageGridListener(this));
		loadTags();
	}

	@Override
	protected void onFaceStateChanged(boolean faceState) {
		super.onFaceStateChanged(faceState);
		bottomButtons.setVisibility(faceState ? View.VISIBLE : View.GONE);
	}

	final void showTakePhotoMenu() {
		ActionSheet actionSheet = new ActionSheet(this);
		actionSheet.show();
		actionSheet.setFirstItem(R.string.take_photo, new YeahTakePhotoListener(this));
		actionSheet.setSecondItem(R.string.pick_photo, new YeahPickPhotoListener(this));
	}
	
	@Override
	protected void onFaceClick() {
	    // The event is recorded only while the face button is not selected.
	    if (!face.isSelected())
	        StatisticsUtils.recordEvent(this, "youye_edit_bq");
		super.onFaceClick();
	}

	void publish() {
		if (validateInput()) {
			StatisticsUtils.recordEvent(this, "youye_edit_edit");
			submitYeah();
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open face panel; only a later back press reaches the discard check.
		if (faceLayout != null && faceLayout.getVisibility() == View.VISIBLE) {
			setFaceLayoutVisible(false);
		} else
			onBackPressedCheck();
	}

	void onBackPressedCheck() {
		// Asks before leaving when there is any image or any text; otherwise the screen finishes
		// at once.
		if (selectedImages.size() > 0
				|| !StringUtils.isEmpty(contentEdit.getText().toString())) {
			showDiscardDialog();
		} else {
			finish();
		}
	}

	void rememberText(CharSequence s, int start, int before, int count) {
		lastText = s;
	}
	
	void onTextChanging(final CharSequence s, int start, int count, int after) {
	}

	/**
	 * Reads lastText, so rememberText must have run first. E.g. 100 characters shows "40"; 150
	 * characters shows a toast, deletes characters 140 to 150 and leaves the label unchanged.
	 */
	void updateCountText(Editable s) {
		int textCount = lastText.length();
		if (textCount <= maxLength) {
			count_tv.setText(maxLength - textCount + "");
		} else {
			ToastUtils.showToast("最多只能输入" + maxLength + "字");
			s.delete(maxLength, textCount);
		}
	}

	void openLocate() {
		StatisticsUtils.recordEvent(this, "youye_edit_location");
		Intent intent = new Intent(this, LocateActivity_.class);
		intent.putExtra("locate_info", locateBean);
		// Sends the current location in and receives the choice back as request 1001.
		startActivityForResult(intent, 1001);
	}

	final void pickPhotos(boolean takePhoto) {
		if (takePhoto) {//相机
			CameraUtil.openCamera(this);
		} else {
			Intent intent = new Intent(this, SelectPhotoActivity.class);
			// The current count and the adapter's maximum let the picker cap how many more images
			// can be chosen.
			intent.putExtra(SelectPhotoActivity.EXTRA_SELECTED_COUNT, selectedImages.size());
			intent.putExtra(SelectPhotoActivity.EXTRA_MAX_COUNT, ImageGridAdapter.MAX_COUNT);
			startActivityForResult(intent, 101);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		// Picker results are appended to the shared list; the adapter and the image area are then
		// refreshed.
		case 101:
			if (intent != null) {
				selectedImages.addAll(selectedImages.size(),
						intent.getStringArrayListExtra("mImglist"));
				imageAdapter.notifyDataSetChanged();
				picLayout.setVisibility(View.VISIBLE);
			}
			break;
		// Request 102 replaces the whole list with the returned one instead of appending.
		case 102:
			if (intent != null) {
				ArrayList<String> mImgList = intent
						.getStringArrayListExtra("mImglist");
				selectedImages.clear();
				// After clear the size is 0, so this inserts at the start.
				selectedImages.addAll(selectedImages.size(), mImgList);
				imageAdapter.notifyDataSetChanged();
				picLayout.setVisibility(View.VISIBLE);
			}
			break;
		case 1001:
			if (intent != null) {
				locateBean = (LocateBean) intent
						.getSerializableExtra("locate_info");
				tv_locate.setText(locateBean.getTown() + " "
						+ locateBean.getRoad());
			}
			break;
		case CameraUtil.REQUEST_CAMERA:
			if (resultCode == RESULT_OK) {
				ArrayList<String> mImglist = new ArrayList<String>();
				// The camera path is added only when the result is OK and CameraUtil.photoFile is
				// set.
				if (CameraUtil.photoFile != null) {
					mImglist.add(CameraUtil.photoFile.getPath());
				}
				selectedImages.addAll(selectedImages.size(), mImglist);
				imageAdapter.notifyDataSetChanged();
				picLayout.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	private void initAdapter() {
		// 15.5dp in pixels divided by four with integer division; e.g. if dpToPx returns 31, the
		// spacing is 7.
		picSpacing = DisplayUtil.dpToPx(this, 15.5f) / 4;
		imageAdapter = new ImageGridAdapter(this, selectedImages, picSpacing,
				true);
		addPicGridView.setAdapter(imageAdapter);
		tagList = new ArrayList<TagDataBean.TagBean>();
	}

	private boolean validateInput() {
		boolean flag = true;
		// Images are checked before the tag, so at most one toast is shown.
		if (!StringUtils.isListNotEmpty(selectedImages)) {
			ToastUtils.showToast(getString(R.string.post_yeah_tip1));
			flag = false;
		} else {
			// With no checked button the id is -1, findViewById finds nothing, and the tag check
			// fails.
			RadioButton radButton = (RadioButton) findViewById(tags
					.getCheckedRadioButtonId());
			if (radButton == null) {
				ToastUtils.showToast("莫急！选下标签再发啦~");
				flag = false;
			}
		}
		return flag;
	}

	private void submitYeah() {
		YeahWriteBean bean = new YeahWriteBean();
		RadioButton tagButton = (RadioButton) findViewById(tags
				.getCheckedRadioButtonId());
		bean.setMessage(contentEdit.getText().toString());
		// The category id was stored as the button's view tag in addTagButtons.
		bean.setCid((String) tagButton.getTag());
		bean.setImgs(selectedImages);
		bean.setMessage(contentEdit.getText().toString());
		// Road and town are sent only when the location type is not 0.
		if (locateBean != null && locateBean.getType() != 0) {
			bean.setRoad(locateBean.getRoad());
			bean.setTown(locateBean.getTown());
		}
		// The activity finishes right after handing the bean to PostSender, without waiting for
		// the send.
		PostSender.getInstance(this).send(bean);
		finish();
	}

	private void loadTags() {
		// A tag passed in the intent gives one pre-checked button and no network call; otherwise
		// the category list is requested and TagListListener handles the reply.
		if (getIntent().hasExtra("tag_id")) {
			String tagId = getIntent().getStringExtra("tag_id");
			String tagName = getIntent().getStringExtra("tag_name");
			tagList.add(new TagDataBean.TagBean(tagId, tagName));
			addTagButtons(true);
		} else {
			HttpRequest<TagDataBean> request = new HttpRequest<TagDataBean>(
					this, UrlBuilder.buildUrl(ApiUrls.showCategoryUrl(),
							new HashMap()), TagDataBean.class,
					new TagListListener(this, this));
			RequestManager.getInstance(this).addRequest(request, getRequestTag());
		}
	}

	final void addTagButtons(boolean checked) {
		// One LayoutParams object is shared by all buttons, with a 7dp right and bottom margin.
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		int margin = DisplayUtil.dpToPx(this, 7.0f);
		params.setMargins(0, 0, margin, margin);
		for (int i = 0; i < tagList.size(); i++) {
			RadioButton radioButton = (RadioButton) View.inflate(
					this, R.layout.radio_yeah_tag, null);
			radioButton.setText(tagList.get(i).getCname());
			radioButton.setTag(tagList.get(i).getCid());
			radioButton.setLayoutParams(params);
			tags.addView(radioButton);
			// With checked true, each button is checked as it is added.
			if (checked)
				radioButton.setChecked(true);
		}
		// The listener is attached only after all buttons are added.
		tags.setOnCheckedChangeListener(new TagCheckedListener(this));
	}

	private void showDiscardDialog() {
		new ConfirmDialog(this, new DiscardConfirmListener(this))
				.configure("提示", "慢！这内容真的不要了吗？", "是", "否", false).show();
	}
	
	public static void showPhotoMenu(final Context context){
		// Same action sheet, with no tag passed on.
		showPhotoMenuForTag(context, null, null);
	}
	
	public static void showPhotoMenuForTag(final Context context,final String tagId, final String tagName){
		ActionSheet actionSheet = new ActionSheet(context);
		actionSheet.setFirstItem(R.string.take_photo, new StartTakePhotoListener(context, tagId, tagName));
		actionSheet.setSecondItem(R.string.pick_photo, new StartPickPhotoListener(context, tagId, tagName));
		actionSheet.show();
	}
	
	/**
	 * Tag extras are added only when tagId is not null; loadTags then uses hasExtra to choose
	 * between the passed tag and a network load.
	 */
	public static void startWriteYeah(Context context,ArrayList<String> picList,String tagId, String tagName){
		
		Intent intent = new Intent(context, WriteYeahActivity_.class);
		intent.putExtra("mImglist", picList);
		if(tagId!=null){
			intent.putExtra("tag_id", tagId);
			intent.putExtra("tag_name", tagName);
		}
		context.startActivity(intent);
		
	}
	
}
