/*
 * Dialog button handler whose onClick does nothing of its own. It only keeps the ShareActivity it
 * was built with.
 */
package app.listeners;

import android.content.DialogInterface;

import com.welnolin.gardenphotoeditor.Activity.ShareActivity;

public class DialogDismissListener implements DialogInterface.OnClickListener {

    public final ShareActivity activity;

    public DialogDismissListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
