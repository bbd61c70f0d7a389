package app.textedit.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import photo.editor.core.sticker.StickerBase;

/**
 * A movable text item of the editor: its text, line by line, in one colour and typeface.
 */
public class ControllableStickerView extends StickerBase {
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public String[] lines = {};

    public ControllableStickerView(Context context) {
        super(context);
        // 40 scaled pixels, so the size follows the user's font-size setting.
        textPaint.setTextSize(40 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String text) {
        // A trailing newline adds no empty line, as split drops trailing empty strings; empty text
        // gives one empty line.
        lines = text.split("\n");
        updateSize();
    }

    public void setColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /** The typeface FontFactory gives that font name; a name with none keeps the current one. */
    public void setFont(String name) {
        Typeface typeface = FontFactory.forName(getContext(), name);
        if (typeface != null) {
            textPaint.setTypeface(typeface);
            updateSize();
        }
    }

    public void updateSize() {
        contentWidth = 0;
        for (String line : lines) {
            contentWidth = Math.max(contentWidth, textPaint.measureText(line));
        }
        // One font spacing per line: three lines at spacing 50 give 150.
        contentHeight = lines.length * textPaint.getFontSpacing();
        invalidate();
    }

    @Override
    public void drawContent(Canvas canvas) {
        for (int i = 0; i < lines.length; i++) {
            // ascent is negative, so subtracting it puts the first line's top at 0.
            canvas.drawText(lines[i], 0, i * textPaint.getFontSpacing() - textPaint.ascent(), textPaint);
        }
    }
}
