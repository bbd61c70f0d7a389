/*
 * Holds the adapter and a position captured at bind time. On each tap it reads the resource id
 * from the adapter's images array at that position.
 */
package ui.lists;

import android.view.View;

import app.listeners.HostActivity;

import com.welnolin.gardenphotoeditor.Activity.PositionActivity;

/**
 * Sets the tapped wallpaper as the host activity's background.
 */
public class WallpaperClickListener implements View.OnClickListener {
  public final WallAdapter owner;
  /**
   * If images is changed after binding, a tap uses whatever id now sits at this index.
   */
  public final int position;

  public WallpaperClickListener(WallAdapter wallAdapter, int i) {
    this.owner = wallAdapter;
    this.position = i;
  }

  @Override
  public void onClick(View view) {
    WallAdapter wallAdapter = this.owner;
    HostActivity host = wallAdapter.host;
    int resId = wallAdapter.images[this.position];
    // This throws ClassCastException if the adapter's host is not a PositionActivity.
    PositionActivity activity = (PositionActivity) host;
    activity.backgroundImage.setBackground(activity.getResources().getDrawable(resId));
  }
}
