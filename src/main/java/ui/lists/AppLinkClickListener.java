/*
 * Opens the link of the AppInfo behind a tapped row of AppListAdapter. With a network connection
 * it fires a VIEW intent for the link. Without one, or when no app resolves the intent, it shows a
 * short toast instead.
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

public class AppLinkClickListener implements View.OnClickListener {
  public final AppInfo app;
  public final AppListAdapter owner;

  public AppLinkClickListener(AppListAdapter appListAdapter, AppInfo appInfo) {
    this.owner = appListAdapter;
    this.app = appInfo;
  }

  @Override
  public void onClick(View view) {
    // The cast means the adapter's context must be an AppCompatActivity; any other Context throws
    // ClassCastException here.
    if (AppConfig.isNetworkAvailable((AppCompatActivity) this.owner.context)) {

      Uri uri = Uri.parse(this.app.getApp_link());
      Intent intent = new Intent("android.intent.action.VIEW", uri);
      // NO_HISTORY keeps the opened screen off the back stack, and NEW_DOCUMENT with MULTIPLE_TASK
      // starts it in a fresh task on each tap.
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
