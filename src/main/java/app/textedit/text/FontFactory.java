/*
 * Maps the text dialog's font names to typefaces and reads each bundled font file from
 * assets/fonts at most once, keeping it in a static map keyed by file name. forName lowercases the
 * name and picks a loader; the two built-in names return platform typefaces and never reach the
 * assets. Every file-backed loader goes through load, which checks the map before creating
 * anything.
 */
package app.textedit.text;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * The text dialog's fonts, read once each from assets/fonts.
 */
public class FontFactory {

    /**
     * Keyed by asset file name such as "BlackJar.ttf", not by the dialog's font name, so two font
     * names that pointed at one file would share one entry.
     */
    public static final Map<String, Typeface> cache = new HashMap<>();

    public static Typeface blackJarFont(Context context) {
        return load(context, "BlackJar.ttf");
    }

    public static Typeface blkChcryFont(Context context) {
        return load(context, "BLKCHCRY.ttf");
    }

    public static Typeface themiHeadFont(Context context) {
        return load(context, "Themi_head.ttf");
    }

    public static Typeface shindlerFont(Context context) {
        return load(context, "ShindlerFont.ttf");
    }

    public static Typeface fontStyle1(Context context) {
        return load(context, "FontStyle1.ttf");
    }

    public static Typeface fontStyle2(Context context) {
        return load(context, "FontStyle2.ttf");
    }

    public static Typeface fontStyle4(Context context) {
        return load(context, "FontStyle4.ttf");
    }

    public static Typeface fontStyle6(Context context) {
        return load(context, "FontStyle6.ttf");
    }

    public static Typeface fontStyle11(Context context) {
        return load(context, "FontStyle11.ttf");
    }

    /**
     * The typeface the text dialog shows for a font name; null for a name it has no font for.
     */
    public static Typeface forName(Context context, String name) {
        // Matching ignores case: "Black Jar" and "BLACK JAR" both reach blackJarFont. A null name
        // throws NullPointerException here, and an unmatched name returns null, which
        // ControllableStickerView.setFont takes to mean keep the current typeface.
        switch (name.toLowerCase()) {
            case "black jar": return blackJarFont(context);
            case "blk chcry": return blkChcryFont(context);
            // These two come from the platform rather than assets, so they never enter the cache.
            case "sans serif": return Typeface.SANS_SERIF;
            case "normal": return Typeface.DEFAULT;
            case "themi_head": return themiHeadFont(context);
            case "shindlerfont": return shindlerFont(context);
            case "font style1": return fontStyle1(context);
            case "font style2": return fontStyle2(context);
            case "font style4": return fontStyle4(context);
            case "font style6": return fontStyle6(context);
            case "font style11": return fontStyle11(context);
            default: return null;
        }
    }

    /**
     * Being synchronized keeps the get, the create and the put together, so two threads asking for
     * the same file at once cannot both create it. The asset path is "fonts/" plus the file name,
     * e.g. fonts/BlackJar.ttf.
     */
    public static synchronized Typeface load(Context context, String file) {
        Typeface typeface = cache.get(file);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + file);
            cache.put(file, typeface);
        }
        return typeface;
    }
}
