/*
 * Row shaped like ManualEQItem but with filter and oct buttons in place of level and bw, inflated
 * from its own layout. Its title and freq buttons use the same ids as that row.
 */
package Item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dsp.hy.R;

public class ManualFreqEQItem extends LinearLayout {
	
	public LinearLayout ly_manual_freq;
	public Button btn_title;
	public Button btn_freq;
	public Button btn_filter;
	public Button btn_oct;
	
	
	
	/**
	 * Skips init, so no layout is inflated and every field stays null.
	 */
	public ManualFreqEQItem(Context context){
		super(context);
	}
	
	public ManualFreqEQItem(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		
		init(context);
	}
	
	public ManualFreqEQItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init(Context context){
		
		// Must run before the lookups below, which search only views already attached under this
		// row.
		LayoutInflater.from(context).inflate(R.layout.layout_manual_freq_item, this);
		this.ly_manual_freq = (LinearLayout) findViewById(R.id.id_ly_manual_freq);
		this.btn_title = (Button) findViewById(R.id.id_btn_title_name);
		this.btn_freq = (Button) findViewById(R.id.id_btn_freq);
		this.btn_filter = (Button) findViewById(R.id.id_btn_filter);
		this.btn_oct = (Button) findViewById(R.id.id_btn_oct);
	}	

}
