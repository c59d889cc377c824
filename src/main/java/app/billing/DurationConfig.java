/*
 * Holds duration settings as public fields, defaulting to DEFAULT mode, zeros, null and false.
 */
package app.billing;

public class DurationConfig {
    public DurationMode mode = DurationMode.DEFAULT;
    public long minMillis = 0L;
    public long maxMillis = 0L;
    public long segments[] = null;
    public boolean trimmed = false;
    public boolean keepAudio = false;
}
