package com.xq.xqbattlelib.model;

/**
 * Sent by a player who was hit: the band the shooter's gun fired.
 */
public class Attacked {
    /**
     * A byte, the same type as the values of ScorePlayer.propsBandMap.
     */
    public byte attackChannel;
}
