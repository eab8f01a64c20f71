/*
 * The start screen that lists the books and opens a chosen book's chapter list.
 * DBManager.list_book returns five parallel lists (ids, titles, authors, summaries and sources)
 * that share one index per book. With more than one book, a list built by IconListAdapter is
 * shown. Otherwise a single-book layout with a cover image from the assets is shown. Choosing a
 * book records its position in select_position and shows a summary dialog, whose read button
 * starts the index screen with that book's id. The options menu leads to bookmarks, settings, help
 * and about, and the back key asks before closing.
 */
package yfy.wjebook20100627235814;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 默认书籍目录
 */
public class wjebook extends Activity {

	// 数据库辅助类
	DBManager dbm = null;
	
	//一些持有变量
	ArrayList<String> ids = null;//编码列表
	ArrayList<String> titles = null;//标题列表
	ArrayList<String> authors = null;
	ArrayList<String> summarys = null;
	ArrayList<String> public_from = null;
	
	/**
	 * Shared between showDetail and the dialog callback that later calls gotoIndex, so it must be
	 * set before the read button can be pressed.
	 */
	int select_position = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 加载数据库操作辅助类
		dbm = new DBManager(this);

		// 列出所有书籍
		ArrayList<ArrayList<String>> info = dbm.list_book();
		ids = info.get(0);// 获取编码列表
		titles = info.get(1);// 获取标题列表
		authors = info.get(2);// 获取作者
		summarys = info.get(3);// 获取简介
		public_from = info.get(4);

		// 判断是否只有一本书，一本书使用特制界面
		if (ids.size() > 1) { // 多书时界面布局
			setContentView(R.layout.multibook);
			ListView list = findViewById(R.id.booklist);// 获取控制句柄
			list.setAdapter(new IconListAdapter(this, ids, titles, authors));
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					showDetail(summarys.get(position), position);

				}

			});
		} else { // 一本书时界面布局
			setContentView(R.layout.onebook);
			ImageView iv = findViewById(R.id.face);
			Bitmap cover;
			try {
				// The cover file name is built from the book id: id "3" opens face3.png. If
				// opening fails, the image stays empty but the click handlers below are still
				// attached.
				InputStream face = getAssets().open("face" + ids.get(0) + ".png");
				cover = BitmapFactory.decodeStream(face);
				face.close();
				iv.setImageBitmap(cover);
			} catch (IOException e) {
				e.printStackTrace();
			}
			TextView tv = findViewById(R.id.author);
			TextView tv2 = findViewById(R.id.summary);
			tv.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					showDetail(summarys.get(0), 0);
				}

			});
			iv.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					showDetail(summarys.get(0), 0);
				}

			});
			tv.setText(authors.get(0));
			tv2.setText(summarys.get(0));
		}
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
	
	/**
	 * 显示简介
	 * 
	 * @param msg 简介信息
	 * @param position 书籍位置
	 */
	public void showDetail(String msg, int position) {
		select_position = position;
		// The source line comes first, then a newline, then the summary passed in.
		String froms = getString(R.string.from_txt) + public_from.get(position) + "\n";
         AlertDialog confirm = new AlertDialog.Builder(this).setTitle(getString(R.string.summary_txt)).create();
         confirm.setMessage(froms + msg);
         // setButton and setButton2 add the dialog's first and second buttons: read and cancel.
         confirm.setButton(getString(R.string.read_txt),
         new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialoginterface, int i) {
        	//跳转到目录页面
     		gotoIndex();
         }
         });
         confirm.setButton2(getString(R.string.cancel_txt),
         new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialoginterface, int i) {
         } });
         confirm.show();
	}

	/**
	 * 跳转到目录
	 */
	public void gotoIndex() {
		Bundle  bundle = new  Bundle();  
        // The id is looked up by select_position, the position recorded by the last showDetail
        // call.
        bundle.putString("BOOK_ID",ids.get(select_position)); 
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(this, index.class);
		startActivity(intent);
		// This screen finishes after opening the index, just as gotoBookmark does after opening
		// bookmarks. gotoSetting does not, so back returns here from settings.
		this.finish();
	}

	/**
	 * 跳转到书签页面
	 */
	public void gotoBookmark() {
		Intent intent = new Intent();
		intent.setClass(this, bookmark.class);
		startActivity(intent);
		this.finish();
	}
	
	// keyDown 判断是否按退出键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is handled, so holding the key opens one confirmation
		// dialog.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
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
								wjebook.this.finish();
							}
						}).setNegativeButton(R.string.cancel_txt,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).create().show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.bookindex, menu);
		return true;
	}

	// 选择菜单项
	@Override
	public boolean onOptionsItemSelected(MenuItem menuitem) {
		super.onOptionsItemSelected(menuitem);

		switch (menuitem.getItemId()) {

		case R.id.bookmark:
			gotoBookmark();
			break;
		case R.id.setting:
			gotoSetting();
			break;
		case R.id.help:
			showHelp();
			break;
		case R.id.about:
			showAbout();
			break;		
		// Any menu item not matched above closes the app screen.
		default:
			alert(getString(R.string.app_name)
					+ getString(R.string.exit_info_txt));
			wjebook.this.finish();
			break;
		}

		return true;

	}
	
	/**
	 * 跳转到设置页面
	 */
	public void gotoSetting() {
		Intent intent = new Intent();
		intent.setClass(this, setting.class);
		startActivity(intent);
	}

	/**
	 * 显示关于信息
	 */
     public void showAbout(){
        	AlertDialog confirm = new AlertDialog.Builder(this).setTitle(getString(R.string.about_txt)).create();
        	// The resource text holds literal backslash-n pairs, which this replacement turns into
        	// real line breaks. showHelp does the same.
        	confirm.setMessage(getString(R.string.about_line_txt).replace("\\n", "\n"));
            confirm.setButton(getString(R.string.ok_txt),
            new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialoginterface, int i) {
            } });
            confirm.show();
        }
       
    /**
     * 显示帮助信息
     */
        public void showHelp(){
        	AlertDialog confirm = new AlertDialog.Builder(this).setTitle(getString(R.string.help_txt)).create();
        	confirm.setMessage(getString(R.string.help_line_txt).replace("\\n", "\n"));
            confirm.setButton(getString(R.string.ok_txt),
            new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialoginterface, int i) {
            } });
            confirm.show();
        }
        
        @Override
        protected void onDestroy() { 
            try { 
                // Close errors are ignored so that super.onDestroy always runs.
                dbm.close(); 
            } catch (Exception e) { }  
            super.onDestroy(); 
        } 

}
