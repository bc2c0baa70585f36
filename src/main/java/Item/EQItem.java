/*
 * Inflates one EQ band's layout into this LinearLayout and keeps its child views in public fields.
 * The EQ page can then fill the views and attach listeners directly.
 */
package Item;

import CustomView.VerticalSeekBarView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dsp.hy.R;

/**
 * One band of the EQ page: band number, gain, a vertical level bar, frequency, bandwidth and the
 * band's reset toggle.
 */
public class EQItem extends LinearLayout {

	/**
	 * The fields are set once in init during construction. They are null only if the layout lacks
	 * the matching id.
	 */
	public VerticalSeekBarView		eq_SeekBar;
	public TextView					B_ID;
	public Button					B_Gain;
	public Button					B_Freq;
	public Button					B_BW;
	public ImageView				img_ResetEQ;
	public LinearLayout				LY_ResetEQ;

	public EQItem(Context context, AttributeSet attrs){
		super(context, attrs);

		init(context);
	}

	private void init(Context context){
		// Passing this as root attaches the inflated children to this view. That is why the
		// findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.layout_eq_item, this);

		eq_SeekBar = (VerticalSeekBarView) findViewById(R.id.id_eq_seekbar);
		B_ID = (TextView) findViewById(R.id.id_b_eq_id);
		B_Gain = (Button) findViewById(R.id.id_b_eq_gain);
		B_Freq = (Button) findViewById(R.id.id_b_eq_freq);
		B_BW = (Button) findViewById(R.id.id_b_eq_bw);
		img_ResetEQ = (ImageView) findViewById(R.id.id_img_reset_eq);
		LY_ResetEQ = (LinearLayout) findViewById(R.id.id_ly_reset_eq);
	}

}
