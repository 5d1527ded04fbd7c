package media.camera.model;

/**
 * The common part of everything a window plays: the device and channel, the stream type
 * (2 = main stream), the stream state, and whether talk and audio are offered.
 */
public class CameraItem implements ICamera {
    public RequestParam device;
    public int channelId;
    public int channelNum;
    public int channelType;
    private int streamType;
    private int streamState;
    private boolean supportTalk;
    private boolean supportAudio;

    public RequestParam getDevice() {
        return device;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getStreamState() {
        return streamState;
    }

    public void setStreamState(int streamState) {
        this.streamState = streamState;
    }

    public void setSupportTalk(boolean supportTalk) {
        this.supportTalk = supportTalk;
    }

    public void setSupportAudio(boolean supportAudio) {
        this.supportAudio = supportAudio;
    }
}
