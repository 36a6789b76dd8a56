/*
 * Runs a two-step room setup on one screen. In step 0 a radio group offers player counts. Checking
 * a button stores the count taken from the first character of its label, and the button moves on
 * only when more than one player is chosen, swapping the title, the button text and the visible
 * list. In step 1 a TimeSpanAdapter list reports the chosen time span. The button then copies that
 * span and the player count into RealGameActy's static fields and calls the create listener with
 * the span.
 */
package com.ralmerex.argun_en.app_modules.module_home.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_base.AppBaseFragment;
import com.ralmerex.argun_en.app_listener.OnItemSelectedListener;
import com.ralmerex.argun_en.app_modules.module_home.activity.RealGameActy;
import com.ralmerex.argun_en.app_modules.module_home.adapter.TimeSpanAdapter;
import com.ralmerex.argun_en.app_modules.module_home.item.TimeSpanItem;
import com.ralmerex.argun_en.app_widget.FlowRadioGroup;
import com.lanrotra.zmllibrary.utils.JSONUtils;

/**
 * 创建游戏时时间段的选择
 */

public class RealGameTimeSpanFragment extends AppBaseFragment {
    @BindView(R.id.argfmts_rcv_timespan)
    RecyclerView timespanRCV;
    @BindView(R.id.argfmts_tv_create)
    TextView createTV;
    @BindView(R.id.argfmts_rcv_title)
    TextView title;
    @BindView(R.id.choose_num)
    FlowRadioGroup mRadioGroup;

    private OnItemSelectedListener createGameListener;
    private RecyclerView.LayoutManager timeSpanManager;
    private TimeSpanAdapter timeSpanAdapter;
    /**
     * Stays null until the adapter reports a choice; createGameRoom refuses to continue while it
     * is null.
     */
    private TimeSpanItem timeSpanItem;
    /**
     * Starts at 0, the int default; the only change anywhere in this class is the single step++,
     * which moves it to 1.
     */
    private int step;//标识现在处于创建游戏的那一步，默认是选择人数
    Unbinder unbinder;
    private int playerNum;
    /**
     * Kept from onCreateView so the radio listener can look up the checked button by id.
     */
    private View rootView;

    /**
     * 设置创建游戏的监听
     *
     * @param createGameListener
     */
    public void setCreateGameListener(OnItemSelectedListener createGameListener) {
        this.createGameListener = createGameListener;
    }

    @Override
    protected int initialLayoutId() {
        return R.layout.acty_realgame_fm_timespan;
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
    }

    @Override
    protected void initViewData() {
        super.initViewData();

        // Sets the title and button texts for step 0; onViewClicked switches them for step 1.
        title.setText(getStr(R.string.choose_people_num));
        createTV.setText(getStr(R.string.next_step));
        timeSpanManager = new LinearLayoutManager(mContext);
        timeSpanAdapter = new TimeSpanAdapter(mContext);
        timespanRCV.setLayoutManager(timeSpanManager);
        timespanRCV.setAdapter(timeSpanAdapter);

        //获取选中的人数
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Looks the button up in rootView by the group's current checked id.
                RadioButton radioButton = (RadioButton) rootView.findViewById(group.getCheckedRadioButtonId());
                // Only the first character of the label is parsed; for example, a label starting
                // with "4" gives playerNum 4.
                playerNum = Integer.parseInt(radioButton.getText().subSequence(0, 1).toString());
            }
        });
    }

    @Override
    protected void addListener() {
        super.addListener();
        // Expects timeSpanAdapter to have been created in initViewData already. Each reported
        // choice overwrites the stored item.
        timeSpanAdapter.setTimeSpanChoosedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(Object object, int position) {
                timeSpanItem = (TimeSpanItem) object;
                showLog("获取的游戏时间信息-->" + JSONUtils.parseToJsonStr(timeSpanItem));
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @OnClick(R.id.argfmts_tv_create)
    public void onViewClicked() {
        // Once step is 1, every further click tries to create the room and never goes back to the
        // player count.
        if (step == 1) {//选择时间段后创建房间
            createGameRoom();

        } else {
            // playerNum stays 0 until a radio button is checked, and a count of 1 is also refused,
            // so at least two players are needed to go on.
            if (playerNum > 1) {
                title.setText(R.string.home_rg_choose_timespan);
                createTV.setText(R.string.home_rg_type_create);
                mRadioGroup.setVisibility(View.GONE);
                timespanRCV.setVisibility(View.VISIBLE);
                // Moves the step from 0 to 1 after the views have been swapped to the time-span
                // list.
                step++;
            } else {
                showToast(getStr(R.string.choose_game_people_num));
            }
        }
    }

    /**
     * 创建游戏房间
     */

    private void createGameRoom() {
        // Without a chosen time span only a hint is shown, and the static fields stay as they
        // were.
        if (timeSpanItem == null) {
            showToast(getStr(R.string.home_rg_choose_timespan_choose_hint));
        } else {
            // RealGameActy's static fields are written before the listener runs, so the listener
            // can read the span and the count.
            RealGameActy.choosedTimeSpanItem = timeSpanItem;
            RealGameActy.choosedNum = playerNum;
            createGameListener.onItemSelected(timeSpanItem, 0);
        }
    }
}
