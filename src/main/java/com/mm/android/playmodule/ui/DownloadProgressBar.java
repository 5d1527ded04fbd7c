/*
 * Custom view showing a download's state: a center layout with image and text for the record,
 * finished, error and key-error states, and a progress bar with a size label and a status line
 * while downloading. Public show* methods set the shared state field and then redraw the center
 * through setCenterStateByStateId. The downloading state hides the center layout, and both
 * showWaiting and updateProgress do nothing while the center image is shown, so progress updates
 * only take effect after startDownloading, restoreDownloading or showDownloading. Clicks on the
 * center layout are routed by state to the ProgressBarListener, and the cancel image goes to
 * onCancelClick.
 */
package com.mm.android.playmodule.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.playmodule.R;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.text.DecimalFormat;

/**
 * download progress bar custom view:
 * <p/>
 * 1. show download center status image
 * 2. show the download progress value(current size and max size)
 * 3. cancel the download action
 */
public class DownloadProgressBar extends RelativeLayout implements View.OnClickListener {
	
	/**
	 * Receiver of click callbacks; it is null until set, and onClick ignores every click while it
	 * is null.
	 */
	private ProgressBarListener listener;
	private ImageView centerImage;
	private TextView centerText;
	private RelativeLayout centerLayout;
	private TextView sizeText;
	private TextView waitingText;
	private ProgressBar progressBar;
	private ImageView cancelImage;
	/**
	 * Current state, one of the STATE_ values below; it decides what a click on the center layout
	 * does and is also used as the center image level.
	 */
	private int state = 0;
	private static int STATE_RECORD = 0;
	private static int STATE_FINISHED = 1;
	private static int STATE_ERROR = 2;
	private static int STATE_KEY_ERROR = 3;
	private static int STATE_DOWNLOADING = 4;
	/**
	 * format the size text
	 */
	private DecimalFormat sizeFormat = new DecimalFormat("0.00");
	
	/**
	 * Total download size in bytes, kept so updateProgress can print the size label when given
	 * only the completed size.
	 */
	private long totalSize = 0;

	public DownloadProgressBar(Context context) {
		this(context, null);
	}

	public DownloadProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DownloadProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.play_module_download_progress_bar, this);
		findViews();
		setClickListeners();
	}
	
	private void setClickListeners(){
		centerLayout.setOnClickListener(this);
		cancelImage.setOnClickListener(this);
	}

	// find views
	private void findViews() {
		centerLayout = (RelativeLayout) findViewById(R.id.rl_center_state);
		centerImage = (ImageView) findViewById(R.id.iv_center_state);
		centerText = (TextView) findViewById(R.id.tv_center_state);
		cancelImage = (ImageView) findViewById(R.id.iv_cancel);
		waitingText = (TextView) findViewById(R.id.tv_waiting);
		progressBar = (ProgressBar) findViewById(R.id.download_progressbar);
		sizeText = (TextView) findViewById(R.id.tv_size);

		// Starts in the record state, so the center layout is visible and clickable before any
		// download begins.
		state = STATE_RECORD;
		setCenterStateByStateId(state);
		// Progress runs from 0 to 100 so updateProgress can map a 0..1 fraction by multiplying it
		// by 100.
		progressBar.setMax(100);
	}

	/**
	 * update the size text
	 */
	private void updateSizeText(long completeSize, long totalSize) {
		// Bytes are shown as megabytes with two decimals; for example, 1572864 and 5242880 give
		// "1.50MB/5.00MB".
		String size = sizeFormat.format(completeSize / 1024.0 / 1024.0) + "MB/" + sizeFormat.format(totalSize / 1024.0 / 1024.0) + "MB";
		sizeText.setText(size);
	}

	/**
	 * update the center state text, color and visibility by stateId
	 */
	private void setCenterStateByStateId(int stateId) {
		// When the provider asks for hidden text, the center text is hidden in every state, after
		// the branch below has set its content.
		boolean isHide = UnifiedApiProviders.getFuncControlProvider().isDownloadTextHidden();
		
		// The level is read from the state field; every caller assigns that field to the passed
		// stateId just before the call, so both agree.
		centerImage.setImageLevel(state);
		if (stateId == STATE_RECORD) {
			centerLayout.setVisibility(View.VISIBLE);
			centerText.setText(R.string.play_module_download_record);
			centerText.setTextColor(getResources().getColor(R.color.play_module_record_color_595a66));
		} else if (stateId == STATE_FINISHED) {
			centerLayout.setVisibility(View.VISIBLE);
			centerText.setText(R.string.play_module_download_finished);
			centerText.setTextColor(getResources().getColor(R.color.play_module_common_color_blue));
		} else if (stateId == STATE_ERROR) {
			centerLayout.setVisibility(View.VISIBLE);
			centerText.setText(R.string.play_module_download_error);
			centerText.setTextColor(getResources().getColor(R.color.play_module_common_text_color_red));
		} else if (stateId == STATE_KEY_ERROR) {
			centerLayout.setVisibility(View.VISIBLE);
			centerText.setText(R.string.play_module_download_key_error);
			centerText.setTextColor(getResources().getColor(R.color.play_module_common_text_color_red));
		} else if (stateId == STATE_DOWNLOADING) {
			// Hiding the center layout makes centerImage.isShown() false, which lets showWaiting
			// and updateProgress update the bar.
			centerLayout.setVisibility(View.GONE);
			centerText.setText(R.string.play_module_download_record);
		}
		if (isHide) {
			centerText.setVisibility(View.GONE);
		} else {
			centerText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * show the download error state
	 */
	public void showErrorState() {
		state = STATE_ERROR;
		setCenterStateByStateId(state);
		// While the center layout is shown, showWaiting returns early, so the progress and size
		// text are left as they were.
		showWaiting(totalSize);
	}

	/**
	 * show the download finished state
	 */
	public void showFinished() {
		state = STATE_FINISHED;
		setCenterStateByStateId(state);
		showWaiting(totalSize);
	}

	/**
	 * show the download error state and enable: download record can click retry
	 */
	public void showDownloadError() {
		state = STATE_ERROR;
		setCenterStateByStateId(state);
		showWaiting(totalSize);
	}

	/**
	 * show the download key error state and enable: download record can click retry
	 */
	public void showKeyError() {
		state = STATE_KEY_ERROR;
		setCenterStateByStateId(state);
		showWaiting(totalSize);
	}

	/**
	 * show the "Downloading Record" text
	 */
	public void showDownloadingText() {
		waitingText.setText(R.string.play_module_downloading_record);
	}

	/**
	 * show the download record state and enable: download record can click
	 */
	public void showRecordState() {
		state = STATE_RECORD;
		setCenterStateByStateId(state);
		showWaiting(totalSize);
	}

	/**
	 * show the "waiting download" text
	 */
	public void showWaiting(long totalSize) {
		// isShown is true only when the center image and all its ancestors are visible, which
		// means any state but downloading while the view is on screen.
		if (centerImage.isShown()) {
			return;
		}
		progressBar.setProgress(0);
		this.totalSize = totalSize;
		updateSizeText(0, totalSize);
		waitingText.setText(R.string.play_module_waiting_download);
	}

	/**
	 * reset the progress bar
	 */
	public void resetProgress(long totalSize) {
		progressBar.setProgress(0);
		this.totalSize = totalSize;
		updateSizeText(0, totalSize);
	}
	
	/**
	 * The order matters: the downloading state hides the center first, and only then is the bar
	 * zeroed and the new total stored.
	 */
	public void startDownloading(long total) {
		state = STATE_DOWNLOADING;
		setCenterStateByStateId(state);
		showWaitingText();
		resetProgress(total);
	}

	/**
	 * update the download progress
	 */
	public void updateProgress(long completeSize, float percent) {
		if (centerImage.isShown()) {
			return;
		}
		// percent is a fraction and the cast truncates, so 0.375 becomes 37.
		progressBar.setProgress((int) (percent * 100));
		updateSizeText(completeSize, totalSize);
		// Any percent above 0.0001 counts as started, and 0 or smaller shows the waiting text.
		if (percent - 0 > 0.0001) {
			showDownloadingText();
		}else{
			showWaitingText();
		}
	}
	
	public void restoreDownloading(long complteSize, float percent, long total) {
		state = STATE_DOWNLOADING;
		setCenterStateByStateId(state);
		if (percent - 0 > 0.0001) {
			showDownloadingText();
		}else {
			showWaitingText();
		}
		// totalSize must be stored before updateProgress, which reads it for the size label; the
		// downloading state set above also clears its isShown guard.
		this.totalSize = total;
		updateProgress(complteSize, percent);
	}

	/**
	 * Enters the downloading state and shows the "Downloading Record" text; the progress is left
	 * as it is.
	 */
	public void showDownloading() {
		state = STATE_DOWNLOADING;
		setCenterStateByStateId(state);
		showDownloadingText();
	}

	public void showWaitingText() {
		waitingText.setText(R.string.play_module_waiting_download);
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			return;
		}
		// The center layout reacts only in the record, error and key-error states; clicks in the
		// finished and downloading states are ignored.
		if (v.getId() == R.id.rl_center_state) {
			if (state == STATE_RECORD) {
				listener.onRecordClick();
			} else if (state == STATE_ERROR) {
				listener.onErrorRetry();
			} else if (state == STATE_KEY_ERROR) {
				listener.onKeyErrorRetry();
			}
		} else if (v.getId() == R.id.iv_cancel) {
			listener.onCancelClick();
		}
	}

	/**
	 * set the download progress bar listener
	 */
	public void setDownloadProgressBarListener(ProgressBarListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		// super.setEnabled does not reach child views, so the two clickable children are enabled
		// or disabled explicitly.
		super.setEnabled(enabled);
		
		// 点击状态按钮
		centerLayout.setEnabled(enabled);
		// 取消按钮
		cancelImage.setEnabled(enabled);
	}
	
	/**
	 * Callbacks for center-state clicks and the cancel button, fired from onClick.
	 */
	public interface ProgressBarListener {
		void onRecordClick();

		void onErrorRetry();

		void onCancelClick();
		
		void onKeyErrorRetry();
	}
}
