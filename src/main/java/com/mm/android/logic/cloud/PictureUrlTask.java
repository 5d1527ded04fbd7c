/*
 * Resolves the preview picture URL for one cloud video in the background. It builds a paths JSON
 * from the video, requests the URL list through GetPictureUrlList, keeps the first URL, stores it
 * on the CloudVideo and clears the video's query flag. A non-empty URL is then displayed in the
 * ImageView by posting an ImageLoader call onto the given Handler, so the display runs on that
 * handler's thread.
 */
package com.mm.android.logic.cloud;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.mm.android.logic.utility.CloudVideo;
import com.mm.android.logic.utility.JsonRequests;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PictureUrlTask extends AsyncTask<String, Integer, Integer> {
	
	private String pictureUrl; 
	private CloudVideo cloudVideo;
	
	private ImageView imageView;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	
	private Handler handler;
	
	public PictureUrlTask(Handler handler, CloudVideo cloudVideo, ImageView imgView, ImageLoader loader, DisplayImageOptions options){
		this.handler=handler;
		this.cloudVideo=cloudVideo;
		this.imageView=imgView;
		this.imageLoader=loader;
		this.displayOptions=options;
	}

	@Override
	protected Integer doInBackground(String... params) {
		
		String pathJson=JsonRequests.buildCloudVideoPathsJson(cloudVideo);
		// An empty paths JSON means there is nothing to request: the task returns -1 and leaves
		// the CloudVideo untouched.
		if(!("").equals(pathJson)){
			String result=Easy4IpComponentApi.instance().GetPictureUrlList(pathJson);
			Log.i("getpictureresult", result);
			pictureUrl=JsonRequests.parseFirstVideoUrl(result);
			Log.i("geturl", pictureUrl);
			cloudVideo.setmImgURL(pictureUrl);
			cloudVideo.setmIsQueryURL(false);

			// The URL is stored, and the query flag cleared, even when the URL is empty; 1 is
			// returned in both cases, and only the display is skipped.
			if(!pictureUrl.equals(""))
			{
				handler.post(new Runnable() {  
					
					@Override  
					public void run() {  
						imageLoader.displayImage(pictureUrl, imageView, displayOptions);
					}  
				});
			}
			return 1;

		}else{
			Log.i("getpictureresult","error");
			return -1 ;
		}
	}

}
