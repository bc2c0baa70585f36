/*
 * Adapts a list of Bluetooth device beans for a list widget. Each row shows the device's address
 * and name, and a tap on the row's clickable layout is passed with the row position to one
 * optional callback set through setOnAdpterOnItemClick. The list given to the constructor is kept
 * by reference, so later changes to it show up once the host refreshes the adapter.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import bt.bean.BTDevicebean;
import bt.bean.BTDeviceinfo;

import com.dsp.hy.R;

import java.util.ArrayList;
import java.util.List;

public class deviceListAdapter  extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<BTDevicebean> mDeviceList = new ArrayList<>();
    private setAdpterOnItemClick myAdpterOnclick;

    public void setOnAdpterOnItemClick(setAdpterOnItemClick s) {
        myAdpterOnclick = s;
    }

    public deviceListAdapter(Context mContext, List<BTDevicebean> _list) {
        mLayoutInflater = LayoutInflater.from(mContext);
        mDeviceList = _list;
    }

    @Override
    public int getCount() {
        return this.mDeviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDeviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id comes from the bean's hashCode rather than from its position.
        return mDeviceList.get(position).hashCode();
    }

    @Override
    public View getView(final int fpostion, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and the passed convertView is overwritten, so each
        // bind builds a fresh view and holder.
        convertView = mLayoutInflater.inflate(R.layout.clb_device_list_item, null);

        BTDeviceinfo holder = new BTDeviceinfo(convertView);
        holder.ID.setText(mDeviceList.get(fpostion).device.getAddress());
        holder.Name.setText(mDeviceList.get(fpostion).device.getName());
        holder.LY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped while no callback is registered. The field is read at click
                // time, so a callback set after binding still takes effect.
                if(myAdpterOnclick !=null){
                    int viewId= v.getId();
                    myAdpterOnclick.onAdpterClick(viewId,fpostion,v);
                }
            }
        });

        return convertView;
    }

    /**
     * Receives the clicked view's id, the row position fixed when the row was built, and the view
     * itself.
     */
    public interface setAdpterOnItemClick {
        public void onAdpterClick(int viewId, int position, View view);
    }
}
