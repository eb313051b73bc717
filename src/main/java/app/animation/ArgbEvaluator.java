/*
 * Blends two packed ARGB colors for animators. Each color channel is scaled from 0–255 to 0–1 and
 * raised to the power 2.2, blended by the fraction, then raised to 1/2.2 and scaled back. Alpha is
 * blended directly, without the power step. One shared INSTANCE is enough because the evaluator
 * keeps no state.
 */
package app.animation;

import android.animation.TypeEvaluator;

import math.MathUtil;

public final class ArgbEvaluator implements TypeEvaluator {
    public static final ArgbEvaluator INSTANCE = new ArgbEvaluator();

    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        int startInt = (Integer) startValue;
        int endInt = (Integer) endValue;
        float startA = ((startInt >> 24) & 255) / 255.0f;
        // For example, a channel value of 128 gives 128/255 ≈ 0.502, and 0.502 to the power 2.2 is
        // about 0.22.
        float startR = (float) Math.pow(((startInt >> 16) & 255) / 255.0f, 2.2d);
        float startG = (float) Math.pow(((startInt >> 8) & 255) / 255.0f, 2.2d);
        float startB = (float) Math.pow((startInt & 255) / 255.0f, 2.2d);
        float endR = (float) Math.pow(((endInt >> 16) & 255) / 255.0f, 2.2d);
        float endG = (float) Math.pow(((endInt >> 8) & 255) / 255.0f, 2.2d);
        float endB = (float) Math.pow((endInt & 255) / 255.0f, 2.2d);
        float a2 = MathUtil.lerp(((endInt >> 24) & 255) / 255.0f, startA, fraction, startA);
        float r2 = MathUtil.lerp(endR, startR, fraction, startR);
        float g2 = MathUtil.lerp(endG, startG, fraction, startG);
        float b2 = MathUtil.lerp(endB, startB, fraction, startB);
        // The exponent is 1/2.2, which undoes the earlier power.
        float red = ((float) Math.pow(r2, 0.45454545454545453d)) * 255.0f;
        // Alpha goes in bits 24–31, red in 16–23, green in 8–15 and blue in 0–7.
        return Integer.valueOf(Math.round(((float) Math.pow(b2, 0.45454545454545453d)) * 255.0f) | (Math.round(a2 * 255.0f) << 24) | (Math.round(red) << 16) | (Math.round(((float) Math.pow(g2, 0.45454545454545453d)) * 255.0f) << 8));
    }
}
