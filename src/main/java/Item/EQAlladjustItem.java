/*
 * Vertical slider cell with a title, value text and step buttons, inflated from one layout into
 * this RelativeLayout. Every constructor chains to the three-argument one, so init always runs and
 * the public fields are set before construction returns.
 */
package Item;

import CustomView.LongClickButton;
import CustomView.VerticalSeekBarView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dsp.hy.R;

public class EQAlladjustItem extends RelativeLayout {
	
	
	public VerticalSeekBarView 		eq_SeekBar;
	public TextView					txt_title;
	public TextView 				txt_val;
	
	public LongClickButton 			btn_inc;
	public LongClickButton 			btn_sub;
	
	
	
	public EQAlladjustItem(Context context){
		// Null attrs and style 0 make a cell built in code behave like one with no XML attributes.
		this(context,null);
	}
	public EQAlladjustItem(Context context, AttributeSet attrs){
		this(context, attrs,0);
	}
	
	public EQAlladjustItem(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		
		init(context);
	}
	
	
	private void init(Context context){
		LayoutInflater.from(context).inflate(R.layout.clb_viewitem_eqallitem, this);
		
		eq_SeekBar = (VerticalSeekBarView) findViewById(R.id.id_mvs_equalizer_one_1);
		txt_title = (TextView) findViewById(R.id.id_tv_title);
		txt_val = (TextView) findViewById(R.id.id_txt_eq_val);
		btn_inc = (LongClickButton) findViewById(R.id.id_b_inc);
		btn_sub = (LongClickButton) findViewById(R.id.id_b_sub);
	}
	
}
