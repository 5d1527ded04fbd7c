package media.camera.model;

/**
 * A record on the device itself, played through the device SDK, from startTime to endTime (epoch
 * seconds).
 */
public class DhRecordItem extends CameraItem {
    public long startTime;
    public long endTime;
    public int playbackType;
    public int recordType;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getRecordType() {
        return recordType;
    }
}
