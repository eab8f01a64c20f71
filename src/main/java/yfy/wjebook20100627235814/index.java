/*
 * Shows one page of a book's chapter list and moves between pages. The book id and optional
 * starting page come from the launching intent, and DBManager supplies each page as an id list and
 * a title list that are copied into the parallel ids and titles fields. Page changes come from the
 * options menu, a go-to-page dialog or horizontal flings on the list. All of them pass through
 * showNextPage, showPrePage or showPage(int), which skip the request while isLoading is set and
 * keep page unchanged when a load fails. Tapping a row opens the chapter screen for that row's id
 * and closes this one.
 */
package yfy.wjebook20100627235814;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class index extends Activity implements View.OnTouchListener, 
GestureDetector.OnGestureListener {
	
	GestureDetector mGestureDetector;

	ListView listView;// 显示列表
	ArrayAdapter<String> adapter;// listview适配器
	EditText et; // 输入框，用于做跳转
	ArrayList<ArrayList<String>> contents;// 列出章节，包括id及title

	Integer page = 1; // 当前页
	/**
	 * Set and cleared inside loadPage, so page-change requests made while a load is running are
	 * ignored.
	 */
	boolean isLoading = false;// 是否正在加载，防止翻页错乱问题
	ArrayList<String> titles = new ArrayList<String>();// 标题列表
	ArrayList<String> ids = new ArrayList<String>();// 章节id列表
	String book_id = "";// 书籍id
	String book_title = "";// 书籍标题
	String sms_body = "";// 短信内容
	
	//数据库操作辅助类
	DBManager dbm = null;
	
	//滑动变量定义
	Integer FLING_X_MIN_DISTANCE = 20;
	Integer FLING_Y_MIN_DISTANCE = 5;
	Integer FLING_MIN_VELOCITY = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);
		
		mGestureDetector = new GestureDetector(this);
		
		//数据库工具类
		dbm = new DBManager(this);
		
		//从上个Activity获取所要加载的书籍
		Bundle  bundle = this.getIntent().getExtras();
		//从上个Activity获取所要加载的页面
		try {
			// A missing or non-numeric INDEX_PAGE makes parseInt throw, so page keeps its default
			// of 1.
			page = Integer.parseInt(bundle.getString("INDEX_PAGE"));
		} catch (Exception e) { }
		
		book_id = bundle.getString("BOOK_ID");
		
		book_title = "<" + dbm.get_book_title(book_id) + ">" + 
		getString(R.string.index_txt);//获取书籍标题

		TextView titleView = findViewById(R.id.title);
		titleView.setText(book_title);

		listView = findViewById(R.id.list);
		// The adapter holds the titles list itself, so loadPage refills that same list in place
		// and notifies the adapter instead of replacing the reference.
		adapter = new ArrayAdapter<String>(this, R.layout.row, titles);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, 
					View view, int position, long id) {
				gotochapter(position);
			}

		});
		
		listView.setTextFilterEnabled(true);
		// Touches on the list are routed to the GestureDetector so that flings can turn pages.
		listView.setOnTouchListener(this);
		listView.setLongClickable(true);

		loadPage(page);// 显示当前页

	}

	/**
	 * 加载指定页面
	 * 
	 * @param page
	 *            页码
	 * @return 是否成功
	 */
	public boolean loadPage(Integer page) {
		isLoading = true;
		alert(String.format(getString(R.string.loading_txt),
				page));

		try {
			//加载目录
			contents = dbm.list_chapter(book_id, page);
			
			// Element 0 holds chapter ids and element 1 holds titles. An empty id list is taken to
			// mean the page lies past the last one.
			if (contents.size() != 0 && contents.get(0).size() !=0 ) {
				//加载目录，更新视图
				ids.clear();
				// ids and titles must stay aligned by index, because gotochapter looks up the id
				// at the clicked row's position.
				ids.addAll(contents.get(0));
				titles.clear();
				titles.addAll(contents.get(1));
				adapter.notifyDataSetChanged();
				alert(String.format(getString(R.string.loaded_txt), page));
				// The title reads the page field, not the argument: showPage(int) sets the field
				// after a successful load and shows the title again.
				showPage();
				
				isLoading = false;
				return true;
			} else {
				alert(getString(R.string.already_last_txt));
				isLoading = false;
				return false;
			}
		} catch (Throwable e) {
			alert(String.format(getString(R.string.load_fail_txt), page));
			isLoading = false;
			return false;
		}

	}

	void showPage() {
		this.setTitle(getString(R.string.app_name) + "--" + String.format(
				getString(R.string.now_page_txt), page));
	}

	/**
	 * 跳转到阅读页面
	 * 
	 * @param position
	 *            章节位置
	 */
	public void gotochapter(int position) {
		Bundle  bundle = new  Bundle();  
		bundle.putString("INDEX_PAGE",String.valueOf(page));
		// The row position indexes ids, the same position as in the titles shown in the list.
		bundle.putString("CHAPTER_ID",ids.get(position));
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(this, chapter.class);
		startActivity(intent);
		// This screen finishes after starting the chapter screen, so it does not stay behind it.
		// The current page travels in INDEX_PAGE instead.
		this.finish();
	}
	
	void showNextPage() {
		if (!isLoading) {
			page++;
			// loadPage returns false both for an empty page and for a thrown error, and in either
			// case the increment is undone.
			if (!loadPage(page)){
				page--;
			}
		}
	}
	
	void showPrePage() {
		if (!isLoading) {
			if (page == 1) {
				alert(getString(R.string.first_page_txt));
			} else {
				page--;
				if (!loadPage(page)){
					page++;
				}
			}
		}
	}
	
	void showPage(int tmp_page){
		if (!isLoading) {
			// The short-circuit rejects 0 or negative input before any load. Entering 5 for a book
			// whose last page is 3 makes loadPage toast the last-page message and return false,
			// and then this toast follows.
			if (tmp_page <1 || !loadPage(tmp_page)) {
				alert(getString(R.string.nopage_txt));
			}else{
				page = tmp_page;
				showPage();
			}
			
		}
	}

	// 当重新显示时更新页面标题
	protected void onResume() {
		super.onResume();
		// The title is shown again whenever the screen returns to the foreground.
		showPage();
	}

	/**
	 * 显示提示
	 * 
	 * @param msg
	 *            消息体
	 */
	void alert(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.index, menu);
		return true;
	}

	// 选择菜单项
	@Override
	public boolean onOptionsItemSelected(MenuItem menuitem) {
		super.onOptionsItemSelected(menuitem);

		switch (menuitem.getItemId()) {

		case R.id.pre:
			showPrePage();
			break;
		case R.id.next:
			showNextPage();
			break;
		case R.id.bookindex:
			gotoBookIndex();
			break;
		case R.id.gotoindex: {
			LayoutInflater factory = LayoutInflater.from(this);
			final View textEntryView = factory.inflate(
					R.layout.alert_dialog_goto_entry, null);
			et = textEntryView.findViewById(R.id.bookmark_title);
			new AlertDialog.Builder(index.this)
					.setTitle(R.string.indexpage_txt).setView(
							textEntryView)
					.setPositiveButton(R.string.ok_txt,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Text that is not a number makes parseInt throw, which shows
									// the invalid-input message and leaves the page as it was.
									String input = et.getText().toString();
									try {
										showPage(Integer.parseInt(input));
									} catch (Exception e) {
										alert(getString(R.string.errorinput_txt));
									}
								}
							}).setNegativeButton(R.string.cancel_txt,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create().show();
		}
			break;
		// Any menu item not matched above closes this screen.
		default:
			alert(getString(R.string.app_name)
					+ getString(R.string.exit_info_txt));
			index.this.finish();
			break;
		}
		return true;

	}
	
	@Override 
	public boolean onTouch(View view, MotionEvent event) {  
		  
		// When false is returned, the ListView still handles the touch itself, so row clicks and
		// scrolling keep working alongside fling detection.
		return mGestureDetector.onTouchEvent(event);  
	} 

	public boolean onDown(MotionEvent e) {
		
		return false;
	}

	public void onLongPress(MotionEvent e) {
		
		
	}

	/**
	 * 手势翻页
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, 
			float velocityX, float velocityY) {

		// A leftward swipe, for example x from 200 to 150 with 3 px of vertical drift, gives 50 >
		// 20 and 3 < 5 and goes back a page. The mirrored rightward swipe goes forward. More than
		// 5 px of vertical drift turns neither.
		if (e1.getX() - e2.getX() > FLING_X_MIN_DISTANCE &&   
		        Math.abs(e1.getY()-e2.getY())<FLING_Y_MIN_DISTANCE && 
		        Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			//上一页
	        showPrePage();
		} else if (e2.getX() - e1.getX() > FLING_X_MIN_DISTANCE && 
				Math.abs(e1.getY()-e2.getY())<FLING_Y_MIN_DISTANCE && 
		        Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			//下一页
			showNextPage();
		}
		
		return false;
	}

	public void onShowPress(MotionEvent e) {
		
		
	}

	public boolean onSingleTapUp(MotionEvent e) {
		
		return false;
	}
	
	public boolean onScroll(MotionEvent e1, MotionEvent e2, 
			float distanceX, float distanceY) {
		return  false;
	}
	
	/**
	 * 跳转到书籍目录
	 */
	public void gotoBookIndex() {
		Intent intent = new Intent();
		intent.setClass(this, wjebook.class);
		startActivity(intent);
		this.finish();
	}

	// keyDown 判断是否按退出键
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// A zero repeat count reacts only to the first press of a held back key, so one dialog
			// opens instead of many.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && 
					event.getRepeatCount() == 0) {
				// 点击的是返回键
				exitapp();
				return true;
			}
			return false;
		}
		
		// 是否退出程序
		public void exitapp() {
			new AlertDialog.Builder(this).setMessage(R.string.if_exit_txt)
					.setPositiveButton(R.string.ok_txt,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									alert(getString(R.string.app_name)
											+ getString(R.string.exit_info_txt));
									index.this.finish();
								}
							}).setNegativeButton(R.string.cancel_txt,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create().show();
		}
	
	@Override
    protected void onDestroy() { 
        try { 
            // Errors from closing the database are ignored so that super.onDestroy always runs.
            dbm.close(); 
        } catch (Exception e) { }  
        super.onDestroy(); 
    } 

}
