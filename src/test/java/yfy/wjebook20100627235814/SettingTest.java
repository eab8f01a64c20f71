/*
 * Tests the settings screen. It checks that picked colours and a font size show at once in the
 * preview, that OK stores them for the reader, and that cancel stores nothing. The reader test
 * opens settings from a running reader and checks that a pause and resume re-styles the page.
 * preview packs the visible state into one comparable string.
 */
package yfy.wjebook20100627235814;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yfy.wjebook20100627235814.StartTest.*;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	/** Opens the colour picker behind a button and picks the colour in the given row. */
	static void pick(Activity settings, int button, int row) {
		// The picker must open showing and close on its own after a row is tapped.
		settings.findViewById(button).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		assertTrue(picker.isShowing());
		((ListView) picker.findViewById(R.id.list)).performItemClick(null, row, row);
		assertFalse(picker.isShowing());
	}

	static String preview(Activity settings) {
		TextView tv = settings.findViewById(R.id.preview);
		// Background and text colour are printed as hex ARGB, followed by the text size and the
		// size label, as in "ffffffff ff000000 16.0 当前字体大小：16.0sp".
		return Integer.toHexString(((ColorDrawable) tv.getBackground()).getColor()) + " "
				+ Integer.toHexString(tv.getCurrentTextColor()) + " " + tv.getTextSize() + " "
				+ ((TextView) settings.findViewById(R.id.nowfontsize)).getText();
	}

	@Test
	public void pickedStyleShowsAtOnceAndOkHandsItToTheReader() throws Exception {
		ActivityController<chapter> reader = ChapterTest.reader("1");
		WebView web = ChapterTest.loaded(reader.get());
		menu(reader.get(), R.id.setting);
		Activity settings = next(reader.get());
		assertEquals("ffffffff ff000000 16.0 当前字体大小：16.0sp", preview(settings));

		// Row 2 is 0xFFCCE8CF and row 5 below is 0xFF8B0000.
		pick(settings, R.id.setbackgroundcolor, 2);
		settings.findViewById(R.id.setfontcolor).performClick();
		ListView colours = ShadowDialog.getLatestDialog().findViewById(R.id.list);
		// The font picker opens with the current colour checked, and row 3 is 0xFF000000.
		assertEquals(3, colours.getCheckedItemPosition());
		ShadowDialog.getLatestDialog().dismiss();
		pick(settings, R.id.setfontcolor, 5);
		((SeekBar) settings.findViewById(R.id.setfontsize)).setProgress(50);
		assertEquals("ffcce8cf ff8b0000 40.0 当前字体大小：40.0sp", preview(settings));

		settings.findViewById(R.id.ok_btn_id).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		assertTrue(settings.isFinishing());
		// Pausing and resuming is what makes the reader re-read the stored style.
		reader.pause().resume();
		assertEquals(0xFFCCE8CF, shadowOf(web).getBackgroundColor());
		assertEquals(40, web.getSettings().getDefaultFontSize());
		// The reader gets the colour without alpha and in lower case, "8b0000".
		assertEquals("javascript:document.body.style.color='8b0000'", shadowOf(web).getLastLoadedUrl());
		assertEquals("ffcce8cf ff8b0000 40.0 当前字体大小：40.0sp", preview(open(setting.class)));
	}

	@Test
	public void cancelSavesNothingAndAChangedSizeKeepsBlackText() throws Exception {
		Activity settings = open(setting.class);
		pick(settings, R.id.setfontcolor, 6);
		settings.findViewById(R.id.cancel_btn_id).performClick();
		assertTrue(settings.isFinishing());
		// Cancel leaves the stored style at the defaults although a colour was picked.
		assertEquals("ffffffff ff000000 16.0 当前字体大小：16.0sp", preview(open(setting.class)));

		settings = open(setting.class);
		((SeekBar) settings.findViewById(R.id.setfontsize)).setProgress(25);
		settings.findViewById(R.id.ok_btn_id).performClick();
		// The stored background -1 is 0xFFFFFFFF read as a signed int. The font colour stays
		// "000000" because only the size changed, and progress 25 gives 24.0.
		assertEquals("[-1, 000000, 24.0]", new DBManager(settings).getStyle().toString());
		assertEquals("ffffffff ff000000 24.0 当前字体大小：24.0sp", preview(open(setting.class)));
	}
}
