/*
 * Supplies one image row per ThemeItem, showing a bitmap decoded from the item's thumbnail
 * resource id. Rows are reused when the AdapterView offers one. The image view is still looked up,
 * and the bitmap decoded again, on every call.
 */
package ui.lists;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import photo.editor.core.model.ThemeItem;

import com.welnolin.gardenphotoeditor.R;

import java.util.ArrayList;

public class ThemeAdapter extends BaseAdapter {
  public Context context;
  public ArrayList<ThemeItem> themes;
  public LayoutInflater inflater;

  public ThemeAdapter(Context context, ArrayList<ThemeItem> themes) {
    this.context = context;
    this.themes = themes;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return this.themes.size();
  }

  @Override
  public Object getItem(int i) {
    return this.themes.get(i);
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    if (view == null) {
      // Inflating with a null parent means the row root's layout params from XML are not applied.
      view = this.inflater.inflate(R.layout.lst_theme,null);
    }
    ((ImageView) view.findViewById(R.id.img_theme)).setImageBitmap(
        BitmapFactory.decodeResource(this.context.getResources(), this.themes.get(i).getThumbId()));
    // getItem returns the ThemeItem itself and getItemId the plain position.
    return view;
  }
}
