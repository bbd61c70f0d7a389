/*
 * Shows every AppInfo entry for the exit activity in a RecyclerView. Each row shows the app name
 * and a logo that Glide loads from the entry. Each card gets a DevAppClickListener that opens the
 * entry's link.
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

import com.welnolin.gardenphotoeditor.Activity.ExitActivity;
import com.welnolin.gardenphotoeditor.R;

import java.util.List;

public class DevAppListAdapter extends RecyclerView.Adapter {
  public List<AppInfo> apps;
  public Context context;

  public DevAppListAdapter(ExitActivity exitActivity, List<AppInfo> list) {
    this.apps = list;
    // The exit activity doubles as the Context; DevAppClickListener later casts it back to
    // AppCompatActivity.
    this.context = exitActivity;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    return new DevAppHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_data_list_devads_row_cut, viewGroup, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
    DevAppHolder devAppHolder = (DevAppHolder) holder;
    AppInfo appInfo = this.apps.get(i);
    devAppHolder.name.setText(appInfo.getApp_name());
    Glide.with(this.context).load(appInfo.getApp_logo()).into(devAppHolder.logo);
    // The listener is rebuilt on each bind, so a recycled card always opens the link of the entry
    // it currently shows.
    devAppHolder.card.setOnClickListener(new DevAppClickListener(this, appInfo));
  }

  @Override
  public int getItemCount() {
    // There is no cap here, unlike AppListAdapter: all entries get rows, and an empty list shows
    // none.
    return this.apps.size();
  }

  public class DevAppHolder extends RecyclerView.ViewHolder {
    public LinearLayout card;
    public ImageView logo;
    public TextView name;

    public DevAppHolder(View view) {
      super(view);
      this.name = (TextView) view.findViewById(R.id.txt_appname_cut);
      this.logo = (ImageView) view.findViewById(R.id.img_logo_cut);
      this.card = (LinearLayout) view.findViewById(R.id.main_card_cut);
    }
  }
}
