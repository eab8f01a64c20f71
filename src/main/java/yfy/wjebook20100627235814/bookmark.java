/*
 * Shows the user's saved bookmarks in a list and lets the user open one, delete some, or leave.
 * onCreate loads the bookmark columns from DBManager into parallel lists, all indexed by list row.
 * The row click, the delete dialog and the chapter launch all rely on that shared index. Opening a
 * bookmark starts the chapter activity with the chapter id and the saved scroll offset, then
 * finishes this screen. A successful delete restarts this activity so the lists are read again
 * from the database.
 */
package yfy.wjebook20100627235814;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class bookmark extends ListActivity{

	ArrayAdapter<String> adapter;
	
	ListView listView;
	Integer page=1;
	boolean isLoading=false;

	ArrayList<ArrayList<String>> contents;
	/**
	 * Ids of the rows ticked in the delete dialog; delete() clears it each time the dialog opens,
	 * so old picks never carry over.
	 */
	ArrayList<String> delete_ids = new ArrayList<String>();
	String book_id="";
	String book_title="";
	String sms_body="";
	
	ArrayList<String> titles;
	ArrayList<String> ids;
	ArrayList<String> book_titles;
	ArrayList<String> book_ids;
	ArrayList<String> chapter_ids;
	ArrayList<String> chapter_titles;
	ArrayList<String> positions;
	ArrayList<ArrayList<String>> info;
	
	DBManager dbm = null;
	
	Integer FLING_X_MIN_DISTANCE = 20;//动作能够被认出所需的最小距离
    Integer FLING_Y_MIN_DISTANCE =5;
    Integer FLING_MIN_VELOCITY     =10;//移动速度
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//----------------------------------
		dbm = new DBManager(this);//操作数据库模块
		// Columns by index: 0 id, 1 title, 2 book id, 3 chapter id, 4 book title, 5 chapter title,
		// 6 saved position. A row index is used across several columns, so all of them must have
		// the same length and order.
		info = dbm.list_userbookmark();
		ids = info.get(0);
		titles = info.get(1);
		
		book_ids = info.get(2);
		chapter_ids = info.get(3);
		book_titles = info.get(4);
		chapter_titles = info.get(5);
		
		positions = info.get(6);
		
		// The adapter shows titles, book titles and chapter titles, so a clicked row's position is
		// also its index in chapter_ids and positions.
		setListAdapter(new MultiItemListAdapter(this,titles,book_titles,chapter_titles));   //设置listView适配器
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				gotochapter(position);
			}
		});
	}
	
	/**打开选中书签
	 * @param position
	 */
	public void gotochapter(int position){
		Bundle bundle = new Bundle();
		bundle.putString("CHAPTER_ID", this.chapter_ids.get(position));
		// The offset is passed as a string; chapter.onCreate parses it as an int and uses its own
		// stored offset if parsing fails.
		bundle.putString("BOOKMARK", this.positions.get(position));
		Intent intent = new  Intent();
		intent.putExtras(bundle);
		intent.setClass(this, chapter.class);
		startActivity(intent);
		// Finishing here means Back in the chapter screen does not return to this list.
		this.finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**弹出信息提示
	 * @param msg
	 */
	void alert(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.bookmark, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		 switch(item.getItemId()){
		   	case R.id.delete:
		   		delete();
		   		break;
	   	    case R.id.bookindex:
	   	    	gotoBookIndex();//打开书籍索引 
	   	    	break; 
	   	    // Already on the bookmark screen, so this item does nothing; any unknown item asks to
	   	    // exit instead.
	   	    case R.id.bookmark:
	   	    	break;
	   	    default:
	   	    	exitapp();
		 }
		 return true;
	}
	
	/** 打开书籍组织 
	 */
	 public void gotoBookIndex(){
			Intent intent = new  Intent();
			intent.setClass(this, wjebook.class);
			startActivity(intent);
			this.finish();
	}

	/**删除书签
	 */
	public void delete(){
		delete_ids.clear();
		// The dialog rows are built from titles, so whichButton below is also an index into ids.
		String[] items=new String[titles.size()];
		boolean[] checkeditems=new boolean[titles.size()];
		for(int i=0;i<titles.size();i++){
			items[i]=titles.get(i);
			checkeditems[i]=false;
		};
		
		new AlertDialog.Builder(this)
		 .setTitle(R.string.delete_bookmark_txt)
		 .setMultiChoiceItems(items, checkeditems,new DialogInterface.OnMultiChoiceClickListener() {//显示多选清单 
		     public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {
		    	 if(isChecked){//选择了
		    		 delete_ids.add(ids.get(whichButton));
		    	 }else{//取消选择
		    		 // Unticking removes the id added when the row was ticked. For example,
		    		 // ticking row 2 and then unticking it adds and then removes ids.get(2),
		    		 // leaving the list empty.
		    		 delete_ids.remove(delete_ids.indexOf(ids.get(whichButton)));
		    	 }
		     }
		 })
		 .setPositiveButton(R.string.delete_txt,new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		    	// If nothing was ticked, an empty list is still passed to the database.
		    	if(dbm.delete_user_bookmark(delete_ids)){
		    		alert(getString(R.string.delete_success_txt));
		    		// The lists are only filled in onCreate, so the screen reloads by restarting
		    		// itself.
		    		gotoBookmark();
		    	}else{
		    		alert(getString(R.string.delete_fail_txt));
		    	}
		    }
		 })
		 .setNegativeButton(R.string.cancel_txt,
		     new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		    }
		 })
		 .create()
		 .show();
	}

	/**
	 * 打开书签
	 */
	public void gotoBookmark(){
		Intent intent = new  Intent();
		intent.setClass(this, bookmark.class);
		startActivity(intent);
		this.finish();
	}

	/** 监听按钮事件
	 *  参数：	
	 * 		keyCode	int: The value in event.getKeyCode().
	 * 		event	KeyEvent: Description of the key event.
	 * 	取值说明
	 * 		4 BACK
	 * 		3	HOME
	 * 		19	上
	 * 		20	下
	 * 		21	左
	 * 		22	右 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Only the first Back event of a press opens the exit dialog; repeats and other keys
	    // return false and are left unhandled.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
	    	exitapp();
	        return true;
	    }
		return  false;
	  }

	/**退出应用程序
	 */
	public void exitapp(){
		new AlertDialog.Builder(this)
		 .setMessage(R.string.if_exit_txt)
		 .setPositiveButton(R.string.ok_txt,new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		    	alert(getString(R.string.app_name)+getString(R.string.exit_info_txt));
		    	bookmark.this.finish();
		    }
		 })
		 .setNegativeButton(R.string.cancel_txt,
		     new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		    }
		 })
		 .create()
		 .show();
	}
	
	@Override
	protected void onDestroy() {
		// A failure while closing is swallowed so that super.onDestroy still runs.
		try{
			dbm.close();//关闭数据库
		}catch(Exception ex){
			
		}
		super.onDestroy();
	}
	
}
