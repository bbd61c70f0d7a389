/*
 * Handles text from the dialog: addText builds a ControllableStickerView with the given text,
 * color and font, gives it an id from 0 to 999, and adds it on top of PositionActivity's
 * mainLayout.
 */
package com.welnolin.gardenphotoeditor.Activity;

import app.textedit.text.ControllableStickerView;

import java.util.Random;

public class TextListenerImpl extends PositionActivity.TextListener {
    public final PositionActivity activity;

    @Override
    public void addText(String stickertext, int colorCode, String typeface, String txtbgColor) {

        ControllableStickerView textSticker = new ControllableStickerView(activity);
        textSticker.setText(stickertext);
        textSticker.setColor(colorCode);
        textSticker.setFont(typeface);

        activity.random = new Random();
        textSticker.setId(activity.random.nextInt(1000));

        activity.mainLayout.addView(textSticker);
    }

    public TextListenerImpl(PositionActivity positionActivity) {
        // A qualified super call is needed because TextListener is an inner class, so its
        // constructor needs the enclosing PositionActivity instance.
        positionActivity.super();
        this.activity = positionActivity;
    }
}
