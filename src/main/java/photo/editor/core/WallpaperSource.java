/*
 * Holds the drawable ids of the editor's four background pictures, in strip order.
 */
package photo.editor.core;

import com.welnolin.gardenphotoeditor.R;

/**
 * The editor's background pictures.
 */
public class WallpaperSource {
    public static Integer[] images = {R.drawable.wall_1, R.drawable.wall_2, R.drawable.wall_3, R.drawable.wall_4};
}
