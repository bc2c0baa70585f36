/*
 * Binds file_info entries to RecyclerView rows built from the music_item layout. Each row shows
 * the file name. The entry whose current_music_Id equals the shared Common.CurrentID is drawn in
 * green, with an indicator image loaded through Glide. All other entries are white with the
 * indicator hidden. A tap on the row's first child is reported to the registered
 * OnItemClickListener with the entry's music id and the row's current layout position.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dsp.hy.R;

import comon.Common;
import comon.bean.file_info;

import java.util.List;

public class fileInfoAdapter   extends RecyclerView.Adapter<fileInfoAdapter.ViewHolder>{
    private Context mContext;
    private List<file_info> mList;

    /**
     * Caches the icon, name and indicator views, which are looked up once for each inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_music;
        TextView txt_name;
        ImageView img_music_sandong;

        public ViewHolder(View view) {
            super(view);
            img_music = (ImageView) view.findViewById(R.id.iv_icon);
            txt_name = (TextView) view.findViewById(R.id.tv_name);
            img_music_sandong=(ImageView) view.findViewById(R.id.id_sandong);
        }
    }

    //创建构造器
    public fileInfoAdapter(Context context, List<file_info> list) {
        mContext = context;
        mList = list;
    }

    //创建ViewHolder,类似于BaseAdapter中的getView()
    @Override
    public fileInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_item, parent, false);
        fileInfoAdapter.ViewHolder holder = new fileInfoAdapter.ViewHolder(view);
        return holder;
    }

    //绑定数据
    @Override
    public void onBindViewHolder(final fileInfoAdapter.ViewHolder holder, int position) {
        file_info dataEntity = mList.get(position);
        holder.txt_name.setText(dataEntity.file_name);
        holder.img_music.setImageResource(R.mipmap.music_normal);
        // Both branches set the colour and the visibility, because a recycled holder keeps
        // whatever its last binding left. For example, a row once highlighted would stay green
        // with a visible indicator if the else branch were removed.
        if(dataEntity.current_music_Id==Common.CurrentID) {
            holder.txt_name.setTextColor(mContext.getResources().getColor(R.color.color_009D3C));
            holder.img_music_sandong.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(R.mipmap.sandong).into(holder.img_music_sandong);
        }else{
            holder.txt_name.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.img_music_sandong.setVisibility(View.INVISIBLE);
        }

        // Assumes the row root is a LinearLayout. The click handler goes on its first child, not
        // on the whole row.
        View itemView = ((LinearLayout) holder.itemView).getChildAt(0);
        // The listener must be set before rows bind. Rows bound while it is null get no click
        // handler until they are bound again.
        if (mOnItemClickListener != null) {
            //为ItemView设置监听器
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it follows the row's current place.
                    // The music id comes from the entry captured when the row was bound.
                    int position = holder.getLayoutPosition();
                    System.out.println("BUG "+"这个的值委委---->"+position);
                    mOnItemClickListener.onItemClick(holder.itemView,dataEntity.current_music_Id , position);
                }
            });
        }

    }

    //获取数据的数量
    @Override
    public int getItemCount()  {
        return mList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int item_id, int pos);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
