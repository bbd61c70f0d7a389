/*
 * Feeds every seek bar progress change straight into the eraser view's erase offset. Touch start
 * and stop need no handling.
 */
package app.listeners;

import android.widget.SeekBar;

import com.welnolin.gardenphotoeditor.Activity.EraserActivity;

public class EraseOffsetListener implements SeekBar.OnSeekBarChangeListener {

    public final EraserActivity eraserActivity;

    public EraseOffsetListener(EraserActivity eraserActivity) {
        this.eraserActivity = eraserActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so changes set in code apply too. The raw progress, for example
        // 30, is passed on as is.
        eraserActivity.eraserView.setEraseOffset(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
