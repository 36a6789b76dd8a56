/*
 * Shows a list of forum plates in a RecyclerView, one row per PlateItem.ResultBean, each with an
 * icon and a name. The caller supplies the list and may swap it with setPlateList, which redraws
 * every row. onCreateViewHolder inflates a row, ForumViewHolder binds its views, and
 * onBindViewHolder fills them and forwards taps on the row's detail area to the
 * OnItemSelectedListener. That listener must be set before any row is tapped, because the click
 * handler calls it directly.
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
import com.ralmerex.argun_en.app_listener.OnItemSelectedListener;
import com.ralmerex.argun_en.app_modules.module_home.item.PlateItem;
import com.ralmerex.argun_en.app_utils.ARGunLoader;

import java.util.ArrayList;
import java.util.List;

public class PlateAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<PlateItem.ResultBean> plateList = new ArrayList<>();
    private OnItemSelectedListener onItemSelectedListener;

    public PlateAdapter(Context mContext, List<PlateItem.ResultBean> plateList) {
        this.mContext = mContext;
        // The list is kept by reference, so the adapter reads whatever the caller later puts in
        // it; the empty ArrayList from the field declaration is replaced here.
        this.plateList = plateList;
    }

    public void setPlateList(List<PlateItem.ResultBean> plateList) {
        this.plateList = plateList;

        // Without this call the RecyclerView would keep showing rows of the old list.
        notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with no parent drops the row root's XML layout params, so full width and
        // content height are set by hand on the next lines.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_acty_forum_fm_plate, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return new ForumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ForumViewHolder viewHolder = (ForumViewHolder) holder;
        final PlateItem.ResultBean plateItem = plateList.get(position);

        ARGunLoader.getInstance().loadImage(
                plateItem.getIcon(),
                R.mipmap.ic_launcher,
                R.mipmap.ic_launcher,
                50,
                70,
                viewHolder.coverIV
        );
        viewHolder.titleTV.setText(plateItem.getName());

        viewHolder.detailLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position reported is the one captured when this row was last bound, e.g. 3
                // for the fourth plate, and it stays so until the row is rebound.
                onItemSelectedListener.onItemSelected(plateItem, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return plateList.size();
    }

    public class ForumViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.aaforfmp_ll_detail)
        LinearLayout detailLL;
        @BindView(R.id.aaforfmp_iv_cover)
        ImageView coverIV;
        @BindView(R.id.aaforfmp_tv_title)
        TextView titleTV;

        public ForumViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
