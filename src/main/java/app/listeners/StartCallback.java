package app.listeners;

import com.welnolin.gardenphotoeditor.Activity.StartActivity;

/**
 * Holds the start activity for the request callback; it adds no behaviour of its own.
 */
public class StartCallback implements b.b.b.q.a_2 {
  public final StartActivity activity;

  public StartCallback(StartActivity activity) {
    this.activity = activity;
  }
}
