/*
 * Drives the bookmark screen through the shelf menu and directly. It checks newest-first ordering,
 * that a tap opens the reader at the stored position, and that deleting removes only the rows
 * ticked in the dialog. mark seeds user bookmarks straight through DBManager before any screen
 * starts.
 */
package yfy.wjebook20100627235814;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yfy.wjebook20100627235814.StartTest.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

	/**
	 * Bookmark i goes to book "2", chapter 4+i, at position 100*(i+1). So mark("上岛", "风暴") stores
	 * chapter 4 at 100 and chapter 5 at 200.
	 */
	static void mark(String... titles) {
		DBManager dbm = new DBManager(RuntimeEnvironment.getApplication());
		for (int i = 0; i < titles.length; i++) {
			dbm.insert_userbookmark("2", String.valueOf(4 + i), titles[i], 100 * (i + 1));
		}
		dbm.close();
	}


	@Test
	public void bookmarkListShowsNewestFirstAndOpensTheReaderAtTheMark() throws Exception {
		// Chapters 4 and 5 are the first two chapters of book 2, which is why the rows name "第一章
		// 上岛" and "第二章 风暴".
		mark("上岛", "风暴");
		Activity shelf = launch();
		menu(shelf, R.id.bookmark);
		Activity marks = next(shelf);
		ListView list = marks.findViewById(android.R.id.list);
		assertEquals("标题：风暴 书名：灯塔守望者 章节：第二章 风暴", texts(list.getAdapter().getView(0, null, list)));
		assertEquals("标题：上岛 书名：灯塔守望者 章节：第一章 上岛", texts(list.getAdapter().getView(1, null, list)));

		// Row 0 is the newest mark, chapter 5, so the reader must open there and scroll to its
		// 200.
		list.performItemClick(null, 0, 0);
		Activity reader = next(marks);
		assertEquals("文集电子书--第二章 风暴", reader.getTitle().toString());
		ChapterTest.loaded(reader);
		assertEquals(200, ChapterTest.scroll(reader).getScrollY());
	}

	@Test
	public void deleteRemovesTheCheckedBookmarksAndReloads() throws Exception {
		mark("a", "b", "c");
		Activity marks = open(bookmark.class);
		menu(marks, R.id.delete);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog lists titles in the same newest-first order as the screen.
		assertEquals("[c, b, a]", Arrays.toString(shadowOf(dialog).getItems()));
		// Confirming with nothing ticked still reports success and reloads, with all three marks
		// kept.
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(3, ((bookmark) next(marks)).getListView().getCount());

		marks = open(bookmark.class);
		menu(marks, R.id.delete);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Each tap toggles a tick. Rows 0 and 2 end up ticked ("c" and "a") and row 1 ("b") is
		// ticked and then cleared, so only "b" survives.
		shadowOf(dialog).clickOnItem(0);
		shadowOf(dialog).clickOnItem(1);
		shadowOf(dialog).clickOnItem(2);
		shadowOf(dialog).clickOnItem(1);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, ((bookmark) next(marks)).getListView().getCount());
		// Element 1 of list_userbookmark holds the titles, as StartTest also reads it.
		assertEquals("b", new DBManager(marks).list_userbookmark().get(1).get(0));
	}

	@Test
	public void bookmarkMenu() throws Exception {
		Activity marks = open(bookmark.class);
		// Choosing bookmark on the bookmark screen itself neither opens anything nor closes it.
		menu(marks, R.id.bookmark);
		assertFalse(marks.isFinishing());
		menu(marks, R.id.exit);
		assertEquals("确定要退出吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		menu(marks, R.id.bookindex);
		assertTrue(next(marks) instanceof wjebook);
		assertTrue(marks.isFinishing());
	}
}
