package app.listeners;

import com.welnolin.gardenphotoeditor.Activity.StartActivity;

import org.json.JSONObject;

/**
 * Receives a JSON response for the start activity; the response body is ignored and only a line is
 * printed.
 */
public class JsonCallback implements b.b.b.q.b_2<JSONObject> {
  public final StartActivity activity;

  public JsonCallback(StartActivity activity) {
    this.activity = activity;
  }

  @Override
  public void a(JSONObject response) {
    System.out.println("welcome json onResponse");
  }
}
