/*
 * Keeps one shared room listener and a replaceable target handler. getListener swaps in the
 * handler but creates the listener only once, so each caller gets the same instance. The listener
 * stores fire-prop maps and the sorted player list in Constant. It forwards player lists, game
 * begin and attacks through send, which uses whatever handler is current at delivery time.
 * Connection failure, broken connections, game playing, game over and disbanded rooms are ignored.
 */
package com.ralmerex.argun_en.app_item;

import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import com.ralmerex.argun_en.app_constant.Constant;
import com.xq.xqbattlelib.ClientManager;
import com.xq.xqbattlelib.model.GameBegin;
import com.xq.xqbattlelib.model.GamePlaying;
import com.xq.xqbattlelib.model.LocalPlayer;
import com.xq.xqbattlelib.model.ScorePlayer;
import com.xq.xqbattlelib.model.ScorePlayerProcess;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The one room listener of a connection: it keeps the room's state in Constant and hands the room's news
 * to the screen that last asked for it (43980 player list, 43981 game begin, 43983 attacked).
 */
public class ClientListenerUtil {
    /**
     * The last handler passed to getListener; it is replaced on each call, including with null.
     */
    private static Handler sHandler;
    private static ClientManager.ClientListener sListener;

    /**
     * @param handler the screen's handler; null stops delivery
     */
    public static ClientManager.ClientListener getListener(Handler handler) {
        sHandler = handler;
        if (sListener == null) {
            sListener = new ClientManager.ClientListener() {
                @Override
                public void onConnectSuccess(Map<LocalPlayer.FireProps, Integer> firePropsMap) {
                    // Replaces the map instead of merging it, so Constant.bdMap holds whatever the
                    // room sent last.
                    Constant.bdMap = firePropsMap;
                }

                @Override
                public void onConnectFailed() {
                }

                @Override
                public void onConnectionBroken() {
                }

                @Override
                public void onConnectionResume(Map<LocalPlayer.FireProps, Integer> firePropsMap) {
                    Constant.bdMap = firePropsMap;
                }

                @Override
                public void onPlayerChanged(List<ScorePlayer> users) {
                    // Highest total score first: the score board ranks by position.
                    Collections.sort(users, new Comparator<ScorePlayer>() {
                        @Override
                        public int compare(ScorePlayer a, ScorePlayer b) {
                            // Descending by totalScore: comparing 30 with 50 gives 50 - 30 = 20 >
                            // 0, so 50 comes first. The sort reorders the list the room passed in.
                            return b.totalScore - a.totalScore;
                        }
                    });
                    // The same list object is stored and sent, so Constant.list and the message
                    // share it.
                    Constant.list = users;
                    send(43980, 0, users);
                }

                @Override
                public void onGameBegin(GameBegin info) {
                    send(43981, 0, info);
                }

                @Override
                public void onGamePlaying(boolean selfCanFire, GamePlaying info) {
                }

                @Override
                public void onGameOver() {
                }

                @Override
                public void onDisbandedRoom() {
                }

                @Override
                public void onAttacked(boolean isSelf, LocalPlayer.FireProps fireProps, ScorePlayerProcess info) {
                    // arg1 is 1 when this player was the one attacked; obj pairs the fire prop
                    // with the ScorePlayerProcess.
                    send(43983, isSelf ? 1 : 0, new Pair<>(fireProps, info));
                }
            };
        }
        return sListener;
    }

    private static void send(int what, int arg1, Object obj) {
        // Read into a local so that a getListener(null) on another thread cannot clear it between
        // the check and the send.
        Handler handler = sHandler;
        if (handler != null) {
            // This overload takes only what and obj, so arg1 is set afterwards.
            Message msg = handler.obtainMessage(what, obj);
            msg.arg1 = arg1;
            handler.sendMessage(msg);
        }
    }
}
