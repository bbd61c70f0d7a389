package com.welnolin.gardenphotoeditor.Activity;

import app.textedit.text.ControllableStickerView;

import java.util.Random;

/**
 * Receives text from the dialog and places it on the canvas as a movable text sticker.
 */
public class TextListenerImpl extends PositionActivity.TextListener {
    public final PositionActivity activity;

    @Override
    public void addText(String stickertext, int colorCode, String typeface, String txtbgColor) {

        ControllableStickerView tv_your_tag = new ControllableStickerView(activity);
        tv_your_tag.setText(stickertext);
        tv_your_tag.setColor(colorCode);
        tv_your_tag.setFont(typeface);

        activity.random = new Random();
        // The id is random in 0..999, so two text views may share an id.
        tv_your_tag.setId(activity.random.nextInt(1000));

        activity.mainLayout.addView(tv_your_tag);
    }

    public TextListenerImpl(PositionActivity positionActivity) {
        // TextListener is an inner class and needs its enclosing PositionActivity instance.
        positionActivity.super();
        this.activity = positionActivity;
    }
}
