/*
 * Shows the players of a game room in a RecyclerView, one row per ScorePlayer, with avatar, name,
 * a level label and a remark. Row 0 gets one background and text colour, and all other rows get
 * another. Each row's remark is taken by its index from a string array that the constructor loads.
 * The list comes from the constructor or setPlayerList, which redraws every row, and no click
 * handling is attached.
 */
package com.ralmerex.argun_en.app_modules.module_home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_utils.ARGunLoader;
import com.xq.xqbattlelib.model.ScorePlayer;

import java.util.ArrayList;
import java.util.List;

public class RoomPlayerAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<ScorePlayer> playerList = new ArrayList<>();
    /**
     * Static, so one array is shared by every instance and is overwritten with the same resource
     * array each time an adapter is built.
     */
    private static String[] remarkARR = {};

    public RoomPlayerAdapter(Context mContext, List<ScorePlayer> playerList) {
        this.mContext = mContext;
        this.playerList = playerList;

        // Loaded here because a Context is first available in the constructor; onBindViewHolder
        // indexes it by row.
        remarkARR = mContext.getResources().getStringArray(R.array.remark_arr);
    }

    public void setPlayerList(List<ScorePlayer> playerList) {
        this.playerList = playerList;

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_acty_realgame_fm_gameroom_player, null);
        // Row width and height both follow content, unlike the full-width rows of other lists; the
        // view is inflated without a parent, so these params are set by hand.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return new PlayerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlayerViewHolder viewHolder = (PlayerViewHolder) holder;
        ScorePlayer scorePlayer = playerList.get(position);

        ARGunLoader.getInstance().loadImage(
                scorePlayer.avatar,
                R.mipmap.ic_launcher,
                R.mipmap.ic_launcher,
                100,
                100,
                viewHolder.playerAvatarIV
        );
        viewHolder.playerNicknameTV.setText(scorePlayer.name);
        // Every player gets the same level text, whatever their data.
        viewHolder.playerLevelTV.setText(mContext.getString(R.string.soldier_1));
        // The remark is chosen by row, so row 2 gets element 2 of the array; the number of players
        // must not exceed the array length.
        viewHolder.playerRemarkTV.setText(remarkARR[position]);

        // Both branches set the background and all three colours, so a recycled holder that once
        // showed row 0 does not keep that styling when it shows another row.
        if (position == 0) {
            viewHolder.roomPlayerRoleLL.setBackgroundResource(R.mipmap.ic_game_room_keeper_bg);
            viewHolder.playerNicknameTV.setTextColor(Color.parseColor("#FFD700"));
            viewHolder.playerLevelTV.setTextColor(Color.parseColor("#FFD700"));
            viewHolder.playerRemarkTV.setTextColor(Color.parseColor("#FFD700"));
        } else {
            viewHolder.roomPlayerRoleLL.setBackgroundResource(R.mipmap.ic_game_room_mater_bg);
            viewHolder.playerNicknameTV.setTextColor(Color.parseColor("#3399FF"));
            viewHolder.playerLevelTV.setTextColor(Color.parseColor("#3399FF"));
            viewHolder.playerRemarkTV.setTextColor(Color.parseColor("#3399FF"));
        }
    }

    @Override
    public int getItemCount() {
        return playerList.size();
    }

    public class PlayerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.aargfmgrp_ll_room_player_role)
        LinearLayout roomPlayerRoleLL;
        @BindView(R.id.aargfmgrp_iv_player_avatar)
        ImageView playerAvatarIV;
        @BindView(R.id.aargfmgrp_tv_player_nickname)
        TextView playerNicknameTV;
        @BindView(R.id.aargfmgrp_tv_player_level)
        TextView playerLevelTV;
        @BindView(R.id.aargfmgrp_tv_player_remark)
        TextView playerRemarkTV;

        public PlayerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
