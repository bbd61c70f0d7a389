/*
 * Shows AppInfo entries in a RecyclerView: each row gets the app name, a logo that Glide loads
 * from the entry's logo value, and a click handler that opens the entry's link. Unless showAll is
 * set, only the first four entries appear.
 */
package ui.lists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.textedit.model.AppInfo;

import com.welnolin.gardenphotoeditor.R;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter {
  public List<AppInfo> apps;
  public Context context;
  /**
   * getItemCount reads this each time it is called, so after flipping it the RecyclerView needs a
   * notify call to re-ask for the count.
   */
  public boolean showAll = false;

  public AppListAdapter(Context context, List<AppInfo> list) {
    this.apps = list;
    this.context = context;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    return new AppHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_data_list_row_cut, viewGroup, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
    AppHolder appHolder = (AppHolder) holder;
    AppInfo appInfo = this.apps.get(i);
    appHolder.name.setText(appInfo.getApp_name());
    Glide.with(this.context).load(appInfo.getApp_logo()).into(appHolder.logo);
    // A new listener on every bind ties a recycled card to the entry now shown rather than the one
    // it held before.
    appHolder.card.setOnClickListener(new AppLinkClickListener(this, appInfo));
  }

  @Override
  public int getItemCount() {
    if (this.showAll) {
      return this.apps.size();
    }
    // This caps the count at four: 7 entries give 4, 3 give 3 and an empty list gives 0.
    return this.apps.size() <= 4 ? this.apps.size() : 4;
  }

  public class AppHolder extends RecyclerView.ViewHolder {
    public LinearLayout card;
    public ImageView logo;
    public TextView name;

    public AppHolder(View view) {
      super(view);
      this.name = (TextView) view.findViewById(R.id.txt_appname_cut);
      this.logo = (ImageView) view.findViewById(R.id.img_logo_cut);
      this.card = (LinearLayout) view.findViewById(R.id.main_card_cut);
    }
  }
}
