package com.xq.xqbattlelib.model;

import com.xq.xqbattlelib.client.GameRoom;

import java.util.Map;

/**
 * A player in the room with the score the room keeps for it.
 */
public class ScorePlayer extends Player {
    public int score;
    public int losePoint;
    public int totalScore;
    /**
     * Fire prop sign -> the band the room gave this player for it.
     */
    public Map<String, Byte> propsBandMap;
    /**
     * The server's live connection to this player; null while it is away. Never sent.
     */
    public transient GameRoom.ClientHandler clientHandler;
}
