/*
 * Shows one PhotoInfo in a zoomable PhotoView on black, loading it with Universal Image Loader
 * from a network URL, a local file or a URL built from a file id. onCreate reads and checks the
 * PhotoInfo from the arguments, onCreateView builds the view and its double-tap listener, and
 * initViews starts the load. A PhotoBitmapProcessor runs updateMaximumScale on the loaded bitmap
 * to set the zoom limit, and double taps toggle between the minimum and maximum zoom about the
 * view's centre.
 */
package com.zalrabex.cherry.ui.common.photoview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.zalrabex.cherry.ui.BaseFragment;
import com.zalrabex.framework.utils.Preconditions;

import upload.FileUploadApi;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import app.storage.ImageLoaderConfig;
import service.ServiceLocator;
import uk.co.senab.photoview.PhotoView;

public class PhotoDetailFragment extends BaseFragment{
	public static final String EXTRA_DATA_KEY ="extra_data";

	private PhotoView photoView;
	private PhotoInfo photoInfo;


	
	/**
	 * Passing the photo through arguments lets the fragment read it again in onCreate after the
	 * system recreates it.
	 */
	public static PhotoDetailFragment newInstance(PhotoInfo info){
		PhotoDetailFragment fragment= new PhotoDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable(EXTRA_DATA_KEY,info);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		photoInfo=getArguments().getParcelable(EXTRA_DATA_KEY);
		Preconditions.checkNotNull(photoInfo);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Uses the container's context, so container must not be null.
		photoView = new PhotoView(container.getContext());
		photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		photoView.setBackgroundColor(0xff000000);
		photoView.setOnDoubleTapListener(new PhotoDoubleTapListener(this));
		return photoView;
	}

	/**
	 * The tap position is not used: zoom always centres on the content area. Below the maximum it
	 * jumps to the maximum, otherwise back to the minimum; an ArrayIndexOutOfBoundsException
	 * leaves the zoom unchanged.
	 */
	void zoomOnDoubleTap(MotionEvent event) {
		try {
			float scale = photoView.getScale();
			float width = photoView.getWidth()
					- photoView.getPaddingLeft()
					- photoView.getPaddingRight();
			float height = photoView.getHeight()
					- photoView.getPaddingTop()
					- photoView.getPaddingBottom();
			// A 1080x1920 view without padding gives the point (540, 960).
			float x = width / 2;
			float y = height / 2;
			if (scale < photoView.getMaximumScale()) {
				photoView.setScale(photoView.getMaximumScale(), x, y, true);
			} else {
				photoView.setScale(photoView.getMinimumScale(), x, y, true);
			}

		} catch (ArrayIndexOutOfBoundsException e) {

		}
	}

	@Override
	protected void initViews() {
		DisplayImageOptions options = buildDisplayOptions();

		// Exactly one branch runs per type; a PhotoInfo with a null type displays nothing.
		if(photoInfo.getPhotoType()== PhotoInfo.PhotoType.NETWORK){
			Preconditions.checkNotNull((Object) photoInfo.getNetworkPath());
			ImageLoader.getInstance().displayImage(photoInfo.getNetworkPath(),photoView,options);
		}else if(photoInfo.getPhotoType()== PhotoInfo.PhotoType.LOCAL) {
			Preconditions.checkNotNull((Object) photoInfo.getLocalPath());
			// wrap prefixes the file scheme so Universal Image Loader reads the path from disk.
			ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(photoInfo.getLocalPath()), photoView, options);
		}else if(photoInfo.getPhotoType()== PhotoInfo.PhotoType.TXWX){
			FileUploadApi fileUploadApi=ServiceLocator.get(FileUploadApi.class);
			// The URL comes from the FileUploadApi found through ServiceLocator, called with the
			// file id and 4.
			String url=fileUploadApi.getFileUrl(photoInfo.getFileId(),4);
			ImageLoader.getInstance().displayImage(url,photoView,options);
		}
	}

	private DisplayImageOptions buildDisplayOptions() {
		// Each options object carries its own processor bound to this fragment, so the zoom limit
		// is set on this fragment's view.
		BitmapProcessor bitmapProcessor=PhotoBitmapProcessor.create(this);
		return ImageLoaderConfig.createDisplayOptions()
							.postProcessor(bitmapProcessor)
							.build();
	}

	/**
	 * For wider-than-tall bitmaps the maximum zoom is the one that fills the view height: view
	 * 1080x1920, bitmap 2000x1000 gives (1920/1000)/(1080/2000) = 3.56. It is never below 2, which
	 * is also the zoom for other bitmaps and for a view not laid out yet. The bitmap is returned
	 * unchanged.
	 */
	Bitmap updateMaximumScale(Bitmap bitmap) {
		float width = photoView.getWidth()
				- photoView.getPaddingLeft()
				- photoView.getPaddingRight();
		float height = photoView.getHeight()
				- photoView.getPaddingTop()
				- photoView.getPaddingBottom();
		int bw=bitmap.getWidth();
		int bh=bitmap.getHeight();
		float maxScale=2.0f;
		// Only wider-than-tall bitmaps get a limit above 2; width > 0 also keeps the division off
		// a zero view width.
		if(bw>bh && width>0){
			maxScale=Math.max(2f,(height/bh)/(width/bw));
		}else{
			maxScale=2f;
		}
		photoView.setMaximumScale(maxScale);
		return  bitmap;
	}
}
