package com.xq.xqbattlelib.model;

/**
 * One scored hit: fromPlayer shot toPlayer.
 */
public class ScorePlayerProcess {
    /**
     * Both sides are full ScorePlayers, so their scores travel with the hit.
     */
    public ScorePlayer fromPlayer;
    public ScorePlayer toPlayer;
}
