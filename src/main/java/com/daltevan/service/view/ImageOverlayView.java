/*
 * Lays an overlay over an image viewer that, on a long press, shows an action sheet for the
 * current picture. Saving asks for external-storage write permission, then downloads the picture
 * at mUrl with the progress bar showing. On success it caches the URL-to-path mapping and passes
 * the path to the media-scanner helper. setUrl must be called before a long press so that mUrl
 * holds the picture being viewed. A share entry is offered only when a non-zero moment id was
 * given to the constructor.
 */
package com.daltevan.service.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daltevan.service.R;
import com.daltevan.service.entity.EDialog;
import com.daltevan.service.utils.FileUtils;
import com.daltevan.service.utils.MyUtils;
import com.daltevan.service.view.adapter.ActionSheetAdapter;
import com.daltevan.service.view.dialog.ActionSheetDialog;
import com.pelvolix.library_common.adapter.OnSimpItemClickListener;
import com.pelvolix.library_common.adapter.base.ViewHolder;
import com.pelvolix.library_common.base.BaseActivity;
import com.pelvolix.library_common.data.listener.Callback;
import com.pelvolix.library_common.utils.ACache;
import com.pelvolix.library_common.utils.DisplayUtil;
import com.pelvolix.library_common.utils.ToastUtils;
import com.pelvolix.library_common.utils.tedpermission.PermissionListener;
import com.pelvolix.library_common.utils.tedpermission.TedPermission;
import com.stfalcon.frescoimageviewer.ImageViewer;
import com.stfalcon.frescoimageviewer.ImageViewerAdapter;

import java.io.File;
import java.util.ArrayList;

public class ImageOverlayView extends RelativeLayout {
	/**
	 * True only when the cache holds a non-empty path for mUrl and a file exists at that path;
	 * recomputed on every setUrl call.
	 */
	private boolean           mPathExists;
	/**
	 * Stays 0 unless the (Context, int) constructor is used; a non-zero value adds the share entry
	 * at position 0 of the action sheet.
	 */
	private int      mMomentId;
	/**
	 * URL of the picture being viewed; used as the download source and as the cache key.
	 */
	private String            mUrl;
	private   String                  sharingText;
	private ImageViewer.ShutDown mDialogShutDown;
	/**
	 * Looked up in init and toggled by setLoading while a download runs.
	 */
	private View mProgressBar;

	public ImageOverlayView(Context context, int momentId) {
		super(context);
		mMomentId = momentId;
		init();
	}

	public ImageOverlayView(Context context) {
		super(context);
		init();
	}

	public ImageOverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ImageOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public void setDescription(String description) {
	}

	public void setShareText(String text) {
		this.sharingText = text;
	}


	/**
	 * Example: if the cache maps the URL to a saved path and that file still exists, mPathExists
	 * becomes true; a missing entry or a deleted file gives false.
	 */
	public void setUrl(String text) {
		this.mUrl = text;

		String s = ACache.get(getContext()).getAsString(mUrl);
		if (TextUtils.isEmpty(s)) mPathExists = false;
		else if (new File(s).exists()) mPathExists = true;
		else mPathExists = false;
	}


	private void sendShareIntent() {
		try {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, mUrl);
			sendIntent.setType("text/plain");
			((BaseActivity) getContext()).startActivity(sendIntent, false);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showError("分享失败");
		}
	}

	private void init() {
		// Inflation must come before findViewById, and setLoading relies on mProgressBar being
		// non-null afterwards.
		inflate(getContext(), R.layout.view_image_overlay, this);
		mProgressBar = findViewById(R.id.progress_bar);
	}

	/**
	 * Builds a fresh action sheet on every long press, so the entries follow the moment id at that
	 * moment.
	 */
	public ImageViewerAdapter.OnItemLongClickListener mOnItemLongClickListener = new ImageViewerAdapter.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClickListener(View view, int position) {
			//保存到本地
			final ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getContext());
			// Gives the cancel button a height of 48dp and a top margin from the dimension
			// resource.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(48f));
			params.setMargins(0, (int) getResources().getDimension(R.dimen.image_overlay_view_margins), 0, 0);
			actionSheetDialog.getTextCancel().setLayoutParams(params);
			RecyclerView recyclerView = actionSheetDialog.getRecyclerView();
			recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

			// Entry order sets the click positions: with a moment id, share is 0 and save is 1;
			// without one, save is the only entry, at 0.
			ArrayList<EDialog> datas = new ArrayList<>();
			if (mMomentId != 0) datas.add(new EDialog("分享给朋友"));
			datas.add(new EDialog("保存图片"));

			ActionSheetAdapter actionSheetAdapter = new ActionSheetAdapter(getContext(), R.layout.item_action_sheet_dialog_dh, datas);
			actionSheetAdapter.setOnItemClickListener(new OnSimpItemClickListener() {
				public ActionSheetDialog mShareDialog;

				@Override
				public void onItemClick(Object item, View view, ViewHolder holder, int position) {
					// Both checks are needed because position 0 means save when there is no moment
					// id; every other click goes to the permission check and save.
					if (position == 0 && mMomentId != 0) {
						//分享
						ToastUtils.show("分享");
					} else checkPermission();

					// The sheet is dismissed whichever branch ran.
					actionSheetDialog.dismiss();
				}
			});
			recyclerView.setAdapter(actionSheetAdapter);
			actionSheetDialog.show();

			return false;
		}
	};

	/**
	 * Shows the progress bar, then hides it in both outcomes of the callback; an empty path from
	 * the download means failure.
	 */
	private void downloadPhon() {
		setLoading(true);
		MyUtils.downloadPicture(getContext(), mUrl, new Callback<String>() {
			@Override
			public void callback(String data) {
				if (TextUtils.isEmpty(data)) {
					ToastUtils.showError("保存失败");
					setLoading(false);
				} else {
					ToastUtils.showSuccess("保存成功：" + data);

					// Caching URL to path lets a later setUrl with the same URL set mPathExists to
					// true while the file remains.
					ACache.get(getContext()).put(mUrl, data);
					setLoading(false);

					FileUtils.sendBroadcastMediaScannerScanFile(getContext(), data);
				}
			}
		});
	}

	/**
	 * The download starts only from the grant callback, so nothing is written without
	 * WRITE_EXTERNAL_STORAGE; a denial only shows the no_p string.
	 */
	private void checkPermission(){
		new TedPermission(getContext())
				.setPermissionListener(new PermissionListener() {
					@Override
					public void onPermissionGranted() {
						downloadPhon();
					}

					@Override
					public void onPermissionDenied(ArrayList<String> deniedPermissions) {
						ToastUtils.showSuccess(getResources().getString(R.string.no_p));
					}
				})
				.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.check();
	}

	public void setDialogShutDown(ImageViewer.ShutDown dialogShutDown) {
		this.mDialogShutDown = dialogShutDown;
	}


	/**
	 * GONE rather than INVISIBLE, so the hidden bar takes no space in the overlay.
	 */
	private void setLoading(boolean isLoading) {
		mProgressBar.setVisibility(isLoading ? VISIBLE : GONE);
	}
}
