/*
 * An ImageView that swaps between a normal image and a pressed ("focus") image, each given either
 * as a resource id or as a bitmap. A non-zero resource id wins over the bitmap for the same state.
 * When one state has no image, the other state's image is shown instead. Pressing down or moving
 * shows the focus image, and any other touch action restores the normal one. The XML attributes
 * normal_src and focus_src are resolved through ImageSrcUtils, first as a resource id and
 * otherwise as a bitmap loaded from a file path.
 */
package com.mm.UIControl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import lib.image.util.ImageSrcUtils;

public class UCImageView extends ImageView {

		/**
		 * Each setter clears the other source of the same state, so a resource id and a bitmap are
		 * not both in use at once.
		 */
		int normalResId = 0;
		int focusResId = 0;
		Bitmap  normalBitmap = null;
		Bitmap  focusBitmap = null;
		Context context = null;
		boolean touchEnabled = true;
		
		//标志是否按下
		boolean pressed = false;

		/**
		 * This constructor reads no attributes, so both images stay unset until a setter is
		 * called.
		 */
		public UCImageView(Context context) {
			super(context, null, 0);
			this.context = context;
		}

		/**
		 * 从xml文件中加载视图的时候自动调用
		 * @param context
		 * @param attrs
		 */
		public UCImageView(Context context, AttributeSet attrs) {
			super(context, attrs, 0);
			this.context = context;
			setAtrributes(attrs);
		}

		/**
		 * Unlike the two-argument constructor, this one also calls setWillNotDraw(false).
		 */
		public UCImageView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			this.context = context;
			
			setAtrributes(attrs);
			
			setWillNotDraw(false);
		}
		
		/**
		 * Tries the focus resource id, then the focus bitmap, then the normal resource id, then
		 * the normal bitmap; if all four are unset, the shown image is left as it is.
		 */
		private void showFocus()
		{
			if(focusResId!=0)
			{
				setImageResource(focusResId);
			}
			else if(focusBitmap!=null)
			{
				this.setImageBitmap(focusBitmap);
			}
			else
			{
				if(normalResId!=0)
				{
					setImageResource(normalResId);
				}
				else if(normalBitmap!=null)
				{
					setImageBitmap(normalBitmap);
				}
			}
			
			pressed = true;
		}
		
		/**
		 * This is the mirror of showFocus: it tries the normal sources first and falls back to the
		 * focus sources.
		 */
		private void showNormal()
		{
			if(normalResId!=0)
			{
				setImageResource(normalResId);
			}
			else if(normalBitmap!=null)
			{
				this.setImageBitmap(normalBitmap);
			}
			else
			{
				if(focusResId!=0)
				{
					setImageResource(focusResId);
				}
				else if(focusBitmap!=null)
				{
					this.setImageBitmap(focusBitmap);
				}		
				
			}
			
			pressed = false;
		}
		
		/**
		 * For each attribute, a non-zero resource id is kept; otherwise the value is turned into a
		 * file path and loaded as a bitmap. The method ends with showNormal so the view starts on
		 * its normal image.
		 */
		private void setAtrributes(AttributeSet attrs2) {
			String normal_src=ImageSrcUtils.getAttributeValue(attrs2, "normal_src");
			normalResId=ImageSrcUtils.getResourceId(normal_src, context);
			if(normalResId == 0){
				String path=ImageSrcUtils.toFilePath(normal_src);
				normalBitmap=ImageSrcUtils.loadBitmap(context, path);
			}
			String focus_src=ImageSrcUtils.getAttributeValue(attrs2, "focus_src");
			focusResId=ImageSrcUtils.getResourceId(focus_src, context);
			if(focusResId == 0){
				String path=ImageSrcUtils.toFilePath(focus_src);
				focusBitmap=ImageSrcUtils.loadBitmap(context, path);
			}
			showNormal();
		}

	
		public void focus()
		{
			this.showFocus();
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// With touch disabled, false is returned so the event is not consumed and the image
			// does not change.
			if (!this.touchEnabled) {
				return false;
			}

			// ACTION_DOWN and ACTION_MOVE show the focus image, while ACTION_UP, ACTION_CANCEL and
			// every other action restore the normal image.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				this.showFocus();
				break;

			default:
				this.showNormal();
				break;
			}

			this.postInvalidate();
			super.onTouchEvent(event);

			// After super runs, true is always returned so the view keeps receiving the rest of
			// the gesture.
			return true;
		}

		/**
		 * 设置按下状态的图片
		 * @param focus_src
		 */
		public void setFocusSrc(int focus_src)
		{
			this.focusResId = focus_src;
			// The bitmap is cleared so the new resource id is the only focus source; showNormal
			// redisplays the normal image, so the new focus image appears on the next press.
			focusBitmap = null;
			
			showNormal();
		}
		
		
		/**
		 * 设置按下状态的图片
		 * @param focus_src
		 */
		public void setFocusSrc(Bitmap focus_src)
		{
			// Unlike the int overload, this one does not call showNormal, so the image on screen
			// stays the same until the next touch or setter call.
			this.focusBitmap = focus_src;
			focusResId = 0;
		}
		
		/**
		 * 设置正常状态的图片
		 * @param normal_src
		 */
		public void setNormalSrc(int normal_src)
		{
			this.normalResId = normal_src;
			normalBitmap = null;
			
			showNormal();
		}
		
		/**
		 * 设置正常状态的图片
		 * @param normal_src
		 */
		public void setNormalSrc(Bitmap normal_src)
		{
			// The resource id is zeroed so that showNormal falls through to the new bitmap.
			normalResId = 0;
			this.normalBitmap = normal_src;
			showNormal();
		}
		
		/**
		 * 设置是否允许触屏
		 * @param enabled true:允许触屏， 否则不处理触摸事件
		 */
		public void setTouchEnable(boolean enabled)
		{
			// When false, onTouchEvent returns false and leaves the image alone, but focus() still
			// switches to the focus image.
			this.touchEnabled = enabled;
		}

		
}
