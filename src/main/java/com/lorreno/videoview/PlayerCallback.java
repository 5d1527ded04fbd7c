package com.lorreno.videoview;

/**
 * Every callback receives the window id. Implementations must supply a body for each method, even
 * an empty one.
 */
public interface PlayerCallback {
    // 事件回调
    void   onEvent(EventID eventID, int winID, int rtn, Object o);

    /**
     * 实况回放加载中
     */
    void onLoadStart(int winID);

    /**
     * 播放开始
     */
    void onPlayStart(int winID);

    /**
     * 播放结束
     */
    void onPlayStop(int winID);

    /**
     * 声音状态
     */
    void onSoundChanged(int winID);

    /**
     * 发生错误
     */
    void onError(int winID, String uuid, int errorCode);

    /**
     * 缓存时候
     */
    void onBufferStart(int winID);

    // 缓冲完毕
    void  onBufferEnd(int winID);

    /**
     * 播放时间
     */
    void onPlayerTime(int winID, long time);

    /**
     * A camera is to be added to the window
     */
    void onPlayPause(int winID);

    /**
     * 截图状态
     */
    void onSnapshot(int winID);

    /**
     * 用于判断播放成功是否断开
     *
     */
    void onDisconnect(int winID);



    // 定位
    void onMove(int winID, Direction direction);



    // ===================下载回调==========================================================
    // 开始下载
    void onRecordStart(int winID);

    // 中途暂停
    void onRecordStop(int winID);

    // 下载完成
    void onRecordFinish(int winID);

    // ===================云台操作方向==========================================================
    // 开始移动云台
    void onStartMove(int winID, Direction direction);

    // 停止移动云台
    void onStopMove(int winID, Direction direction);

    // ===========================视频模式==========================================================
    // 声音变化 mute 或 open
    void onMuteChanged(int winID, boolean mute);

    // 缩放变化 ZoomType
    void onZoomChanged(int winID, ZoomType zoomType);

    // 按屏幕比例变化
    void onScaleChanged(int winID, float scale);

    // 拖动坐标位置
    void onPositionChanged(int winID, float x, float y);

    // N倍速
    void onSpeedChanged(int winID, float speed);

    // ======================回放左右切换回调=========================================================
    // index 当前播放到的事件, pageCount 次数(从1开始)
    void onPageTurning(int winID, int index, int pageCount, PageChange change);

    // index 当前播放到的事件 pageCount 次数(从1开始)
    void onPageTurned(int winID, int index, int pageCount, PageChange change);

    // ===================截屏===========================================================================
    // 停止截屏
    void onCloseWindow(int winID);

    // 开始截屏
    void onOpenWindow(int winID);

    // =================流量上报===========================================================================
    // 流量上报
    void onReceiveData(int winID, int speed);
    // =================重新连接===========================================================================
    // 重新连接
    void onReconnect(int winID);
    // 超时
    void onTimeout(int winID);

    /**
     * Takes only the window id, like the other single-argument callbacks.
     */
    void onStreamStart(int winID);

    // =================预检测===========================================================================
    boolean onPreCheck(int winID, int module);

    // =================回放流错误回调===========================================================================
    // 回放流错误回调 不存在或不可读
    void onBadFile(int winID);
    // =================拖动暂停回调===========================================================================
    void onPause2(int winID);

    // =================是否传YUV数据回调===========================================================================
    // 是否传YUV数据
    void onVideoSizeChanged(int winID);

    /**
     * doit carries the requested full-screen state for that window.
     */
    void onFullScreen(int winID, boolean doit);

    //==============移动的时候通知其他页卡同时移动
    void onScroll(int winID, float scrollX, float scrollY);

    // the camera was removed from the window
    void onPlayResume(int winID);

    // 拖动进度回调
    void onSeek(int winID, int startTime, int seekTime);

    // 断点结束
    void onFinish(int winID);

    //获取私有云开始和结束时间戳
    void onFileTime(int winID, long startTime, long endTime);

    /**
     * Reports by window id only, like onFinish.
     */
    void onPlayFinished(int winID);

    /**
     * Takes the same window id as the other callbacks.
     */
    void onStreamStopped(int winId);
}
