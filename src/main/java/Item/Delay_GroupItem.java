/*
 * Compound row view that inflates its layout into itself and exposes every child control through
 * public fields, which other code reads and wires up after construction. Only the attribute-set
 * constructors exist, so the row is built from XML or by callers that pass an AttributeSet. init
 * runs once per instance and must finish before any field is used.
 */
package Item;

import CustomView.HorizontalProgressSeekBar;
import CustomView.LongClickButton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dsp.hy.R;

public class Delay_GroupItem extends LinearLayout{
	
	public Button btn_output;
	/**
	 * Six fixed slots; init fills index 0 to 5 from btn_delay_group_1 to btn_delay_group_6 in
	 * order, so index i maps to the layout button numbered i+1.
	 */
	public Button btn_delay_group[] = new Button[6];
	public TextView txt_ms;
	public TextView txt_cm;
	public TextView txt_inch;
	public HorizontalProgressSeekBar horizontalProgressSeekBar;
	public LinearLayout rlyout_link_group;
	public LongClickButton btn_sub;
	public LongClickButton btn_inc;
	
	/**
	 * Typed as Button despite its name, matching the cast in init.
	 */
	public Button txt_type_name;
	public RelativeLayout rl_xiala;

	public Delay_GroupItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public Delay_GroupItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	private void init(Context context) {
		// Inflating with this as root attaches the layout's views as children, which is what lets
		// the lookups below find them.
		LayoutInflater.from(context).inflate(R.layout.clb_delay_group_item, this);
		
		btn_output = (Button) findViewById(R.id.id_btn_outputchannel);
		txt_ms = (TextView) findViewById(R.id.id_txt_ms);
		txt_cm = (TextView) findViewById(R.id.id_txt_cm);
		txt_inch = (TextView) findViewById(R.id.id_txt_inch);
		horizontalProgressSeekBar = (HorizontalProgressSeekBar) findViewById(R.id.id_seek_delay_group);
		rlyout_link_group = (LinearLayout) findViewById(R.id.id_rlyout_link_group);
		txt_type_name = (Button) findViewById(R.id.txt_type_name);
		rl_xiala = (RelativeLayout) findViewById(R.id.ly_xiala);
		btn_sub = (LongClickButton) findViewById(R.id.id_sub_sub);
		btn_inc = (LongClickButton) findViewById(R.id.id_inc_inc);
		btn_delay_group[0] = (Button) findViewById(R.id.btn_delay_group_1);
		btn_delay_group[1] = (Button) findViewById(R.id.btn_delay_group_2);
		btn_delay_group[2] = (Button) findViewById(R.id.btn_delay_group_3);
		btn_delay_group[3] = (Button) findViewById(R.id.btn_delay_group_4);
		btn_delay_group[4] = (Button) findViewById(R.id.btn_delay_group_5);
		btn_delay_group[5] = (Button) findViewById(R.id.btn_delay_group_6);

	}
}
