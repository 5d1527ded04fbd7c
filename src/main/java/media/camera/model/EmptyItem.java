package media.camera.model;

/**
 * A window with nothing to play.
 */
public class EmptyItem extends CameraItem {
}
