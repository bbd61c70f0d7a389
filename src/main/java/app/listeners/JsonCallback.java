package app.listeners;

import com.welnolin.gardenphotoeditor.Activity.StartActivity;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Receives the app list for the start activity, caches it under "key_data" in the "Apps"
 * preferences and shows it.
 */
public class JsonCallback implements Response.Listener<JSONObject> {
  public final StartActivity activity;

  public JsonCallback(StartActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(JSONObject response) {
    System.out.println("welcome json onResponse");
    activity.getSharedPreferences("Apps", Context.MODE_PRIVATE).edit().putString("key_data", response.toString()).apply();
    activity.loadAppList();
  }
}
