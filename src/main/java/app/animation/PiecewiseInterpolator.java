/*
 * Maps animation progress through an evenly spaced table of key values supplied by a subclass,
 * interpolating linearly between the two entries around the input; the table needs at least two
 * values.
 */
package app.animation;

import android.view.animation.Interpolator;

abstract class PiecewiseInterpolator implements Interpolator {
    private final float[] keyValues;

    private final float step;

    protected PiecewiseInterpolator(float[] keyValues) {
        this.keyValues = keyValues;
        this.step = 1.0f / (keyValues.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1.0f) return 1.0f;
        if (input <= 0f) return 0f;
        // Example: five values give step 0.25; input 0.6 gives position 2, quantized 0.5 and
        // weight 0.4, so the result lies 40% of the way from keyValues[2] to keyValues[3].
        int position = Math.min((int) (input * (keyValues.length - 1)), keyValues.length - 2);
        float quantized = position * step;
        float difference = input - quantized;
        float weight = difference / step;
        return keyValues[position] + weight * (keyValues[position + 1] - keyValues[position]);
    }
}
