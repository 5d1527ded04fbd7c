package com.mm.Interface;

import android.view.View;
import android.widget.TextView;

/**
 * Supplies the views and styles a play window shows. Each ResourceType names one image, text or
 * progress slot.
 */
public interface IResource {
	/**
	 * Offline text, progress bar and stream limit slots also have their own setters besides
	 * setResourceImage.
	 */
	public enum ResourceType {
		Refresh_Image,				/**重新加载*/
        Open_Image,					/**点击打开*/
        Replay_Image,				/**重播*/
        Cloud_InImage,              /**云台控制放大*/
        Cloud_OutImage,				/**云台控制缩小*/
        Cloud_LeftImage,			/**云台控制向左*/
        Cloud_LeftUpImage,			/**云台控制向左上*/
        Cloud_LeftDownImage,		/**云台控制向左下*/
        Cloud_RightImage,			/**云台控制向右*/
        Cloud_RightUpImage,			/**云台控制向右上*/
        Cloud_RightDownImage,		/**云台控制向右下*/
        Cloud_UpImage,				/**云台控制向上*/
        Cloud_DownImage,			/**云台控制向下*/
        Record_Image,				/**正在录像*/
        Offline_Text,				/**设备不在线文本资源*/
        Progress_Bar_Drawable,		/**进度条显示资源*/
        Stream_Limit_Text			/**码流受限文本资源*/
	}
	
	/** 设置默认风格*/
	void setStyle(int style);
	int getDefaultStyle();
	
	/**
	 * 设置显示图片
	 * @param type 资源类型
	 * @param image 显示图片控件
	 */
	void setResourceImage(ResourceType type, View image);
	
	/**
	 * 设置 设备离线显示标签
	 * @param textView
	 */
	void setOfflineTextView(TextView textView);
	
	/**
	 * 设置loading progress bar
	 * @param view
	 */
	void setProgressBarView(View view);
	/**
	 * 设置请求码流发生错误时的文字提示标签
	 * @param textView
	 */
	void setStreamLimitTextView(TextView textView);
	
	int getLoadingStyle();
	
	/**
	 * 设置标题显示标签
	 * @param textView
	 */
	void setTitleTextView(TextView textView);
}
