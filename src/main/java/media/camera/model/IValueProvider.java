package media.camera.model;

/**
 * A time value handed from the player to its listeners.
 */
public class IValueProvider {
    private final long value;

    public IValueProvider(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
