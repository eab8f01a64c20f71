/*
 * Shows the colours of COLORS as a single-choice list in a dialog. onCreate labels each row with
 * its hex code and paints the row in that colour with readable text. It checks the row whose value
 * equals the colour handed to the constructor, and a tap reports that row's colour through the
 * listener and then dismisses the dialog. The constructor only stores the listener and the colour,
 * and all views are built in onCreate.
 */
package yfy.wjebook20100627235814;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Offers a small set of opaque colours, each row painted in its colour, with the current one
 * checked. Picking a row hands its colour to the listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	// 可选颜色，均不透明（setting 保存字体色时去掉前两位透明度）
	static final int[] COLORS = { 0xFFFFFFFF, 0xFFF5F0DC, 0xFFCCE8CF, 0xFF000000,
			0xFF404040, 0xFF8B0000, 0xFF00008B, 0xFF006400 };

	OnColorChangedListener listener;
	int color;

	public ColorPickerDialog(Context context, OnColorChangedListener listener,
			int color) {
		super(context);
		this.listener = listener;
		this.color = color;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog_selectcolor);
		setTitle(R.string.selectcolor_txt);

		String[] names = new String[COLORS.length];
		for (int i = 0; i < COLORS.length; i++) {
			// The mask drops the alpha byte, so 0xFFF5F0DC is labelled "#F5F0DC".
			names[i] = String.format("#%06X", COLORS[i] & 0xFFFFFF);
		}
		ListView list = findViewById(R.id.list);
		list.setAdapter(new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_list_item_single_choice, names) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = (TextView) super.getView(position, convertView, parent);
				int c = COLORS[position];
				// The weights sum to 1000, so the threshold 128000 means an average brightness of
				// 128. 0xFFCCE8CF gives 204*299+232*587+207*114 = 220778 and gets black text,
				// while 0xFF8B0000 gives 139*299 = 41561 and gets white.
				row.setBackgroundColor(c);
				// 浅色底用黑字，深色底用白字
				row.setTextColor(Color.red(c) * 299 + Color.green(c) * 587
						+ Color.blue(c) * 114 > 128000 ? Color.BLACK : Color.WHITE);
				return row;
			}
		});
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		for (int i = 0; i < COLORS.length; i++) {
			// Only an exact match, alpha included, checks a row, so a colour outside COLORS leaves
			// every row unchecked.
			if (COLORS[i] == color) {
				list.setItemChecked(i, true);
			}
		}
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The dialog closes on every tap, even on the row that was already checked.
				listener.colorChanged(COLORS[position]);
				dismiss();
			}
		});
	}
}
