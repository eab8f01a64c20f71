/*
 * Lets the user choose a background color, font color and font size on a preview TextView and
 * store them through DBManager. The stored style is loaded into the fields and the preview by
 * setTypes when the screen is created. Two buttons open a ColorPickerDialog, and color_type tells
 * colorChanged which color to update. The seek bar sets the font size. OK saves and returns
 * RESULT_OK, while cancel finishes without saving.
 */
package yfy.wjebook20100627235814;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

public class setting extends Activity implements 
ColorPickerDialog.OnColorChangedListener,
SeekBar.OnSeekBarChangeListener {

	SeekBar mSeekBar;// 设置字体
	TextView tv;// 背景色，字体色
	TextView tv2;// 字体大小显示
	DBManager dbm;

	/**
	 * Set by each color button before its dialog opens, because colorChanged receives only the
	 * color: true means font color, false means background.
	 */
	boolean color_type = false;// 颜色选择器标记
	int backgroundcolor = 0;// 背景色
	int fontcolor = 0;// 字体色
	float fontsize = 0;// 字体大小
	float maxsize = 72;// 最大字体
	float minsize = 8;// 最小字体

	@Override
	public void colorChanged(int color) {

		if (color_type) {
			fontcolor = color;

			tv.setTextColor(color);

		} else {
			backgroundcolor = color;

			tv.setBackgroundColor(color);

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting);

		dbm = new DBManager(this);

		tv = findViewById(R.id.preview);
		tv2 = findViewById(R.id.nowfontsize);
		mSeekBar = findViewById(R.id.setfontsize);
		mSeekBar.setOnSeekBarChangeListener(this);

		Button btn1 = findViewById(R.id.setbackgroundcolor);
		btn1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				color_type = false;
				new ColorPickerDialog(setting.this, setting.this, 
						backgroundcolor).show();
			}
		});

		Button btn2 = findViewById(R.id.setfontcolor);
		btn2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				color_type = true;
				new ColorPickerDialog(setting.this, setting.this, 
						fontcolor).show();
			}
		});

		// 点击确定，保存配置数据库
		Button ok_btn = findViewById(R.id.ok_btn_id);
		ok_btn.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The background is stored as a signed decimal int. The font color is stored as
				// hex without its first two digits: an opaque 0xFF112233 gives "ff112233", stored
				// as "112233".
				dbm.saveStyle(String.valueOf(backgroundcolor), 
		                Integer.toHexString(fontcolor).substring(2), 
		                String.valueOf(fontsize));
				
				//回传成功信息
				setResultBack();
				
				setting.this.finish();

			}

		});
		
		// 点击取消，直接返回
		Button cancel_btn = findViewById(R.id.cancel_btn_id);
		cancel_btn.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				setting.this.finish();

			}

		});
		

		//初始化显示
		setTypes(dbm.getStyle());
	}
	
	/**
	 * 将设置是否成功返回
	 */
	public void setResultBack(){
		
		// The launching intent itself is returned as the result data.
		setResult(RESULT_OK, this.getIntent());
		
	}

	/**
	 * 恢复或者初始化设置，设置TextView样式
	 * 
	 * @param styles 背景色、字体色（不含透明度的十六进制）、字体大小
	 */
	public void setTypes(ArrayList<String> styles) {

		try {
			
			//定义
			backgroundcolor = Integer.parseInt(styles.get(0));
			// This reverses the font-color encoding: "112233" parses to 0x112233, and subtracting
			// 16777216 (0x1000000) gives the int whose bits are 0xFF112233, so the color is fully
			// opaque.
			fontcolor = Integer.parseInt(styles.get(1), 16) - 16777216;
			fontsize = Float.parseFloat(styles.get(2));
			
			//设置样式
			tv.setBackgroundColor(backgroundcolor);
			tv.setTextColor(fontcolor);
			tv.setTextSize(fontsize);
			
			//提示字体大小
			tv2.setText(getString(R.string.nowfontsize_txt)+ fontsize +"sp");
			
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
	}

	// 拖动时更新字体信息
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		// Progress is mapped linearly from 8 to 72: progress 50 gives 8 + 64 * 50 / 100 = 40.0,
		// and progress 0 and 100 give 8 and 72.
		fontsize = minsize + (maxsize - minsize) * progress / 100;
		
		tv2.setText(getString(R.string.nowfontsize_txt)+ fontsize +"sp");

		tv.setTextSize(fontsize);

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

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
