/*
 * Lists the four modes a DurationConfig's mode field can take.
 */
package app.billing;

public enum DurationMode {
    DEFAULT, FIXED_DURATION, MIN_DURATION, MIN_MAX_DURATION
}
