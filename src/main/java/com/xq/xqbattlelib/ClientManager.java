package com.xq.xqbattlelib;

import android.content.Context;

import com.xq.xqbattlelib.client.ClientConnector;
import com.xq.xqbattlelib.model.GameBegin;
import com.xq.xqbattlelib.model.GamePlaying;
import com.xq.xqbattlelib.model.LocalPlayer;
import com.xq.xqbattlelib.model.ScorePlayer;
import com.xq.xqbattlelib.model.ScorePlayerProcess;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Static entry point for the client side of a room; every call forwards directly to
 * ClientConnector, so behaviour and threading come from there.
 */
public final class ClientManager {

    private ClientManager() {
    }

    /**
     * Throws WifiNotConnectedException before any connection attempt can start; the isPseudoServer flag
     * and player info are passed through unchanged.
     */
    public static void joinRoom(Context context, boolean isPseudoServer, LocalPlayer info, ClientListener clientListener) throws WifiNotConnectedException {
        ClientConnector.connect(context, isPseudoServer, info, clientListener);
    }

    public static void openWifiList(Context context) {
        ClientConnector.openWifiSettings(context);
    }

    public static void quitRoom() {
        ClientConnector.disconnect();
    }

    /**
     * The band is a single byte, so it can carry at most 256 distinct values; an IOException from
     * the send reaches the caller.
     */
    public static void writeBeAttacked(byte band) throws IOException {
        ClientConnector.sendAttacked(band);
    }


    /**
     * Callbacks for one connection; onConnectSuccess and onConnectionResume both deliver the
     * current fire-props counts.
     */
    public static abstract class ClientListener {
        public abstract void onConnectSuccess(Map<LocalPlayer.FireProps, Integer> firePropsMap);

        public abstract void onConnectFailed();

        public abstract void onConnectionBroken();

        public abstract void onConnectionResume(Map<LocalPlayer.FireProps, Integer> firePropsMap);

        public abstract void onPlayerChanged(List<ScorePlayer> users);

        public abstract void onGameBegin(GameBegin info);

        public abstract void onGamePlaying(boolean selfCanFire, GamePlaying info);

        public abstract void onGameOver();

        public abstract void onDisbandedRoom();

        public abstract void onAttacked(boolean isSelf, LocalPlayer.FireProps fireProps, ScorePlayerProcess info);
    }
}
