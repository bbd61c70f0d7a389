/*
 * A dialog where the user types at most two lines of text, picks a font from a list and picks a
 * colour on a seek bar. The results go back through PositionActivity.TextListener.addText. The
 * font adapter draws each name in its own typeface, and a click on a name applies that typeface to
 * the input. fontName and textColor hold the latest choices until OK is pressed. OK with blank
 * text shows an error and keeps the dialog open, while cancel just dismisses it.
 */
package app.textedit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.textedit.text.FontFactory;

import com.ak.android.widget.colorpickerseekbar.ColorPickerSeekBar;
import com.welnolin.gardenphotoeditor.Activity.PositionActivity;
import com.welnolin.gardenphotoeditor.R;

public class TextDialog extends Dialog implements View.OnClickListener,ColorPickerSeekBar.OnColorSeekBarChangeListener{
	public EditText mInputText;
	public PositionActivity.TextListener mTextListener;
	public final ColorPickerSeekBar colorPicker;
	public ImageView mOkButton;

	public ImageView mCancelBtn;

	public ListView fontList;

	/**
	 * Index 0 is a heading that never becomes fontName. Every other name has a matching check in
	 * both the click handler and getFontView. A name added without one would be stored in fontName
	 * but shown in no special typeface.
	 */
	public String fontNames[] = { "Select font" ,"Black Jar", "BLK CHCRY",
			"Sans serif", "Normal", "Themi_head", "ShindlerFont",
			"Font Style1", "Font Style2", "Font Style4",
			"Font Style6", "Font Style11" };

	/**
	 * "NexaLight" is not in fontNames, so OK pressed without picking a font passes this name to
	 * addText.
	 */
	public String fontName = "NexaLight";

	/**
	 * The colour the picker shows: it reports its colour when the listener is set and on each move.
	 */
	public int textColor;

	public TextDialog(final Context context, String input_txt, PositionActivity.TextListener listener) {
		super(context);
		mTextListener = listener;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touches outside the dialog do not close it. Only the OK and cancel handlers below call
		// dismiss.
		setCanceledOnTouchOutside(false);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Window features can't be requested once content is set, so the requestWindowFeature
		// calls above must come first.
		setContentView(R.layout.dialog_text);

		mOkButton = (ImageView) findViewById(R.id.done_text);
		mOkButton.setOnClickListener(this);

		mCancelBtn = (ImageView) findViewById(R.id.cancle_text);
		mCancelBtn.setOnClickListener(this);

		fontList = (ListView) findViewById(R.id.fontList);

		colorPicker = (ColorPickerSeekBar) findViewById(R.id.colorpicker);
		colorPicker
				.setOnColorSeekbarChangeListener(this);

		mInputText = (EditText) findViewById(R.id.edit_new_text_dialog);
		mInputText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the text to two lines: while the layout shows more than two, the last
				// character is deleted. Each deletion fires this method again, so pasting a long
				// string trims repeatedly. Characters come off the end, not where the cursor is.
				// No check happens while getLayout() is still null before the first layout.
				if ((mInputText.getLayout() != null)
						&& (mInputText.getLayout().getLineCount() > 2)) {
					mInputText.getText().delete(mInputText.getText().length() - 1,
							mInputText.getText().length());
				}
			}
		});
		fontList.setAdapter(new FontAdapter(context, R.layout.lst_dropedown,
				fontNames, "Sample Text"));
		fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
									long arg3) {

				 // Clicking the heading keeps the previous fontName, and the checks below then
				 // reapply that same font.
				 if (!fontNames[pos].equalsIgnoreCase("Select font"))  {fontName = fontNames[pos];}

				// At most one of these independent checks matches, since the names differ even
				// when case is ignored.
				if (fontName.equalsIgnoreCase("Black Jar")) {
					mInputText
							.setTypeface(FontFactory.blackJarFont(getContext()));
				}
				if (fontName.equalsIgnoreCase("BLK CHCRY")) {
					mInputText
							.setTypeface(FontFactory.blkChcryFont(getContext()));
				}
				if (fontName.equalsIgnoreCase("Sans serif")) {
					mInputText.setTypeface(Typeface.SANS_SERIF);
				}
				if (fontName.equalsIgnoreCase("Normal")) {
					mInputText.setTypeface(Typeface.DEFAULT);
				}
				if (fontName.equalsIgnoreCase("Themi_head")) {
					mInputText
							.setTypeface(FontFactory.themiHeadFont(getContext()));
				}
				if (fontName.equalsIgnoreCase("ShindlerFont")) {
					mInputText.setTypeface(FontFactory
							.shindlerFont(getContext()));
				}
				if (fontName.equalsIgnoreCase("Font Style1")) {
					mInputText
							.setTypeface(FontFactory.fontStyle1(getContext()));
				}
				if (fontName.equalsIgnoreCase("Font Style2")) {
					mInputText
							.setTypeface(FontFactory.fontStyle2(getContext()));
				}
				if (fontName.equalsIgnoreCase("Font Style4")) {
					mInputText
							.setTypeface(FontFactory.fontStyle4(getContext()));
				}
				if (fontName.equalsIgnoreCase("Font Style6")) {
					mInputText
							.setTypeface(FontFactory.fontStyle6(getContext()));
				}
				if (fontName.equalsIgnoreCase("Font Style11")) {
					mInputText.setTypeface(FontFactory
							.fontStyle11(getContext()));
				}

			}
		});

		// This is set after the watcher is attached, so the watcher runs for it. Its line check
		// only acts once the EditText has a layout.
		mInputText.setText(input_txt);
	}  //public TextDialog

	@Override
	public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
		// Every reported colour is stored, whether fromUser or not. The input text is not
		// recoloured; the colour reaches the caller only through addText.
		textColor = color;
	}

	@Override
	public void onClick(View v) {
		if (v == mOkButton) {
			boolean textcheck = false;

			// Whitespace-only input such as "   " trims to length 0 and is rejected with an error
			// on the field.
			if ((mInputText.getText().toString() == null)
					|| (mInputText.getText().toString().trim()
							.length() <= 0))

			{
				textcheck = false;

			} else {
				textcheck = true;

			}

			if (textcheck) {
				String mInputTxt = mInputText.getText().toString();
				// The text is read before dismiss() and passed to addText untrimmed, with null as
				// the last argument.
				dismiss();

				mTextListener.addText(mInputTxt, textColor, fontName,null);
			}

			else {
				mInputText.setError("Please enter text.");
			}
		}
		if (v == mCancelBtn) {
			dismiss();
		}
	}
	/**
	 * Shows each font name in its own typeface. getView and getDropDownView both delegate to
	 * getFontView, which inflates a new row on every call.
	 */
	public class FontAdapter extends ArrayAdapter<String> {

		public String[] fonts;
		public FontAdapter(Context context, int textViewResourceId,
						   String[] objects, String string) {
			super(context, textViewResourceId, objects);
			fonts = objects;
		}

		@Override
		public View getDropDownView(int position, View convertView,
									ViewGroup parent) {
			return getFontView(position, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getFontView(position, parent);
		}

		public View getFontView(int position, ViewGroup parent) {
			// FontAdapter is an inner class, so this is the enclosing dialog's getLayoutInflater.
			LayoutInflater inflater = getLayoutInflater();
			View row = inflater.inflate(R.layout.lst_dropedown, parent, false);
			TextView label = (TextView) row
					.findViewById(R.id.ab_drop_menu_item_title);
			label.setText(fonts[position]);

			// A name that matches no check, such as "Select font", keeps the row layout's default
			// typeface.
			if (fonts[position].equalsIgnoreCase("Black Jar")) {
				label.setTypeface(FontFactory.blackJarFont(getContext()));
			}
			if (fonts[position].equalsIgnoreCase("BLK CHCRY")) {
				label.setTypeface(FontFactory.blkChcryFont(getContext()));
			}
			if (fonts[position].equalsIgnoreCase("Sans serif")) {
				label.setTypeface(Typeface.SANS_SERIF);
			}
			if (fonts[position].equalsIgnoreCase("Normal")) {
				label.setTypeface(Typeface.DEFAULT);
			}
			if (fonts[position].equalsIgnoreCase("Themi_head")) {
				label.setTypeface(FontFactory.themiHeadFont(getContext()));
			}
			if (fonts[position].equalsIgnoreCase("ShindlerFont")) {
				label.setTypeface(FontFactory.shindlerFont(getContext()));
			}
			if (fonts[position].equalsIgnoreCase("Font Style1")) {
				label.setTypeface(FontFactory.fontStyle1(getContext()));
			}
			if (fonts[position].equalsIgnoreCase("Font Style2")) {
				label.setTypeface(FontFactory.fontStyle2(getContext()));
			}
			if (fonts[position].equalsIgnoreCase("Font Style4")) {
				label.setTypeface(FontFactory.fontStyle4(getContext()));
			}
			if (fonts[position].equalsIgnoreCase("Font Style6")) {
				label.setTypeface(FontFactory.fontStyle6(getContext()));
			}
			if (fonts[position].equalsIgnoreCase("Font Style11")) {
				label.setTypeface(FontFactory.fontStyle11(getContext()));
			}

			return row;
		}
	}
}
