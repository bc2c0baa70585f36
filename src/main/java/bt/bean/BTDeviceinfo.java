package bt.bean;

import android.view.View;
import android.widget.TextView;

import com.dsp.hy.R;

/**
 * Views of one clb_device_list_item row: address, name and the clickable row.
 */
public class BTDeviceinfo {
    public TextView ID;
    public TextView Name;
    public View LY;

    public BTDeviceinfo(View row) {
        ID = (TextView) row.findViewById(R.id.id_txt_device_address);
        Name = (TextView) row.findViewById(R.id.id_txt_device_name);
        LY = row.findViewById(R.id.id_ly_device);
    }
}
