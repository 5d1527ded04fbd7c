/*
 * Adds a file path and type to CameraItem for playing a recording stored on the phone.
 */
package media.camera.model;

/**
 * A recording on the phone.
 */
public class LocalFileItem extends CameraItem {
    private String filePath;
    private int fileType;

    public String getFilePath() {
        return filePath;
    }

    public int getFileType() {
        return fileType;
    }
}
