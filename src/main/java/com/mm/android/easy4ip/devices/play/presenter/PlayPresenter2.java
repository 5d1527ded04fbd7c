/*
 * Connects date tab, date popup and calendar query callbacks to a PlayerView, mostly passing each
 * event straight through. queryMonthRecords starts a QueryCalendarTask on a static pool shared by
 * every instance, after cancelling the task this presenter started before, so each presenter holds
 * at most one query and its result arrives through onCalendarResult. Pool threads run their work
 * at background priority.
 */
package com.mm.android.easy4ip.devices.play.presenter;

import android.os.Process;
import android.util.Log;

import com.mm.android.easy4ip.devices.play.contract.PlayerView;
import com.mm.android.easy4ip.share.views.DatePopWindow;
import com.mm.android.easy4ip.share.views.DateTabView;
import com.mm.android.easy4ipplayer.PlayController;
import com.mm.android.logic.cloud.QueryCalendarTask;
import com.mm.cell.PlayWindow;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PlayPresenter2 implements DateTabView.DateChangeListener, DateTabView.DateClickListener, DatePopWindow.OnCalendarSelectListener, DatePopWindow.OnDateTabChangeListener,
        QueryCalendarTask.CalendarCallback {
    PlayerView playController;
    PlayController player;
    PlayWindow playWindow;
    QueryCalendarTask cloudDateTask;
    // Small pool for date queries; when the queue is full the oldest pending query is dropped.
    private static Executor executor = new ThreadPoolExecutor(2, 4, 100, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>(5), new PriorityThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());

    public PlayPresenter2(PlayerView playController, PlayController player) {
        this.player = player;
        this.playController = playController;
        playWindow = player.getPlayWindow();
    }

    @Override
    public void onDateChanged(Calendar calendar) {
        playController.queryPickerMonthRecords(calendar);
    }

    @Override
    public void onDateClick(String filename) {
        playController.showDatePicker(filename);
    }

    @Override
    public void onDateChanged(String dateText, int todayOrYestarDay) {
        // Only -1 and 1 are handled: both select the date the text names, and any other value is
        // ignored.
        if (todayOrYestarDay == -1) {
            playController.selectDate(dateText);
        } else if (todayOrYestarDay == 1) {
            playController.selectDate(dateText);
        }
    }

    @Override
    public void onCalendarResult(HashMap<String, int[]> calendarData, int curMonth) {
        playController.onMonthRecordsResult(calendarData, curMonth);
    }

    public void cancelCloudDateQuery() {
        if (cloudDateTask != null) {
            // Dropping the reference after cancelling makes a second call a no-op until a new
            // query starts.
            cloudDateTask.cancel(true);
            cloudDateTask = null;
            Log.i("32752", "queryCloudRecordDateTask cancel true");
        }
    }

    public void queryMonthRecords(String op, String deviceId, int from) {
        // Cancelling before replacing keeps at most one task referenced, so cancelCloudDateQuery
        // always reaches the latest one.
        cancelCloudDateQuery();

        Log.i("32752", "queryCloudRecordDateTask new execute");
        cloudDateTask = new QueryCalendarTask(this, deviceId, from);
        // op is the task's single execute argument, while deviceId and from go to its constructor.
        cloudDateTask.executeOnExecutor(executor, op);
    }

    @Override
    public void onDateTabSelected(Date date) {
        playController.setDate(date);
    }

    static class PriorityThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable r) {
            // The Runnable handed in here is the pool's worker for this thread, so lowering
            // priority once at its start covers every task that thread later runs.
            Thread thread = new Thread(new PriorityRunnable(r));
            return thread;
        }
    }

    // Runs the wrapped task at background thread priority.
    static class PriorityRunnable implements Runnable {
        Runnable task;

        public PriorityRunnable(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            task.run();
        }
    }
}
