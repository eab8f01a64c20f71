/*
 * Tests the chapter index. It opens the index from the shelf and from an intent, pages through the
 * chapters 20 at a time by menu, swipe and a typed page number, and opens the reader with the
 * current page passed along. addChapters writes into the installed database so that a second page
 * exists.
 */
package yfy.wjebook20100627235814;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static yfy.wjebook20100627235814.StartTest.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IndexTest {

	@Test
	public void indexListsTheBooksChaptersAndOpensTheReader() throws Exception {
		Activity shelf = launch();
		((ListView) shelf.findViewById(R.id.booklist)).performItemClick(null, 0, 0);
		press(AlertDialog.BUTTON_POSITIVE);
		Activity index = next(shelf);
		assertEquals("<山居小记>目录", ((TextView) index.findViewById(R.id.title)).getText().toString());
		assertEquals("文集电子书--第1页", index.getTitle().toString());
		ListView list = index.findViewById(R.id.list);
		assertEquals("第一章 春雨 第二章 夏夜 第三章 秋叶", rows(list));

		// Position 1 is chapter id 2, the second chapter of book 1.
		list.performItemClick(null, 1, 1);
		Activity reader = next(index);
		assertEquals("2", reader.getIntent().getStringExtra("CHAPTER_ID"));
		assertEquals("文集电子书--第二章 夏夜", reader.getTitle().toString());

		index = open(index.class, "BOOK_ID", "1");
		menu(index, R.id.bookindex);
		assertTrue(next(index) instanceof wjebook);
		assertTrue(index.isFinishing());
	}

	/** 25 chapters: page 1 holds the first 20 by id, page 2 the last 5. */
	static void addChapters() {
		SQLiteDatabase db = db();
		// The 22 inserted rows plus chapters 1 to 3 make 25. Page 1 takes ids 1, 2, 3 and 101 to
		// 117, and page 2 takes 118 to 122.
		for (int id = 101; id <= 122; id++) {
			ContentValues row = new ContentValues();
			row.put("id", id);
			row.put("book_id", 1);
			row.put("title", "c" + id);
			db.insert("chapter", null, row);
		}
		db.close();
	}

	@Test
	public void pagesTurnByMenuAndSwipeWithinTheFirstAndLastPage() throws Exception {
		addChapters();
		Activity index = open(index.class, "BOOK_ID", "1");
		ListView list = index.findViewById(R.id.list);
		// The adapter holds only the current page, not all 25 chapters.
		assertEquals(20, list.getAdapter().getCount());

		menu(index, R.id.next);
		assertEquals("文集电子书--第2页", index.getTitle().toString());
		assertEquals("c118 c119 c120 c121 c122", rows(list));
		menu(index, R.id.next);
		// Going past the last page only shows a toast, and the title keeps the same page.
		assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
		assertEquals("文集电子书--第2页", index.getTitle().toString());

		// A drag from x 200 to 100 goes back to page 1, and the opposite drag at 481 returns to
		// page 2.
		swipe(list, 200, 100);
		assertEquals("文集电子书--第1页", index.getTitle().toString());
		assertEquals("第一章 春雨", list.getAdapter().getItem(0));
		menu(index, R.id.pre);
		assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
		swipe(list, 100, 200);
		assertEquals("文集电子书--第2页", index.getTitle().toString());

		// The reader receives the page the index was on, so it can return there.
		list.performItemClick(null, 0, 0);
		assertEquals("chapter CHAPTER_ID=118 INDEX_PAGE=2", opened(index));
	}

	@Test
	public void goToPageTakesANumberOfAnExistingPage() throws Exception {
		addChapters();
		Activity index = open(index.class, "BOOK_ID", "1");
		ListView list = index.findViewById(R.id.list);
		// Text that is not a number, and the out-of-range pages 3 and 0, leave the current page
		// unchanged.
		goTo(index, "abc");
		assertEquals("输入错误，请输入页码数字", ShadowToast.getTextOfLatestToast());
		goTo(index, "3");
		assertEquals("没有这一页", ShadowToast.getTextOfLatestToast());
		goTo(index, "0");
		assertEquals("没有这一页", ShadowToast.getTextOfLatestToast());
		assertEquals("文集电子书--第1页", index.getTitle().toString());
		assertEquals(20, list.getAdapter().getCount());

		goTo(index, "2");
		assertEquals("文集电子书--第2页", index.getTitle().toString());
		assertEquals("c118", list.getAdapter().getItem(0));
		menu(index, R.id.pre);
		assertEquals("文集电子书--第1页", index.getTitle().toString());
	}

	static void goTo(Activity index, String text) {
		menu(index, R.id.gotoindex);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.bookmark_title)).setText(text);
		press(AlertDialog.BUTTON_POSITIVE);
	}

	/** A horizontal swipe across the chapter list. */
	static void swipe(ListView list, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// The move event at the midpoint makes the list see a drag, not a tap. The events are 20
		// ms apart and all at y 50.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 50, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 50, 0));
	}

	static String rows(ListView list) {
		String s = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getItem returns the chapter title here, so the rows join into "c118 c119 ...".
			s += (i > 0 ? " " : "") + list.getAdapter().getItem(i);
		}
		return s;
	}
}
