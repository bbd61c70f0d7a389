/*
 * Lists saved image files by path in a ListView-style adapter, each row showing the file name, a
 * thumbnail decoded from the file and a delete icon. Tapping the icon opens a confirmation dialog:
 * Yes passes the path to DeleteConfirmListener, which drops it from paths and deletes the file,
 * while No cancels the dialog. Rows keep a CreationHolder in their tag, so a row is inflated only
 * when none is offered for reuse.
 */
package ui.lists;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolin.gardenphotoeditor.R;

import java.io.File;
import java.util.List;

public class CreationsAdapter extends ArrayAdapter {
  /**
   * This holds whichever row was bound last, which need not be the row a user taps.
   */
  public String currentPath;
  public List<String> paths;
  public LayoutInflater inflater;
  public Context context;

  public CreationsAdapter(Context context, int i, List paths) {
    super(context, i, paths);
    this.context = context;
    this.paths = paths;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    CreationHolder creationHolder;
    if (view == null) {
      View row = inflater.inflate(R.layout.lst_mycreation, null);
      creationHolder = new CreationHolder();
      creationHolder.thumbnail = (ImageView) row.findViewById(R.id.myImage);
      creationHolder.deleteButton = (ImageView) row.findViewById(R.id.delete);
      creationHolder.title = (TextView) row.findViewById(R.id.textview);
      // Selection is what lets a TextView set to marquee ellipsizing scroll a long file name.
      creationHolder.title.setSelected(true);
      row.setTag(creationHolder);
      view = row;
    } else {
      creationHolder = (CreationHolder) view.getTag();
    }
    // Title and delete handler are set on every call, so a recycled row shows its new position.
    String filePath = this.paths.get(i);
    this.currentPath = filePath;
    // This keeps the text after the last slash, so /pics/a.jpg gives a.jpg; a path with no slash
    // stays whole, because lastIndexOf returns -1 and substring starts at 0.
    String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
    creationHolder.title.setText(fileName);
    creationHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        CreationsAdapter creationsAdapter = CreationsAdapter.this;
        Context adapterContext = creationsAdapter.context;
        // The path is read at tap time by index i, so it follows the list as it stands then, not
        // as it was at bind time.
        String path = creationsAdapter.paths.get(i);
        AlertDialog.Builder builder = new AlertDialog.Builder(adapterContext);
        builder.setMessage("Are you sure to delete ?");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes",
          new DeleteConfirmListener(creationsAdapter, path, adapterContext));
        builder.setNegativeButton("No",
          new CancelDialogListener(creationsAdapter));
        builder.create().show();
      }
    });
    // A missing or undecodable file makes decodeFile return null, which leaves the thumbnail
    // empty.
    creationHolder.thumbnail.setImageBitmap(BitmapFactory.decodeFile(this.paths.get(i)));
    return view;
  }

  /**
   * Removing through the adapter also deletes the file on disk and refreshes the list.
   */
  @Override
  public void remove(Object obj) {
    String path = (String) obj;
    this.paths.remove(path);
    new File(path).delete();
    notifyDataSetChanged();
  }

  public class CreationHolder {
    public ImageView thumbnail;
    public ImageView deleteButton;
    public TextView title;

    public CreationHolder() {
    }
  }
}
