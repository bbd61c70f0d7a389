/*
 * Shows the main screen by inflating its layout on creation; no other setup or state lives in this
 * activity.
 */
package com.welnolin.gardenphotoeditor.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welnolin.gardenphotoeditor.R;

public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
