/*
 * Row of four buttons inside a container, inflated from one layout and handed to other code
 * through public fields.
 */
package Item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dsp.hy.R;

public class ManualEQItem extends LinearLayout{
	
	public LinearLayout ly_manual_eq;
	public Button btn_title;
	public Button btn_freq;
	public Button btn_level;
	public Button btn_bw;
	
	/**
	 * Does not call init: a row built this way has no children and null fields.
	 */
	public ManualEQItem(Context context){
		super(context);
	}
	
	public ManualEQItem(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		
		init(context);
	}
	
	public ManualEQItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init(Context context){
		
		// The ids below are looked up in this row's own hierarchy, so the same ids can repeat
		// across many rows without clashing.
		LayoutInflater.from(context).inflate(R.layout.layout_manual_eq_item, this);
		this.ly_manual_eq = (LinearLayout) findViewById(R.id.id_ly_manual_eq);
		this.btn_title = (Button) findViewById(R.id.id_btn_title_name);
		this.btn_freq = (Button) findViewById(R.id.id_btn_freq);
		this.btn_level = (Button) findViewById(R.id.id_btn_level);
		this.btn_bw = (Button) findViewById(R.id.id_btn_bw);
	}	
}
