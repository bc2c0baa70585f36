/*
 * Shows the folders held in ReceiveData.list in one RecyclerView. Picking a folder swaps in that
 * folder's file list on the same RecyclerView. Tapping a file sends operation 161 with its song id
 * through DataProcess, while the page arrows and the ten folder views send operations 7 and 8.
 * FlashPageUI refreshes both adapters. When Common.enterMode is 1 and Common.saveLocalAllID equals
 * Data.receive_player.all_ID, it also jumps to the folder that holds
 * Data.receive_player.current_ID and scrolls to that track. All list and player state is read
 * from, and partly written to, static fields of ReceiveData, Data and Common.
 */
package viewFragment;

import DataStructure.Data;

import Item.FolderItem;

import activity.main.homeScreenInfo;

import adapter.fileInfoAdapter;
import adapter.musicInfoAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dsp.hy.R;

import comon.Common;
import comon.bean.file_info;

import dataGeneral.DataProcess;
import dataGeneral.ReceiveData;

import java.util.List;

/**
 * A fragment representing a list of Items.
 */
public class folderFragment extends Fragment implements musicInfoAdapter.OnItemClickListener {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    public RecyclerView recyclerView;
    private Context mcontext;
    private TextView txt_page_show;
    /**
     * Created in onCreateView but not attached until a file list is shown, and replaced on every
     * folder switch; the click listeners below resolve this field when clicked, so they refresh
     * whichever instance it holds then.
     */
    private fileInfoAdapter fileInfoAdapter;
    public musicInfoAdapter musicInfoAdapter;
    private ImageView img_last, img_next;
    /**
     * Ten folder views whose array index doubles as their tag and as the value sent with operation
     * 8.
     */
    private FolderItem[] folderItem = new FolderItem[10];
    /**
     * Written only by getCurrentIdInFloder and read right after it in FlashPageUI.
     */
    private int positionInFolder = 0;
    private LinearLayoutManager fileListLayoutManager;
    private LinearLayout ly_xiala;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mcontext = getActivity();
        // The RecyclerView starts on the folder list; the file-list adapter and its layout manager
        // are prepared here but only swapped in later.
        View view = inflater.inflate(R.layout.fragment_folder_list, container, false);
        recyclerView = view.findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mcontext);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is given ReceiveData.list itself, so later notifyDataSetChanged calls show
        // changes made to that same list object.
        musicInfoAdapter = new musicInfoAdapter(ReceiveData.list);
        recyclerView.setAdapter(musicInfoAdapter);
        musicInfoAdapter.setOnItemClickListener(this);
        fileListLayoutManager = new LinearLayoutManager(mcontext);
        // FlashPageUI calls notifyDataSetChanged on this adapter even before any folder is chosen,
        // so it must exist once onCreateView has run.
        fileInfoAdapter = new fileInfoAdapter(mcontext, ReceiveData.file_infos);
        initView(view);
        return view;
    }

    /**
     * 刷新页面
     */
    public void FlashPageUI() {
        // musicInfoAdapter stays null until onCreateView runs, so a refresh requested before the
        // view exists does nothing.
        if (musicInfoAdapter == null) {
            return;
        }
        musicInfoAdapter.notifyDataSetChanged();
        musicInfoAdapter.setOnItemClickListener(this);
        fileInfoAdapter.notifyDataSetChanged();
        // enterMode is cleared before the search, so the jump to the current track happens once
        // per request even when no folder contains it.
        if ((Common.enterMode == 1) && (Common.saveLocalAllID == Data.receive_player.all_ID)) {
            Common.enterMode = 0;
            // Each call rescans every folder and sets positionInFolder again. The second call therefore
            // returns the same list and index unless ReceiveData.list changes in between.
            if (getCurrentIdInFloder() != null) {
                // When no folder holds the current id, the RecyclerView keeps whatever list it was
                // showing.
                fileInfoAdapter = new fileInfoAdapter(mcontext, getCurrentIdInFloder());
                recyclerView.setLayoutManager(fileListLayoutManager);
                recyclerView.setAdapter(fileInfoAdapter);
                // positionInFolder is the position of the current track inside its own folder's list, not
                // a folder index.
                recyclerView.scrollToPosition(positionInFolder);
                fileInfoAdapter.setOnItemClickListener(new fileInfoAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int song_id, int parendId) {
                        // parendId from the adapter is stored as the folder to scroll to, the same
                        // field that onItemClick sets.
                        Common.currentPlayScollY = parendId;
                        DataProcess.SendOperation(161, song_id);
                        fileInfoAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * 根据当前播放的ID查找所在文件夹的文件列表，并记录其在列表中的位置
     *
     * @return 文件列表，找不到时返回null
     */
    private List<file_info> getCurrentIdInFloder() {
        // positionInFolder is reset to 0 so a failed search never leaves a stale position. The first match
        // in folder order wins, and its folder's list is returned as is.
        positionInFolder = 0;
        // Example: with folders A (3 files) and B (5 files), if current_ID matches B's file at x =
        // 2, positionInFolder becomes 2 and B's list is returned.
        for (int i = 0; i < ReceiveData.list.size(); i++) {
            for (int x = 0; x < ReceiveData.list.get(i).file_info_name.size(); x++) {
                if (Data.receive_player.current_ID == ReceiveData.list.get(i).file_info_name.get(x).current_music_Id) {
                    positionInFolder = x;
                    return ReceiveData.list.get(i).file_info_name;
                }
            }
        }
        return null;
    }

    /**
     * parent is an index into ReceiveData.list, and an index outside it makes List.get throw.
     * ReceiveData.file_infos is overwritten, so any other reader of that field then sees the
     * chosen folder's files.
     */
    @Override
    public void onItemClick(View view, int parent) {
        Common.currentPlayScollY = parent;
        ReceiveData.file_infos = ReceiveData.list.get(parent).file_info_name;
        fileInfoAdapter = new fileInfoAdapter(mcontext, ReceiveData.file_infos);
        // fileListLayoutManager is reused each time the view switches from the folder list to a file
        // list.
        recyclerView.setLayoutManager(fileListLayoutManager);
        recyclerView.setAdapter(fileInfoAdapter);
        fileInfoAdapter.setOnItemClickListener(new fileInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int song_id, int parendId) {
                Common.currentPlayScollY = parendId;
                // Operation 161 carries the tapped song's id; the list is redrawn at once and is
                // not re-filtered.
                DataProcess.SendOperation(161, song_id);
                fileInfoAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * initClick must come last because it registers listeners on every view found here; a missing
     * id leaves a null that fails there.
     */
    private void initView(View view) {
        folderItem[0] = (FolderItem) view.findViewById(R.id.id_folder_1);
        folderItem[1] = (FolderItem) view.findViewById(R.id.id_folder_2);
        folderItem[2] = (FolderItem) view.findViewById(R.id.id_folder_3);
        folderItem[3] = (FolderItem) view.findViewById(R.id.id_folder_4);
        folderItem[4] = (FolderItem) view.findViewById(R.id.id_folder_5);
        folderItem[5] = (FolderItem) view.findViewById(R.id.id_folder_6);
        folderItem[6] = (FolderItem) view.findViewById(R.id.id_folder_7);
        folderItem[7] = (FolderItem) view.findViewById(R.id.id_folder_8);
        folderItem[8] = (FolderItem) view.findViewById(R.id.id_folder_9);
        folderItem[9] = (FolderItem) view.findViewById(R.id.id_folder_10);
        txt_page_show = (TextView) view.findViewById(R.id.txt_music);
        img_last = (ImageView) view.findViewById(R.id.id_img_last_song);
        img_next = (ImageView) view.findViewById(R.id.id_img_next_song);
        ly_xiala = (LinearLayout) view.findViewById(R.id.id_ly_last);
        initClick();
    }

    private void initClick() {
        img_last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Page id 0 is treated as the first page, so the previous-page request (operation
                // 7, 0) is not sent from it.
                if (Data.receive_player.current_page_id != 0) {
                    System.out.println("BUG 进来二零哦");
                    DataProcess.SendOperation(7, 0);
                }
            }
        });
        img_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with current_page_count 5, a page id of 5 sends nothing and any other
                // id sends operation 7 with 1.
                if (Data.receive_player.current_page_id != Data.receive_player.current_page_count) {
                    DataProcess.SendOperation(7, 1);
                }
            }
        });
        ly_xiala.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The request is sent as a broadcast with action freshen_BroadcastReceiver and a
                // notify extra of homeScreenInfo.UI_AllPage, for a receiver registered for that
                // action.
                intent.setAction("freshen_BroadcastReceiver");
                intent.putExtra("notify", homeScreenInfo.UI_AllPage);
                mcontext.sendBroadcast(intent);
            }
        });

        // Tags 0 to 9 are stored as boxed ints and unboxed by the cast when sent as the argument
        // of operation 8.
        for (int i = 0; i < folderItem.length; i++) {
            folderItem[i].setTag(i);
            folderItem[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DataProcess.SendOperation(8, (int)view.getTag());
                }
            });
        }

    }
}
