/*
 * Plays a bundled background track in a loop and acts as the app's gateway to the multiplayer room
 * library. In onCreate it registers a receiver for two broadcasts. These start or pause the music
 * according to app visibility and the persisted "isBGMusicOn" switch, and the static
 * isMusicPlaying flag records whether playback was started. Components bind to get this instance
 * through ARGunBinder, install a ClientManager.ClientListener with setOnGameListener, then create,
 * join and close rooms. joinGameRoom wraps the library callbacks and forwards each event to
 * whichever listener is set when that event arrives.
 */
package com.ralmerex.argun_en.app_service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ralmerex.argun_en.R;
import com.xq.xqbattlelib.ClientManager;
import com.xq.xqbattlelib.ServerManager;
import com.xq.xqbattlelib.WifiNotConnectedException;
import com.xq.xqbattlelib.model.GameBegin;
import com.xq.xqbattlelib.model.GamePlaying;
import com.xq.xqbattlelib.model.LocalPlayer;
import com.xq.xqbattlelib.model.ScorePlayer;
import com.xq.xqbattlelib.model.ScorePlayerProcess;
import com.lanrotra.zmllibrary.utils.CustomLog;
import com.lanrotra.zmllibrary.utils.SharedPreferencesUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * @describe：后台服务，播放背景音乐、提供设备连接服务
 */

public class ARGunService extends Service implements MediaPlayer.OnCompletionListener {
    private static final String TAG = "ARGunService";

    /**
     * Holds the "data" preferences; its "isBGMusicOn" switch gates every broadcast-triggered start
     * and counts as on when the key is absent.
     */
    private SharedPreferences dataSPF;
    private static boolean isMusicPrepared = false;
    /**
     * Static, so it outlives a single service instance; startPlay and continuePlay set it,
     * pausePlay, stopPlay and onDestroy clear it, and the receiver reads it to skip redundant
     * starts and pauses.
     */
    private static boolean isMusicPlaying = false;
    /**
     * Created in onCreate from the raw track and released and nulled in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    private AppVisibleReceiver mAppVisibleReceiver;                                             //App运行状态
    /**
     * The bound client's listener; each room event is forwarded only if this is non-null at that
     * moment.
     */
    private ClientManager.ClientListener onGameListener;

    public static boolean isDeviceConnected = false;

    /**
     * Each bind returns a new ARGunBinder whose getARGunService hands back this instance, so
     * clients call the public methods below directly.
     */
    @Nullable
    @Override
    /*****************************************************************************************
     * @describe：绑定服务
     ****************************************************************************************/
    public IBinder onBind(Intent intent) {
        CustomLog.i(TAG, "[ARGunService]onBind()-->");
        return new ARGunBinder();
    }

    /**
     * The receiver is registered before the player is built. MediaPlayer.create returns an already
     * prepared player, which is why startPlay can call start without a prepare step. The
     * completion listener restarts the track, making it loop.
     */
    @Override
    /*****************************************************************************************
     * @describe：创建服务
     ****************************************************************************************/
    public void onCreate() {
        super.onCreate();
        CustomLog.i(TAG, "[ARGunService]onCreate()-->");
        dataSPF = SharedPreferencesUtils.getInstance().getSharedPreferences("data");
        initReceiver();

        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.app_common_bg_music);
        }
        mediaPlayer.setOnCompletionListener(this);          //播放完毕的监听
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {  //播放失败的监听
            // Returning false marks the error as unhandled, so MediaPlayer then calls the
            // completion listener, which starts the track again.
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                CustomLog.i(TAG, "播放出错了-->" + what + "  " + extra);
                return false;
            }
        });
    }

    //广播接收者初始化
    private void initReceiver() {
        // One receiver serves both actions; onDestroy unregisters it.
        mAppVisibleReceiver = new AppVisibleReceiver();
        IntentFilter appVisibleFilter = new IntentFilter();
        appVisibleFilter.addAction("action_app_state_visible");
        appVisibleFilter.addAction("action_start_bg_music");
        registerReceiver(mAppVisibleReceiver, appVisibleFilter);
    }

    //广播接收者
    private class AppVisibleReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Here broadcast_value is "state,paused". For example "1,0" (visible, not paused)
            // starts the music if it is not already playing and the switch is on, while "1,1" or
            // any value whose state is "0" pauses it.
            if (intent.getAction().equals("action_app_state_visible")) {
                String actionValue = intent.getStringExtra("broadcast_value");
                CustomLog.i(TAG, "获取的App运行状态：" + actionValue);
                String appState = actionValue.split(",")[0];
                String appPause = actionValue.split(",")[1];
                //"0"表示不显示 但仍处于运行状态
                if (appState.equals("0")) {
                    pausePlay();
                }
                else {
                    if (appPause.equals("1")) {
                        pausePlay();
                    } else {
                        if (!isMusicPlaying && dataSPF.getBoolean("isBGMusicOn", true)) {
                            startPlay();
                        }
                    }
                }
            } else if (intent.getAction().equals("action_start_bg_music")) {
                CustomLog.i(TAG, "收到播放或暂停播放指令");
                if (intent.getStringExtra("broadcast_value").equals("0")) {
                    if (isMusicPlaying) pausePlay();
                } else {
                    if (dataSPF.getBoolean("isBGMusicOn", true)) startPlay();
                }
            }
        }
    }

    /**
     * Only logs and uses the base class's return value; all setup happens in onCreate.
     */
    @Override
    /*****************************************************************************************
     * @describe：启动服务
     ****************************************************************************************/
    public int onStartCommand(Intent intent, int flags, int startId) {
        CustomLog.i(TAG, "[ARGunService]onStartCommand()-->");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Starting a completed player replays the track from the beginning; isMusicPlaying stays true
     * across the loop.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    //开始播放、Prepared之后
    public void startPlay() {
        // If start throws because the player is in a state that rejects it, the stack trace is
        // printed and isMusicPlaying keeps its old value.
        try {
            mediaPlayer.start();
            isMusicPlaying = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //暂停播放
    public void pausePlay() {
        // Checks the player's own state, so a null or already paused player is a no-op and the
        // flag is left unchanged.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isMusicPlaying = false;
        }
    }

    //继续播放
    public void continuePlay(int time) {
        // Starts only when the flag says not playing, and resumes from the current position like
        // startPlay.
        if (!isMusicPlaying) {
            mediaPlayer.start();
            isMusicPlaying = true;
        }
    }

    //停止播放
    public void stopPlay() throws IOException {
        // Pauses only if the flag says playing, then stop and reset take the player back to its
        // idle state.
        if (isMusicPlaying) {
            isMusicPlaying = false;
            mediaPlayer.pause();
        }
        mediaPlayer.stop();
        mediaPlayer.reset();
        mediaPlayer.seekTo(0);
    }

    @Override
    /*****************************************************************************************
     * @describe：销毁服务
     ****************************************************************************************/
    public void onDestroy() {
        // Clears the static flag and releases the player so the next instance starts fresh, then
        // removes the receiver registered in onCreate.
        super.onDestroy();
        CustomLog.i(TAG, "[ARGunService]执行onDestroy()-->");
        isMusicPlaying = false;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        unregisterReceiver(mAppVisibleReceiver);
        stopSelf();
    }

    /*****************************************************************************************
     * @describe：中介，暴露出room的服务
     ****************************************************************************************/

    public void setOnGameListener(ClientManager.ClientListener onGameListener) {
        this.onGameListener = onGameListener;
    }

    //创建房间
    public void crateGameRoom(int createPlayers, long patientTimes) throws IOException {
        // Starts the host side for createPlayers players; an IOException from ServerManager goes
        // to the caller. The creator then joins its own room through joinGameRoom with
        // isRoomCreator true.
        ServerManager.createRoom(createPlayers, patientTimes);
    }

    //加入房间
    public void joinGameRoom(final Context context, final boolean isRoomCreator, final LocalPlayer player) {
        try {
            // Passes a wrapper rather than onGameListener itself, so a null or later replaced
            // listener is handled per event.
            ClientManager.joinRoom(context, isRoomCreator, player, new ClientManager.ClientListener() {
                @Override
                public void onConnectSuccess(Map<LocalPlayer.FireProps, Integer> map) {
                    if (onGameListener != null) onGameListener.onConnectSuccess(map);
                }

                @Override
                public void onConnectFailed() {
                    if (onGameListener != null) onGameListener.onConnectFailed();
                }

                @Override
                public void onConnectionResume(Map<LocalPlayer.FireProps, Integer> firePropsRemindTimesMap) {
                    if (onGameListener != null) onGameListener.onConnectionResume(firePropsRemindTimesMap);
                }

                @Override
                public void onConnectionBroken() {
                    if (onGameListener != null) onGameListener.onConnectionBroken();
                }

                @Override
                public void onPlayerChanged(List<ScorePlayer> scorePlayers) {
                    if (onGameListener != null) onGameListener.onPlayerChanged(scorePlayers);
                }

                @Override
                public void onGameBegin(GameBegin gameBegin) {
                    if (onGameListener != null) onGameListener.onGameBegin(gameBegin);
                }

                @Override
                public void onGamePlaying(boolean isOkForMe, GamePlaying gamePlaying) {
                    if (onGameListener != null)
                        onGameListener.onGamePlaying(isOkForMe, gamePlaying);
                }

                @Override
                public void onAttacked(boolean isMeBeAttacked, LocalPlayer.FireProps firePropId, ScorePlayerProcess scorePlayerProcess) {
                    if (onGameListener != null)
                        onGameListener.onAttacked(isMeBeAttacked, firePropId, scorePlayerProcess);
                }

                @Override
                public void onGameOver() {
                    if (onGameListener != null) onGameListener.onGameOver();
                }

                @Override
                public void onDisbandedRoom() {
                    if (onGameListener != null) onGameListener.onDisbandedRoom();
                }
            });
        } catch (WifiNotConnectedException e) {
            // A missing Wi-Fi connection is reported through the same onConnectFailed path as a
            // failed connection.
            e.printStackTrace();
            CustomLog.i("RealGameGameRoomFragment", "加入游戏房间失败==>");
            if (onGameListener != null) onGameListener.onConnectFailed();
        }
    }

    //关闭游戏房间
    public void closeRoom(boolean isRoomCreator) {
        // The creator leaves as a client first and then closes the server; other players only
        // leave.
        if (isRoomCreator) {
            ClientManager.quitRoom();
            ServerManager.closeRoom();
        } else {
            ClientManager.quitRoom();
        }
    }

    //Binder返回服务方法
    public class ARGunBinder extends Binder {
        public ARGunService getARGunService() {
            return ARGunService.this;
        }
    }
}
