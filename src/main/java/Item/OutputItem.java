/*
 * Output channel row that inflates one layout and publishes its seek bar, labels, mute, polar,
 * step and type buttons as public fields for other code to drive. The attribute constructors run
 * init; the context-only one does not. The inflate call must come before the lookups.
 */
package Item;

import CustomView.HorizontalProgressSeekBar;
import CustomView.LongClickButton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dsp.hy.R;

public class OutputItem extends LinearLayout{

	public HorizontalProgressSeekBar horizontalProgressSeekBar;
	public Button btn_ch;
	public TextView txt_output_val;
	public Button btn_mute;
	public Button btn_polar;
	public LinearLayout LY_Mute;
	public LinearLayout ly_output;

	public LongClickButton btn_inc;
	public LongClickButton btn_sub;
	public Button btn_phase_tuning;
	public Button btn_output_type;
	
	/**
	 * No init here: every field stays null, so callers using this constructor must not touch them.
	 */
	public OutputItem(Context context){
		super(context);
	}
	
	public OutputItem(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		
		init(context);
	}
	
	public OutputItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init(Context context){

		LayoutInflater.from(context).inflate(R.layout.layout_output_item, this);
		
		this.horizontalProgressSeekBar = (HorizontalProgressSeekBar) findViewById(R.id.id_output_volume);
		this.btn_ch = (Button) findViewById(R.id.id_b_ch);
		this.ly_output = (LinearLayout) findViewById(R.id.id_ly);
		// A TextView field filled from an id named like a button; the cast also accepts a Button,
		// since Button extends TextView.
		this.txt_output_val = (TextView) findViewById(R.id.id_b_val);
		this.btn_mute = (Button) findViewById(R.id.id_b_mute);
		this.btn_polar = (Button) findViewById(R.id.id_b_polar);
		this.LY_Mute = (LinearLayout) findViewById(R.id.id_ly_mute);
		this.btn_inc = (LongClickButton) findViewById(R.id.id_b_inc);
		this.btn_sub = (LongClickButton) findViewById(R.id.id_b_sub);
		this.btn_output_type = (Button) findViewById(R.id.id_ch_type);
		this.btn_phase_tuning = (Button) findViewById(R.id.id_phase_tuning);
	}
}
