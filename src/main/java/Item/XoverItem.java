/*
 * Channel row with a name label and two groups of three buttons, the h_ set and the l_ set, each
 * holding filter, level and freq. Only attribute constructors exist, and both run init, so every
 * field is set on return.
 */
package Item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dsp.hy.R;

public class XoverItem extends LinearLayout{
	
	public LinearLayout ly_xover;
	/**
	 * Upper-case name for the channel label TextView, filled from id_b_ch_name.
	 */
	public TextView CH;
	public Button btn_h_filter;
	public Button btn_h_level;
	public Button btn_h_freq;
	public Button btn_l_filter;
	public Button btn_l_level;
	public Button btn_l_freq;
	
	
	
	public XoverItem(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		
		init(context);
	}
	
	public XoverItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	
	private void init(Context context){
		
		LayoutInflater.from(context).inflate(R.layout.layout_xover_item, this);
		this.ly_xover = (LinearLayout) findViewById(R.id.ly_xover);
		this.CH = (TextView) findViewById(R.id.id_b_ch_name);
		// Each h_ field reads an id_b_hp_ view and each l_ field reads an id_b_lp_ view, so these
		// prefixes must stay paired when the layout changes.
		this.btn_h_filter = (Button) findViewById(R.id.id_b_hp_filter);
		this.btn_h_level = (Button) findViewById(R.id.id_b_hp_level);
		this.btn_h_freq = (Button) findViewById(R.id.id_b_hp_freq);
		this.btn_l_filter = (Button) findViewById(R.id.id_b_lp_filter);
		this.btn_l_level = (Button) findViewById(R.id.id_b_lp_level);
		this.btn_l_freq = (Button) findViewById(R.id.id_b_lp_freq);
	}
	

}
