package app.callback;

/**
 * An action run later, e.g. once an ad is closed.
 */
public interface ActionCallback {
    void apply();
}
