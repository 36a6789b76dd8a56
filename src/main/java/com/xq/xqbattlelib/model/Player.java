package com.xq.xqbattlelib.model;

/**
 * A player as the client announces itself to the room (the first frame, playerInfo).
 */
public class Player {
    public String name;
    public String avatar;
    /**
     * fireProp and attackModes must keep the same length and order.
     */
    public LocalPlayer.FireProps[] fireProp;
    public String playerId;
    /**
     * The signs of fireProp, in the same order.
     */
    public int[] attackModes;
}
