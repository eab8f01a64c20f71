/*
 * Shared helpers and start-up tests. launch starts whatever activity the manifest registers as
 * launcher. next and opened follow the intent a screen started last, and open builds a screen from
 * string extras. menu and press fire an action and then run the main looper so that dialogs and
 * toasts appear. db gives direct read-write access to the installed database file, and texts
 * flattens a row's text for comparison.
 */
package yfy.wjebook20100627235814;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as the launcher does: the package's MAIN/LAUNCHER activity, on a fresh install.
 * It prints what the first screen shows (`mvn -B test -Dtest=StartTest`).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Launches the manifest's launcher activity, the way the host starts the app. */
	static Activity launch() throws Exception {
		// Restricting the query to this package means only the app's own launcher entry can match.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0);
		// Exactly one launcher activity must exist, or the start is ambiguous.
		assertEquals(1, found.size());
		Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name)
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, main).setup().get();
	}

	@Test
	public void launcherOpensTheShelfOfBundledBooks() throws Exception {
		Activity shelf = launch();
		assertTrue(shelf instanceof wjebook);
		// The first start must leave a non-empty ebook.db in the files directory.
		assertTrue(new File(shelf.getFilesDir(), "ebook.db").length() > 0);

		System.out.println("title: " + shelf.getTitle());
		ListView list = shelf.findViewById(R.id.booklist);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			System.out.println("row " + i + ": " + texts(list.getAdapter().getView(i, null, list)));
		}
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("书名：山居小记 作者：林青", texts(list.getAdapter().getView(0, null, list)));
		assertNotNull(((ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.icon)).getDrawable());
	}

	@Test
	public void laterStartsKeepTheUsersData() throws Exception {
		DBManager dbm = new DBManager(RuntimeEnvironment.getApplication());
		dbm.insert_userbookmark("1", "1", "mine", 0);
		dbm.close();
		// The bookmark written before launch must survive, so launching does not replace an
		// existing database.
		launch();
		assertEquals("[mine]", new DBManager(RuntimeEnvironment.getApplication())
				.list_userbookmark().get(1).toString());
	}

	@Test
	public void aFailedFirstCopyIsReportedAndMadeAgainOnTheNextStart() throws Exception {
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		// Replacing the files directory with a plain file makes the copy fail, so initDB returns
		// false. Removing the file lets the next launch copy the database and show both books.
		assertTrue(files.delete() && files.createNewFile()); // no copy can be written there
		assertFalse(new DBManager(RuntimeEnvironment.getApplication()).initDB());
		assertTrue(files.delete());
		ListView list = launch().findViewById(R.id.booklist);
		assertEquals(2, list.getAdapter().getCount());
	}

	/** Builds and shows the activity that `from` started last, with the intent it passed. */
	static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The activity is built with the very intent that was started, so its extras reach it as
		// in the app.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}

	/** The screen that `from` opened last, with its extras: "index BOOK_ID=1 INDEX_PAGE=2". */
	static String opened(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The package prefix is stripped, so "….index" reads "index".
		String s = intent.getComponent().getClassName().replace(R.class.getPackage().getName() + ".", "");
		if (intent.getExtras() != null) {
			// Keys are sorted so that several extras always print in the same order, for example
			// "BOOK_ID=1 INDEX_PAGE=2".
			for (String key : new TreeSet<String>(intent.getExtras().keySet())) {
				s += " " + key + "=" + intent.getStringExtra(key);
			}
		}
		return s;
	}

	/** Opens an activity with the string extras that the app passes to it: name, value, ... */
	static Activity open(Class<? extends Activity> screen, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		// extras are read in name/value pairs and must have an even length.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Chooses an item of the activity's options menu, as a tap on it does. */
	static void menu(Activity a, int id) {
		// performIdentifierAction returns false when the menu has no such item or does not handle
		// it, and the test then fails.
		assertTrue(shadowOf(a).getOptionsMenu().performIdentifierAction(id, 0));
		// Running the main looper lets the posted work of the action, such as showing a dialog or
		// a toast, happen before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a button of the dialog on screen. */
	static void press(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The installed database, copied on first use as the app copies it. */
	static SQLiteDatabase db() {
		// Constructing a DBManager makes sure the database has been copied before the file is
		// opened.
		new DBManager(RuntimeEnvironment.getApplication()).close();
		return SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
				.getFileStreamPath("ebook.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		String s = "";
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				String t = texts(((ViewGroup) v).getChildAt(i));
				// Only non-empty texts are joined, with one space between them, depth first, so a
				// row reads "书名：山居小记 作者：林青".
				s += (s.length() > 0 && t.length() > 0 ? " " : "") + t;
			}
		}
		return s;
	}
}
