/*
 * A horizontal bar holding an info text and then a speed text, both styled by the cell's
 * IResource. The cell's resource must be non-null when the bar is constructed. A fixed id lets
 * BaseCellWindow place its record indicator below the bar.
 */
package com.mm.cell;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.Interface.IResource;

public class CellWinStatusbar extends LinearLayout {
	IResource resource;
	/**
	 * The fixed id set in initViews, used by BaseCellWindow's BELOW rule.
	 */
	private final int viewId = 0x5f000010;
	private TextView speedText,infoText;
	
	public CellWinStatusbar(Context context,CellWindow cell) {
		super(context);
		resource = cell.getResource();
		initViews(context);
	}
	
	private void initSpeedText(Context context) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		speedText = new TextView(context);
		int loadingStyle = resource.getLoadingStyle();
		// The resource's loading-style value is used as left padding.
		speedText.setPadding(loadingStyle, 0, 0, 0);
		speedText.setGravity(Gravity.CENTER_VERTICAL);
		speedText.setLayoutParams(params);
        speedText.setSingleLine();
		resource.setTitleTextView(speedText);
		speedText.setText("0KB/s");
		addView(speedText);
	}

	private void initInfoText(Context context) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		infoText = new TextView(context);
		int loadingStyle = resource.getLoadingStyle();
		infoText.setPadding(loadingStyle, 0, 0, 0);
		infoText.setGravity(Gravity.CENTER_VERTICAL);
		infoText.setLayoutParams(params);
		infoText.setSingleLine();
		resource.setTitleTextView(infoText);
		addView(infoText);
	}
	
	/**
	 * Info is added before speed, so the speed text appears to the right of the info text.
	 */
	private void initViews(Context context) {
		setId(viewId);
		initInfoText(context);
		initSpeedText(context);
	}
	
	/**
	 * Called each tick by refreshSpeed and by stopSpeedTimer to reset the text to "0KB/s".
	 */
	public void setSpeed(String str) {
		speedText.setText(str);		
	}
}
