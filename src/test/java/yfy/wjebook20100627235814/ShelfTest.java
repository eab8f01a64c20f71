/*
 * Tests the shelf, the first screen. It checks the single-book layout when only one book remains,
 * the summary dialog whose OK opens the book's index, the shelf menu, and the exit confirmation
 * shown for the back key on every screen.
 */
package yfy.wjebook20100627235814;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yfy.wjebook20100627235814.StartTest.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShelfTest {

	@Test
	public void oneBookShowsItsOwnScreen() throws Exception {
		// Deleting book 2 before launch leaves one book, which switches the shelf to its one-book
		// layout.
		db().delete("book", "id=2", null);
		Activity shelf = launch();
		// That layout has no book list.
		assertNull(shelf.findViewById(R.id.booklist));
		assertNotNull(((ImageView) shelf.findViewById(R.id.face)).getDrawable());
		assertEquals("林青", ((TextView) shelf.findViewById(R.id.author)).getText().toString());
		shelf.findViewById(R.id.author).performClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.endsWith("一个年轻人在山间小屋住了一年，记下四季里的雨、夜和落叶。"));
	}

	@Test
	public void tappingABookShowsItsSummaryAndReadOpensItsIndex() throws Exception {
		Activity shelf = launch();
		ListView list = shelf.findViewById(R.id.booklist);
		list.performItemClick(null, 1, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("来源：本程序自带示例\n海岛上的灯塔看守人，在一场风暴里守住了那盏灯。",
				shadowOf(dialog).getMessage().toString());
		// The negative button closes the summary without starting any screen.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(shelf).getNextStartedActivity());

		list.performItemClick(null, 1, 1);
		// The positive button opens the index of the tapped book and finishes the shelf.
		press(AlertDialog.BUTTON_POSITIVE);
		Activity index = next(shelf);
		assertEquals("2", index.getIntent().getStringExtra("BOOK_ID"));
		assertEquals("<灯塔守望者>目录", ((TextView) index.findViewById(R.id.title)).getText().toString());
		assertTrue(shelf.isFinishing());
	}

	@Test
	public void shelfMenu() throws Exception {
		Activity shelf = launch();
		menu(shelf, R.id.bookmark);
		assertEquals("bookmark", opened(shelf));
		shelf = launch();
		menu(shelf, R.id.setting);
		assertEquals("setting", opened(shelf));
		assertFalse(shelf.isFinishing());
		menu(shelf, R.id.help);
		assertEquals("帮助", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		menu(shelf, R.id.about);
		String about = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The about text must show real line breaks and no literal backslash-n.
		assertTrue(about.contains("\n") && !about.contains("\\n"));
		menu(shelf, R.id.exit);
		assertEquals("文集电子书已退出", ShadowToast.getTextOfLatestToast());
		assertTrue(shelf.isFinishing());
	}

	@Test
	public void backKeyAsksBeforeExitingOnEveryScreen() throws Exception {
		// The same back-key check runs on the shelf, index, reader and bookmark screens.
		for (Activity a : new Activity[] { launch(), open(index.class, "BOOK_ID", "1"),
				open(chapter.class, "CHAPTER_ID", "1"), open(bookmark.class) }) {
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals("确定要退出吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			// Declining keeps the screen, and confirming finishes it with the exit toast.
			press(AlertDialog.BUTTON_NEGATIVE);
			assertFalse(a.isFinishing());
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			press(AlertDialog.BUTTON_POSITIVE);
			assertTrue(a.isFinishing());
			assertEquals("文集电子书已退出", ShadowToast.getTextOfLatestToast());
		}
	}
}
