/*
 * Runs one match of the gun game on screen: the back camera's preview fills the background, a
 * countdown runs, and commands from the paired gun and events from the battle room arrive as
 * messages on mHandler. Gun commands are queued by the handler and handled in order on a polling
 * thread. That thread plays sounds, tells the gun to fire and posts effect codes back to the
 * handler, so all view changes happen on the handler's thread. HP starts at the game's length in
 * seconds and drops on each countdown tick and on each hit. The match ends through the quit dialog
 * or the game-over dialog, which disconnect the gun and leave or close the room.
 */
package com.ralmerex.argun_en.app_modules.module_home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Pair;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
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
import com.ralmerex.argun_en.app_constant.Constant;
import com.ralmerex.argun_en.app_item.ClientListenerUtil;
import com.ralmerex.argun_en.app_item.GunCallBackUtils;
import com.ralmerex.argun_en.app_listener.OnItemSelectedListener;
import com.ralmerex.argun_en.app_modules.module_home.adapter.GamePlayMessageAdapter;
import com.ralmerex.argun_en.app_modules.module_home.adapter.GamePlayScoreAdapter;
import com.ralmerex.argun_en.app_modules.module_home.item.MessageItem;
import com.ralmerex.argun_en.app_modules.module_home.item.TimeSpanItem;
import com.ralmerex.argun_en.app_utils.ADUtils;
import com.ralmerex.argun_en.app_utils.ARGunLoader;
import com.ralmerex.argun_en.app_utils.SoundPoolUtils;
import com.ralmerex.argun_en.app_widget.GameOverDialog;
import com.ralmerex.argun_en.app_widget.QuitGameDialog;
import com.xq.xqbattlelib.ClientManager;
import com.xq.xqbattlelib.ServerManager;
import com.xq.xqbattlelib.model.LocalPlayer;
import com.xq.xqbattlelib.model.ScorePlayer;
import com.xq.xqbattlelib.model.ScorePlayerProcess;
import com.xq.xqlib.bt.GunManager;
import com.lanrotra.zmllibrary.utils.BroadcastSender;
import com.lanrotra.zmllibrary.utils.TimeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import evvirel.commons.media.MediaManager;

public class RealGamePlayActy extends AppBaseActivity {

    /**
     * Message codes for mHandler; each effect code has a matching END code that hides the view the
     * effect showed.
     */
    private static final int CODE_EFFECT_GUN_MUZZLE_LAUNCH = 256;
    private static final int CODE_EFFECT_GUN_MUZZLE_LAUNCH_END = 257;
    private static final int CODE_EFFECT_GUN_HIT_END = 258;
    private static final int CODE_EFFECT_GRENADE_HIT_END = 259;
    //意为：处理蓝牙发射过来的指令信息
    private static final int CODE_DEAL_WITH_MSG = 291;
    //意为：本机位被攻击了
    private static final int CODE_ATTACKED = 292;
    private static final int CODE_ATTACKED_END = 293;
    /**
     * CODE_COUNT_DOWN carries the formatted remaining time in msg.obj; CODE_COUNT_DOWN_GAME_OVER
     * is sent once the countdown passes zero, and CODE_GAME_OVER when HP runs out while time is
     * left.
     */
    private static final int CODE_COUNT_DOWN = 337;
    private static final int CODE_GAME_OVER = 336;
    private static final int CODE_COUNT_DOWN_GAME_OVER = 338;
    @BindView(R.id.agp_ll_quit)
    LinearLayout quitLL;
    @BindView(R.id.game_exit)
    TextView gameExit;
    @BindView(R.id.agp_rcv_score)
    RecyclerView scoreRCV;
    @BindView(R.id.agp_sfv_camera_surface)
    SurfaceView cameraSurfaceView;
    @BindView(R.id.agp_iv_gun_muzzle)
    ImageView gunMuzzleIV;
    @BindView(R.id.agp_iv_grenade_hit)
    ImageView grenadeHitIV;
    @BindView(R.id.agp_iv_grenade_fly)
    ImageView grenadeFlyIV;
    @BindView(R.id.agp_ll_gun_hit_container)
    FrameLayout gunHitContainerLL;
    @BindView(R.id.agp_iv_gun_hit_1)
    ImageView gunHit1IV;
    @BindView(R.id.agp_iv_gun_hit_2)
    ImageView gunHit2IV;
    @BindView(R.id.agp_iv_gun_hit_3)
    ImageView gunHit3IV;
    @BindView(R.id.agp_iv_gun_hit_4)
    ImageView gunHit4IV;
    @BindView(R.id.agp_iv_gun_hit_11)
    ImageView gunHit1IV1;
    @BindView(R.id.agp_iv_gun_hit_111)
    ImageView gunHit1IV11;
    @BindView(R.id.agp_iv_gun_hit_22)
    ImageView gunHit2IV2;
    @BindView(R.id.agp_iv_gun_hit_222)
    ImageView gunHit2IV22;
    @BindView(R.id.agp_iv_gun_hit_33)
    ImageView gunHit3IV3;
    @BindView(R.id.agp_iv_gun_hit_333)
    ImageView gunHit3IV33;
    @BindView(R.id.agp_iv_gun_hit_44)
    ImageView gunHit4IV4;
    @BindView(R.id.agp_iv_gun_hit_444)
    ImageView gunHit4IV44;
    @BindView(R.id.agp_iv_anchor)
    ImageView anchorIV;
    @BindView(R.id.agp_iv_attacked)
    ImageView attackedIV;
    @BindView(R.id.agp_tv_countdown)
    TextView countdownTV;
    @BindView(R.id.agp_ll_hp_container)
    LinearLayout hpContainerLL;
    @BindView(R.id.agp_tv_hp_hint)
    TextView hpHintTV;
    @BindView(R.id.agp_pb_hp)
    ProgressBar hpPB;
    @BindView(R.id.agp_rl_battery)
    RelativeLayout batteryRL;
    @BindView(R.id.agp_pb_battery)
    ProgressBar batteryPB;
    @BindView(R.id.agp_rl_titlebar)
    RelativeLayout agpRlTitlebar;
    @BindView(R.id.agp_iv_battery)
    ImageView batteryIV;
    @BindView(R.id.agp_iv_head)
    ImageView headIV;
    @BindView(R.id.agp_tv_nickname)
    TextView nicknameTV;
    @BindView(R.id.agp_rcv_message)
    RecyclerView messageRCV;

    /**
     * Rows shown by scoreAdapter and handed to the quit dialog; a 43980 message replaces its
     * contents in place (clear, then addAll) rather than assigning a new list.
     */
    private List<ScorePlayer> scoreList = new ArrayList<>();
    /**
     * Appended after the incoming rows on the next 43980 message, then cleared.
     */
    private List<ScorePlayer> scoreTempList = new ArrayList<>();
    private GamePlayScoreAdapter scoreAdapter;
    private RecyclerView.LayoutManager scoreManager;
    /**
     * Hit messages, newest first, because each one is inserted at index 0.
     */
    private List<MessageItem> messageList = new ArrayList<>();
    private GamePlayMessageAdapter messageAdapter;
    private RecyclerView.LayoutManager messageManager;
    private QuitGameDialog quitGameDialog;
    //意为：锚点图片资源
    private static Integer[] anchorResArray = new Integer[]{
            R.mipmap.ic_game_play_anchor_type_first,
            R.mipmap.ic_game_play_anchor_type_second,
            R.mipmap.ic_game_play_anchor_type_third};
    private GameOverDialog gameOverDialog;
    private Animation grenadeFlyAnimation;
    private boolean isGameOver = false;
    /**
     * Index into anchorResArray for the next 4102 message; it wraps from 3 back to 0 before use.
     */
    private int currentAttackType = 0;
    private int currentFireProps = 0;
    /**
     * Chooses the effect in showGunMuzzle: true for a gun shot, false for a grenade. It is set on
     * the polling thread just before the effect code is sent.
     */
    private boolean isFirePropsGun = true;
    /**
     * True while a burst (fires no more than 400 ms apart) is being shown; cleared by the burst's
     * 5400 ms end runnable or by a later single shot.
     */
    private boolean isContinue = false;
    private TimeSpanItem timeSpanItem;
    private boolean isRoomKeeper = false;
    // The gun's commands ("msgType", "bytes"), in the order they arrive, for the polling thread.
    private final ConcurrentLinkedQueue<Bundle> commands = new ConcurrentLinkedQueue<>();

    @Override
    protected int initialLayoutId() {
        return R.layout.acty_game_play;
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        SoundPoolUtils.init(this);
    }

    @Override
    protected void initViewData() {
        super.initViewData();
        // Only an integer extra equal to 1 marks the room keeper; in onDestroy the keeper also
        // closes the room, while others just leave it.
        isRoomKeeper = getIntent().getIntExtra("isRoomKeeper", 0) == 1;
        // Must be non-null, because startCountDown calls getType on it at once.
        timeSpanItem = (TimeSpanItem) getIntent().getSerializableExtra("timeSpan");
        // Starting the countdown here also sets currentHP and maxHp, which updateGameHP divides
        // by.
        startCountDown(timeSpanItem);
        scoreManager = new LinearLayoutManager(mContext);
        // Seeds the score rows from Constant.list until the first 43980 message replaces them.
        scoreList.addAll(Constant.list);
        scoreAdapter = new GamePlayScoreAdapter(mContext, scoreList);
        scoreRCV.setLayoutManager(scoreManager);
        scoreRCV.setAdapter(scoreAdapter);
        ARGunLoader.getInstance().loadImage(dataSPF.getString("head", ""), R.mipmap.ic_launcher, R.mipmap.ic_launcher, 50, 50, headIV);
        // The nickname falls back to the default_nickname string when dataSPF has none stored.
        nicknameTV.setText(dataSPF.getString("nickname", getStr(R.string.default_nickname)));
        messageManager = new LinearLayoutManager(mContext);
        messageAdapter = new GamePlayMessageAdapter(mContext, messageList);
        messageRCV.setLayoutManager(messageManager);
        messageRCV.setAdapter(messageAdapter);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Busy-waits on the queue the handler fills for CODE_DEAL_WITH_MSG and 4628 until
                // the screen is destroyed, and handles each command once, in order.
                while (!isDestroyed()) {
                    Bundle data = commands.poll();
                    if (data != null) {
                        // This runs on the polling thread, so dealWithBluetoothCommand reaches
                        // views only by sending codes to mHandler.
                        dealWithBluetoothCommand(data.getInt("msgType"), data.getByteArray("bytes"));
                    }
                }

            }
        }).start();
        //开始监听玩家信息赋值和添加新玩家
        startMonitoringGame();
        //相机初始化
        startInitCamera();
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

    @OnClick({R.id.agp_ll_quit, R.id.game_exit})
    public void onViewClicked() {
        // The quit area and the exit text both open the quit dialog in its cancelable form.
        finishTheGame(true);
    }

    private void finishTheGame(boolean isActiveFinishGame) {
        // Created once and reused, so its hint and cancel state are set again below on every call.
        if (quitGameDialog == null) {
            quitGameDialog = new QuitGameDialog(mContext);
            quitGameDialog.setOnConfirmListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object o, int position) {
                    showLog("已确认退出游戏：准备释放游戏资源");
                    //标志：游戏正常结束
                    isGameOver = true;
                    //断开蓝牙连接
                    GunManager.disconnect(mContext);
                    // The room is closed on confirm whether or not this player is the room keeper;
                    // finish() then leads to onDestroy, which leaves the room as well.
                    ServerManager.closeRoom();
                    finish();
                    //开启背景音乐服务
                    BroadcastSender.sendBoradcast("action_start_bg_music", "1");
                }
            });
        }
        // True for a quit the player chose, which can be cancelled. False when time ran out;
        // cancel is then disabled, so confirming is the only way out.
        if (isActiveFinishGame) {
            //非正常退出
            quitGameDialog.setHint(getStr(R.string.home_rg_game_play_quit_hint));
            quitGameDialog.setCancelEnabled(true);
        } else {
            //游戏结束
            quitGameDialog.setHint(getStr(R.string.home_rg_game_legal_over_hint));
            quitGameDialog.setCancelEnabled(false);
        }
        quitGameDialog.setScoreList(scoreList);
        quitGameDialog.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including after a dialog's confirm has already disconnected the
        // gun and closed the room.
        GunManager.disconnect(mContext);
        if (isRoomKeeper) {
            ClientManager.quitRoom();
            ServerManager.closeRoom();
        } else {
            ClientManager.quitRoom();
        }
        // Stops the countdown so no tick posts to the handler after the screen is gone.
        mHandler.removeCallbacks(mCountDownRunnable);
        // Hands null to the two utilities that startMonitoringGame gave mHandler to.
        GunCallBackUtils.getCallBack(null);
        ClientListenerUtil.getListener(null);
    }

    @Override
    protected void onGlaobalReceive(Intent intent) {
        super.onGlaobalReceive(intent);
        // A level above 20 gets the normal style, and 20 or below gets the low style. Example:
        // level 21 is normal, level 20 is low.
        if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {//电池情况
            int level = intent.getIntExtra("level", 0);
            intent.getIntExtra("scale", 0);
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

    private void startCountDown(TimeSpanItem timeSpanItem) {
        // Type 0 means a fixed 60-second game; any other type uses the item's own span in seconds.
        // Example: a span of 90 gives currentHP and maxHp of 90 and shows 00:01:30; the first
        // tick, one second later, shows 00:01:29.
        int gameSeconds = 60;
        if (timeSpanItem.getType() == 0) {
            gameSeconds = 60;
        } else {
            gameSeconds = timeSpanItem.getTimespan();
        }
        this.gameTotalTimeSpan = gameSeconds;
        currentHP = gameTotalTimeSpan;
        maxHp = currentHP;
        countdownTV.setText(getCountDownTime(gameSeconds));
        mHandler.postDelayed(mCountDownRunnable, 1000);
    }

    /**
     * Shows the given time and schedules a tick, but leaves gameTotalTimeSpan and HP unchanged, so
     * the tick counts down from gameTotalTimeSpan, not from timeSpan.
     */
    private void startCountDown(long timeSpan) {
        countdownTV.setText(getCountDownTime(timeSpan));
        mHandler.postDelayed(mCountDownRunnable, 1000);
    }


    /**
     * Splits seconds into hours, minutes and seconds, padding each value below 10 with a zero.
     * Example: 3725 gives minute 62 and second 5, then hour 1 and minute 2, so 01:02:05. Hours are
     * not capped, so 100 hours prints as 100.
     */
    public static String getCountDownTime(long time) {
        long hour = 0L;
        long minute = 0L;
        long second = time;
        if (second >= 60) {
            minute = (int) (second / 60);
            second = second % 60;
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        return (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":"
                + (second < 10 ? "0" + second : second);
    }

    /**
     * 开始监听游戏过程中的信息变化操作
     */
    private void startMonitoringGame() {
        // Codes this class never sends itself (4628, 43980, 43983) can only come from code that
        // holds mHandler, and this class hands it only to these two utilities.
        GunCallBackUtils.getCallBack(mHandler);
        ClientListenerUtil.getListener(mHandler);
    }

    private void startInitCamera() {
        SurfaceHolder surfaceHolder = cameraSurfaceView.getHolder();
        // Camera preview needs the push-buffers type on older Android versions; newer versions
        // ignore the setting.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            private Camera mCamera;
            // The back camera id, fixed when the callback is built.
            private int mCameraId = MediaManager.getCameraBackId();

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    // If opening or attaching fails, the camera is released and left null, so
                    // surfaceChanged and surfaceDestroyed skip it and no preview shows.
                    mCamera = Camera.open(mCameraId);
                    mCamera.setPreviewDisplay(holder);
                } catch (Exception ex) {
                    if (mCamera != null) {
                        mCamera.release();
                        mCamera = null;
                    }
                    return;
                }
                mCamera.setDisplayOrientation(MediaManager.getCameraDisplayOrientation(getWindow(), mCameraId));
                // Asks MediaManager for a preview size using the fixed value 2073600, then applies
                // it with continuous-picture focus before the preview starts.
                Camera.Size previewSize = MediaManager.getCameraPreviewSize(mCamera, 2073600);
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.setPreviewSize(previewSize.width, previewSize.height);
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
                mCamera.startPreview();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // Stops the preview, reapplies the orientation for the changed surface, then
                // restarts the preview.
                if (mCamera != null) {
                    mCamera.stopPreview();
                    mCamera.setDisplayOrientation(MediaManager.getCameraDisplayOrientation(getWindow(), mCameraId));
                    mCamera.startPreview();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Releases the camera when the surface goes, so a later surfaceCreated can open it
                // again.
                if (mCamera != null) {
                    mCamera.stopPreview();
                    mCamera.release();
                    mCamera = null;
                }
            }
        });
    }

    /**
     * startCountDown overwrites this with the game length in seconds; it drops by one per tick and
     * per hit.
     */
    private int currentHP = 100;

    /**
     * 处理蓝牙发射过来的指令信息
     */
    private void dealWithBluetoothCommand(int msgType, byte[] command) {
        // Called only from the polling thread, one command at a time, in arrival order; msgType
        // values other than 1 to 4 do nothing.
        switch (msgType) {
            case 1://获取信号监听发射攻击信息
                // Only the anchor image changes, through 4102 on the handler.
                mHandler.sendEmptyMessage(4102);
                break;
            case 2://枪械发射
                // A fire is taken only after the previous burst's effect has finished. Single
                // shots leave isMuzzleEnd true, so single shots are not gated.
                if (isMuzzleEnd) {
                    // Two accepted fires no more than 400 ms apart start a burst: sound 5 plays,
                    // isContinue is set, and further fires are dropped until the last burst hit
                    // ends. Example: fires at 1000 and 1300 ms are 300 ms apart, so a burst
                    // starts; fires at 1000 and 1500 ms give a single shot with sound 1.
                    if (System.currentTimeMillis() - lastFireTime <= 400) {
                        SoundPoolUtils.play(5);
                        isContinue = true;
                        isMuzzleEnd = false;
                    } else {
                        isContinue = false;
                        SoundPoolUtils.play(1);
                    }
                    // Recorded only for accepted fires, so fires dropped during a burst don't
                    // count as the previous fire.
                    lastFireTime = System.currentTimeMillis();
                    // The byte sent to the gun is parsed from the string form of Constant.bdMap's
                    // GUN entry. That string must be a decimal number from -128 to 127, or
                    // Byte.parseByte throws NumberFormatException.
                    GunManager.bandFire(Byte.parseByte(Constant.bdMap.get(LocalPlayer.FireProps.GUN).toString()));
                    isFirePropsGun = true;
                    // Sent to the handler, so the effect runs on the handler's
                    // thread, not on the polling thread.
                    mHandler.sendEmptyMessage(CODE_EFFECT_GUN_MUZZLE_LAUNCH);
                }
                break;
            case 3://被攻击监听
                try {
                    // command[0] is read with no length check, so this type needs at least one
                    // byte of payload. An IOException from writeBeAttacked is only printed, and
                    // the command is dropped.
                    Log.e("command", String.valueOf(command[0]));
                    ClientManager.writeBeAttacked(command[0]);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 4://手雷攻击--command[0]区分装备
                // Only 0x01 acts; 0x00, 0x02, 0x03 and any other value do nothing.
                switch (command[0]) {
                    case 0x02:
                        break;
                    case 0x01:
                        // Blocks a new grenade until the previous grenade effect's end callback
                        // sets isGrenadeEnd back to true.
                        if (isGrenadeEnd) {
                            isGrenadeEnd = false;
                            SoundPoolUtils.play(3);
                            isFirePropsGun = false;
                            mHandler.sendEmptyMessage(CODE_EFFECT_GUN_MUZZLE_LAUNCH);
                            GunManager.bandFire(Byte.parseByte(Constant.bdMap.get(LocalPlayer.FireProps.GRENADES).toString()));
                        }
                        break;
                    case 0x00:
                        break;
                    case 0x03:

                        break;
                }
                break;
        }
    }

    private void showAttackedAnimation(LocalPlayer.FireProps fireProps) {
        // The view stays visible until the animation's end callback sends CODE_ATTACKED_END.
        attackedIV.setVisibility(View.VISIBLE);
        ADUtils.animateRawManuallyFromXML(R.drawable.game_play_attacked, attackedIV, new Runnable() {
            @Override
            public void run() {
                showLog("特效开始");
            }
        }, new Runnable() {
            @Override
            public void run() {
                showLog("特效结束");
                mHandler.sendEmptyMessage(CODE_ATTACKED_END);
            }
        });
    }

    private int maxHp;

    private void updateGameHP() {
        // Called from each countdown tick and from each hit aimed at this player; both run on the
        // handler's thread.
        currentHP--;
        // HP running out while time is left ends the game there, and the countdown stops; when both
        // run out together at the last tick, the countdown's next tick ends it as time up.
        if (currentHP == 0 && gameTotalTimeSpan > 0) {
            //游戏结束
            mHandler.removeCallbacks(mCountDownRunnable);
            // The check is for exactly 0, so hits arriving afterwards take HP below zero without
            // sending CODE_GAME_OVER again.
            mHandler.sendEmptyMessage(CODE_GAME_OVER);
        }
        // Progress is the percentage of maxHp left, using integer division. Example: maxHp 60 and
        // currentHP 31 give 3100 / 60 = 51.
        hpPB.setProgress(currentHP * 100 / maxHp);
        // The low-HP look starts at 50 points or less, counted in points and not as a percentage,
        // and nothing here resets it. Example: a 300-second game turns red only for its last 50
        // points.
        if (currentHP > 0 && currentHP <= 50) {
            hpPB.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progressbar_hp_unenough_style));
            hpContainerLL.setBackgroundResource(R.drawable.layout_hp_unenough_bg_transparent_stroke_corner_style);
            hpHintTV.setTextColor(Color.parseColor("#FF0000"));
        }
    }

    private void showGameOver() {
        // Disconnects the gun before showing the dialog; the confirm listener disconnects again
        // before closing the room.
        showLog("游戏结束，关闭蓝牙==>防止继续接收数据");
        GunManager.disconnect(mContext);
        // Created once; confirming closes the room, finishes the activity and broadcasts a request
        // to start the background music again.
        if (gameOverDialog == null) {
            gameOverDialog = new GameOverDialog(mContext);
            gameOverDialog.setConfirmListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object o, int position) {
                    GunManager.disconnect(mContext);
                    ServerManager.closeRoom();
                    finish();
                    //开启背景音乐服务
                    BroadcastSender.sendBoradcast("action_start_bg_music", "1");
                }
            });
        }
        gameOverDialog.show();
    }

    private boolean isMuzzleEnd = true;
    private boolean isGrenadeEnd = true;

    /**
     * Runs on the handler's thread for CODE_EFFECT_GUN_MUZZLE_LAUNCH; the muzzle view stays
     * visible until a CODE_EFFECT_GUN_MUZZLE_LAUNCH_END message arrives.
     */
    private void showGunMuzzle() {
        gunMuzzleIV.setVisibility(View.VISIBLE);
        showLog("当前攻击武器：" + (isFirePropsGun ? "Gun" : "Grenade"));
        // Grenade: the hit animation's end callback hides the grenade and muzzle views, then
        // reopens isGrenadeEnd.
        if (!isFirePropsGun) {
            grenadeHitIV.setVisibility(View.VISIBLE);
            ADUtils.animateRawManuallyFromXML(R.drawable.game_play_effect_grenade_hit, grenadeHitIV, new Runnable() {
                @Override
                public void run() {
                    showLog("攻击特效开始");
                }
            }, new Runnable() {
                @Override
                public void run() {
                    showLog("攻击特效结束");
                    mHandler.sendEmptyMessage(CODE_EFFECT_GRENADE_HIT_END);
                    mHandler.sendEmptyMessage(CODE_EFFECT_GUN_MUZZLE_LAUNCH_END);
                    isGrenadeEnd = true;
                }
            });
        } else {
            gunHitContainerLL.setVisibility(View.VISIBLE);
            // Burst: twelve hit animations, 120 ms apart at 120, 240 … 1440 ms, each on a view
            // picked at random.
            if (isContinue) {
                final ImageView[] gunHitViews = new ImageView[]{
                        gunHit1IV, gunHit1IV1, gunHit1IV11,
                        gunHit2IV, gunHit2IV2, gunHit2IV22,
                        gunHit3IV, gunHit3IV3, gunHit3IV33,
                        gunHit4IV, gunHit4IV4, gunHit4IV44
                };
                for(int i = 0; i < 12; i++) {
                    final int index = i;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Math.random() * 11 gives indices 0 to 10 of the twelve views, and
                            // the same view can be picked more than once.
                            int random = (int) (Math.random() * 11);
                            ADUtils.animateRawManuallyFromXML(R.drawable.game_play_effect_gun_hit, gunHitViews[random], new Runnable() {
                                @Override
                                public void run() {
                                    showLog("[GUN]攻击特效开始");
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    showLog("[GUN]攻击特效结束");
                                    // Only the animation started by the twelfth runnable (index
                                    // 11, at 1440 ms) sets isMuzzleEnd, which lets fires through
                                    // again.
                                    if (index == 11) {
                                        isMuzzleEnd = true;
                                    }
                                }
                            });
                        }
                    }, (i + 1) * 30 * 4);
                }
                // At 30 * 4 * 45 = 5400 ms the burst closes. isContinue is cleared first, so
                // CODE_EFFECT_GUN_HIT_END actually hides the hit container.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isContinue = false;
                        mHandler.sendEmptyMessage(CODE_EFFECT_GUN_HIT_END);
                        mHandler.sendEmptyMessage(CODE_EFFECT_GUN_MUZZLE_LAUNCH_END);
                    }
                }, 30 * 4 * 45);
            } else {
                // Single shot: one of the first four hit views, picked at random from 0 to 3. Only
                // case 3's end callback sets isMuzzleEnd, which single shots already leave true.
                int hitIndex = (int) (Math.random() * 4);
                switch (hitIndex) {
                    case 0:
                        ADUtils.animateRawManuallyFromXML(R.drawable.game_play_effect_gun_hit, gunHit1IV, new Runnable() {
                            @Override
                            public void run() {
                                showLog("[GUN]攻击特效开始");
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                showLog("[GUN]攻击特效结束");
                            }
                        });
                        break;
                    case 1:
                        ADUtils.animateRawManuallyFromXML(R.drawable.game_play_effect_gun_hit, gunHit2IV, new Runnable() {
                            @Override
                            public void run() {
                                showLog("[GUN]攻击特效开始");
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                showLog("[GUN]攻击特效结束");
                            }
                        });

                        break;
                    case 2:
                        ADUtils.animateRawManuallyFromXML(R.drawable.game_play_effect_gun_hit, gunHit3IV, new Runnable() {
                            @Override
                            public void run() {
                                showLog("[GUN]攻击特效开始");
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                showLog("[GUN]攻击特效结束");
                            }
                        });
                        break;
                    case 3:
                        ADUtils.animateRawManuallyFromXML(R.drawable.game_play_effect_gun_hit, gunHit4IV, new Runnable() {
                            @Override
                            public void run() {
                                showLog("[GUN]攻击特效开始");
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                showLog("[GUN]攻击特效结束");
                                isMuzzleEnd = true;
                            }
                        });
                        break;
                }
                // Hides the hit container and muzzle after 4 * 4 * 60 = 960 ms, unless a burst has
                // started by then, because CODE_EFFECT_GUN_HIT_END checks isContinue.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(CODE_EFFECT_GUN_HIT_END);
                        mHandler.sendEmptyMessage(CODE_EFFECT_GUN_MUZZLE_LAUNCH_END);
                    }
                }, 4 * 4 * 60);
            }
        }
    }

    /**
     * Time of the last accepted fire; starting at 0 makes the first fire a single shot.
     */
    private long lastFireTime;
    /**
     * new Handler() binds to the looper of the thread that creates the activity, which is the main
     * thread, so every message and posted runnable here runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CODE_EFFECT_GUN_MUZZLE_LAUNCH:
                    showGunMuzzle();
                    break;
                case CODE_EFFECT_GUN_MUZZLE_LAUNCH_END:
                    gunMuzzleIV.setVisibility(View.GONE);
                    break;
                case CODE_EFFECT_GRENADE_HIT_END:
                    grenadeHitIV.setVisibility(View.GONE);
                    break;
                case CODE_EFFECT_GUN_HIT_END:
                    // A burst in progress keeps the container visible even when a single shot's
                    // timer fires.
                    if (!isContinue) {
                        gunHitContainerLL.setVisibility(View.GONE);
                    }
                    break;
                case 4102:
                    // Wraps before indexing: values 0, 1 and 2 pick the three anchors, and 3
                    // resets to 0.
                    if (currentAttackType > 2) currentAttackType = 0;
                    anchorIV.setImageResource(anchorResArray[currentAttackType]);
                    currentAttackType++;
                    break;
                case CODE_DEAL_WITH_MSG:
                // Both codes only queue the payload; the polling thread does the actual handling.
                case 4628:
                    // The Bundle must hold msgType and bytes; missing keys read as 0, which is
                    // ignored, and null.
                    commands.add(msg.getData());
                    break;
                case CODE_ATTACKED_END:
                    attackedIV.setVisibility(View.GONE);
                    break;
                case CODE_GAME_OVER:
                    showGameOver();
                    break;
                case CODE_COUNT_DOWN:
                    countdownTV.setText((String) msg.obj);
                    break;
                case CODE_COUNT_DOWN_GAME_OVER:
                    // Disconnects before showing the non-cancelable quit dialog, so the gun sends
                    // nothing while it is up.
                    GunManager.disconnect(mContext);
                    finishTheGame(false);
                    break;
                case 43980:
                    // The contents are replaced in place: first the incoming list, then any rows
                    // in scoreTempList, which is then emptied.
                    List<ScorePlayer> list = (List<ScorePlayer>) msg.obj;
                    scoreList.clear();
                    scoreList.addAll(list);
                    scoreList.addAll(scoreTempList);
                    scoreTempList.clear();
                    scoreAdapter.setScoreList(scoreList);
                    break;

                case 43983://显示玩家中枪的信息
                    Pair<LocalPlayer.FireProps, ScorePlayerProcess> pair = (Pair<LocalPlayer.FireProps, ScorePlayerProcess>) msg.obj;
                    LocalPlayer.FireProps fireProps = pair.first;
                    ScorePlayerProcess hit = pair.second;
                    // An arg1 of 1 means this device's player was hit: the attacked effect plays
                    // and one HP is taken. Every hit is logged either way.
                    if (msg.arg1 == 1) {
                        showAttackedAnimation(fireProps);
                        updateGameHP();
                    }
                    MessageItem messageItem = new MessageItem();
                    messageItem.setTime(TimeUtils.getCurrentTime("hh:mm:ss"));
                    messageItem.setLabel(getStr(R.string.word_world));
                    messageItem.setContent(getResources().getString(R.string.game_attack_1, hit.toPlayer.name, hit.fromPlayer.name));
                    // Inserted at index 0 so the newest hit sits at the top.
                    messageList.add(0, messageItem);
                    messageAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    //意为：游戏时间总计（单位：秒/s）
    private int gameTotalTimeSpan = 0;
    /**
     * A single shared instance, so removeCallbacks in updateGameHP and onDestroy cancels the
     * pending tick.
     */
    private CountDownRunnable mCountDownRunnable = new CountDownRunnable();

    private class CountDownRunnable implements Runnable {
        @Override
        public void run() {
            // Decrements before the check, so a 60-second game shows 59 on the first tick and 0 on
            // the sixtieth, and ends on the sixty-first when the value reaches -1.
            gameTotalTimeSpan = gameTotalTimeSpan - 1;
            if (gameTotalTimeSpan >= 0) {
                Message msg = Message.obtain();
                msg.what = CODE_COUNT_DOWN;
                msg.obj = getCountDownTime(gameTotalTimeSpan);
                mHandler.sendMessage(msg);
                mHandler.postDelayed(this, 1000);
                // HP drops by one every tick as well as on every hit. Since currentHP starts equal
                // to the total seconds, time alone brings HP to zero at the last visible tick, and
                // the next tick ends the game.
                updateGameHP();
            } else {
                //游戏结束
                mHandler.sendEmptyMessage(CODE_COUNT_DOWN_GAME_OVER);
            }
        }
    }

}
