/*
 * Opens the link of the AppInfo behind a tapped row of DevAppListAdapter. With a connection it
 * sends a VIEW intent for the link. With no connection, or with no app able to handle the intent,
 * a short toast tells the user instead.
 */
package ui.lists;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.textedit.AppConfig;
import app.textedit.model.AppInfo;

public class DevAppClickListener implements View.OnClickListener {
  public final AppInfo app;
  public final DevAppListAdapter owner;

  public DevAppClickListener(DevAppListAdapter devAppListAdapter, AppInfo appInfo) {
    this.owner = devAppListAdapter;
    this.app = appInfo;
  }

  @Override
  public void onClick(View view) {
    // The adapter's context is cast to AppCompatActivity, so it has to be one, or this throws
    // ClassCastException.
    if (AppConfig.isNetworkAvailable((AppCompatActivity) this.owner.context)) {
      Uri uri = Uri.parse(this.app.getApp_link());
      Intent intent = new Intent("android.intent.action.VIEW", uri);
      // The opened screen is kept out of history and launched as a new document task, with a
      // separate task for every tap.
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
          | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
      try {
        this.owner.context.startActivity(intent);
      } catch (ActivityNotFoundException e) {
        Toast.makeText(this.owner.context, "No app can open this link", Toast.LENGTH_SHORT).show();
      }
    } else {
      Toast.makeText(this.owner.context, "No Internet Conection Available", Toast.LENGTH_SHORT).show();
    }
  }
}
