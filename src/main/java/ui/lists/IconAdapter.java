/*
 * Supplies image rows for an AdapterView from an array of drawable resource ids, one ImageView per
 * id. getItem returns the id itself and getItemId returns the position. Rows keep an IconHolder in
 * their tag, so findViewById runs only when a row is first inflated.
 */
package ui.lists;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welnolin.gardenphotoeditor.R;

public class IconAdapter extends BaseAdapter {
  public Integer[] icons;
  public Context context;
  public LayoutInflater inflater;

  public IconAdapter(Context context, Integer[] icons) {
    this.icons = icons;
    this.context = context;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return this.icons.length;
  }

  @Override
  public Object getItem(int i) {
    return this.icons[i];
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    IconHolder iconHolder;
    if (view == null) {
      iconHolder = new IconHolder();
      // Inflating with the parent but attachToRoot false applies the row's layout params without
      // adding it twice.
      view = inflater.inflate(R.layout.lst_frame, viewGroup, false);
      iconHolder.image = (ImageView) view.findViewById(R.id.img_frame);
      view.setTag(iconHolder);
      Log.d("UTM", "clickAdapter");
    } else {
      iconHolder = (IconHolder) view.getTag();
    }
    // The Integer is unboxed here, so a null entry in icons throws NullPointerException.
    iconHolder.image.setImageDrawable(this.context.getResources().getDrawable(this.icons[i].intValue()));
    return view;
  }

  public class IconHolder {
    public ImageView image;

    public IconHolder() {
    }
  }
}
