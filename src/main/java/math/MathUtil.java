/*
 * Returns (a - b) * t + c; for example, a = 10, b = c = 2 and t = 0.5 gives 8 * 0.5 + 2 = 6.
 */
package math;

public final class MathUtil {
    /**
     * (a - b) * t + c; with a the end, b and c the start and t the fraction, a linear blend.
     */
    public static float lerp(float a, float b, float t, float c) {
        return (a - b) * t + c;
    }
}
