/*
 * Picks images from the gallery, or from the camera through StartTakePhotoListener, and opens
 * WriteYeahActivity with them. A click calls PhotoFragment.start, which attaches a headless
 * PhotoFragment so the picker's or camera's result comes back to that fragment. Its
 * onActivityResult then removes the fragment and passes any images on, with the tag id and name
 * kept in its arguments.
 */
package cn.albevex.cityquan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.albevex.cityquan.adapter.ImageGridAdapter;
import cn.albevex.cityquan.util.CameraUtil;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.File;
import java.util.ArrayList;

class StartPickPhotoListener implements View.OnClickListener {

	private final Context context;
	private final String tagId;
	private final String tagName;

	StartPickPhotoListener(Context context, String tagId, String tagName) {
		this.context = context;
		this.tagId = tagId;
		this.tagName = tagName;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		PhotoFragment.start(context, false, tagId, tagName);
	}

	public static class PhotoFragment extends Fragment {

		static final String TAG = "yeah_photo_request";

		static void start(Context context, boolean takePhoto, String tagId, String tagName) {
			// Without a FragmentActivity no fragment can be attached, so the editor opens with an
			// empty image list instead.
			if (!(context instanceof FragmentActivity)) {
				WriteYeahActivity.startWriteYeah(context, new ArrayList<String>(), tagId, tagName);
				return;
			}
			FragmentActivity activity = (FragmentActivity) context;
			PhotoFragment fragment = new PhotoFragment();
			Bundle args = new Bundle();
			args.putString("tag_id", tagId);
			args.putString("tag_name", tagName);
			fragment.setArguments(args);
			activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
			// Runs the add at once so the fragment is attached before it starts an activity for a
			// result.
			activity.getSupportFragmentManager().executePendingTransactions();
			if (takePhoto) {
				fragment.openCamera();
			} else {
				Intent intent = new Intent(activity, SelectPhotoActivity.class);
				intent.putExtra(SelectPhotoActivity.EXTRA_MAX_COUNT, ImageGridAdapter.MAX_COUNT);
				// This request code must match the one checked in onActivityResult.
				fragment.startActivityForResult(intent, 101);
			}
		}

		void openCamera() {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes to the app's external pictures folder, or to internal files when
			// that folder is unavailable.
			File dir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			if (dir == null) {
				dir = getActivity().getFilesDir();
			}
			dir.mkdirs();
			// The output file is kept in the static CameraUtil.photoFile, which onActivityResult
			// reads to find the captured image.
			CameraUtil.photoFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(CameraUtil.photoFile));
			startActivityForResult(intent, CameraUtil.REQUEST_CAMERA);
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			ArrayList<String> images = null;
			if (resultCode == Activity.RESULT_OK) {
				if (requestCode == 101 && data != null) {
					images = data.getStringArrayListExtra("mImglist");
				} else if (requestCode == CameraUtil.REQUEST_CAMERA && CameraUtil.photoFile != null) {
					images = new ArrayList<String>();
					images.add(CameraUtil.photoFile.getPath());
				}
			}
			FragmentActivity activity = getActivity();
			// The fragment removes itself after every result, including a cancel; the editor opens
			// only if at least one image came back.
			activity.getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
			if (images != null && !images.isEmpty()) {
				WriteYeahActivity.startWriteYeah(activity, images, getArguments().getString("tag_id"),
						getArguments().getString("tag_name"));
			}
		}
	}
}
