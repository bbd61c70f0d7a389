package com.welnolin.gardenphotoeditor.Activity;

import a.b.k.h;

import android.os.Bundle;

import com.welnolin.gardenphotoeditor.R;

/**
 * Start activity that only sets its layout.
 */
public class MainActivity extends h {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
