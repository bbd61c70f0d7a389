package app.listeners;

import android.graphics.Color;
import android.widget.SeekBar;

import app.textedit.core.views.ImageEraserView;

import com.welnolin.gardenphotoeditor.Activity.EraserActivity;

/**
 * Reapplies the magic erase or restore from the stored seed point when the user releases the
 * threshold bar.
 */
public class MagicThresholdListener implements SeekBar.OnSeekBarChangeListener {

	public final EraserActivity eraserActivity;

	public MagicThresholdListener(EraserActivity eraserActivity) {
		this.eraserActivity = eraserActivity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(final SeekBar seekBar) {
		// The threshold is stored first because both passes below read it back from the view.
		eraserActivity.eraserView.setMagicThreshold(seekBar.getProgress());

		int width, height;
		int[] pixels;

		int mode = eraserActivity.eraserView.getMode();
		// Magic remove runs the erase pass and magic restore the restore pass; any other mode only
		// stores the threshold and redraws.
		if (mode == ImageEraserView.MODE_MAGIC_REMOVE) {
			width = eraserActivity.eraserView.maskBitmap.getWidth();
			height = eraserActivity.eraserView.maskBitmap.getHeight();

			// No seed point means no colour has been picked yet, so there is nothing to recompute.
			if (eraserActivity.eraserView.seedPoint != null) {

				pixels = new int[eraserActivity.eraserView.maskBitmap.getWidth() * eraserActivity.eraserView.maskBitmap.getHeight()];
				//We get the Array of Pixels of the Bitmap Image to process each

				eraserActivity.eraserView.maskBitmap.getPixels(pixels, 0, eraserActivity.eraserView.maskBitmap.getWidth(), 0, 0,
						eraserActivity.eraserView.maskBitmap.getWidth(), eraserActivity.eraserView.maskBitmap.getHeight());

				int pointX = (int) eraserActivity.eraserView.seedPoint.x;
				//We extract the X (horizontal point of the Image)
				int pointY = (int) eraserActivity.eraserView.seedPoint.y;
				//We extract the Y (vertical point of the Image)

				if (pointX < width && pointX >= 0 && pointY < height && pointY >= 0) {
					// Example: on a 100-pixel-wide bitmap the seed (3, 2) maps to index 2 * 100 +
					// 3 = 203.
					int evalPixel = (pointY * width + pointX);
					//X and Y are converted in a single dimensional pixel position from 0 to image height*image width-1

					int pixelColor = pixels[evalPixel];
					//Color

					int redSelectedColor = (eraserActivity.eraserView.originalPixels[evalPixel] >> 16) & 0xFF;
					//We extract the byte for the RED value
					int greenSelectedColor = (eraserActivity.eraserView.originalPixels[evalPixel] >> 8) & 0xFF;
					//We extract the byte for the GREEN value
					int blueSelectedColor = (eraserActivity.eraserView.originalPixels[evalPixel]) & 0xFF;
					//We extract the byte for the BLUE value

					int evalColor, temp;

					// Every pixel is compared with the seed colour taken from originalPixels, not
					// the current bitmap, so earlier erasing does not shift the reference colour.
					for (int i = 0; i < height; i++) {
						for (int j = 0; j < width; j++) {
							evalColor = i * width + j;
							// A visible pixel is cleared only when all three channels differ from
							// the seed by less than the threshold; with threshold 20 and seed red
							// 100, red 81 to 119 passes.
							if (((pixels[evalColor] >> 24) & 0xFF) > 0
									&& (Math.abs(((eraserActivity.eraserView.originalPixels[evalColor] >> 16) & 0xFF) - redSelectedColor) < eraserActivity.eraserView.magicThreshold
									&& Math.abs(((eraserActivity.eraserView.originalPixels[evalColor] >> 8) & 0xFF) - greenSelectedColor) < eraserActivity.eraserView.magicThreshold
									&& Math.abs(((eraserActivity.eraserView.originalPixels[evalColor]) & 0xFF) - blueSelectedColor) < eraserActivity.eraserView.magicThreshold)) {
								//If the evaluated Pixel is visible and its red, green and blue values are within the threshold it is deleted
								pixels[evalColor] = Color.TRANSPARENT;
								//Make the Pixel completely transparent
							} else if (
									((eraserActivity.eraserView.maskPixels[evalColor] >> 24) & 0xFF) > 0
											&& ((pixels[evalColor] >> 24) & 0xFF) == 0
											&& (Math.abs(((eraserActivity.eraserView.originalPixels[evalColor] >> 16) & 0xFF) - redSelectedColor) >= eraserActivity.eraserView.magicThreshold
											|| Math.abs(((eraserActivity.eraserView.originalPixels[evalColor] >> 8) & 0xFF) - greenSelectedColor) >= eraserActivity.eraserView.magicThreshold
											|| Math.abs(((eraserActivity.eraserView.originalPixels[evalColor]) & 0xFF) - blueSelectedColor) >= eraserActivity.eraserView.magicThreshold)) {
								// A pixel cleared earlier but opaque in the mask is brought back
								// from the original when any channel is now outside the threshold,
								// so raising then lowering the threshold undoes the extra erasing.
								temp = ((eraserActivity.eraserView.originalPixels[evalColor] >> 24) & 0xFF);
								//Extracted the correct Transparency value
								pixels[evalColor] = (((eraserActivity.eraserView.originalPixels[evalColor] >> 16) & 0xFF) << 16) | (((eraserActivity.eraserView.originalPixels[evalColor] >> 8) & 0xFF) << 8) | (eraserActivity.eraserView.originalPixels[evalColor] & 0xFF) | (temp << 24);
								//Copy back the colour values in the evaluated Pixel
							}

						}

					}
					//If we finish going thru all the Pixels of the Image we put the updated values
					//And we proceed to Invalidate the View that will thus be updated
					eraserActivity.eraserView.maskBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
				}

			}
		} else {
			// Restore pass: the inverse rule of the erase pass, using the same seed and threshold.
			if (eraserActivity.eraserView.getMode() == ImageEraserView.MODE_MAGIC_RESTORE) {

				width = eraserActivity.eraserView.maskBitmap.getWidth();
				height = eraserActivity.eraserView.maskBitmap.getHeight();

				if (eraserActivity.eraserView.seedPoint != null) {

					pixels = new int[eraserActivity.eraserView.maskBitmap.getWidth() * eraserActivity.eraserView.maskBitmap.getHeight()];
					//We get the Array of Pixels of the Bitmap Image to process each

					eraserActivity.eraserView.maskBitmap.getPixels(pixels, 0, eraserActivity.eraserView.maskBitmap.getWidth(), 0, 0,
							eraserActivity.eraserView.maskBitmap.getWidth(), eraserActivity.eraserView.maskBitmap.getHeight());

					int pointX = (int) eraserActivity.eraserView.seedPoint.x;
					//We extract the X (horizontal point of the Image)
					int pointY = (int) eraserActivity.eraserView.seedPoint.y;
					//We extract the Y (vertical point of the Image)

					if (pointX < width && pointX >= 0 && pointY < height && pointY >= 0) {

						int redSelectedColor = (eraserActivity.eraserView.originalPixels[pointY * width + pointX] >> 16) & 0xFF;
						//We extract the byte for the RED value
						int greenSelectedColor = (eraserActivity.eraserView.originalPixels[pointY * width + pointX] >> 8) & 0xFF;
						//We extract the byte for the GREEN value
						int blueSelectedColor = (eraserActivity.eraserView.originalPixels[pointY * width + pointX]) & 0xFF;
						//We extract the byte for the BLUE value

						int evalColor;

						for (int i = 0; i < height; i++) {
							for (int j = 0; j < width; j++) {
								evalColor = i * width + j;

								// A transparent pixel is restored with its original colour and
								// alpha when all channels are within the threshold.
								if (((pixels[evalColor] >> 24) & 0xFF) == 0) {
									if ((Math.abs(((eraserActivity.eraserView.originalPixels[evalColor] >> 16) & 0xFF) - redSelectedColor) < eraserActivity.eraserView.magicThreshold
											&& Math.abs(((eraserActivity.eraserView.originalPixels[evalColor] >> 8) & 0xFF) - greenSelectedColor) < eraserActivity.eraserView.magicThreshold
											&& Math.abs(((eraserActivity.eraserView.originalPixels[evalColor]) & 0xFF) - blueSelectedColor) < eraserActivity.eraserView.magicThreshold)) {
										pixels[evalColor] = (((eraserActivity.eraserView.originalPixels[evalColor] >> 16) & 0xFF) << 16) | (((eraserActivity.eraserView.originalPixels[evalColor] >> 8) & 0xFF) << 8) | (eraserActivity.eraserView.originalPixels[evalColor] & 0xFF) | (((eraserActivity.eraserView.originalPixels[evalColor] >> 24) & 0xFF) << 24);
									}
								} else if (((pixels[evalColor] >> 24) & 0xFF) > 0
										&& (((eraserActivity.eraserView.maskPixels[evalColor] >> 24) & 0xFF) == 0)) {
									if ((Math.abs(((eraserActivity.eraserView.originalPixels[evalColor] >> 16) & 0xFF) - redSelectedColor) >= eraserActivity.eraserView.magicThreshold
											|| Math.abs(((eraserActivity.eraserView.originalPixels[evalColor] >> 8) & 0xFF) - greenSelectedColor) >= eraserActivity.eraserView.magicThreshold
											|| Math.abs(((eraserActivity.eraserView.originalPixels[evalColor]) & 0xFF) - blueSelectedColor) >= eraserActivity.eraserView.magicThreshold)) {
										pixels[evalColor] = Color.TRANSPARENT;
									}
								}
							}
						}
						//If we finish going thru all the Pixels of the Image we put the updated values
						//And we proceed to Invalidate the View that will thus be updated
						eraserActivity.eraserView.maskBitmap.setPixels(pixels, 0, width, 0, 0, width,
								height);
					}
				}
			}
		}

		// Called on every release, even when neither pass ran, so the view always redraws.
		eraserActivity.eraserView.invalidate();
	}
}
