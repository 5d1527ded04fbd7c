/*
 * A dialog without a title for entering a password, with an EditText watched by an InputWatcher
 * and a clear button. onCreate reads the device serial and cloud verifier from the arguments and
 * builds the watcher. onCreateView injects the views and installs the key listener, and
 * onViewCreated attaches the watcher. Pressing back reports a failed result to the
 * PlayResultListener given through setPresenter, then dismisses. Dismissal resets the host
 * activity's window alpha to 1, and setPlayingState shows or hides the clear button. A shared
 * static thread pool runs its threads at background priority.
 */
package com.mm.android.easy4ip.devices.play.cloud;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.common.viewinject.ViewInjector;
import com.mm.android.easy4ip.devices.play.contract.PlayResultListener;
import com.mm.android.easy4ip.devices.play.contract.PlayStateListener;
import com.mm.android.easy4ip.devices.play.presenter.InputWatcher;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** 密码输入弹窗*/
public class PlaybackDialogFragment extends DialogFragment implements PlayStateListener, DialogInterface.OnKeyListener {
    @ViewInject(R.id.clear_btn)
    private ImageView clearButton;
    /**
     * Filled from the "devSN" and "cloudVideoVerifier" arguments; both stay null when no arguments
     * were set.
     */
    private String cloudVerifier;
    private String deviceSn;
    private InputWatcher textWatcher;
    @ViewInject(R.id.pwd_edit)
    private EditText pwdEdit;
    /**
     * May be null, and onKey checks for that before reporting.
     */
    private PlayResultListener presenter;

    /**
     * Two core threads, at most four, and extra idle threads end after 100 ms. The queue holds
     * five tasks; when four threads are busy and five tasks wait, the next task submitted pushes
     * out the oldest one waiting.
     */
    private static Executor executor = new ThreadPoolExecutor(
            2, 4, 100, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>(5),
            new PriorityThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy()
    );

    private void initArguments() {
        // Built here, before the view exists, so onViewCreated can attach it to the password
        // field.
        textWatcher = new InputWatcher(this);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            deviceSn = bundle.getString("devSN");
            cloudVerifier = bundle.getString("cloudVideoVerifier");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {//创建弹窗
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);//弹窗样式设置，不显示title
        initArguments();//初始化展示的参数
    }
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {//弹窗视图

        // An outside tap cannot close the dialog; it ends through the back key or a dismiss call.
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.playback_dialog_layout, null);
        ViewInjector.inject(this, view);
        getDialog().setOnKeyListener(this);

        return view;
    }
    @Override
    public void onDismiss (DialogInterface dialog) {

        this.setWindowAlpha(1.0F);//恢复窗口透明度
        super.onDismiss(dialog);
    }
    @Override
    public boolean onKey (DialogInterface dialog, int keyCode, KeyEvent event) {
         // Consumes only the back key, reporting (false, null, null) and dismissing; other keys
         // return false and pass through.
         boolean isKeyOk = KeyEvent.KEYCODE_BACK == keyCode;//返回键
        if (isKeyOk){
            if (presenter != null){
                presenter.onPlayResult(false,null,null);
            }
            dismiss();
        }
        return isKeyOk;
    }
    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {//添加监听
        super.onViewCreated(view,savedInstanceState);
        this.pwdEdit.addTextChangedListener(this.textWatcher);
    }

    public void setPresenter(PlayResultListener pres){
        presenter = pres;
    }


    /**
     * Lowers the running thread to background priority before handing off to the wrapped task.
     */
    static class PriorityRunnable implements Runnable {
        Runnable target;
        public PriorityRunnable(Runnable r) {
            this.target = r;
        }
        @Override
        public void run() {
            //设置优先级
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            target.run();
        }
    }
    static class PriorityThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable r) {
            // The factory wraps the thread's own runnable, so the priority is set once when the
            // thread starts and applies to every task that thread runs.
            return new Thread(new PriorityRunnable(r));
        }
    }



    /** 清除按钮显示状态 */
    @Override
    public void setPlayingState(boolean playing) {
        // True shows the clear button; false removes it.
        this.clearButton.setVisibility(playing ? View.VISIBLE:View.GONE);
    }
    /** 设置所在窗口的透明度 */
    public void setWindowAlpha(float alpha) {
        // Without an attached activity there is no window to change, so the call does nothing.
        if (this.getActivity() == null) {
            return;
        }

        WindowManager.LayoutParams params = this.getActivity().getWindow().getAttributes();
        params.alpha = alpha;
        // Changing the alpha field has no effect until the attributes are written back to the
        // window.
        this.getActivity().getWindow().setAttributes(params);
    }
}
