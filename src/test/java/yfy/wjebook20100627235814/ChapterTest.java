/*
 * Tests the chapter reader. It checks that the reader shows an asset chapter in the stored
 * colours, size and scroll position, moves between chapters and back to the index by buttons,
 * menu, keys and a jump list, and stores user and per-chapter positions. Scrolling only counts
 * after loaded has simulated the page finishing, because the reader applies style and position in
 * that callback.
 */
package yfy.wjebook20100627235814;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static yfy.wjebook20100627235814.StartTest.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChapterTest {

	/** The reader as the index opens it. */
	static ActivityController<chapter> reader(String chapterId) {
		// INDEX_PAGE is passed so the tests can check that the reader hands it back to the index
		// unchanged.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), chapter.class)
				.putExtra("CHAPTER_ID", chapterId).putExtra("INDEX_PAGE", "2");
		return Robolectric.buildActivity(chapter.class, intent).setup();
	}

	/** The page finishes loading, as the WebView reports it, 5000 px tall as rendered text. */
	static WebView loaded(Activity reader) {
		WebView web = reader.findViewById(R.id.content);
		// Gives the page a height, so scroll offsets such as 300 or 500 have content to land on.
		web.setBottom(5000);
		shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/");
		return web;
	}

	static ScrollView scroll(Activity reader) {
		return reader.findViewById(R.id.scroll);
	}

	@Test
	public void readerShowsTheChapterInTheSavedStyleAndPosition() throws Exception {
		DBManager dbm = new DBManager(RuntimeEnvironment.getApplication());
		// The background is stored as the decimal form of a signed ARGB int, the font colour as
		// six hex digits without '#', and the size as a decimal string.
		dbm.saveStyle(String.valueOf(0xFF00FF00), "336699", "20.0");
		dbm.insert_sysbookmark("1", "1", 300);
		dbm.close();
		Activity reader = reader("1").get();
		assertEquals("文集电子书--第一章 春雨", reader.getTitle().toString());
		WebView web = reader.findViewById(R.id.content);
		assertEquals(new String(DBManager.getAssets(reader, "c1.txt")),
				shadowOf(web).getLastLoadDataWithBaseURL().data);

		loaded(reader);
		assertEquals(0xFF00FF00, shadowOf(web).getBackgroundColor());
		assertEquals(20, web.getSettings().getDefaultFontSize());
		// The font colour reaches the page as a JavaScript URL rather than through WebSettings.
		assertEquals("javascript:document.body.style.color='336699'", shadowOf(web).getLastLoadedUrl());
		assertEquals(300, scroll(reader).getScrollY());
		// A second page-finished event must leave the restored position where it is.
		loaded(reader);
		assertEquals(300, scroll(reader).getScrollY());
	}

	@Test
	public void readerNavigation() throws Exception {
		Activity reader = reader("1").get();
		// Chapter 1 is the first of book 1, so "previous" falls back to that book's index at the
		// page it came from. Chapter 3 below is the last, so "next" does the same.
		reader.findViewById(R.id.pre).performClick();
		assertEquals("index BOOK_ID=1 INDEX_PAGE=2", opened(reader));
		reader = reader("1").get();
		reader.findViewById(R.id.next).performClick();
		assertEquals("chapter CHAPTER_ID=2", opened(reader));
		reader = reader("1").get();
		reader.findViewById(R.id.index).performClick();
		assertEquals("index BOOK_ID=1 INDEX_PAGE=2", opened(reader));

		// The menu items behave like the on-screen buttons, and the D-pad left and right keys
		// below do the same.
		reader = reader("3").get();
		menu(reader, R.id.next);
		assertEquals("index BOOK_ID=1 INDEX_PAGE=2", opened(reader));
		reader = reader("3").get();
		menu(reader, R.id.pre);
		assertEquals("chapter CHAPTER_ID=2", opened(reader));
		reader = reader("3").get();
		menu(reader, R.id.index);
		assertEquals("index BOOK_ID=1 INDEX_PAGE=2", opened(reader));

		reader = reader("2").get();
		reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		assertEquals("chapter CHAPTER_ID=1", opened(reader));
		reader = reader("2").get();
		reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertEquals("chapter CHAPTER_ID=3", opened(reader));

		reader = reader("4").get();
		menu(reader, R.id.jump);
		AlertDialog jump = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("[第一章 上岛, 第二章 风暴, 第三章 归航]",
				java.util.Arrays.toString(shadowOf(jump).getItems()));
		// Chapter 4 belongs to book 2, whose chapters are 4 to 6, so item 2 ("第三章 归航") opens
		// chapter 6.
		shadowOf(jump).clickOnItem(2);
		assertEquals("chapter CHAPTER_ID=6", opened(reader));

		reader = reader("4").get();
		loaded(reader);
		scroll(reader).scrollTo(0, 500);
		menu(reader, R.id.top);
		assertEquals(0, scroll(reader).getScrollY());
		menu(reader, R.id.setting);
		assertEquals("setting", opened(reader));
		menu(reader, R.id.bookindex);
		assertEquals("wjebook", opened(reader));
	}

	@Test
	public void bookmarkMenuStoresTitleChapterAndPosition() throws Exception {
		Activity reader = reader("5").get();
		loaded(reader);
		// Book 2 and chapter 5 are stored with the bookmark along with the title and the scroll
		// offset.
		scroll(reader).scrollTo(0, 120);
		menu(reader, R.id.bookmark);
		((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bookmark_title)).setText("风暴夜");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("书签添加成功", ShadowToast.getTextOfLatestToast());
		Cursor c = db().rawQuery("select book_id,chapter_id,title,position from userbookmark", null);
		c.moveToFirst();
		assertEquals("2 5 风暴夜 120", c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getString(3));
		assertEquals(1, c.getCount());
	}

	@Test
	public void leavingTheReaderKeepsOnePositionPerChapter() throws Exception {
		// Each pass leaves chapter 2 at a different offset and runs the full teardown, which is
		// when the reader stores its position.
		for (int y : new int[] { 250, 400 }) {
			ActivityController<chapter> reader = reader("2");
			loaded(reader.get());
			scroll(reader.get()).scrollTo(0, y);
			reader.pause().stop().destroy();
		}
		ActivityController<chapter> reader = reader("2");
		loaded(reader.get());
		assertEquals(400, scroll(reader.get()).getScrollY());
		Cursor c = db().rawQuery("select position from sysbookmark where chapter_id=2", null);
		// A later visit replaces the chapter's row instead of adding one.
		assertEquals(1, c.getCount());
	}
}
