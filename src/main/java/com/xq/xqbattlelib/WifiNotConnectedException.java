/*
 * Checked exception with no message or fields, declared by ClientManager.joinRoom.
 */
package com.xq.xqbattlelib;

public class WifiNotConnectedException extends Exception {
}
