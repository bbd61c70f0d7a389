/*
 * Shows an array of drawable resource ids as wallpaper thumbnails in a RecyclerView, loading each
 * with Glide. Every bind attaches a WallpaperClickListener that carries this adapter and the row's
 * position. On a tap, that listener reads images and host back from this adapter to change the
 * background.
 */
package ui.lists;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.listeners.HostActivity;

import com.welnolin.gardenphotoeditor.R;

public class WallAdapter extends RecyclerView.Adapter {
  public Activity activity;
  /**
   * At runtime this must be a PositionActivity, because WallpaperClickListener casts it to one.
   */
  public HostActivity host;
  public Integer[] images;

  public WallAdapter(Integer[] images, Activity activity, HostActivity hostActivity) {
    this.images = images;
    Log.d("Z", "You Click RecyclerView");
    this.activity = activity;
    this.host = hostActivity;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    return new WallHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wall_list, viewGroup, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
    WallHolder wallHolder = (WallHolder) holder;
    // Glide treats the Integer as a drawable resource id.
    Glide.with(this.activity).load(this.images[i]).into(wallHolder.image);
    wallHolder.image.setOnClickListener(new WallpaperClickListener(this, i));
  }

  @Override
  public int getItemCount() {
    return this.images.length;
  }

  public static class WallHolder extends RecyclerView.ViewHolder {
    public ImageView image;

    public WallHolder(View view) {
      super(view);
      this.image = (ImageView) view.findViewById(R.id.img_wall);
    }
  }
}
