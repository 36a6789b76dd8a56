/*
 * Static entry points that hand room creation, room closing and the tethering settings screen to
 * GameRoom; the private constructor keeps the class from being instantiated.
 */
package com.xq.xqbattlelib;

import android.content.Context;

import com.xq.xqbattlelib.client.GameRoom;

import java.io.IOException;

public final class ServerManager {
    private ServerManager() {
    }

    /**
     * The player count and game time go to GameRoom.openRoom as given, and any IOException reaches
     * the caller.
     */
    public static void createRoom(int userCount, long gameTime) throws IOException {
        GameRoom.openRoom(userCount, gameTime);
    }

    public static void openApSetting(Context context){
        GameRoom.openTetheringSettings(context);
    }

    public static void closeRoom(){
        GameRoom.closeRoom();
    }
}
