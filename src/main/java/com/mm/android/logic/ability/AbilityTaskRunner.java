/*
 * Starts the ability read and write tasks for a device or its channels. Each call builds one
 * AsyncTask with the caller's listener and arguments and runs it, and the listener gets the result
 * when the task finishes. Only device ability reads go to the bounded pool defined below; the
 * other calls use the task's own execute with AsyncTask's default executor.
 */
package com.mm.android.logic.ability;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 这里就是用来建立线程池的，管理这些异步操作的
 */
public class AbilityTaskRunner {
    private static AbilityTaskRunner instance;

    /**
     * Created lazily on the first call and then kept in the static field; later calls return that
     * same object.
     */
    public static AbilityTaskRunner getInstance() {
        if (instance == null) {
            instance = new AbilityTaskRunner();
        }
        return instance;
    }


    public void getDeviceAbilityStatus(GetDeviceAbilityTask.DeviceAbilityListener listener, String deviceId,
                                       List<String> abilityList) {
        GetDeviceAbilityTask task = new GetDeviceAbilityTask(listener, deviceId, abilityList);
        // Submits to the shared pool below instead of AsyncTask's default executor, so several
        // device reads can run at once.
        task.executeOnExecutor(executor);
    }

    public void getChannelAbilityStatus(GetChannelAbilityTask.ChannelAbilityListener listener, String deviceId, HashMap<Integer, String> map) {
        GetChannelAbilityTask task = new GetChannelAbilityTask(listener, deviceId, map);
        // The "" argument reaches doInBackground as params, but the task never reads it.
        task.execute("");
    }

    public void setDeviceAbilityStatus(SetDeviceAbilityTask.SetDeviceAbilityListener listener, String deviceId, HashMap<String, Boolean> enableMap) {
        new SetDeviceAbilityTask(listener, deviceId, enableMap).execute("");
    }

    public void setChannelAbilityStatus(SetChannelAbilityTask.SetChannelAbilityListener listener, String deviceId, int channel, HashMap<String, Boolean> enableMap) {
        new SetChannelAbilityTask(listener, deviceId, channel, enableMap).execute("");
    }

    public void getDeviceCapabilitySet(GetDeviceCapabilityTask.CapabilityListener listener, String deviceId, String channelId) {
        GetDeviceCapabilityTask task = new GetDeviceCapabilityTask(listener, deviceId, channelId);
        task.execute("");
    }

    static class ThreadPriorityRunnable implements Runnable {
        Runnable delegate;

        public ThreadPriorityRunnable(Runnable delegate) {
            this.delegate = delegate;
        }

        @Override
        public void run() {
            // The priority is set on the pool thread itself just before the wrapped body runs, so
            // work on these threads yields to foreground threads.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            delegate.run();
        }
    }

    /**
     * Two core threads, at most four, and room for five waiting tasks; threads beyond two exit
     * after 100 ms idle. Once four threads are busy and five tasks wait, a new task evicts the
     * oldest waiting one, and that task never runs or calls its listener. Example: tasks 1–2 start
     * threads, 3–7 queue, 8–9 start threads three and four, and task 10 drops task 3 and takes its
     * queue slot.
     */
    private static Executor executor =
    new ThreadPoolExecutor(2, 4, 100, TimeUnit.MILLISECONDS, new LinkedBlockingDeque(5), new PriorityThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());

    //为了要更改线程的优先级，所以单独写成一个工厂类
    static class PriorityThreadFactory implements ThreadFactory {

        @Override
        public Thread newThread(Runnable r) {
            // The runnable given here is the pool's worker loop, so wrapping it sets the
            // background priority once per thread and covers every task that thread later runs.
            return new Thread(new ThreadPriorityRunnable(r));
        }
    }


}
