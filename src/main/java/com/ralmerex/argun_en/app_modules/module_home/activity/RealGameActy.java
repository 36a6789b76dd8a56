/*
 * Hosts the live-battle setup pages: a home page, a match-length picker and a game room, swapped
 * as fragments in one container. Home's create button leads to the picker, and a choice there
 * creates a server room and opens the room page as keeper. Home's join button opens the room page
 * as a guest. Starting the game passes the Bluetooth device, the keeper flag and the static chosen
 * time span to RealGamePlayActy, then closes this screen. The back label is the only way out,
 * since the system back key is ignored. A battery broadcast drives the level bar and its colour.
 */
package com.ralmerex.argun_en.app_modules.module_home.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_base.AppBaseActivity;
import com.ralmerex.argun_en.app_listener.OnItemSelectedListener;
import com.ralmerex.argun_en.app_modules.module_home.fragment.RealGameGameRoomFragment;
import com.ralmerex.argun_en.app_modules.module_home.fragment.RealGameHomeFragment;
import com.ralmerex.argun_en.app_modules.module_home.fragment.RealGameTimeSpanFragment;
import com.ralmerex.argun_en.app_modules.module_home.item.TimeSpanItem;
import com.ralmerex.argun_en.app_widget.RemideDialog;
import com.xq.xqbattlelib.ClientManager;
import com.xq.xqbattlelib.ServerManager;
import com.xq.xqlib.bt.GunManager;
import com.lanrotra.zmllibrary.utils.BroadcastSender;
import com.lanrotra.zmllibrary.utils.JSONUtils;

import java.io.IOException;

/**
 * 功能：真人对战
 */
public class RealGameActy extends AppBaseActivity {
    @BindView(R.id.arg_tv_back)
    TextView backTV;
    @BindView(R.id.arg_rl_battery)
    RelativeLayout batteryRL;
    @BindView(R.id.arg_iv_battery)
    ImageView batteryIV;
    @BindView(R.id.arg_pb_battery)
    ProgressBar batteryPB;
    @BindView(R.id.arg_ll_container)
    LinearLayout containerLL;

    /**
     * Read from the launching intent and passed on unchanged to the play screen.
     */
    private BluetoothDevice bluetoothDevice;
    private RealGameHomeFragment realGameHomeFragment;
    private FragmentManager mFragmentManager;
    private RealGameTimeSpanFragment realGameTimeSpanFragment;
    private RealGameGameRoomFragment gameRoomFragment;
    /**
     * This class only reads these two statics: the item is sent to the play screen, and choosedNum
     * is the first argument to createRoom.
     */
    public static TimeSpanItem choosedTimeSpanItem = null;
    public static int choosedNum = 2;
    private RemideDialog remindDialog;
    /**
     * True from a successful createRoom here until back closes that room. It decides whether
     * leaving must also call ServerManager.closeRoom.
     */
    private boolean isGameRoomCreated = false;

    @Override
    protected int initialLayoutId() {
        return R.layout.acty_realgame;
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        // The null check keeps the first manager if initBaseData runs again.
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        bluetoothDevice = getIntent().getParcelableExtra("bluetoothDevice");
    }

    /**
     * 获取提示框
     *
     * @param confirm 确认监听
     * @param cancel  取消监听
     * @return 提示框
     */
    public RemideDialog getRemindDialog(OnItemSelectedListener confirm, OnItemSelectedListener cancel) {
        // The dialog and its texts are built once and reused. The two listeners are replaced on
        // every call, so the latest caller receives the clicks.
        if (remindDialog == null) {
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.remind_dialog, null);
            TextView updateRemind = (TextView) rootView.findViewById(R.id.updata_remind);
            updateRemind.setText(getStr(R.string.remind));
            remindDialog = new RemideDialog(mContext, rootView);
            remindDialog.setHint(getStr(R.string.connect_game_content));
            remindDialog.setConfirm(getStr(R.string.open_1));
            remindDialog.cancleShow();
        }
        remindDialog.setOnConfirmListener(confirm);
        remindDialog.setOnCancelListener(cancel);
        return remindDialog;
    }

    @Override
    protected void initViewData() {
        super.initViewData();
        addHomeFragment();
    }

    @Override
    protected void addListener() {
        super.addListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.arg_tv_back)
    public void onViewClicked() {
        // Any fragment on the back stack means a time-span or game-room page is open, so back pops
        // it and leaves the room, closing it on the server too when it was created here; only on
        // the home page does it disconnect the gun and close the activity.
        if (mFragmentManager.getBackStackEntryCount() > 0) {
            mFragmentManager.popBackStack();
            // quitRoom runs on every pop. For example, going home → picker → room as keeper leaves
            // two entries: back pops the room, closes the server room and shows the picker again;
            // a second back pops the picker, calls quitRoom again and shows home.
            ClientManager.quitRoom();
            if (isGameRoomCreated) {
                ServerManager.closeRoom();
                isGameRoomCreated = false;
            }
        } else {
            // On the home page, the gun link is dropped and the room is left, and the server room
            // is also closed if it was created here, before the screen closes.
            GunManager.disconnect(mContext);
            if (isGameRoomCreated) {
                ClientManager.quitRoom();
                ServerManager.closeRoom();
            } else {
                ClientManager.quitRoom();
            }
            finish();
        }
    }

    /**
     * The system back key does nothing, so leaving always goes through the back label and its room
     * clean-up.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onGlaobalReceive(Intent intent) {
        super.onGlaobalReceive(intent);
        if (intent.getAction().equals("android.intent.action.BATTERY_CHANGED")) {
            // level defaults to 0 when missing and is shown directly as progress; scale is only
            // logged. Above 20 uses the full style and 20 or below the low one: a level of 21
            // shows full and 20 shows low.
            int level = intent.getIntExtra("level", 0);
            int scale = intent.getIntExtra("scale", 0);
            showLog("电池信息-->" + level + "\nscale:" + scale);
            batteryPB.setProgress(level);
            if (level > 20) {
                batteryIV.setImageResource(R.drawable.ic_home_battery_enough);
                batteryPB.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progressbar_battery_enough_style));
            } else {
                batteryIV.setImageResource(R.drawable.ic_home_battery_unenough);
                batteryPB.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progressbar_battery_unenough_style));
            }
        }
    }

    private void addHomeFragment() {
        // Home is added once, tagged "home", with no back-stack entry, so it is never popped. The
        // later transactions find it by that tag to hide it.
        if (realGameHomeFragment == null) {
            realGameHomeFragment = new RealGameHomeFragment();
            realGameHomeFragment.setCreateGameListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object o, int position) {
                    showTimeSpanFragment();
                }
            });
            realGameHomeFragment.setJoinGameListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object o, int position) {
                    // 0：加入他人房间
                    showGameRoomFragment(0, null);
                }
            });
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.replace(R.id.arg_ll_container, realGameHomeFragment, "home");
            transaction.commit();
        }
    }

    private void showTimeSpanFragment() {
        realGameTimeSpanFragment = new RealGameTimeSpanFragment();
        realGameTimeSpanFragment.setCreateGameListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(Object o, int position) {
                TimeSpanItem timeSpanItem = (TimeSpanItem) o;
                createGameRoom(timeSpanItem);
            }
        });
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.arg_ll_container, realGameTimeSpanFragment, "timespan");
        // The picker goes on the back stack, and home is hidden in the same transaction, so
        // popping this entry shows home again.
        fragmentTransaction.addToBackStack(null);
        if (mFragmentManager.findFragmentByTag("home") != null && !mFragmentManager.findFragmentByTag("home").isHidden()) {
            fragmentTransaction.hide(mFragmentManager.findFragmentByTag("home"));
        }
        fragmentTransaction.commit();
    }

    /**
     * 创建游戏房间
     *
     * @param timeSpanItem 选择的游戏时长
     */
    private void createGameRoom(TimeSpanItem timeSpanItem) {
        // 创建房间
        try {
            showLog("游戏创建信息-->" + JSONUtils.parseToJsonStr(timeSpanItem));
            // The time span is multiplied by 60 000, so a span of 5 is passed as 300 000. If
            // createRoom throws, the flag stays false, no room page opens and the picker stays
            // shown.
            ServerManager.createRoom(RealGameActy.choosedNum, timeSpanItem.getTimespan() * 60 * 1000);
            isGameRoomCreated = true;
            showLog("游戏房间创建成功-->");
            // 1：自己创建的房间
            showGameRoomFragment(1, timeSpanItem);
        } catch (IOException e) {
            e.printStackTrace();
            showLog("创建房间失败-->" + e.toString());
        }
    }

    private void showGameRoomFragment(int isRoomKeeper, TimeSpanItem timeSpanItem) {
        // Each call builds a new room page. Its isRoomKeeper argument is 1 for a room created here
        // and 0 for joining another room.
        gameRoomFragment = new RealGameGameRoomFragment();
        gameRoomFragment.setStartGameListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(Object o, int position) {
                // The start listener's object is the keeper flag as a boxed int. It is unboxed
                // here and sent to the play screen.
                int roomKeeper = (int) o;
                startGame(roomKeeper);
            }
        });
        Bundle bundle = new Bundle();
        bundle.putInt("isRoomKeeper", isRoomKeeper);
        gameRoomFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.arg_ll_container, gameRoomFragment, "gameroom");
        fragmentTransaction.addToBackStack("gameroom");
        if (mFragmentManager.findFragmentByTag("timespan") != null && !mFragmentManager.findFragmentByTag("timespan").isHidden()) {
            // The picker is removed rather than hidden, inside this back-stack entry. Popping the
            // room page therefore re-adds the picker.
            fragmentTransaction.remove(mFragmentManager.findFragmentByTag("timespan"));
        }
        if (mFragmentManager.findFragmentByTag("home") != null && !mFragmentManager.findFragmentByTag("home").isHidden()) {
            fragmentTransaction.hide(mFragmentManager.findFragmentByTag("home"));
        }
        fragmentTransaction.commit();

    }

    /**
     * 开始游戏
     */
    private void startGame(int roomKeeper) {
        BroadcastSender.sendBoradcast("action_start_bg_music", "0");
        Intent mIntent = new Intent(mContext, RealGamePlayActy.class);
        mIntent.putExtra("bluetoothDevice", bluetoothDevice);
        mIntent.putExtra("isRoomKeeper", roomKeeper);
        mIntent.putExtra("timeSpan", choosedTimeSpanItem);
        startActivity(mIntent);
        // finish here does not run the room clean-up in onViewClicked.
        finish();
    }
}
