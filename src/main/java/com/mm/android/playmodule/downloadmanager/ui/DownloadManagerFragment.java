/*
 * Shows the stored download records together with their live download state, and lets the user
 * pause, resume, delete, clear and play them. When the view is created it initialises
 * DownloadManager and registers this page with the download DB provider. It then reads all
 * entities on a thread-pool thread and reconciles each record's status with the manager's running
 * and waiting tasks. The list is posted to the base class's onLoadResult on the UI thread, and
 * createAdapter attaches a DownloadTaskCallback to every running or waiting item. Those callbacks
 * change the same AlarmEvent objects the adapter shows and then redraw rows. The tasks list
 * records every callback so removeCallbacks can detach them on clear, reload and destroy. Status
 * values used throughout are 0 downloading, 1 finished, 2 waiting and 3 stopped.
 */
package com.mm.android.playmodule.downloadmanager.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mm.android.mobilecommon.base.ThreadPool;
import com.mm.android.mobilecommon.dialog.AlertDialog2;
import com.mm.android.mobilecommon.entity.alarm.AlarmEvent;
import com.mm.android.mobilecommon.entity.alarm.AlarmEventPage;
import com.mm.android.mobilecommon.error.ErrorMessages;
import com.mm.android.mobilecommon.eventbus.event.DownloadConfig;
import com.mm.android.mobilecommon.utils.FileUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dialog.CheckPasswordDialog;
import com.mm.android.playmodule.download.DownloadManager;
import com.mm.android.playmodule.download.PlayStateListener;
import com.mm.android.playmodule.download.PlaybackListener;
import com.mm.android.playmodule.calendar.EmptyPlaceholder;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadManagerFragment extends PullRefreshListFragment implements CommonTitle.TitleClickListener, SwipeItemAdapter.ItemActionListener, View.OnClickListener, PlayStateListener, AlarmEventPage<AlarmEvent> {

    /**
     * Every callback handed to DownloadManager by addTaskCallback is kept here, so removeCallbacks
     * can later detach each listener from its task.
     */
    private List<DownloadTaskCallback> tasks = new LinkedList<>();
    /**
     * Points to the same object the base class holds as adapter2, because createAdapter returns it
     * and the base stores the returned value.
     */
    private DownloadManagerAdapter adapter;
    /**
     * Holds the one confirmation dialog currently shown. Each show method calls dismissDialog
     * first, so a new prompt replaces a visible one instead of stacking on it.
     */
    private AlertDialog2 dialog;

    private CheckPasswordDialog passwordDialog;

    /**
     * Prompts before downloading over mobile data, with msg as the string resource for the body.
     * Continue resumes the item and sets the static DownloadConfig.showMobileTip to false, so
     * later calls to startDownloadChecked skip this prompt. Cancel only closes the dialog.
     */
    private void showMobileNetworkTip(AlarmEvent alarm, int msg) {
        dismissDialog();
        dialog = new AlertDialog2.Builder(getActivity())
                .setTitle(R.string.mobile_common_media_play_mobile_network_tip_title)
                .setMessage(msg)
                .setLeftButton(R.string.mobile_common_cancel, null)
                .setRightButton(R.string.play_module_continue_download, new AlertDialog2.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(AlertDialog2 dialog, int which, boolean isChecked) {
                        resumeDownload(alarm);
                        DownloadConfig.showMobileTip = false;
                    }
                })
                .build();
        dialog.show(getFragmentManager(), null);
    }

    /**
     * The order matters. Listeners are detached and the page is unregistered first, then the
     * manager drops every task, and last the adapter list is emptied and redrawn.
     */
    private void clearDownloads() {
        removeCallbacks();
        DownloadManager.getInstance().clearAllTasks();
        adapter.clearAll();
        adapter.notifyDataSetChanged();
    }

    /**
     * DownloadManager.init runs on the calling thread before the background task calls
     * getInstance. Registering the page is what lets onTasksUpdated receive newly added records.
     */
    private void loadDownloadList() {
        DownloadManager.init(getActivity().getApplicationContext());
        UnifiedApiProviders.getDownloadDbProvider().registerPage(DownloadManagerFragment.this);
        ThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                // The pool thread may start after the fragment has been detached. In that case
                // nothing is loaded.
                if (getActivity() == null) {
                    return;
                }
                DownloadManager manager = DownloadManager.getInstance();
                if (manager != null) {
                    List<AlarmEvent> alarmEvents = UnifiedApiProviders.getDownloadDbProvider().getAllEntities();
                    List<AlarmEvent> runninglists = manager.getTasks();
                    // The list is shown in the reverse of the order the provider returns.
                    Collections.reverse(alarmEvents);
                    for (AlarmEvent event : alarmEvents) {
                        // Reconciles the stored status with the manager's live state. A running
                        // task becomes 0 and copies the live progress from the manager's matching
                        // task, which indexOf finds through AlarmEvent equality. A waiting task
                        // becomes 2. Any record that is neither running, waiting nor finished (1)
                        // becomes 3. For example, a record stored as 0 whose task is no longer in
                        // the manager is shown as stopped.
                        if (manager.isDownloading(event)) {
                            event.setStatus(0);
                            //如果是下载就进行状态同步
                            float progress = runninglists.get(runninglists.indexOf(event)).getProgress();
                            event.setProgress(progress);
                        } else if (manager.isWaiting(event)) {
                            event.setStatus(2);
                        } else if (event.getStatus() != 1) {
                            //如果不是结束不是运行则处于异常状态
                            event.setStatus(3);
                        }
                    }
                    // The message uses what 1 and arg1 0, which are the values handleLoadResult
                    // treats as success. It then creates or updates the adapter rather than
                    // showing an error toast.
                    final Message message = Message.obtain();
                    message.obj = alarmEvents;
                    message.what = 1;
                    message.arg1 = 0;
                    // The activity is checked again because it may have gone away while the loop
                    // ran.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onLoadResult(message);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Called from onClick only when the connection type is mobile. With an active network and the
     * tip flag still set, it asks first; with the flag cleared it resumes directly. With no active
     * network it only shows a toast.
     */
    private void startDownloadChecked(AlarmEvent alarm) {
        if (NetworkUtils.isActiveNetworkAvailable(getActivity())) {
            if (DownloadConfig.showMobileTip) {
                showMobileNetworkTip(alarm, R.string.mobile_common_download_manager_use_mobile_msg);
            } else {
                resumeDownload(alarm);
            }
        } else {
            showToastById(R.string.mobile_common_bec_common_network_unusual);
        }
    }

    /**
     * Only waiting (2) or downloading (0) items get a listener. Each call creates a fresh callback
     * and adds it to both tasks and the manager, so a second call for the same item registers a
     * second listener.
     */
    private void addTaskCallback(AlarmEvent alarm) {
        if (alarm.getStatus() == 2 || alarm.getStatus() == 0) {
            DownloadTaskCallback taskCallback = new DownloadTaskCallback(alarm);
            tasks.add(taskCallback);
            DownloadManager.getInstance().addTask(alarm, taskCallback);
        }
    }

    private void addTaskCallbacks(List<AlarmEvent> alarms) {
        for (AlarmEvent alarm : alarms) {
            addTaskCallback(alarm);
        }
    }

    /**
     * Marks the item as waiting with zero progress, redraws the list and persists the item through
     * saveTask. Then it registers the callback. The status must be set to 2 before
     * addTaskCallback, because that method ignores any status other than 0 and 2.
     */
    private void startDownload(AlarmEvent alarm) {
        alarm.setStatus(2);
        alarm.setProgress(0.0f);
        adapter.notifyDataSetChanged();
        DownloadManager.getInstance().saveTask(alarm);
        addTaskCallback(alarm);
    }

    /**
     * Error code 11 is the value onFailed stores on the item. Such an item goes through the
     * password dialog before starting, and every other item starts at once.
     */
    private void resumeDownload(final AlarmEvent alarm) {
        //设备加密不同处理
        if (alarm.getErrorCode() == 11) {
            showEncryptDialog(alarm);
        } else {
            startDownload(alarm);
        }
    }

    /**
     * The left button cancels: if the item has not finished in the meantime (status 1), it is
     * reset locally by pauseDownload and stopped in the manager. The right button only closes the
     * dialog, so the download continues.
     */
    private void showCancelDialog(final AlarmEvent alarm) {
        dismissDialog();
        dialog = new AlertDialog2.Builder(getActivity())
                .setTitle(R.string.mobile_common_download_manager_if_cancel_download)
                .setRightButton(R.string.mobile_common_download_manager_continue_download, null)
                .setLeftButton(R.string.mobile_common_download_manager_cancel_download, new AlertDialog2.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(AlertDialog2 dialog, int which, boolean isChecked) {
                        if (alarm.getStatus() != 1) {
                            pauseDownload(alarm);
                            DownloadManager.getInstance().stopTask(alarm);
                        }
                    }
                }).build();
        dialog.show(getFragmentManager(), null);
    }

    /**
     * Used when no task is running. It performs the same clearDownloads as showClearRunningDialog
     * and differs only in its title.
     */
    private void showClearDialog() {
        dismissDialog();
        dialog = new AlertDialog2.Builder(getActivity())
                .setTitle(R.string.mobile_common_download_manager_if_clear_list)
                .setRightButton(R.string.mobile_common_clear, new AlertDialog2.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(AlertDialog2 dialog, int which, boolean isChecked) {
                        clearDownloads();
                    }
                })
                .setLeftButton(R.string.mobile_common_cancel, null)
                .build();
        dialog.show(getFragmentManager(), null);
    }

    /**
     * Confirming only asks the manager to delete the task. The row is removed later, when the
     * task's onDeleted callback runs.
     */
    private void showDeleteDialog(final AlarmEvent alarm) {
        dismissDialog();
        dialog = new AlertDialog2.Builder(getActivity())
                .setTitle(R.string.play_module_download_manager_prepare_delete_running_task)
                .setLeftButton(R.string.mobile_common_cancel, null)
                .setRightButton(R.string.mobile_common_title_del, new AlertDialog2.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(AlertDialog2 dialog, int which, boolean isChecked) {
                        DownloadManager.getInstance().deleteTask(alarm);
                    }
                })
                .build();
        dialog.show(getFragmentManager(), null);
    }

    /**
     * Chosen by onTitleClick when the manager reports a running task. Clearing also stops tracking
     * those running tasks through clearDownloads.
     */
    private void showClearRunningDialog() {
        dismissDialog();
        dialog = new AlertDialog2.Builder(getActivity())
                .setTitle(R.string.mobile_common_download_manager_prepare_clear_running_task)
                .setRightButton(R.string.mobile_common_clear, new AlertDialog2.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(AlertDialog2 dialog, int which, boolean isChecked) {
                        clearDownloads();
                    }
                })
                .setLeftButton(R.string.mobile_common_cancel, null)
                .build();
        dialog.show(getFragmentManager(), null);
    }

    /**
     * On confirm it stores the typed password on the item and resets the error code so
     * resumeDownload will not prompt again. It then restarts the item through startDownload, the
     * same path as a normal resume, before clearing and closing the dialog. Cancel only dismisses
     * the dialog.
     */
    private void showEncryptDialog(final AlarmEvent alarm) {
        passwordDialog = new CheckPasswordDialog(new CheckPasswordDialog.PasswordCheckListener() {
            @Override
            public void cancel() {
                passwordDialog.dismiss();
            }

            @Override
            public void onConfirm(int channelId, String psd) {
                alarm.setPassword(psd);
                // Clears any stored error, such as the 11 set by onFailed, before restarting.
                alarm.setErrorCode(-1);
                startDownload(alarm);
                passwordDialog.clearPassword();
                passwordDialog.hideKeyboard();
                passwordDialog.dismiss();
            }
        }, R.string.play_module_dev_encryption_modify_title, R.string.play_module_dev_encryption_modify_content,
                (int) alarm.getTotalSize());
        passwordDialog.setCancelable(true);
        passwordDialog.show(getFragmentManager(), null);
    }

    /**
     * Puts the item in the local stopped state: status 3, with progress and downloaded size reset
     * to zero, so the row shows no partial progress. Only that item's row is refreshed.
     */
    private void pauseDownload(AlarmEvent alarm) {
        alarm.setStatus(3);
        alarm.setProgress(0.0f);
        alarm.setDownloadedSize(0L);
        adapter.refreshItem(alarm);
    }

    /**
     * Left empty because loading is done by loadDownloadList. The DISABLED refresh mode means no
     * pull gesture triggers it.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected int getEmptyLayoutId() {
        return R.layout.play_module_fragment_download_task_empty;
    }

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.DISABLED;
    }

    /**
     * The base class calls this once, on the first successful load. A null list is replaced by an
     * empty one so the adapter always has a list to change. After building the adapter, it
     * attaches callbacks to every waiting or running item.
     */
    @Override
    protected BaseAdapter createAdapter(Message msg) {
        List<AlarmEvent> list = (List<AlarmEvent>) msg.obj;
        if (list == null) {
            list = new LinkedList<>();
        }

        adapter = new DownloadManagerAdapter(R.layout.play_module_listitem_download_manager,
                list, getActivity().getApplicationContext(), this, this, this);

        addTaskCallbacks(list);
        return adapter;
    }

    @Override
    protected void initTitle(CommonTitle title) {
        this.title = title;
        title.initView(R.drawable.play_module_common_title_back,
                R.drawable.play_module_nav_icon_delete_selector,
                R.string.play_module_download_manager_download_list);
        title.setOnTitleClickListener(DownloadManagerFragment.this);
    }

    @Override
    public void onEmptyStateChanged(boolean isEmpty) {
        // Item 2 is the clear button handled in onTitleAction; it is disabled while the list is
        // empty.
        this.title.setTitleEnabled(!isEmpty, 2);
        // The list view itself is kept visible in both states.
        listView.getRefreshableView().setVisibility(View.VISIBLE);
    }

    /**
     * Called on later successful loads. Old listeners are detached before the list is replaced,
     * then callbacks are registered again for the new items that are waiting or running.
     */
    @Override
    protected void updateAdapter(Message msg, boolean isFromLoadMore) {
        List<AlarmEvent> list = (List<AlarmEvent>) msg.obj;
        removeCallbacks();
        adapter.replaceAll(list);
        adapter.notifyDataSetChanged();
        addTaskCallbacks(list);
    }

    /**
     * Action 0 closes the activity. Action 2 does nothing on an empty list; otherwise it picks the
     * clear dialog by whether the manager reports a running task.
     */
    @Override
    public void onTitleClick(int action) {
        switch (action) {
            case 0:
                getActivity().finish();
                break;
            case 2:
                if (!adapter.isEmpty()) {
                    if (DownloadManager.getInstance().hasRunningTask()) {
                        showClearRunningDialog();
                    } else {
                        showClearDialog();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only a visible dialog is dismissed and forgotten. dismissAllowingStateLoss also allows
     * dismissal after the activity state has been saved, as can happen from onDestroy.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isVisible()) {
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }
    }

    /**
     * May be called off the main thread, so the work is posted to the UI thread. Each record not
     * already in the adapter, compared with equals, is inserted at the top of the backing list and
     * gets a callback if it is waiting or running. Records already shown are skipped, so repeated
     * notifications add no duplicate rows.
     */
    @Override
    public void onTasksUpdated(final List<AlarmEvent> alarms) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        List<AlarmEvent> items = adapter.getItems();
                        for (AlarmEvent alarm : alarms) {
                            if (!items.contains(alarm)) {
                                items.add(0, alarm);
                                addTaskCallback(alarm);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                }
            });
        }
    }

    /**
     * Handles the swipe delete action; viewId and type are ignored. Items that are neither
     * downloading (0) nor waiting (2) are removed from storage and from the list at once. Active
     * items need confirmation, and their row disappears only when onDeleted fires.
     */
    @Override
    public void onItemAction(int viewId, int type, int position) {
        AlarmEvent alarm = adapter.getItem(position);
        if (alarm == null) {
            return;
        }
        if (alarm.getStatus() != 0 && alarm.getStatus() != 2) {
            UnifiedApiProviders.getDownloadDbProvider().removeEntities(Collections.singletonList(alarm));
            adapter.removeItem(alarm);
        } else {
            showDeleteDialog(alarm);
        }
    }

    /**
     * Expects the clicked view's tag to be the row's AlarmEvent. A waiting item is stopped without
     * asking, while a downloading one asks first. A stopped item resumes directly on Wi-Fi, or
     * goes through the mobile-data check on a mobile network; any other connection type does
     * nothing. A finished item opens local playback if its file still exists.
     */
    @Override
    public void onClick(View view) {
        AlarmEvent alarm = (AlarmEvent) view.getTag();
        if (alarm.getStatus() == 2) {
            DownloadManager.getInstance().stopTask(alarm);
        } else if (alarm.getStatus() == 0) {
            showCancelDialog(alarm);
        } else if (alarm.getStatus() == 3) {
            if (NetworkUtils.getConnectedNetworkType(getActivity()) == ConnectivityManager.TYPE_WIFI) {
                resumeDownload(alarm);
            } else if (NetworkUtils.getConnectedNetworkType(getActivity()) == ConnectivityManager.TYPE_MOBILE) {
                startDownloadChecked(alarm);
            }
        } else if (alarm.getStatus() == 1) {
            if (!FileUtils.fileExists(alarm.getFilePath())) {
                Toast.makeText(getActivity(), R.string.play_module_media_play_file_not_exist, Toast.LENGTH_SHORT).show();
            } else {
                // The flag and file path in the bundle tell the media play route to play the local
                // file. A statistics event is recorded after navigation.
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_LOCAL_FILE_PLAY_BACK", true);
                bundle.putString("file_path", alarm.getFilePath());
                ARouter.getInstance().build("/playModule/activity/MediaPlayActivity").with(bundle).navigation();
                UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity(), "mine_myFiles_record_play", "mine_myFiles_record_play");
            }
        }
    }

    /**
     * Detaches all task listeners and unregisters the page, so the manager and the DB provider
     * stop calling into this destroyed fragment. Any open dialog is then closed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        removeCallbacks();
        dismissDialog();
    }

    /**
     * Each listener is removed from the task it was created for. Afterwards the page is
     * unregistered, so onTasksUpdated receives no more records.
     */
    private void removeCallbacks() {
        for (DownloadTaskCallback callback : tasks) {
            if (DownloadManager.getInstance() != null) {
                DownloadManager.getInstance().removeListener(callback.task, callback);
            }
        }
        UnifiedApiProviders.getDownloadDbProvider().unregisterPage(this);
    }

    /**
     * Delivered on the main thread, so the list can be redrawn directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadFailed(EmptyPlaceholder evt) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Manager events may come on any thread. UI work is posted and dropped once detached. onStopped
     * and onDone set the status first, so it changes even when no UI update follows.
     */
    class DownloadTaskCallback implements PlaybackListener {
        /**
         * The same AlarmEvent object the adapter shows, so status and progress written here appear
         * in the row on the next redraw.
         */
        private AlarmEvent task;

        public DownloadTaskCallback(AlarmEvent s) {
            task = s;
        }

        /**
         * Removes the row by equals from the adapter's backing list and redraws.
         */
        @Override
        public void onDeleted() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.getItems().remove(task);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public void onStopped() {
            task.setStatus(3);
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // pauseDownload also zeroes progress and downloaded size and refreshes the
                        // row.
                        pauseDownload(task);
                    }
                });
            }
        }

        @Override
        public void onDone() {
            task.setStatus(1);
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.refreshItem(task);
                    }
                });
            }
        }

        /**
         * Unlike onStopped and onDone, the status is set only inside the posted runnable, so it
         * stays unchanged if the fragment is already detached.
         */
        @Override
        public void onStarted() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        task.setStatus(0);
                        adapter.refreshItem(task);
                    }
                });
            }
        }

        /**
         * Code 5001 shows a toast built by ErrorMessages. Code 11 is stored on the item so a later
         * resume goes through the password dialog, and the row is refreshed. Other codes are
         * ignored.
         */
        @Override
        public void onFailed(final int errorCode) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Context ctx = UnifiedApiProviders.getAppProvider().getAppContext();
                        if (errorCode == 5001) {
                            Toast.makeText(ctx, ErrorMessages.getErrorMessage(errorCode, ctx), Toast.LENGTH_SHORT).show();
                        } else if (errorCode == 11) {
                            task.setErrorCode(errorCode);
                            adapter.refreshItem(task);
                        }
                    }
                });
            }
        }

        /**
         * The status is checked twice: once before posting, to skip needless work, and again on
         * the UI thread, because a stop or finish may have landed in between. The first progress
         * report moves a waiting item (2) to downloading (0). For example, current 256 and total
         * 1024 give a progress of 0.25.
         */
        @Override
        public void onProgress(final long current, final long total, int dst) {
            int status = task.getStatus();
            if (status != 2 && status != 0) {
                return;
            }
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int status = task.getStatus();
                        if (status != 2 && status != 0) {
                            return;
                        }
                        task.setStatus(0);
                        float progress = (float) ((double) current / total);
                        task.setProgress(progress);
                        adapter.refreshItem(task);
                    }
                });
            }
        }
    }

    /**
     * Loading starts after the base class has shown its progress dialog; handleLoadResult
     * dismisses it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadDownloadList();
    }
}
