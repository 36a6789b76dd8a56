/*
 * Shows the players of a game room as a horizontal list and joins the local player to that room
 * through ClientManager. In onCreateView the arguments decide whether this device owns the room,
 * the start button is hidden, and addGameRoomListener fills in the local player's name and avatar
 * from preferences before joining with a listener built around mHandler. Room events arrive as
 * Handler messages: one kind replaces the player list, and the other stores the game's total time
 * in RealGameActy.choosedTimeSpanItem and calls the start listener. The start button and the start
 * message both pass roomKeeperState to that listener.
 */
package com.ralmerex.argun_en.app_modules.module_home.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_base.AppBaseFragment;
import com.ralmerex.argun_en.app_constant.Constant;
import com.ralmerex.argun_en.app_item.ClientListenerUtil;
import com.ralmerex.argun_en.app_listener.OnItemSelectedListener;
import com.ralmerex.argun_en.app_modules.module_home.activity.RealGameActy;
import com.ralmerex.argun_en.app_modules.module_home.adapter.RoomPlayerAdapter;
import com.ralmerex.argun_en.app_modules.module_home.item.TimeSpanItem;
import com.xq.xqbattlelib.ClientManager;
import com.xq.xqbattlelib.WifiNotConnectedException;
import com.xq.xqbattlelib.model.GameBegin;
import com.xq.xqbattlelib.model.ScorePlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 现实游戏游戏中的房间界面
 */

public class RealGameGameRoomFragment extends AppBaseFragment {
    @BindView(R.id.argfmgr_tv_start_game)
    TextView startGameTV;
    @BindView(R.id.argfmgr_rcv_playsers)
    RecyclerView playerRCV;
    Unbinder unbinder;

    /**
     * Handed to the adapter in initViewData, then replaced wholesale by setPlayerList and by the
     * player-list message.
     */
    private List<ScorePlayer> playerList = new ArrayList<>();
    private OnItemSelectedListener startGameListener;
    private RoomPlayerAdapter playerAdapter;
    private RecyclerView.LayoutManager playerManager;
    /**
     * True only when the "isRoomKeeper" argument is exactly 1; it is the flag passed to joinRoom.
     */
    private boolean isRoomKeeper = false;//自己是否是房主
    /**
     * The raw "isRoomKeeper" argument value, passed to the start listener. For example, an
     * argument of 2 gives roomKeeperState 2 but isRoomKeeper false.
     */
    private int roomKeeperState = 0;

    /**
     * 设置开始游戏的监听
     *
     * @param startGameListener
     */
    public void setStartGameListener(OnItemSelectedListener startGameListener) {
        this.startGameListener = startGameListener;
    }

    /**
     * 设置玩家数据
     *
     * @param playerList
     */
    public void setPlayerList(List<ScorePlayer> playerList) {
        // Uses playerAdapter, so this must not be called before initViewData has created the
        // adapter.
        this.playerList = playerList;
        playerAdapter.setPlayerList(this.playerList);
    }

    /**
     * 获取玩家列表
     *
     * @return
     */
    public List<ScorePlayer> getPlayerList() {
        return playerList;
    }

    @Override
    protected int initialLayoutId() {
        return R.layout.acty_realgame_fm_gameroom;
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
    }

    @Override
    protected void initViewData() {
        super.initViewData();
        // Lays the players out horizontally and not reversed, in the order of the list.
        playerManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        playerAdapter = new RoomPlayerAdapter(mContext, playerList);
        playerRCV.setLayoutManager(playerManager);
        playerRCV.setAdapter(playerAdapter);
    }

    @Override
    protected void addListener() {
        super.addListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, so a missing argument means this device
            // does not own the room.
            roomKeeperState = bundle.getInt("isRoomKeeper");
            isRoomKeeper = bundle.getInt("isRoomKeeper") == 1;
        }
        startGameTV.setVisibility(View.GONE);
        // The room is joined while the view is being created, so room messages can only update
        // views that already exist.
        addGameRoomListener();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * The button passes the same roomKeeperState value that the start-game message passes.
     */
    @OnClick(R.id.argfmgr_tv_start_game)
    public void onViewClicked() {
        //开始游戏
        startGameListener.onItemSelected(roomKeeperState, 0);
    }

    /**
     * A Handler built without a Looper uses the Looper of the thread that creates the fragment.
     * Room callbacks delivered through it therefore touch the adapter and the listener on that
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 43980://更新玩家列表消息
                    // The message object is taken to be a List<ScorePlayer>; this unchecked cast
                    // fails only when an element is read.
                    List<ScorePlayer> list = (List<ScorePlayer>) msg.obj;
                    // Empties the old list object before the field is pointed at the new one, and
                    // the adapter is then given the new list.
                    playerList.clear();
                    playerList = list;
                    playerAdapter.setPlayerList(playerList);
                    break;
                case 43981://开始游戏的消息
                    GameBegin gameBegin = (GameBegin) msg.obj;
                    // Replaces any earlier selection with a new type-1 item whose timespan is the
                    // game's total time cast to int, then signals the start as the button does.
                    RealGameActy.choosedTimeSpanItem = new TimeSpanItem();
                    RealGameActy.choosedTimeSpanItem.setType(1);
                    RealGameActy.choosedTimeSpanItem.setTimespan((int) gameBegin.totalTime);
                    startGameListener.onItemSelected(roomKeeperState, 0);
                    break;
            }

        }
    };

    /**
     * 初始化并添加玩家监听器
     */
    private void addGameRoomListener() {
        // Constant.localPlayer is a static object shared across the app; missing preferences leave
        // an empty name and avatar.
        Constant.localPlayer.name = dataSPF.getString("nickname", "");
        Constant.localPlayer.avatar = dataSPF.getString("head", "");
        showLog("获取的值-->" + isRoomKeeper);
        try {
            // Joins as the owner or as a client depending on isRoomKeeper, with room events routed
            // to mHandler.
            ClientManager.joinRoom(
                    mContext,
                    isRoomKeeper,
                    Constant.localPlayer,
                    ClientListenerUtil.getListener(mHandler));
        } catch (WifiNotConnectedException e) {
            // Only a missing WiFi connection is caught here; the failure is logged and the player
            // is prompted.
            e.printStackTrace();
            showLog("加入房间失败-->" + e.toString());
            // Without WiFi no room can be reached: the player is asked to join the owner's hotspot.
            showToast(getStr(R.string.connect_game_remind_1));
        }
    }
}
