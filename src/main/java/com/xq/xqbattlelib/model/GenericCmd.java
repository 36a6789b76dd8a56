package com.xq.xqbattlelib.model;

/**
 * A frame with a payload: {"cmd":"...","info":...}.
 */
public class GenericCmd<T> extends Cmd {
    /**
     * T is erased at runtime, so parsing needs the full parameterized type.
     */
    public T info;
}
