/*
 * Cancels the dialog whose button it handles; the CreationsAdapter argument is not stored.
 */
package ui.lists;

import android.content.DialogInterface;

public class CancelDialogListener implements DialogInterface.OnClickListener {
  public CancelDialogListener(CreationsAdapter creationsAdapter) {
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.cancel();
  }
}
