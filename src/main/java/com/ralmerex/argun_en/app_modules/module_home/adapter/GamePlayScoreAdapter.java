/*
 * Shows a ranking of ScorePlayer entries in a RecyclerView, where list order is rank order and the
 * first entry is first place. Each row shows the avatar, score, lost points, total and name. The
 * top three places are marked with images and every later place with a number. setScoreList
 * replaces the list whole and redraws all rows.
 */
package com.ralmerex.argun_en.app_modules.module_home.adapter;

import android.content.Context;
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

public class GamePlayScoreAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<ScorePlayer> scoreList = new ArrayList<>();
    
    /**
     * The list is held by reference and must already be sorted, because a row's rank comes only
     * from its position. It must not be null, since getItemCount reads its size.
     */
    public GamePlayScoreAdapter(Context mContext, List<ScorePlayer> scoreList) {
        this.mContext = mContext;
        this.scoreList = scoreList;
    }

    public void setScoreList(List<ScorePlayer> scoreList) {
        this.scoreList = scoreList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the width and height are set here rather than taken from
        // the layout root.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_acty_game_play_score, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new ScoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ScoreViewHolder viewHolder = (ScoreViewHolder) holder;
        ScorePlayer scorePlayer = scoreList.get(position);
        ARGunLoader.getInstance().loadImage(scorePlayer.avatar,R.mipmap.ic_launcher,R.mipmap.ic_launcher,50,50,viewHolder.headIV);
        viewHolder.scoreTV.setText(String.valueOf(scorePlayer.score));
        viewHolder.loseTV.setText(String.valueOf(scorePlayer.losePoint));
        viewHolder.totalTV.setText(String.valueOf(scorePlayer.totalScore));
        viewHolder.nameTv.setText(String.valueOf(scorePlayer.name));
        // Only the first row gets the first-place background; every other row, second and third
        // included, gets the second one. Both branches set the background because a recycled row
        // keeps the last one it had.
        if(position == 0){
            viewHolder.rankContainerLL.setBackgroundResource(R.mipmap.ic_game_play_ranking_bg_first);
        }else{
            viewHolder.rankContainerLL.setBackgroundResource(R.mipmap.ic_game_play_ranking_bg_second);
        }
        // Positions 0 to 2 hide the number and show a medal image. Later rows show position plus
        // one, so position 3 shows 4. Both views' visibility is set on every bind, because a
        // recycled row may come from the other case.
        if(position <= 2){
            viewHolder.rankTV.setVisibility(View.GONE);
            viewHolder.rankIV.setVisibility(View.VISIBLE);
            if(position == 0){
                viewHolder.rankIV.setImageResource(R.mipmap.ic_game_play_ranking_first);
            }else if(position == 1){
                viewHolder.rankIV.setImageResource(R.mipmap.ic_game_play_ranking_second);
            }else{
                viewHolder.rankIV.setImageResource(R.mipmap.ic_game_play_ranking_third);
            }
        }else{
            viewHolder.rankTV.setVisibility(View.VISIBLE);
            viewHolder.rankIV.setVisibility(View.GONE);
            viewHolder.rankTV.setText(String.valueOf(position+1));
        }
    }

    @Override
    public int getItemCount() {
        return scoreList.size();
    }

    public class ScoreViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.aagps_iv_rank)
        ImageView rankIV;
        @BindView(R.id.aagps_tv_rank)
        TextView rankTV;
        @BindView(R.id.aagps_tv_head)
        ImageView headIV;
        @BindView(R.id.aagps_tv_score)
        TextView scoreTV;
        @BindView(R.id.aagps_tv_lose)
        TextView loseTV;
        @BindView(R.id.aagps_tv_total)
        TextView totalTV;
        @BindView(R.id.aagps_ll_rank_container)
        LinearLayout rankContainerLL;
        @BindView(R.id.aagps_tv_name)
        TextView nameTv;
        public ScoreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
