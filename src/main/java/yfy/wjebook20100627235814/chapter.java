/*
 * Shows the text of one chapter in a WebView and moves between the chapters of its book. onCreate
 * needs a CHAPTER_ID extra and can take BOOKMARK and INDEX_PAGE. From the chapter id it finds the
 * book and that book's chapter list, and sets position to this chapter's index in ids. The chapter
 * text comes from the asset "c<id>.txt" and is shown as HTML. When that page first finishes
 * loading, the saved style is applied and the ScrollView moves to the bookmark offset. Chapter
 * changes from buttons, menu, D-pad or the jump dialog all go through gotochapter, which restarts
 * this activity with another id or falls back to the index screen.
 */
package yfy.wjebook20100627235814;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import java.util.ArrayList;

public class chapter extends Activity{
	
	ArrayAdapter<String> adapter;
	
	WebView webView;
	EditText et;
	ScrollView scroll;
	
	ListView listView;
	Integer page=1;
	boolean isLoading=false;

	ArrayList<ArrayList<String>> contents;
	ArrayList<String> titles=new ArrayList<String>();
	ArrayList<String> ids=new ArrayList<String>();
	String chapter_id="";
	String book_id="";
	String chapter_title="";
	boolean isfirst=true;//页面首次加载完成时才恢复样式和书签位置
	/**
	 * Index of the current chapter in ids and titles. Navigation increments or decrements it
	 * before calling gotochapter.
	 */
	int position=0;
	/**
	 * Vertical scroll offset applied once, after the first page load.
	 */
	int bookmark=0;
	String sms_body="";
	
	DBManager dbm;	
	
	Integer FLING_X_MIN_DISTANCE = 20;//动作能够被认出所需的最小距离
    Integer FLING_Y_MIN_DISTANCE =5;
    Integer FLING_MIN_VELOCITY     =10;//移动速度
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chapter);
		
		//----------------------------------
		dbm = new DBManager(this);//操作数据库模块
		Bundle bundle = this.getIntent().getExtras();
		chapter_id=bundle.getString("CHAPTER_ID");

		//----------has bookmark?
		try{
			// A missing extra makes parseInt throw NumberFormatException, so the offset stored for
			// this chapter is used instead.
			bookmark=Integer.parseInt(bundle.getString("BOOKMARK"));
		}catch(Exception ex){
			bookmark=dbm.get_sysbookmark(chapter_id);
		}

		//-----------load index records
		try{
			// If the extra is absent, page stays 1. gotoIndex hands it back so the index reopens
			// on the same page.
			page=Integer.parseInt(bundle.getString("INDEX_PAGE"));
		}catch(Exception ex){
			//page类型为Interger类型，bundle的page类型为String
		}
		
		// book_id 各章节id及章节名称
		book_id=dbm.get_book_id(chapter_id);
		// Column 0 holds chapter ids and column 1 holds titles, in the same order.
		contents = dbm.list_chapter(book_id);
		ids.addAll(contents.get(0));
		titles.addAll(contents.get(1));
	
		// chapter_id must be in this book's id list, because the result is used directly as an
		// index into titles.
		position=ids.indexOf(chapter_id);
		chapter_title=titles.get(position);
		setTitle(getString(R.string.app_name)+"--"+chapter_title);
	
		//加载内容
		webView=this.findViewById(R.id.content);
		webView.getSettings().setJavaScriptEnabled(true);
		
		try{
			//加载指定章节内容
			webView.loadDataWithBaseURL("file:///android_asset/", new String(DBManager.getAssets(this, "c"+chapter_id+".txt")),  "text/html", "utf-8", null);
			// Loading finishes asynchronously, so this callback runs after the rest of onCreate
			// has assigned scroll. The isfirst flag keeps later page-finish events from applying
			// the style and scroll again.
			webView.setWebViewClient(new WebViewClient() {
	            @Override
	            public void onPageFinished(WebView view, String url) {
	            	super.onPageFinished(view, url);
	            	
	            	//设置书签位置
	            	if(isfirst){
	            		isfirst=false;
		    		    setstyle();    //加载历史样式
		            	scroll.scrollBy(0, bookmark);
	            	}
	            }
	        });
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		scroll=this.findViewById(R.id.scroll);  
		scroll.setLongClickable(true);
		
		//前一章
		ImageView btn1=this.findViewById(R.id.pre);   
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The decrement is kept even when it leaves the valid range. From position 0 it
				// becomes -1, and gotochapter then opens the index.
				gotochapter(--position);
			}
		});
		
		//后一章
		ImageView btn2=this.findViewById(R.id.next);   
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotochapter(++position);
			}
		});
		
		//目录
		ImageView btn3=this.findViewById(R.id.index);   
		btn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoIndex();
			}
		});
		
	}

	/**加载样式
	 */
	public void setstyle(){
		// Index 0 is the background color as an int string, 1 is a CSS color string placed into
		// the script, and 2 is a float font size cut to int. For example, "16.5" becomes 16. If
		// any parse fails, the remaining settings are skipped.
		ArrayList<String> styles=dbm.getStyle();
		try{
			int backgroundcolor=Integer.parseInt(styles.get(0));
			int fontsize=(int) Float.parseFloat(styles.get(2));
			webView.setBackgroundColor(backgroundcolor);//颜色的16进制 FF0000是红
		    webView.getSettings().setDefaultFontSize(fontsize);//改变字体大小
		    webView.loadUrl("javascript:document.body.style.color='"+styles.get(1)+"'"); //正文字體顏色
		}catch(Exception ex){
		ex.printStackTrace();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.chapter, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// Handle item selection  
		 switch(item.getItemId()){
		   	case R.id.pre:
		   		gotochapter(--position);
		   		break; 
	   	    case R.id.index:
	   	    	gotoIndex();
	   	    	break; 
	   	    case R.id.next:
	   	    	gotochapter(++position);
	   	    	break; 
	   	    case R.id.bookmark:
	    		LayoutInflater factory = LayoutInflater.from(this);
	    		// et is stored in a field so the OK listener can read the typed title.
	    		final View textEntryView = factory.inflate(R.layout.alert_dialog_userbookmark_entry, null);
	    		et=textEntryView.findViewById(R.id.bookmark_title);
	    		new AlertDialog.Builder(this)
	    		 .setTitle(R.string.add_bookmark_txt)
	    		 .setView(textEntryView)
	    		 .setPositiveButton(R.string.ok_txt,new DialogInterface.OnClickListener() {
	    		    public void onClick(DialogInterface dialog, int whichButton) {
	    		    	String title=et.getText().toString();
	    		    	// The saved offset is the scroll position at the moment OK is pressed, not
	    		    	// when the menu opened.
	    		    	if(dbm.insert_userbookmark(book_id, chapter_id, title, scroll.getScrollY())){
    		    			 alert(getString(R.string.add_success_txt));	 
	    		    	}else{
	    		    		alert(getString(R.string.add_fail_txt));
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
	   	    	break; 
	   	    case R.id.setting:
	   	    	gotoSetting();
	   	    	break; 
	   	    case R.id.bookindex:
	   	    	gotoBookIndex();//打开书籍索引 
	   	    	break; 
	   	    case R.id.jump:
	   	    	showchapter_dialog();
	   	    	break; 
	   	    case R.id.top:
	   			scroll.scrollTo(0, 0);
	   	    	break; 
	   	    default:
	   	    	alert(getString(R.string.app_name)+getString(R.string.exit_info_txt));
	   			this.finish();
		 }
		 return true;
	}
	
	/**打开指定章节
	 * @param position
	 */
	public void gotochapter(int position){
		// With 10 chapters, only positions 0 to 9 open a chapter; -1 or 10 go to the index.
		if(position>=0 && position<ids.size()){
			Bundle bundle = new Bundle();
			bundle.putString("CHAPTER_ID", this.ids.get(position));
			Intent intent = new  Intent();
			intent.putExtras(bundle);
			intent.setClass(this, chapter.class);
			startActivity(intent);
			this.finish();
		}else{
			gotoIndex();
		}
	}
	
	/**打开索引
	 */
	public void gotoIndex(){
		Bundle bundle = new Bundle();
		// page and book_id let the index screen show the right book at the page it was left on.
		bundle.putString("INDEX_PAGE", String.valueOf(page));//向bundle中加入参数值
		bundle.putString("BOOK_ID", book_id);
		Intent intent = new  Intent();
		intent.putExtras(bundle);
		intent.setClass(this, index.class);
		startActivity(intent);
		this.finish();
	}
	
	 /** 打开书籍组织 
	 */
	 public void gotoBookIndex(){
			Intent intent = new  Intent();
			intent.setClass(this, wjebook.class);
			startActivity(intent);
			this.finish();
	}
	 
	 /** 打开设置 
	 */
	 public void gotoSetting(){
		Intent intent = new  Intent();
		intent.setClass(this, setting.class);
		// This activity is not finished, so returning from settings resumes it, and onResume
		// applies the style again.
		startActivityForResult(intent, -1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After settings reports RESULT_OK, the style is read again from the database.
		if(resultCode==RESULT_OK){
    		setstyle();
    	}
	}
	
	 //显示提示信息
	public void showHelp(){
		AlertDialog confirm = new AlertDialog.Builder(this).setTitle(getString(R.string.help_txt)).create();
		// The resource stores the two characters backslash and n, which are replaced here with
		// real line breaks.
		confirm.setMessage(getString(R.string.help_line_txt).replace("\\n", "\n"));
		confirm.setButton(getString(R.string.ok_txt), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialoginterface, int i) {
			}
		});
		confirm.show();
	}
	
	public void showchapter_dialog(){
		// Titles are copied into a String array in list order, so the picked row index is also a
		// valid index for gotochapter.
		final Object[] objs = titles.toArray(); 
		 int i = 0;
		 int j = objs.length;
		 final String[] options = new String[j];
		 while(i<j){
			 options[i] = String.valueOf(objs[i]);
			 i++;
		 }
		 AlertDialog confirm = new AlertDialog.Builder(this).setTitle(getString(R.string.goto_txt)).setItems(options,new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					gotochapter(which);
				}
			}).create();
			 confirm.setButton(getString(R.string.cancel_txt), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialoginterface, int i) {
				}
			});
			confirm.show();
	}
	
	
	@Override
	protected void onDestroy() {
		// Saves the scroll offset as this chapter's system bookmark on every destroy. onCreate
		// reads it back through get_sysbookmark. It must run before the database closes.
		dbm.insert_sysbookmark(book_id, chapter_id, scroll.getScrollY());
		try{
			dbm.close();//关闭数据库
		}catch(Exception ex){
			
		}
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This also runs on first start, before the page has loaded, so the script-set text color
		// may only take effect through the onPageFinished call.
		setstyle();
	}
	
	/**弹出信息提示
	 * @param msg
	 */
	void alert(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	/** 监听按钮事件
	 *  参数：
	 *  		keyCode	int: The value in event.getKeyCode().
	 *  		event	KeyEvent: Description of the key event.
	 * 	取值说明
	 *  	4 BACK
	 *  	3	HOME
	 *  	19	上
	 *  	20	下
	 *  	21	左
	 *  	22	右 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back, left and right return true to consume the key; every other key returns false and
		// is left unhandled.
		boolean isout=false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				exitapp();
				isout=true;
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// As with the buttons, left and right change position first; going past either end
				// opens the index.
				gotochapter(--position);
				isout=true;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				gotochapter(++position);
				isout=true;
				break;
		}
		return  isout;
	  }

	    

	    /**退出应用程序
	     */
	    public void exitapp(){
			new AlertDialog.Builder(this)
			 .setMessage(R.string.if_exit_txt)
			 .setPositiveButton(R.string.ok_txt,new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int whichButton) {
			    	alert(getString(R.string.app_name)+getString(R.string.exit_info_txt));
			    	// finish leads to onDestroy, which stores the current scroll offset before the
			    	// database closes.
			    	chapter.this.finish();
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
	    
}
