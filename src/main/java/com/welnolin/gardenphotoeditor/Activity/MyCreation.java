/*
 * Lists the files saved in the app's folder under the public Pictures directory and shows them in
 * a grid, or shows an empty-state view when none are found. onCreate connects the grid to an
 * adapter over photoPaths and then fills it from the folder. Tapping an item stores its path, with
 * fromCreations set true, in static AppConfig fields, then opens ShareActivity and closes this
 * screen.
 */
package com.welnolin.gardenphotoeditor.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.textedit.AppConfig;
import ui.lists.CreationsAdapter;

import com.welnolin.gardenphotoeditor.R;

import java.io.File;
import java.util.ArrayList;

public class MyCreation extends Activity {
    public CreationsAdapter adapter;
    public TextView emptyView;
    public GridView gridView;
    public ImageView back;
    /**
     * Absolute file paths in the order listFiles returned them; a grid position is used directly
     * as an index into this list.
     */
    public ArrayList<String> photoPaths;

    @Override
    public void onBackPressed() {
        this.adapter.notifyDataSetChanged();
        super.onBackPressed();
        finish();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_creation);
        this.emptyView = (TextView) findViewById(R.id.img_mycreation);
        this.photoPaths = new ArrayList<>();
        this.gridView = (GridView) findViewById(R.id.grv_mycreation);
        this.adapter = new CreationsAdapter(this, R.layout.lst_mycreation, this.photoPaths);
        this.adapter.notifyDataSetChanged();
        this.gridView.setAdapter(this.adapter);
        this.back = (ImageView) findViewById(R.id.img_back);
        this.back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MyCreation.this.onBackPressed();
            }
        });
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // Position i indexes photoPaths, so the grid has to show exactly this list in this
                // order.
                AppConfig.selectedImagePath =MyCreation.this.photoPaths.get(i);
                AppConfig.fromCreations = true;
                Intent intent = new Intent(MyCreation.this, ShareActivity.class);
                MyCreation.this.startActivity(intent);
                // Because this screen finishes, backing out of the share screen does not return to
                // this grid.
                MyCreation.this.finish();
            }
        });
        File file = null;
        try {
            // PositionActivity.saveImage writes into this same folder: Pictures, then the app_name
            // string.
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + getResources().getString(R.string.app_name) + "/");

            for (File picture : file.listFiles()) {
                // Subfolders are skipped, and every other entry is added whatever its extension.
                if (!picture.isDirectory()) {
                    this.adapter.add(picture.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            // folder missing or unreadable: the list stays empty
        }
        // The choice is read from photoPaths, the list the adapter was built on.
        if (!this.photoPaths.isEmpty()) {
            this.emptyView.setVisibility(View.GONE);
        } else {
            this.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
