package com.xq.xqbattlelib.model;

public class GamePlaying {
    /**
     * The game's length and the time left, in seconds.
     */
    public long totalTime;
    /**
     * In seconds like totalTime, so the time played is totalTime - timeLeft.
     */
    public long timeLeft;
}
