/*
 * Resolves a background setting and a focus setting, each given as a resource name or a "#" color
 * string, into either a resource id or a parsed color. setColors must run before applyTo, because
 * applyTo only reads the backgroundResId and backgroundColor that setColors fills in.
 */
package com.mm.cell;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class BackgroundStyle {
	int focusColor;
	int backgroundColor;
	int focusResId;
	int backgroundResId;
	public static int parseColor(String colorString) {
	    return Color.parseColor(colorString); 
	  }

	  public static boolean isColorString(String colorString) {
	    if (colorString == null)
	      return false;
	    // Strings of six characters or fewer are rejected, so "#fff" fails while a seven-character
	    // "#RRGGBB" passes.
	    if (colorString.length() <= 6)
	      return false;
	    if (colorString.charAt(0) != '#')
	      return false;
	    return true;
	  }

	public int getResourceId(String resName, Context ctx) {
		int id = 0;
		if (resName != null) {
			// getIdentifier returns 0 when no resource matches, and setColors reads 0 as "not a
			// resource".
			id = ctx.getResources().getIdentifier(resName, null, ctx.getPackageName());
		}
		return id;
	}
	public void setColors(Context context,String background,String focus,int defaultColor){
		focusResId=getResourceId(focus,context);
		if (focusResId == 0&&isColorString(focus))
			focusColor = parseColor(focus);
		else 
			focusColor=defaultColor;
		
		backgroundResId=getResourceId(background,context);
		if (backgroundResId == 0&&isColorString(background))
			backgroundColor = parseColor(background);
		else
			backgroundColor=defaultColor;
	}
	
	public void applyTo(View view){
		if (backgroundResId == 0)
			view.setBackgroundColor(backgroundColor);
		else
			view.setBackgroundResource(backgroundResId);
	}
}
