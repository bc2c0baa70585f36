/*
 * Binds music_info entries to RecyclerView rows from the music_item layout, showing each name with
 * the indicator image always hidden. Taps on the name text and on the surrounding row layout both
 * go to one OnItemClickListener, which receives whichever view was tapped and the row position.
 * setmList only replaces the list reference and asks the RecyclerView for no refresh.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dsp.hy.R;

import comon.bean.music_info;

import java.util.List;

public class musicInfoAdapter  extends RecyclerView.Adapter<musicInfoAdapter.ViewHolder>{

    private List<music_info> mList;

    public List<music_info> getmList() {
        return mList;
    }

    public void setmList(List<music_info> mList) {
        this.mList = mList;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    public OnItemClickListener getmOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * Does the same as setmOnItemClickListener; both write the single listener field.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_music;
        TextView txt_name;
        LinearLayout ly_music_item;
        ImageView img_music_sandong;

        public ViewHolder(View view) {
            super(view);
            img_music = (ImageView) view.findViewById(R.id.iv_icon);
            txt_name = (TextView) view.findViewById(R.id.tv_name);
            ly_music_item = (LinearLayout) view.findViewById(R.id.ly_music_item);
            img_music_sandong=(ImageView)view.findViewById(R.id.id_sandong);
        }
    }

    //创建构造器
    public musicInfoAdapter(List<music_info> list) {
        mList = list;
    }

    //创建ViewHolder,类似于BaseAdapter中的getView()
    @Override
    public musicInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_item, parent, false);
        musicInfoAdapter.ViewHolder holder = new musicInfoAdapter.ViewHolder(view);
        return holder;
    }

    //绑定数据
    @Override
    public void onBindViewHolder(final musicInfoAdapter.ViewHolder holder, int position) {
        music_info dataEntity = mList.get(position);
        holder.txt_name.setText(dataEntity.music_name);
        // The indicator is hidden on every bind, so a recycled row never shows it.
        holder.img_music_sandong.setVisibility(View.INVISIBLE);


        //设置点击事件
        holder.txt_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when this row was bound, not one read at click
                // time.
                mOnItemClickListener.onItemClick(holder.txt_name, position);
            }
        });
        // The row layout gets its own handler so that taps outside the name text also count. The
        // text handler covers taps on the name itself.
        holder.ly_music_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(holder.ly_music_item, position);
            }
        });
    }

    //获取数据的数量
    @Override
    public int getItemCount()  {
        return mList.size();
    }
}
