package yfy.wjebook20100627235814;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does: the package's MAIN/LAUNCHER activity, on a fresh install.
 * It prints what the first screen shows (`mvn -B test -Dtest=StartTest`).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Launches the manifest's launcher activity, the way the host starts the app. */
	static Activity launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0);
		assertEquals(1, found.size());
		Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name)
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, main).setup().get();
	}

	@Test
	public void launcherOpensTheShelfOfBundledBooks() throws Exception {
		Activity shelf = launch();
		assertTrue(shelf instanceof wjebook);
		assertTrue(new File(shelf.getFilesDir(), "ebook.db").length() > 0);

		System.out.println("title: " + shelf.getTitle());
		ListView list = (ListView) shelf.findViewById(R.id.booklist);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			System.out.println("row " + i + ": " + texts(list.getAdapter().getView(i, null, list)));
		}
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("书名：山居小记 作者：林青", texts(list.getAdapter().getView(0, null, list)));
	}

	static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		String s = "";
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				String t = texts(((ViewGroup) v).getChildAt(i));
				s += (s.length() > 0 && t.length() > 0 ? " " : "") + t;
			}
		}
		return s;
	}
}
