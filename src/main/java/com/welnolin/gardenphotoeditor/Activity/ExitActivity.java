/*
 * Shows an exit screen with a grid of apps read from the "Apps" preferences file. The exit button
 * closes the task's activities through finishAffinity, and the cancel button closes only this
 * screen. The app list is parsed once in onCreate from a stored JSON string. If the string is
 * empty or cannot be parsed, the grid gets no adapter and stays empty.
 */
package com.welnolin.gardenphotoeditor.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.lists.DevAppListAdapter;
import app.textedit.model.AppInfo;

import com.google.gson.Gson;

import com.welnolin.gardenphotoeditor.R;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class ExitActivity extends AppCompatActivity {

    public SharedPreferences appsPref;
    public RecyclerView appsRecyclerView;
    public LinearLayout exitLayout, cancelLayout;
    public List<AppInfo> appList;

    @Override
    public void onBackPressed() {
        // Back closes this screen and returns to the home screen.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        appsPref = getSharedPreferences("Apps", Context.MODE_PRIVATE);

        appsRecyclerView = findViewById(R.id.exit_recyclerView);

        exitLayout = findViewById(R.id.exit);
        exitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity finishes this activity and the activities below it in the same
                // task that share its affinity.
                ExitActivity.this.finishAffinity();
            }
        });

        cancelLayout = findViewById(R.id.btn_cancel);
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        try {
            Gson gson = new Gson();
            // An empty default means nothing is stored yet, and the list setup is skipped.
            String appsData = appsPref.getString("key_data", "");
            Log.d("App", "Apps Data -" + appsData);
            if (!appsData.equals("")) {
                JSONObject commonObj = new JSONObject(appsData);
                // The stored JSON must be an object with an "Apps" array; Gson maps each element
                // to an AppInfo. A missing key or bad JSON throws, and the catch below only logs
                // it.
                final AppInfo appsList[] = gson.fromJson(commonObj.getJSONArray("Apps").toString(), AppInfo[].class);
                // Arrays.asList returns a fixed-size list backed by the parsed array.
                appList = Arrays.asList(appsList);

                // Four columns, scrolling vertically, not reversed.
                appsRecyclerView.setLayoutManager(new GridLayoutManager(ExitActivity.this, 4, LinearLayoutManager.VERTICAL, false));

                DevAppListAdapter appsListAdp = new DevAppListAdapter(ExitActivity.this, appList);
                appsRecyclerView.setAdapter(appsListAdp);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
