// Stand-in for the colour picker seek bar (not served): a small working replacement. The bar's
// position runs through black, the hues and white; setting a listener, and each move, reports
// that colour.
package com.ak.android.widget.colorpickerseekbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class ColorPickerSeekBar extends SeekBar {

    public interface OnColorSeekBarChangeListener {
        void onColorChanged(SeekBar seekBar, int color, boolean fromUser);
    }

    static final int[] STOPS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.WHITE};
    static final int STEPS = 100;

    public ColorPickerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax((STOPS.length - 1) * STEPS);
        setProgressDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, STOPS));
    }

    public void setOnColorSeekbarChangeListener(final OnColorSeekBarChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onColorChanged(seekBar, colorAt(progress), fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        listener.onColorChanged(this, colorAt(getProgress()), false);
    }

    /**
     * The colour at a position: a straight blend between the two stops around it.
     */
    static int colorAt(int progress) {
        int stop = Math.min(progress / STEPS, STOPS.length - 2);
        float f = (progress - stop * STEPS) / (float) STEPS;
        int from = STOPS[stop], to = STOPS[stop + 1];
        return Color.rgb(blend(Color.red(from), Color.red(to), f), blend(Color.green(from), Color.green(to), f),
                blend(Color.blue(from), Color.blue(to), f));
    }

    static int blend(int from, int to, float f) {
        return Math.round(from + (to - from) * f);
    }
}
