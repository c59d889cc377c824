/*
 * Callback through which AspectRatioAdapter reports the ratio just tapped.
 */
package ratio;

public interface OnRatioSelectedListener {
    void onAspectRatioSelected(AspectRatio item);
}
