package com.ralmerex.argun_en.app_constant;

import com.xq.xqbattlelib.model.LocalPlayer;
import com.xq.xqbattlelib.model.ScorePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 全局常量, the app-wide values the screens share (each part of the app adds its own).
 */
public class Constant {
    /**
     * This device's player; the room page fills in its name and avatar before joining.
     */
    public static LocalPlayer localPlayer = new LocalPlayer();

    static {
        // Every player starts with both fire props. The static block runs once, on first use of
        // Constant, before any screen reads localPlayer.
        localPlayer.fireProp = new LocalPlayer.FireProps[]{LocalPlayer.FireProps.GUN, LocalPlayer.FireProps.GRENADES};
    }

    /**
     * The bands the room gave this player, by fire prop.
     */
    public static Map<LocalPlayer.FireProps, Integer> bdMap = new HashMap<>();
    /**
     * The room's latest player list.
     */
    public static List<ScorePlayer> list = new ArrayList<>();
}
