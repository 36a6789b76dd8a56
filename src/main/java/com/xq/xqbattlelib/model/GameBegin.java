package com.xq.xqbattlelib.model;

/**
 * The payload sent when a game starts: only its total length.
 */
public class GameBegin {
    /**
     * The game's length in seconds.
     */
    public long totalTime;
}
