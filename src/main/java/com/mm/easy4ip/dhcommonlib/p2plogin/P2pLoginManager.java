/*
 * Wraps the LCSDK_Login singleton for P2P device login, submitting most SDK calls through
 * RxSchedulers.subscribeOnIo instead of running them inline. login starts the SDK with the given
 * address and credentials plus the CS server and SSL choice stored earlier by setCsServer and
 * setUseSsl. addLoginParams looks up each device's private port, caches it in devicePorts and
 * forwards the devices it found to addDevices. getLoginHandle then prefers that cached port when
 * it builds the JSON login request. The devicePorts and loginParams collections are shared between
 * background threads and are locked on themselves whenever they are used.
 */
package com.mm.easy4ip.dhcommonlib.p2plogin;

import com.google.gson.Gson;
import com.lorreno.lcsdk.LCSDK_Login;
import com.lorreno.lcsdk.LCSDK_LoginListener;
import com.mm.android.common.helper.RxSchedulers;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 快速实现P2p登录
 * 1. 获取登录句柄,  调用getLoginHandle(LoginParam loginInfo, char[] szUserName, int nType)
 * 2. 监听设备登录事件, 注册LCSDK_LoginListener
 */
public class P2pLoginManager {
    private static P2pLoginManager instance;
    /**
     * Serializes DeviceLoginParams, singly or as a list, into the JSON strings that the SDK calls
     * take.
     */
    Gson gson = new Gson();
    /**
     * Maps a serial to its private port; written by addLoginParams and read by getLoginHandle on
     * different threads, always under a lock on the map itself.
     */
    HashMap<String, Integer> devicePorts = new HashMap<>();
    /**
     * Holds the most recent getLoginHandle request, which is cleared and refilled under its own
     * lock on each call.
     */
    List<DeviceLoginParams> loginParams = new ArrayList<>();
    /**
     * The last addDevices submission, which is unsubscribed before a new one replaces it.
     */
    private Subscription subscription;
    /** Whether the P2P server is reached over SSL; read by login. Defaults to on. */
    private volatile boolean useSsl = true;
    /** The CS server handed to the SDK with the next login; none until setCsServer. */
    private volatile String csServer = "";
    /**
     * Paired with csServer by setCsServer, and 0 until then.
     */
    private volatile int csPort = 0;

    public static synchronized P2pLoginManager getInstance() {
        if (instance == null) {
            instance = new P2pLoginManager();
        }

        return instance;
    }

    /**
     * Runs the SDK login on a fresh thread but blocks the caller in callable.get() until it
     * finishes, so the result comes back synchronously. Any failure, including interruption, is
     * printed and rethrown as a RuntimeException.
     */
    public LoginResult getLoginHandle(final LoginParam loginInfo, char[] szUserName, int nType) {
        try {
            FutureTask<LoginResult> callable = new FutureTask<>(new Callable<LoginResult>() {

                @Override
                public LoginResult call() throws Exception {
                    LoginResult loginResult = new LoginResult();
                    int bestPort = loginInfo.port;
                    // A private port cached by addLoginParams for this serial overrides
                    // loginInfo.port.
                    synchronized (devicePorts) {
                        if (devicePorts.get(loginInfo.sn) != null) {
                            bestPort = devicePorts.get(loginInfo.sn);
                        }
                    }

                    // Uses the chosen port, so loginInfo.port 37777 with a cached 8888 for that
                    // serial gives 8888.
                    DeviceLoginParams deviceLoginParams = new DeviceLoginParams(loginInfo.sn, 0, bestPort, loginInfo.userName, loginInfo.password);
                    synchronized (loginParams) {
                        loginParams.clear();
                        loginParams.add(deviceLoginParams);
                    }
                    loginResult.handle = LCSDK_Login.getInstance().getNetSDKHandler(gson.toJson(deviceLoginParams),
                            nType, false);
                    // The error number is read by serial straight after the handle call on the
                    // same thread.
                    loginResult.errNo = LCSDK_Login.getInstance().getErrNo(loginInfo.sn);
                    loginResult.sn = loginInfo.sn;
                    return loginResult;
                }
            });
            new Thread(callable).start();
            // get() wraps an exception thrown inside call() in an ExecutionException, which the
            // catch then turns into a RuntimeException.
            return callable.get();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Get LoginHandle Error");
        }

    }

    /**
     * Serializes the list on the caller's thread before submitting, so later changes to the list
     * don't alter what is sent. Returns true in every case.
     */
    public boolean addDevices(List<DeviceLoginParams> list) {
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();

        // A snapshot taken now and captured by the task below.
        final String json = gson.toJson(list);
        subscription = RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                LCSDK_Login.getInstance().addDevices(json);
            }
        });
        return true;
    }

    /**
     * The subscription is not kept, so this request cannot be cancelled from here.
     */
    public void disconnectAll() {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                LCSDK_Login.getInstance().disConnectAll();
            }
        });
    }

    /**
     * Asks the SDK for each uncached serial's private port on a new thread, then hands the results
     * to addDevices on the main thread. Serials whose lookup gave no usable port stay uncached
     * and are queried again on the next call. Matching list elements get their port changed in
     * place.
     */
    public void addLoginParams(final List<DeviceLoginParams> devices) {
        final List<DeviceLoginParams> added = new ArrayList<>();
        Observable.create(new Observable.OnSubscribe<List<DeviceLoginParams>>() {

            @Override
            public void call(Subscriber<? super List<DeviceLoginParams>> subscriber) {
                for (DeviceLoginParams params : devices) {
                    synchronized (devicePorts) {
                        // An already cached serial is skipped without a lookup and is also left
                        // out of the result, so it is not re-sent to addDevices.
                        if (devicePorts.get(params.getSn()) != null) {
                            continue;
                        }
                    }
                    int port = Easy4IpComponentApi.instance().GetDevicePrivatePort(params.getSn());
                    // Only valid private ports other than 37777 are remembered and re-added
                    if (port != 37777 && port > 0) {
                        synchronized (devicePorts) {
                            devicePorts.put(params.getSn(), port);
                        }
                        params.setPort(port);
                        added.add(params);
                    }
                }
                // Emitted once, after the whole loop; the subscriber below reads the captured
                // added list, which is this same object.
                subscriber.onNext(added);
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DeviceLoginParams>>() {
                    @Override
                    public void call(List<DeviceLoginParams> devicePortses) {
                        // An empty result skips addDevices, so no empty device list is sent.
                        if (added.size() != 0)
                            P2pLoginManager.this.addDevices(added);
                    }
                });
    }

    /**
     * csServer, csPort and useSsl are read when the submitted task runs, not when login is called.
     */
    public void login(final String address, final int port, final String userName, final String pwd) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                LCSDK_Login.getInstance().init(address, port, csServer, csPort, userName, pwd, useSsl);
            }
        });

    }

    /**
     * Queries the SDK directly on the caller's thread, by serial alone.
     */
    public int getDeviceState(String sn, String p2pServer) {
        return LCSDK_Login.getInstance().getDevState(sn);
    }

    /**
     * Call before login; the two volatile fields are written separately, and login takes whatever
     * values they hold when its task runs.
     */
    public void setCsServer(String host, int port) {
        this.csServer = host;
        this.csPort = port;
    }

    /**
     * Both steps sit in one task so that the disconnect always precedes the reconnect.
     */
    public void reconnectAll() {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                LCSDK_Login.getInstance().disConnectAll();
                LCSDK_Login.getInstance().reConnectAll();
            }
        });
    }

    /** Chooses SSL for the next login (Easy4IpManager sets it from the config's HttpsEnable). */
    public void setUseSsl(boolean useSsl) {
        this.useSsl = useSsl;
    }

    public boolean isUseSsl() {
        return useSsl;
    }

    public void setDebugMode(boolean mode) {
    }

    /**
     * Registers the listener directly with the SDK, on the caller's thread.
     */
    public void setLoginListener(LCSDK_LoginListener listener){

        LCSDK_Login.getInstance().setListener(listener);
    }
}
