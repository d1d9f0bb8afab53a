/*
 * Base screen for writing a post whose images sit inline in a PostsEditText. A subclass binds the
 * editor with bindEditText, and images then come in from the photo picker or the camera result.
 * They are uploaded to Qiniu or to the app server, depending on the uploadMode chosen in onCreate.
 * Both upload paths first drop paths already recorded in uploadPicList and call the
 * onUploadFinished hook directly when nothing is left. The activity is registered with EventBus
 * between onCreate and onDestroy, so an event of type 50 can refresh one inline image. The exit
 * popup's save and discard choices each run an overridable hook and then finish the activity.
 */
package cn.albevex.cityquan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.albevex.cityquan.app.AppConfig;
import cn.albevex.cityquan.app.MyApplication;
import cn.albevex.cityquan.common.CircleEvent;
import cn.albevex.cityquan.common.ExitPopup;
import cn.albevex.cityquan.common.LoadingDialog;
import cn.albevex.cityquan.common.PhotoSelectPopup;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.data.SharedPrefs;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.CacheKeyUtils;
import cn.albevex.cityquan.util.CameraUtil;
import cn.albevex.cityquan.util.DisplayUtil;
import cn.albevex.cityquan.util.EncodeUtil;
import cn.albevex.cityquan.util.StringUtils;
import cn.albevex.cityquan.util.qiniu.QiniuConfig;
import cn.albevex.cityquan.util.qiniu.QiniuPicUploader;
import cn.albevex.cityquan.util.qiniu.QiniuTokenUtil;
import cn.albevex.cityquan.util.qiniu.QiniuUploader;
import cn.albevex.cityquan.util.qiniu.UploadPicBean;
import cn.albevex.cityquan.view.editText.PostsEditText;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WritePostAbstract extends InputFaceActivity implements PhotoSelectPopup.PhotoSelectListener,ExitPopup.ExitPopupListener {

	/**
	 * Filled by initManagers together with postHelper; nothing else in this class assigns either
	 * field.
	 */
	protected UserSession userManager;
	protected CacheKeyUtils postHelper;

	protected LoadingDialog loadingDialog;
	protected QiniuUploader qiniuUploader;
	/**
	 * Created on the first initPhotoSelect call and reused afterwards, like exitPopup.
	 */
	PhotoSelectPopup photoSelectPopup;
	ExitPopup exitPopup;
	
	private View bottomView;
	PostsEditText postsEditText;
	/**
	 * Set by initPicState; removeUploadedImages iterates it, so initPicState must run before any
	 * upload starts.
	 */
	protected ArrayList<UploadPicBean> uploadPicList;
	protected int picSpacing;

	/**
	 * Only read in this class; while it is empty, uploadToQiniu requests a token instead of
	 * uploading.
	 */
	protected String uploadToken;
	
	// 1：七牛上传，其他：服务器上传
	protected int uploadMode;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets onEvent receive CircleEvent posts; the matching unregister is in onDestroy.
		EventBus.getDefault().register(this);
		
		swipeEnabled = false;
		
		// For the city build the mode is 1 only when the default city's flag equals "1"; otherwise
		// the stored preference int is used as it is.
		if(AppConfig.isCityLife){
			//取城市圈图片上传方式
			uploadMode = "1".equals(AppConfig.defaultCity.getQiniu_open_upload()) ? 1 : 0;
		}else{
			uploadMode = SharedPrefs.getInstance(this).getInt("open_qinniu_upload");
		}
		// One uploader per activity; uploadQiniuFiles sets its config, token and paths again
		// before each upload.
		qiniuUploader = new QiniuUploader(this,true);
		
	}
	
	@Override
	public void onDestroy(){
	    super.onDestroy();
	    EventBus.getDefault().unregister(this);
	}
	

    public void onEvent(CircleEvent event) {
        switch (event.type) {
            case 50:
                UploadPicBean bean = (UploadPicBean) event.data;

                List<String> list = postsEditText.getImageList();
                // Refreshes only when the index is still inside the current list and the path
                // there matches, ignoring case, so an event for a removed or moved image does
                // nothing; e.g. index 2 with a two-image list is skipped.
                if(list.size()>bean.getIndex()&&list.get(bean.getIndex()).equalsIgnoreCase(bean.getPath())){
                    postsEditText.refreshImage(bean.getIndex());
                }
                break;
            default:
                break;
        }
    }

	
	public void setBottomView(View view){
		bottomView = view;
	}
	
	/**
	 * Must be called before onEvent, addImages, the upload methods or openPhotoSelect run, since
	 * they all use postsEditText without a null check.
	 */
	public void bindEditText(PostsEditText editText){
		postsEditText = editText;
		postsEditText.setCursorVisible(true);
		postsEditText.setOnTouchListener(new PostsEditTouchListener(this));

	}

	protected void initManagers() {
		userManager = UserSession.getInstance(MyApplication.getAppContext());
		postHelper = CacheKeyUtils.getInstance(this);
	}


	protected void initPicState(int iconWidth) {
		// Converts 17.5dp to pixels and divides by four with integer division; e.g. if dpToPx
		// returns 35, the spacing is 8.
		picSpacing = DisplayUtil.dpToPx(this, 17.5f) / 4;
		
		uploadPicList = new ArrayList<UploadPicBean>();
	}

	
	/**
	 * Serializes the editor's image list for encodeKey into a JSON array with Gson, then encodes
	 * its bytes with EncodeUtil; an empty list gives "". getBytes uses the platform default
	 * charset.
	 */
	protected String encodeImageList(String encodeKey){
		List<String> imgList = postsEditText.buildImageList(encodeKey);
		String encodeImgStr = "";
		if (!StringUtils.isListEmpty(imgList)) {
			Gson gson = new Gson();
			String imgJson = gson.toJson(imgList);
			encodeImgStr = EncodeUtil.encode(imgJson.getBytes());
		}
		return encodeImgStr;
	}
	
	protected void addImages(List<String> list) {

		// A null or empty list inserts nothing; otherwise paths are inserted in list order.
		if (StringUtils.isListNotEmpty(list)) {
			for (String path : list) {
			    postsEditText.insertImage(path,true);
			}
		}

	}

	protected void uploadImages() {
		if (uploadMode == 1) {
			// Both branches pass the editor's full image list; already uploaded paths are filtered
			// out further down.
			uploadToQiniu(postsEditText.getImageList());
		} else {
			uploadToServer(postsEditText.getImageList());
		}
	}

	protected void uploadToServer(List<String> pathList) {

		List<String> urls = removeUploadedImages(pathList);
		if (StringUtils.isListEmpty(urls)) {// 图片已经全部上传
			onUploadFinished();
			return;
		}

		Map<String, Object> params = new HashMap<String, Object>();
		// Form fields sent with the request: the current uid plus two fixed values.
		params.put("uid", UserSession.getInstance(this).getUid());
		params.put("imgurl", "0");
		params.put("mamaquan", "mamaquan");

		QiniuPicUploader uploader = new QiniuPicUploader(this, ApiUrls.uploadUrl(), params, getRequestTag());
		uploader.setPaths(urls);
		// The callback receives only the paths that still need uploading.
		uploader.upload(new ServerUploadCallback(this, urls));

	}
	
	private void uploadToQiniu(List<String> pathList){
		
		if(StringUtils.isEmpty(uploadToken)){
			
			// The token request's callback receives pathList, so the upload can continue once a
			// token arrives.
			new QiniuTokenUtil(this, new QiniuTokenCallback(this, pathList)).requestToken("forum", true);
			
		}else{
			uploadQiniuFiles(pathList);
		}
	}
	
	final void uploadQiniuFiles(List<String> pathList) {

		List<String> urls = removeUploadedImages(pathList);
		if (StringUtils.isListEmpty(urls)) {// 图片已经全部上传
			onUploadFinished();
			return;
		}

		qiniuUploader.setConfig(QiniuConfig.DEFAULT);
		qiniuUploader.setToken(uploadToken);
		// The uploader gets its own copy, so urls, which goes to the callback, is a separate list.
		qiniuUploader.setPaths(new ArrayList<String>(urls));
		qiniuUploader.upload(new QiniuUploadCallback(this, urls));

	}

	/**
	 * Keeps the paths in pathList order that match no uploadPicList path, ignoring case; e.g.
	 * [a.jpg, B.jpg] with b.jpg already uploaded gives [a.jpg]. Duplicates in pathList are kept.
	 */
	protected List<String> removeUploadedImages(List<String> pathList) {
		List<String> urls = new ArrayList<String>();
		for (String path : pathList) {
			boolean hasUpload = false;
			for (UploadPicBean up : uploadPicList) {
				if (path.equalsIgnoreCase(up.getPath())) {
					hasUpload = true;
				}
			}
			if (!hasUpload) {
				urls.add(path);
			}
		}
		return urls;
	}
	
	/**
	 * Empty hook, called when no images are left to upload.
	 */
	protected void onUploadFinished(){
		
	}

	/**
	 * Hides the keyboard, builds the popup only once, then makes it focusable and updates it
	 * before every show.
	 */
	public void initExitPopwin(View view) {

		DisplayUtil.hideSoftInput(this);

		if (exitPopup == null) {
			exitPopup = new ExitPopup(this, view);
			
			exitPopup.getContentView().setOnFocusChangeListener(new ExitPopupFocusListener(this));
		}

		exitPopup.setFocusable(true);
		exitPopup.update();
		exitPopup.show();

	}
	
	public void initPhotoSelect(View view) {

		DisplayUtil.hideSoftInput(this);

		if (photoSelectPopup == null) {
			photoSelectPopup = new PhotoSelectPopup(this, view);
			
			photoSelectPopup.getContentView().setOnFocusChangeListener(new PhotoSelectFocusListener(this));
		}

		photoSelectPopup.setFocusable(true);
		photoSelectPopup.update();
		photoSelectPopup.show();

	}
	
	public void openPhotoSelect(){
		
		Intent intent = new Intent(this, SelectPhotoActivity.class);
		// Passes the current image count and a limit of 9 so the picker can cap the selection; its
		// result returns as request 101.
		intent.putExtra(SelectPhotoActivity.EXTRA_SELECTED_COUNT, postsEditText.getImageList().size());
		intent.putExtra(SelectPhotoActivity.EXTRA_MAX_COUNT, 9);
		startActivityForResult(intent, 101);
		
	}
	
    @Override
    public void openCamera() {
        CameraUtil.openCamera(this);
    }
    
    @Override
    public void onAddPhotoClick(){
    	openPhotoSelect();
    }
	
    /**
     * Empty hook that runs just before finish() on saving the draft.
     */
    public void onSaveDraftBefore(){
    	
    }
    
    /**
     * Empty hook that runs just before finish() on discarding the draft.
     */
    public void onDiscardBefore(){
    	
    }
    
    @Override
    public void onSaveDraft(){
    	onSaveDraftBefore();
    	finish();
    }
    
    @Override
    public void onDiscard(){
    	onDiscardBefore();
    	finish();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request 101 and the camera request append images; 102 runs PhotoEditRunnable 200 ms
		// later. super is called afterwards for every code.
		switch (requestCode) {

		case 101:// 图片选择
			// The picker result is checked only for null data, not for resultCode.
			if (data != null) {
				ArrayList<String> imgList = (ArrayList<String>) data.getSerializableExtra("mImglist");
				addImages(imgList);
			}
			break;
		case CameraUtil.REQUEST_CAMERA:
			if (resultCode == RESULT_OK) {
			    ArrayList<String> mImglist = new ArrayList<String>();
			    // Adds the path of CameraUtil.photoFile only when it is set; otherwise an empty
			    // list is passed and nothing is inserted.
			    if (CameraUtil.photoFile != null) {
			        mImglist.add(CameraUtil.photoFile.getPath());
			    }
			    addImages(mImglist);
			}
		    break;
		case 102:
			postsEditText.postDelayed(new PhotoEditRunnable(this), 200);
			break;
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

}
