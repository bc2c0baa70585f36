/*
 * Channel row with a horizontal seek bar, channel text, a value button and long-click step
 * buttons, all reached through public fields. Both constructors reach init, so the fields are
 * filled once construction returns.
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

public class MixerItem extends LinearLayout{

	public HorizontalProgressSeekBar horizontalProgressSeekBar;
	public TextView txt_ch;
	public Button btn_val;
	public LongClickButton btn_sub;
	public LongClickButton btn_inc;
	public LinearLayout ly_mixer;
	
	public MixerItem(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init(context);
	}
	
	public MixerItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	private void init(Context context) {
		// SourceVolumeItem uses the same view ids and the same set of fields but inflates a
		// different layout.
		LayoutInflater.from(context).inflate(R.layout.layout_mixer_item, this);
		
		this.ly_mixer = (LinearLayout) findViewById(R.id.id_ly);
		this.horizontalProgressSeekBar = (HorizontalProgressSeekBar) findViewById(R.id.id_output_volume);
		this.txt_ch = (TextView) findViewById(R.id.id_b_ch);
		this.btn_val = (Button) findViewById(R.id.id_b_val);
		// These casts throw ClassCastException if the view at that id is not a LongClickButton; an
		// id absent from the layout yields null instead.
		this.btn_sub = (LongClickButton) findViewById(R.id.id_b_dialog_sub);
		this.btn_inc = (LongClickButton) findViewById(R.id.id_b_dialog_inc);
	}	
	
}
