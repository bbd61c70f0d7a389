package app.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welnolin.gardenphotoeditor.Activity.StartActivity;

/**
 * Error callback of the app-list request: the start activity falls back to the cached list.
 */
public class StartCallback implements Response.ErrorListener {
  public final StartActivity activity;

  public StartCallback(StartActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    activity.loadAppList();
  }
}
