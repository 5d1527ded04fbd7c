package media.camera.model;

/**
 * What a play window plays: a live stream, a device or cloud record, or a local file.
 */
public interface ICamera {
}
