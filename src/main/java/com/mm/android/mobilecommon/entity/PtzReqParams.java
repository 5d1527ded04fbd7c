/*
 * Carries the parameters of one Move, Locate or Stop request. The operation and direction come
 * from the constructor. The duration, preset, speed, timeout, tag and the target device and
 * channel are set afterwards through setters.
 */
package com.mm.android.mobilecommon.entity;

public class PtzReqParams {
    /**
     * Fixes operation and direction. direction has no setter, so it cannot change after
     * construction, while operation can change through setOperation.
     */
    public PtzReqParams(Operation operat, Direction dir) {
        this.operation = operat;
        this.direction = dir;
    }

    public enum Operation {
        Move, //转动
        Locate, //定位
        Stop,  //停止
    }

    public enum Direction {
        Up,Down,Left,Right,Left_up,Left_down,Right_up,Right_down,Unkown_Value,ZoomIn,ZoomOut
    }

    public enum Duration {
        Forever,  //持续执行
        Long,         //长时间执行
        Generral,     //常规执行
        Short,        //短时间执行
    }

    private int preset;
    /**
     * The constructor is the only one and overwrites these two initializers. duration starts at
     * Generral, preset, speed and timeout at 0, and tag at null.
     */
    private Direction direction = Direction.Left;
    private Operation operation = Operation.Move; //转动、定位、停止
    private Duration duration = Duration.Generral;
    private long timeout;
    private String tag;
    private int speed;
    /** The device the command goes to, and its channel. */
    private String deviceSn;
    private int channelIndex;

    public int getPreset() {
        return preset;
    }

    public String getTag() {
        return tag;
    }

    public Direction getDirection() {
        return direction;
    }

    public Duration getDuration() {
        return duration;
    }

    public long getTimeout() {
        return timeout;
    }

    public Operation getOperation() {
        return operation;
    }

    public int getSpeed() {
        return speed;
    }

    public void setPreset(int preset) {
        this.preset = preset;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setDuration(Duration duration) {
        this.duration = duration;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setOperation(Operation operation) {
        this.operation = operation;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }
}
