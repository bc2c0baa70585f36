package Item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dsp.hy.R;

/**
 * Row view whose three public buttons are read and set directly by other code. The fields are
 * filled when init inflates the layout, which every constructor calls.
 */
public class DelayItem extends LinearLayout{

	public Button btn_output_name;
	public Button btn_output_ms;
	public Button btn_output_cm;
	
	public DelayItem(Context context){
		super(context);
		init(context);
	}

	public DelayItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public DelayItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.layout_delay_item, this);
		
		this.btn_output_name = (Button) findViewById(R.id.id_btn_output_name);
		this.btn_output_ms = (Button) findViewById(R.id.id_btn_output_delay_ms);
		this.btn_output_cm = (Button) findViewById(R.id.id_btn_output_delay_cm);
	}
	
}
