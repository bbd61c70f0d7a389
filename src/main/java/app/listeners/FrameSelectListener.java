/*
 * Shows the frame picked from a list over the photo by setting the activity's themeFrame image.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.welnolin.gardenphotoeditor.Activity.PositionActivity;

public class FrameSelectListener implements AdapterView.OnItemClickListener {

    public final PositionActivity activity;

    public FrameSelectListener(PositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 0 means no frame, and resource id 0 clears the image. Other positions clear
        // first and then read themes.get(i), so themes must be at least as long as the list.
        if (i == 0) {
            activity.themeFrame.setImageResource(0);
        } else {
            activity.themeFrame.setImageResource(0);
            activity.themeFrame.setImageResource(activity.themes.get(i).getFrmId());
        }
    }

}
