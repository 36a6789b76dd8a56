package com.xq.xqbattlelib.model;

/**
 * A frame with no payload: {"cmd":"..."}.
 */
public class Cmd {
    /**
     * GenericCmd extends this, so any frame can be read as a Cmd.
     */
    public String cmd;
}
