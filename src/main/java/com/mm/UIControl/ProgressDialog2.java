/*
 * Builds a dialog with the R$style.myDialog theme, using the inflated
 * common_progress_dialog_layout as its content, centred and sized to wrap that content.
 */
package com.mm.UIControl;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class ProgressDialog2 extends Dialog {

	public ProgressDialog2(Context context) {
		super(context, R$style.myDialog);
		this.initView();
	}

	private void initView() {
		View myView = View.inflate(this.getContext(),
				R$layout.common_progress_dialog_layout, null);
		this.setContentView(myView);

		// getWindow() can return null, so the centring and wrap-content sizing are skipped in that
		// case.
		if (this.getWindow() != null) {
			WindowManager.LayoutParams params = this.getWindow().getAttributes();
			params.gravity = Gravity.CENTER;
			this.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}
}
