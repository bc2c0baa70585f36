/*
 * Folder row view that inflates its layout and exposes the container, the name text and the icon
 * as public fields for other code to fill.
 */
package Item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dsp.hy.R;

public class FolderItem extends LinearLayout{
	
	public LinearLayout ly_folder;
	public TextView txt_folder_name;
	public ImageView img_folder;
	
	/**
	 * This constructor skips init, so nothing is inflated and all three fields stay null; only the
	 * attribute constructors give a usable row.
	 */
	public FolderItem(Context context){
		super(context);
	}
	public FolderItem(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		
		init(context);
	}
	
	public FolderItem(Context context, AttributeSet attrs){
		this(context, attrs,0);
	}

	private void init(Context context){
		LayoutInflater.from(context).inflate(R.layout.layout_floder_item, this);
		this.ly_folder = (LinearLayout) findViewById(R.id.id_ly);
		this.txt_folder_name = (TextView) findViewById(R.id.id_folder_name);
		this.img_folder = (ImageView) findViewById(R.id.img_floder);
		
	}
	
}
