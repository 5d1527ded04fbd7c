package media.camera.model;

/**
 * A live stream of a device channel.
 */
public class StreamItem extends CameraItem {
    public int previewType;
    private int devPlatform;

    public void setDevPlatform(int devPlatform) {
        this.devPlatform = devPlatform;
    }

    /**
     * The device's platform: below 2 the device is reached by its own (DH) real-time call.
     */
    public int getConnectType() {
        return devPlatform;
    }
}
