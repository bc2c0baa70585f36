/*
 * Volume row whose fields and view ids match MixerItem's, but which inflates its own layout. Both
 * constructors end in init, so the seek bar, channel text, value button, step buttons and
 * container are set once construction returns.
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

/**
 * 
 * @description 源音量
 */
public class SourceVolumeItem  extends LinearLayout{
	public HorizontalProgressSeekBar horizontalProgressSeekBar;
	public TextView txt_ch;
	public Button btn_val;
	public LongClickButton btn_sub;
	public LongClickButton btn_inc;
	/**
	 * Named ly_mixer, though it holds this row's container, the id_ly view of the source volume
	 * layout.
	 */
	public LinearLayout ly_mixer;
	
	public SourceVolumeItem(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init(context);
	}
	
	public SourceVolumeItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	private void init(Context context) {
		// Attaching the layout to this as root is what allows the lookups below to find the views.
		LayoutInflater.from(context).inflate(R.layout.layout_source_volume_item, this);
		
		this.ly_mixer = (LinearLayout) findViewById(R.id.id_ly);
		this.horizontalProgressSeekBar = (HorizontalProgressSeekBar) findViewById(R.id.id_output_volume);
		this.txt_ch = (TextView) findViewById(R.id.id_b_ch);
		this.btn_val = (Button) findViewById(R.id.id_b_val);
		this.btn_sub = (LongClickButton) findViewById(R.id.id_b_dialog_sub);
		this.btn_inc = (LongClickButton) findViewById(R.id.id_b_dialog_inc);
	}	
}
