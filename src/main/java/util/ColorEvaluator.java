package util;

/**
 * Interpolates between two ARGB colours, channel by channel.
 */
public final class ColorEvaluator {

    private ColorEvaluator() {
    }

    /**
     * @param fraction   0 gives startColor, 1 gives endColor
     * @param endColor   ARGB colour at fraction 1
     * @param startColor ARGB colour at fraction 0
     */
    public static int eval(float fraction, int endColor, int startColor) {
        if (fraction <= 0f) {
            return startColor;
        }
        if (fraction >= 1f) {
            return endColor;
        }
        int a = channel(fraction, startColor >>> 24, endColor >>> 24);
        int r = channel(fraction, (startColor >> 16) & 0xff, (endColor >> 16) & 0xff);
        int g = channel(fraction, (startColor >> 8) & 0xff, (endColor >> 8) & 0xff);
        int b = channel(fraction, startColor & 0xff, endColor & 0xff);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int channel(float fraction, int start, int end) {
        return start + Math.round((end - start) * fraction);
    }
}
