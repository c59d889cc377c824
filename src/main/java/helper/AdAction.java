package helper;

/**
 * What runs after a full-screen ad closes, fails, or is skipped.
 */
public interface AdAction {
    void apply();
}
