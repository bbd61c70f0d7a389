/*
 * Handles the Yes button of a delete confirmation. If the file still exists, it drops the path
 * from the adapter's list, deletes the file, has the media scanner rescan the path and refreshes
 * the list.
 */
package ui.lists;

import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaScannerConnection;

import java.io.File;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
  public final CreationsAdapter adapter;
  public final Context context;
  public final String path;

  public DeleteConfirmListener(CreationsAdapter adapter, String path, Context context) {
    this.adapter = adapter;
    this.path = path;
    this.context = context;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    System.out.println("DD-" + this.path);
    // A path whose file is already gone stays in the list.
    if (new File(this.path).exists()) {
      this.adapter.paths.remove(this.path);
      new File(this.path).delete();
      MediaScannerConnection.scanFile(this.context, new String[]{this.path}, null, null);
      this.adapter.notifyDataSetChanged();
    }
  }
}
