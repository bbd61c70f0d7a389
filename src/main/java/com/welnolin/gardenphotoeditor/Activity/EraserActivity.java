/*
 * Runs a background-eraser screen. It decodes a bitmap passed as a byte array in the launching
 * intent, scales it to fit the space between a top and a bottom toolbar, and places an
 * ImageEraserView over it that does the erasing. One click handler serves the toolbar buttons: it
 * switches the view's mode, brush offset and magic threshold, and shows or hides the option
 * panels. For mirror, undo and redo it reads and writes the view's public bitmaps, history list
 * and history index directly. The next button composites the image through its mask, saves it as a
 * PNG and starts PositionActivity with the file path.
 */
package com.welnolin.gardenphotoeditor.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import app.listeners.EraseOffsetListener;
import app.listeners.MagicThresholdListener;
import app.textedit.core.views.ImageEraserView;

import com.welnolin.gardenphotoeditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class EraserActivity  extends Activity implements View.OnClickListener {
    public ImageEraserView eraserView;
    public Bitmap sourceBitmap;
    /**
     * Size the source bitmap is scaled to in onCreate, so that it fits inside screenWidth by
     * availableHeight with its aspect ratio kept.
     */
    public int bitmapHeight, bitmapWidth;
    public int screenWidth;
    /**
     * Screen height minus both toolbar heights; with screenWidth it is the area the eraser view is
     * laid out in.
     */
    public int availableHeight;
    public ImageView  eraseButton, magicButton, mirrorButton, positionButton,
            eraseSubButton, unEraseSubButton,
            brushSize1Button, brushSize2Button,
            brushSize3Button, brushSize4Button,
            magicRemoveButton, magicRestoreButton,
            nextButton, undoButton, redoButton, colorButton;
    public RelativeLayout mainLayout;
    public LinearLayout eraserLayout, magicWandLayout;
    public SeekBar eraseSeekBar, magicSeekBar;
    /**
     * Both aspect ratios are height divided by width, so a larger value means a taller shape.
     */
    public double density, imageAspectRatio, viewAspectRatio;
    /**
     * Toolbar heights in pixels, computed in onCreate from fixed dp values.
     */
    public int topBarHeight;
    public int bottomBarHeight;
    /**
     * These look up the same view ids as eraseButton and magicButton; they are used only to swap
     * between the blue and black drawables.
     */
    public ImageView eraseIcon,magicIcon;
    /**
     * Cycles through 0, 1 and 2 on each color button click to choose the background: drawable,
     * white or black.
     */
    public int colorIndex=0;


    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_eraserr);

        eraseIcon = (ImageView) findViewById(R.id.eraseButton);

        magicIcon = (ImageView) findViewById(R.id.magicButton);


        // On API 23 and later the request is asynchronous, so the setup below runs without waiting
        // for the user's answer.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M &&
                checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        // sourceBitmap is set only from this extra, and the sizing below reads its width and
        // height, so the launching intent is expected to carry it.
        if (getIntent().hasExtra("byteArray")) {
            sourceBitmap = BitmapFactory.decodeByteArray(getIntent().getByteArrayExtra("byteArray"), 0, getIntent().getByteArrayExtra("byteArray").length);
        }
        this.mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);

        this.density = getResources().getDisplayMetrics().density;
        // Toolbar sizes are fixed dp values turned into pixels; for example, density 2.0 gives a
        // 220 px top bar and a 340 px bottom bar.
        this.topBarHeight = (int) (110.0d * this.density);
        this.bottomBarHeight = (int) (170.0d * this.density);

        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        this.availableHeight = ((getResources().getDisplayMetrics().heightPixels - this.topBarHeight) - this.bottomBarHeight);
        this.viewAspectRatio = ((double) this.availableHeight) / ((double) this.screenWidth);
        this.imageAspectRatio = (double) sourceBitmap.getHeight() / sourceBitmap.getWidth();
        // If the image is relatively wider than the viewport, it fills the width; otherwise it
        // fills the height. Example: a 1080x2220 screen at density 2 leaves 1660 px, a ratio of
        // about 1.54. A 1000x800 image (ratio 0.8) becomes 1080x864, and a 1000x2000 image (ratio
        // 2.0) becomes 830x1660.
        if (this.imageAspectRatio < this.viewAspectRatio) {
            this.bitmapWidth = this.screenWidth;
            this.bitmapHeight = (int) (this.bitmapWidth * ((double) sourceBitmap.getHeight() / sourceBitmap.getWidth()));
        } else {
            this.bitmapHeight = this.availableHeight;
            this.bitmapWidth = (int) (this.bitmapHeight * ((double) sourceBitmap.getWidth() / sourceBitmap.getHeight()));
        }

        // A filter value of false gives nearest-neighbour scaling; the field now refers to the
        // scaled copy, which is what the eraser view works on.
        this.sourceBitmap = Bitmap.createScaledBitmap(this.sourceBitmap, this.bitmapWidth, this.bitmapHeight, false);
        // The view gets both the fitted bitmap size and the full viewport size, and its layout
        // params match the viewport.
        this.eraserView = new ImageEraserView(this, this.sourceBitmap, bitmapWidth, bitmapHeight, screenWidth, availableHeight);
        this.eraserView.setLayoutParams(new ViewGroup.LayoutParams(this.screenWidth, this.availableHeight));
        this.mainLayout.addView(this.eraserView);

        this.eraseButton = (ImageView) findViewById(R.id.eraseButton);
        this.eraseButton.setOnClickListener(this);

        this.magicButton = (ImageView) findViewById(R.id.magicButton);
        this.magicButton.setOnClickListener(this);

        this.mirrorButton = (ImageView) findViewById(R.id.mirrorButton);
        this.mirrorButton.setOnClickListener(this);

        this.positionButton = (ImageView) findViewById(R.id.positionButton);
        this.positionButton.setOnClickListener(this);

        this.eraseSubButton = (ImageView) findViewById(R.id.erase_sub_button);
        this.eraseSubButton.setOnClickListener(this);

        this.unEraseSubButton = (ImageView) findViewById(R.id.unerase_sub_button);
        this.unEraseSubButton.setOnClickListener(this);

        this.eraseSeekBar = (SeekBar) findViewById(R.id.seek_erase);
        this.eraseSeekBar.setOnSeekBarChangeListener(new EraseOffsetListener(this));

        this.brushSize1Button = (ImageView) findViewById(R.id.brush_size_1_button);
        this.brushSize1Button.setOnClickListener(this);
        this.brushSize2Button = (ImageView) findViewById(R.id.brush_size_2_button);
        this.brushSize2Button.setOnClickListener(this);
        this.brushSize3Button = (ImageView) findViewById(R.id.brush_size_3_button);
        this.brushSize3Button.setOnClickListener(this);
        this.brushSize4Button = (ImageView) findViewById(R.id.brush_size_4_button);
        this.brushSize4Button.setOnClickListener(this);

        this.magicSeekBar = (SeekBar) findViewById(R.id.magic_seekbar);
        // This is set before the listener is attached, so the 15 does not reach the view; choosing
        // a magic tool later resets both the slider and the view to 0.
        this.magicSeekBar.setProgress(15);
        this.magicSeekBar.setOnSeekBarChangeListener(new MagicThresholdListener(this));

        this.magicRemoveButton = (ImageView) findViewById(R.id.magic_remove_button);
        this.magicRemoveButton.setOnClickListener(this);
        this.magicRestoreButton = (ImageView) findViewById(R.id.magic_restore_button);
        this.magicRestoreButton.setOnClickListener(this);

        this.nextButton = (ImageView) findViewById(R.id.nextButton);
        this.nextButton.setOnClickListener(this);

        this.undoButton = (ImageView) findViewById(R.id.undoButton);
        this.undoButton.setOnClickListener(this);
        this.redoButton = (ImageView) findViewById(R.id.redoButton);
        this.redoButton.setOnClickListener(this);
        // Enabled states are computed from eraserView's history, so these calls must come after
        // the view has been created above.
        updateUndoButton();
        updateRedoButton();

        this.eraserLayout = (LinearLayout) findViewById(R.id.eraser_layout);
        this.magicWandLayout = (LinearLayout) findViewById(R.id.magicWand_layout);

        this.eraseButton.setSelected(true);
        this.colorButton = (ImageView) findViewById(R.id.colorButton);
        colorButton.setOnClickListener(this);


    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only handles request 0 with RESULT_OK and a non-null intent.
        if (requestCode != 0 || resultCode != RESULT_OK || intent == null) {
            return;
        }
        // Resolves the picked content URI to a file path through the _data column, then decodes
        // that file as ARGB_8888 into sourceBitmap.
        Uri data = intent.getData();
        String[] projection = new String[]{"_data"};
        Cursor cursor = getContentResolver().query(data, projection, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndex(projection[0]));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        sourceBitmap = BitmapFactory.decodeFile(path, options);
        throw new NullPointerException();
    }

    public void onClick(View v) {
        // Button states are refreshed from the history before the click is handled; the undo and
        // redo cases refresh them again after changing the history index.
        updateUndoButton();
        updateRedoButton();

        switch (v.getId()) {


            // The erase and unerase sub-buttons set the brush mode and leave only the chosen one
            // highlighted.
            case R.id.erase_sub_button:
                this.eraserView.setMode(ImageEraserView.MODE_ERASE);
                deselectSubEraseModes();
                this.eraseSubButton.setSelected(true);
                break;
            case R.id.unerase_sub_button:
                this.eraserView.setMode(ImageEraserView.MODE_UNERASE);
                deselectSubEraseModes();
                this.unEraseSubButton.setSelected(true);
                break;
            // Each brush button sets a fixed erase offset (40, 60, 80 or 100) and highlights only
            // itself.
            case R.id.brush_size_1_button:
                deselectBrushSizes();
                this.eraserView.setEraseOffset(40);
                this.brushSize1Button.setSelected(true);
                break;
            case R.id.brush_size_2_button:
                deselectBrushSizes();
                this.eraserView.setEraseOffset(60);
                this.brushSize2Button.setSelected(true);
                break;
            case R.id.brush_size_3_button:
                deselectBrushSizes();
                this.eraserView.setEraseOffset(80);
                this.brushSize3Button.setSelected(true);
                break;
            case R.id.brush_size_4_button:
                deselectBrushSizes();
                this.eraserView.setEraseOffset(100);
                this.brushSize4Button.setSelected(true);
                break;
            // Both magic sub-modes reset the threshold to 0, so each newly chosen mode starts with
            // the slider at zero.
            case R.id.magic_remove_button:
                deselectMagicModes();
                this.magicRemoveButton.setSelected(true);
                this.eraserView.setMode(ImageEraserView.MODE_MAGIC_REMOVE);
                resetMagicThreshold();
                break;
            case R.id.magic_restore_button:
                deselectMagicModes();
                this.magicRestoreButton.setSelected(true);
                this.eraserView.setMode(ImageEraserView.MODE_MAGIC_RESTORE);
                resetMagicThreshold();
                break;
            // Choosing the erase tool always sets erase mode and selects the erase sub-button.
            // Repeated taps toggle the eraser panel and seek bar, while the magic panel is always
            // hidden. Only the active tool's icon uses a blue drawable, and the others are set to
            // black.
            case R.id.eraseButton:
                this.eraserView.setMode(ImageEraserView.MODE_ERASE);

                this.eraseIcon.setImageResource(R.drawable.blue_erase_new);

                this.colorButton.setImageResource(R.drawable.blck_png);
                this.mirrorButton.setImageResource(R.drawable.blck_flip);
                this.positionButton.setImageResource(R.drawable.blck_zoom);
                this.magicIcon.setImageResource(R.drawable.blck_auto_erase);

                if (this.eraserLayout.getVisibility() == View.VISIBLE) {

                    this.eraserLayout.setVisibility(View.GONE);
                    this.eraseSeekBar.setVisibility(View.GONE);
                } else {
                    this.eraserLayout.setVisibility(View.VISIBLE);
                    this.eraseSeekBar.setVisibility(View.VISIBLE);
                }
                this.magicWandLayout.setVisibility(View.GONE);
                deselectEraseModes();
                deselectSubEraseModes();
                this.eraseSubButton.setSelected(true);
                this.eraseButton.setSelected(true);
                break;
            // Choosing the magic tool always starts in magic-remove mode with a threshold of 0.
            // Repeated taps toggle the magic panel, and the eraser panel and seek bar are hidden.
            case R.id.magicButton:

                this.magicIcon.setImageResource(R.drawable.blue_auto_erase_new);
                this.eraseIcon.setImageResource(R.drawable.blck_erase);
                this.colorButton.setImageResource(R.drawable.blck_png);
                this.mirrorButton.setImageResource(R.drawable.blck_flip);
                this.positionButton.setImageResource(R.drawable.blck_zoom);


                this.eraserView.setMode(ImageEraserView.MODE_MAGIC_REMOVE);
                if (this.magicWandLayout.getVisibility() == View.VISIBLE) {
                    this.magicWandLayout.setVisibility(View.GONE);
                } else {
                    this.magicWandLayout.setVisibility(View.VISIBLE);
                }
                this.eraseSeekBar.setVisibility(View.GONE);
                this.eraseSeekBar.setVisibility(View.GONE);
                this.eraserLayout.setVisibility(View.GONE);
                deselectEraseModes();
                deselectMagicModes();
                resetMagicThreshold();
                this.magicRemoveButton.setSelected(true);
                this.magicButton.setSelected(true);
                break;

            // Mirrors both the image and its mask horizontally as one undoable step. The history
            // is prepared first and saved afterwards.
            case R.id.mirrorButton:
                findViewById(R.id.eraser_layout).setVisibility(View.GONE);
                findViewById(R.id.magicWand_layout).setVisibility(View.GONE);
                this.eraseSeekBar.setVisibility(View.GONE);
                eraserView.beforeHistoryChange();
                Matrix matrix = new Matrix();
                // preScale(-1, 1) flips along the x axis; passing it to createBitmap over the full
                // bitmap yields a mirrored copy of the same size.
                matrix.preScale(-1.0f, 1.0f);
                Bitmap bitmap = eraserView.imageBitmap;
                eraserView.imageBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), eraserView.imageBitmap.getHeight(), matrix, true);
                // The old bitmaps are recycled once their flipped copies exist, and the view's
                // fields already point to the new ones.
                bitmap.recycle();
                bitmap = eraserView.maskBitmap;
                eraserView.maskBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), eraserView.maskBitmap.getHeight(), matrix, true);
                bitmap.recycle();
                bitmap = eraserView.imageBitmap;
                // Copies the flipped image's pixels into maskPixels before refreshPixels is
                // called, so the pixel array matches the new orientation.
                bitmap.getPixels(eraserView.maskPixels, 0, bitmap.getWidth(), 0, 0, eraserView.imageBitmap.getWidth(), eraserView.imageBitmap.getHeight());
                eraserView.refreshPixels();
                // The canvas is rebuilt because maskBitmap is now a new object; the previous
                // canvas drew into the recycled bitmap.
                eraserView.historyCanvas = new Canvas(eraserView.maskBitmap);
                eraserView.historyCanvas.save();
                eraserView.eraserActivity.updateUndoButton();
                eraserView.invalidate();
                // History entries are only written into maskBitmap, so the undo and redo cases
                // below check flipHistory for each step to flip imageBitmap again themselves.
                eraserView.saveHistory(true);


                this.mirrorButton.setImageResource(R.drawable.blue_flip_new);
                this.colorButton.setImageResource(R.drawable.blck_png);
                this.eraseIcon.setImageResource(R.drawable.blck_erase);
                this.positionButton.setImageResource(R.drawable.blck_zoom);

                this.magicIcon.setImageResource(R.drawable.blck_auto_erase);

                break;
            case R.id.positionButton:

                // Position mode hides both option panels and the seek bar, and highlights only the
                // position button.
                this.eraserView.setMode(ImageEraserView.MODE_POSITION);
                findViewById(R.id.magicWand_layout).setVisibility(View.GONE);
                findViewById(R.id.eraser_layout).setVisibility(View.GONE);
                this.eraseSeekBar.setVisibility(View.GONE);
                deselectEraseModes();
                this.positionButton.setSelected(true);
                this.positionButton.setImageResource(R.drawable.blue_zoom_new);

                this.colorButton.setImageResource(R.drawable.blck_png);
                this.eraseIcon.setImageResource(R.drawable.blck_erase);
                this.mirrorButton.setImageResource(R.drawable.blck_flip);
                this.magicIcon.setImageResource(R.drawable.blck_auto_erase);
                break;

            case R.id.nextButton:

                Intent localIntent = new Intent(getApplicationContext(), PositionActivity.class);

                // Builds the cut-out on a transparent ARGB_8888 bitmap the same size as the image:
                // the image is drawn first and the mask second.
                Bitmap cutOut = Bitmap.createBitmap(eraserView.imageBitmap.getWidth(), eraserView.imageBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Paint paint = new Paint();
                Canvas canvas = new Canvas(cutOut);
                canvas.save();
                canvas.drawBitmap(eraserView.imageBitmap, 0.0f, 0.0f, paint);
                // DST_IN keeps the already drawn image pixels scaled by the mask's alpha, so areas
                // where the mask is transparent become transparent in the result.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(eraserView.maskBitmap, 0.0f, 0.0f, paint);
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                File folder = new File(externalStorageDirectory.getAbsolutePath() + "/BackgroundRemover");
                // If mkdirs fails or saving throws, a toast says so and PositionActivity is not
                // started.
                folder.mkdirs();

                File cutOutFile = new File(folder, eraserView.fileName);
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(cutOutFile);
                    // PNG keeps the alpha channel; it is lossless, so the quality value 100 has no
                    // effect.
                    cutOut.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The media scanner broadcast makes the saved file visible to gallery apps.
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                intent.setData(Uri.fromFile(cutOutFile));
                eraserView.eraserActivity.sendBroadcast(intent);
                StringBuilder sb = new StringBuilder();
                sb.append(externalStorageDirectory);
                sb.append("/BackgroundRemover/");
                sb.append(eraserView.fileName);
                // The path passed on is built the same way as cutOutFile: storage directory, then the
                // folder, then fileName.
                localIntent.putExtra("imagePath", sb.toString());
                startActivity(localIntent);

                break;


            case R.id.colorButton:

                // Starting from 0, the first click gives 1 (white), the next gives 2 (black), and
                // the one after wraps to 0 (the bg drawable).
                colorIndex = (colorIndex + 1) % 3;
                if (colorIndex == 0) {
                    this.mainLayout.setBackgroundResource(R.drawable.bg);
                } else if (colorIndex == 1) {
                    this.mainLayout.setBackgroundColor(Color.WHITE);
                } else if (colorIndex == 2) {
                    this.mainLayout.setBackgroundColor(Color.BLACK);
                }
                this.colorButton.setImageResource(R.drawable.blue_png_new);
                this.eraseIcon.setImageResource(R.drawable.blck_erase);
                this.mirrorButton.setImageResource(R.drawable.blck_flip);
                this.positionButton.setImageResource(R.drawable.blck_zoom);
                this.magicIcon.setImageResource(R.drawable.blck_auto_erase);
                break;

            case R.id.redoButton: {
                findViewById(R.id.eraser_layout).setVisibility(View.GONE);
                findViewById(R.id.magicWand_layout).setVisibility(View.GONE);
                this.eraseSeekBar.setVisibility(View.GONE);
                ImageEraserView redoView = this.eraserView;
                Log.d(redoView.logTag, "Redo");
                redoView.beforeHistoryChange();
                ArrayList<int[]> redoHistory = redoView.history;
                // Redo needs a later snapshot to exist. Example: with 3 entries and index 1, the
                // index moves to 2; with index 2 nothing changes.
                if (redoHistory != null && redoHistory.size() > 0 && redoView.historyIndex < redoView.history.size() - 1) {
                    redoView.historyIndex++;
                    // Re-apply the mirror flip if this history step recorded one
                    if (redoView.flipHistory.get(redoView.historyIndex).booleanValue()) {
                        Matrix redoMatrix = new Matrix();
                        redoMatrix.preScale(-1.0f, 1.0f);
                        Bitmap redoImage = redoView.imageBitmap;
                        Bitmap redoFlipped = Bitmap.createBitmap(redoImage, 0, 0, redoImage.getWidth(), redoView.imageBitmap.getHeight(), redoMatrix, true);
                        redoView.imageBitmap = redoFlipped;
                        redoFlipped.getPixels(redoView.maskPixels, 0, redoFlipped.getWidth(), 0, 0, redoView.imageBitmap.getWidth(), redoView.imageBitmap.getHeight());
                    }
                    // A snapshot is a full mask of imageWidth by imageHeight pixels, with a stride
                    // of imageWidth, written straight into maskBitmap.
                    int[] redoPixels = redoView.history.get(redoView.historyIndex);
                    redoView.maskBitmap.setPixels(redoPixels, 0, redoView.imageWidth, 0, 0, redoView.imageWidth, redoView.imageHeight);
                    redoView.invalidate();
                }
                updateUndoButton();
                updateRedoButton();
                break;
            }
            case R.id.undoButton: {
                findViewById(R.id.eraser_layout).setVisibility(View.GONE);
                findViewById(R.id.magicWand_layout).setVisibility(View.GONE);
                this.eraseSeekBar.setVisibility(View.GONE);
                ImageEraserView undoView = this.eraserView;
                Log.d(undoView.logTag, "Undo");
                undoView.beforeHistoryChange();
                ArrayList<int[]> undoHistory = undoView.history;
                // Undo needs the index above 0. Example: index 2 becomes 1, and the flip check
                // reads flipHistory at 2, the step being undone.
                if (undoHistory != null && undoHistory.size() > 0 && undoView.historyIndex > 0) {
                    undoView.historyIndex--;
                    // Revert the mirror flip if the step being undone recorded one
                    if (undoView.flipHistory.get(undoView.historyIndex + 1).booleanValue()) {
                        Matrix undoMatrix = new Matrix();
                        undoMatrix.preScale(-1.0f, 1.0f);
                        Bitmap undoImage = undoView.imageBitmap;
                        Bitmap undoFlipped = Bitmap.createBitmap(undoImage, 0, 0, undoImage.getWidth(), undoView.imageBitmap.getHeight(), undoMatrix, true);
                        undoView.imageBitmap = undoFlipped;
                        undoFlipped.getPixels(undoView.maskPixels, 0, undoFlipped.getWidth(), 0, 0, undoView.imageBitmap.getWidth(), undoView.imageBitmap.getHeight());
                    }
                    // The snapshot at the new index replaces the whole mask, which reverts every
                    // stroke made since that point.
                    int[] undoPixels = undoView.history.get(undoView.historyIndex);
                    undoView.maskBitmap.setPixels(undoPixels, 0, undoView.imageWidth, 0, 0, undoView.imageWidth, undoView.imageHeight);
                    undoView.invalidate();
                }
                // Same rule as updateUndoButton, inlined here so the state reflects the index just
                // lowered.
                if (this.eraserView.canUndo()) {
                    this.undoButton.setEnabled(true);
                    this.undoButton.setAlpha(1.0f);
                    updateRedoButton();
                    break;
                }
                this.undoButton.setEnabled(false);
                this.undoButton.setAlpha(0.3f);
                updateRedoButton();
                break;
            }
        }
    }


    /**
     * Clears all four brush-size highlights so the caller can then select exactly one.
     */
    public void deselectBrushSizes() {

        this.brushSize1Button.setSelected(false);
        this.brushSize2Button.setSelected(false);
        this.brushSize3Button.setSelected(false);
        this.brushSize4Button.setSelected(false);

    }

    /**
     * Clears the top-level tool buttons; the color button is not part of this group and keeps its
     * state.
     */
    public void deselectEraseModes() {

        this.eraseButton.setSelected(false);

        this.magicButton.setSelected(false);
        this.mirrorButton.setSelected(false);
        this.positionButton.setSelected(false);
    }

    /**
     * Moves the slider and the view's threshold to 0 together so they stay in step.
     */
    public void resetMagicThreshold() {
        this.magicSeekBar.setProgress(0);
        this.eraserView.setMagicThreshold(0);
    }

    public void deselectSubEraseModes() {
        this.eraseSubButton.setSelected(false);
        this.unEraseSubButton.setSelected(false);
    }

    public void deselectMagicModes() {
        this.magicRemoveButton.setSelected(false);
        this.magicRestoreButton.setSelected(false);
    }

    public void updateRedoButton() {
        ArrayList<int[]> history = this.eraserView.history;
        // Redo is available while the index is below the last entry; for example, with 3 entries
        // it is enabled at index 0 or 1 and disabled at index 2.
        if (history != null && history.size() > 0 && this.eraserView.historyIndex < this.eraserView.history.size() - 1) {
            this.redoButton.setEnabled(true);
            this.redoButton.setAlpha(1.0f);
            return;
        }
        // A disabled button is also dimmed to 30% opacity, which is the visual cue for both undo
        // and redo.
        this.redoButton.setEnabled(false);
        this.redoButton.setAlpha(0.3f);
    }


    public void updateUndoButton() {
        // Undo availability comes from the view's own canUndo, unlike redo, which is checked
        // against the history list here.
        if (this.eraserView.canUndo()) {
            this.undoButton.setEnabled(true);
            this.undoButton.setAlpha(1.0f);
            return;
        }
        this.undoButton.setEnabled(false);
        this.undoButton.setAlpha(0.3f);
    }


}
