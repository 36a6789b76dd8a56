/*
 * Runs a single client session with a game server over TCP and relays server events to a listener
 * on the Android main thread. connect closes any current session, picks the host (loopback for a
 * pseudo server, otherwise the wifi DHCP server) and starts a ConnectionThread. That thread sends
 * this player's info, expects an attackChannels frame back, then sends a heartbeat every five
 * seconds while dispatching incoming command frames. The static connection field holds the live
 * thread: a thread that loses its stream installs a reconnecting successor there, and disconnect
 * and sendAttacked act on whatever thread it holds. Frames are UTF-8 JSON ended by CR LF.
 */
package com.xq.xqbattlelib.client;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.google.gson.reflect.TypeToken;
import com.xq.xqbattlelib.ClientManager.ClientListener;
import com.xq.xqbattlelib.WifiNotConnectedException;
import com.xq.xqbattlelib.model.Attacked;
import com.xq.xqbattlelib.model.Cmd;
import com.xq.xqbattlelib.model.GameBegin;
import com.xq.xqbattlelib.model.GamePlaying;
import com.xq.xqbattlelib.model.GenericCmd;
import com.xq.xqbattlelib.model.LocalPlayer;
import com.xq.xqbattlelib.model.LocalPlayer.FireProps;
import com.xq.xqbattlelib.model.Player;
import com.xq.xqbattlelib.model.ScorePlayer;
import com.xq.xqbattlelib.model.ScorePlayerProcess;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONObject;

import evvirel.commons.net.wifi.WifiUtils;
import evvirel.commons.util.LogManager;

public final class ClientConnector {
	/**
	 * Listener callbacks are posted through this handler so they run on the main thread, never on
	 * the socket or timer threads.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * The current session, replaced by connect and by a thread that starts its own reconnecting
	 * successor; null when idle.
	 */
	private static ConnectionThread connection;
	/**
	 * Set on the first connect and read by getPlayerId, so a player id is only available after
	 * connect has run once.
	 */
	private static SharedPreferences prefs;
	
	public static void disconnect(){
		ConnectionThread current;
		// A thread closed while handing over has already stored its successor, which is closed next.
		while((current = connection) != null){
			current.disconnect();
			// Only clear the field if no successor took its place meanwhile; otherwise the loop
			// goes round and closes that successor too.
			if(connection == current){
				connection = null;
			}
		}
	}
	
	public static void sendAttacked(byte band) throws IOException{
		// Bands 0 to 15 are accepted; anything else is rejected before any network work.
		if(band < 0 || band > 15){
			throw new IllegalArgumentException("band is invalid.");
		}
		GenericCmd<Attacked> cmd = new GenericCmd<Attacked>();
		cmd.cmd = "attacked";
		cmd.info = new Attacked();
		cmd.info.attackChannel = band;
		byte[] data = JsonCodec.encode(JsonCodec.gson().toJson(cmd));
		ConnectionThread current = connection;
		// attackChannels is set only after the handshake succeeds, so a thread still connecting
		// counts as not connected.
		if(current == null || current.attackChannels == null){
			throw new IOException("not connected.");
		} else if(current.attackChannels.containsValue((int) band)){
			//Don't attack yourself.
			return;
		} else {
			current.write(data);
		}
	}
	
	public static void openWifiSettings(Context context){
		context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
	}
	
	public static void connect(Context context, boolean isPseudoServer, LocalPlayer player, ClientListener l) throws WifiNotConnectedException{
		if(prefs == null){
			prefs = context.getSharedPreferences("XQ_BATTLE_LIB_CLIENT_MANAGER", Context.MODE_PRIVATE);
		}
		// Closing first keeps at most one live session, so a stale thread can't keep writing or
		// calling the listener.
		disconnect();
		//The server is either on this device or the DHCP server of the current wifi.
		String host;
		if(isPseudoServer){
			host = "127.0.0.1";
		} else {
			WifiUtils wu = new WifiUtils(context);
			if(!wu.isWifiConnected()){
				throw new WifiNotConnectedException();
			} else {
				WifiManager wm = wu.getWifiManager();
				DhcpInfo dhcpInfo = wm.getDhcpInfo();
				final int ip = dhcpInfo.serverAddress;
				// serverAddress holds the first octet in its lowest byte, so 0x0101A8C0 formats as
				// 192.168.1.1.
				host = String.format("%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
			}
		}
		// A fresh session reports through onConnectSuccess or onConnectFailed, not the resume
		// path.
		connection = new ConnectionThread(host, player, l, false, false);
		connection.start();
	}
	
	private static class ConnectionThread extends LineReaderThread {
		private String host;
		private LocalPlayer player;
		private ClientListener listener;
		/**
		 * Chooses onConnectionResume over onConnectSuccess, and makes a failed handshake retry
		 * instead of reporting onConnectFailed.
		 */
		private boolean reconnecting;
		private Timer beatTimer;
		/**
		 * Set by disconnect; posted callbacks check it so nothing reaches the listener after the
		 * user disconnects, and the read loop and successor creation stop on it.
		 */
		private boolean closed = false;
		/**
		 * Guards closed, socket and beatTimer so disconnect can't miss a socket or timer being
		 * created, and no successor is started after disconnect.
		 */
		private byte[] stateLock = new byte[0];
		/**
		 * Maps each fire prop to its attack band; null until the handshake finishes, which
		 * sendAttacked reads as not connected.
		 */
		private Map<FireProps, Integer> attackChannels;
		private OutputStream output;
		/**
		 * Serializes the heartbeat timer thread and sendAttacked callers so a frame and its CR LF
		 * are not split by another write.
		 */
		private byte[] writeLock = new byte[0];
		private Socket socket;
		/**
		 * Carried into successors so a resumed game's first gamePlaying is not reported as the
		 * first.
		 */
		private boolean gameStarted;
		/**
		 * @param reconnecting	We use `true` when reconnecting.
		 * @param gameStarted	Whether a game has already begun.
		 */
		public ConnectionThread(String host, LocalPlayer player, ClientListener l, boolean reconnecting, boolean gameStarted){
			if(host == null || player == null || l == null){
				throw new NullPointerException();
			}
			this.host = host;
			this.player = player;
			this.listener = l;
			this.reconnecting = reconnecting;
			this.gameStarted = gameStarted;
		}
		
		/**
		 * Decodes each frame, switches on its cmd field and posts the matching listener call.
		 * Unknown commands are ignored, and a frame that fails to parse is logged and skipped
		 * without affecting the rest. Returns true when gameOver or disbandedRoom arrived, telling
		 * run to end the session without reconnecting.
		 */
		private boolean handleCmds(List<byte[]> cmds){
			boolean stop = false;
			for(byte[] bs : cmds){
				try {
					String json = JsonCodec.decode(bs);
					JSONObject obj = new JSONObject(json);
					String cmd = obj.getString("cmd");
					switch(cmd){
					case "playerList":{
						GenericCmd<List<ScorePlayer>> parsedCmd = JsonCodec.gson().fromJson(json, new TypeToken<GenericCmd<List<ScorePlayer>>>(){}.getType());
						mainHandler.post(new Runnable(){
							@Override
							public void run() {
								//User may disconnect this connection.
								if(!closed){
									listener.onPlayerChanged(parsedCmd.info);
								}
							}
						});
						break;
					}
					case "gameBegin":{
						GenericCmd<GameBegin> parsedCmd = JsonCodec.gson().fromJson(json, new TypeToken<GenericCmd<GameBegin>>(){}.getType());
						mainHandler.post(new Runnable(){
							@Override
							public void run() {
								if(!closed){
									listener.onGameBegin(parsedCmd.info);
								}
							}
						});
						gameStarted = true;
						break;
					}
					case "gamePlaying":{
						GenericCmd<GamePlaying> parsedCmd = JsonCodec.gson().fromJson(json, new TypeToken<GenericCmd<GamePlaying>>(){}.getType());
						// isFirst is true only when neither gameBegin nor gamePlaying has been
						// seen on this or an earlier connection it succeeded, e.g. when joining
						// mid-game.
						final boolean isFirst = !gameStarted;
						mainHandler.post(new Runnable(){
							@Override
							public void run() {
								if(!closed){
									listener.onGamePlaying(isFirst, parsedCmd.info);
								}
							}
						});
						gameStarted = true;
						break;
					}
					case "gameOver":{
						mainHandler.post(new Runnable(){
							@Override
							public void run() {
								if(!closed){
									listener.onGameOver();
								}
							}
						});
						stop = true;
						break;
					}
					case "disbandedRoom":{
						mainHandler.post(new Runnable(){
							@Override
							public void run() {
								if(!closed){
									listener.onDisbandedRoom();
								}
							}
						});
						stop = true;
						break;
					}
					case "gunAttack":{
						GenericCmd<ScorePlayerProcess> parsedCmd = JsonCodec.gson().fromJson(json, new TypeToken<GenericCmd<ScorePlayerProcess>>(){}.getType());
						mainHandler.post(new Runnable(){
							@Override
							public void run() {
								if(!closed){
									// The first argument is true when the attack's target is this
									// device's player id.
									listener.onAttacked(getPlayerId().equals(parsedCmd.info.toPlayer.playerId), FireProps.GUN, parsedCmd.info);
								}
							}
						});
						break;
					}
					case "grenadesAttack":{
						GenericCmd<ScorePlayerProcess> parsedCmd = JsonCodec.gson().fromJson(json, new TypeToken<GenericCmd<ScorePlayerProcess>>(){}.getType());
						mainHandler.post(new Runnable(){
							@Override
							public void run() {
								if(!closed){
									listener.onAttacked(getPlayerId().equals(parsedCmd.info.toPlayer.playerId), FireProps.GRENADES, parsedCmd.info);
								}
							}
						});
						break;
					}
					default:
						break;
					}
				} catch(Exception e){
					LogManager.logE(ConnectionThread.class, "handle cmd failed,ignore this one...", e);
				}
			}
			return stop;
		}
		
		/**
		 * Creates a random UUID on first use and stores it with commit, so the same id is sent on
		 * every later connection.
		 */
		private String getPlayerId(){
			String id = prefs.getString("player_id", null);
			if(id == null){
				id = UUID.randomUUID().toString();
				prefs.edit().putString("player_id", id).commit();
			}
			return id;
		}
		
		/**
		 * Closing the socket makes a blocked read in run throw, and closed then makes run stop
		 * rather than reconnect.
		 */
		public void disconnect(){
			synchronized(stateLock){
				closed = true;
				if(socket != null){
					try {
						socket.close();
					} catch (IOException e) {
						LogManager.logE(ConnectionThread.class, "close client failed.", e);
					}
				}
				if(beatTimer != null){
					beatTimer.cancel();
				}
			}
		}
		
		/**
		 * output is published only after the handshake, so writes before that fail with an
		 * IOException.
		 */
		public void write(byte[] data) throws IOException{
			if(output == null){
				throw new IOException("not connected.");
			} else {
				synchronized(writeLock){
					output.write(data);
					output.write(JsonCodec.CRLF);
				}
			}
		}
		
		@Override
		public void run(){
			super.run();
			// The socket is created under the lock so disconnect either sees it and closes it, or
			// run sees closed first and never connects.
			synchronized(stateLock){
				if(closed){
					return;
				}
				socket = new Socket();
			}
			final Map<String, Integer> map;
			OutputStream os;
			final LinkedList<byte[]> initCmds;
			InputStream is;
			try {
				// Port 7777 with 10-second connect and read timeouts; a server silent for 10
				// seconds ends the read with SocketTimeoutException.
				socket.connect(new InetSocketAddress(host, 7777), 10000);
				socket.setSoTimeout(10000);
				os = socket.getOutputStream();
				Player playerInfo = new Player();
				playerInfo.name = player.name;
				playerInfo.avatar = player.avatar;
				playerInfo.fireProp = player.fireProp;
				playerInfo.playerId = getPlayerId();
				// attackModes mirrors fireProp as signs in the same order; with no props it is
				// empty.
				if(playerInfo.fireProp == null){
					playerInfo.attackModes = new int[0];
				} else {
					int index = 0;
					playerInfo.attackModes = new int[playerInfo.fireProp.length];
					for(FireProps p : playerInfo.fireProp){
						playerInfo.attackModes[index++] = p.getSign();
					}
				}
				GenericCmd<Player> cmd = new GenericCmd<Player>();
				cmd.cmd = "playerInfo";
				cmd.info = playerInfo;
				os.write(JsonCodec.encode(JsonCodec.gson().toJson(cmd)));
				os.write(JsonCodec.CRLF);
				is = socket.getInputStream();
				// The reply's first frame must be attackChannels; any frames that arrived in the
				// same read stay in initCmds and are dispatched after the heartbeat starts.
				initCmds = readCmds(is);
				GenericCmd<Map<String, Integer>> attackChannelsCmd = JsonCodec.gson().fromJson(JsonCodec.decode(initCmds.removeFirst()), 
						new TypeToken<GenericCmd<Map<String, Integer>>>(){}.getType());
				if(!"attackChannels".equals(attackChannelsCmd.cmd)){
					throw new IllegalStateException("the first info is not for player info");
				} else {
					map = attackChannelsCmd.info;
				}
			} catch(Exception e){
				LogManager.logE(ConnectionThread.class, "init connection failed", e);
				try {
					socket.close();
				} catch (IOException e1) {
					LogManager.logE(ConnectionThread.class, "close socket failed.", e1);
				}
				// A failed reconnect starts another reconnecting thread at once, repeating until
				// disconnect sets closed; a failed first connect is reported to the listener.
				if(reconnecting){
					synchronized(stateLock){
						if(closed){
							return;
						} else {
							connection = new ConnectionThread(host, player, listener, true, gameStarted);
							connection.start();
							return;
						}
					}
				} else {
					mainHandler.post(new Runnable(){
						@Override
						public void run() {
							if(!closed){
								listener.onConnectFailed();
							}
						}
					});
					return;
				}
			}
			final Map<FireProps, Integer> prop2band = new HashMap<FireProps, Integer>();
			// Keys are fire prop signs as strings, e.g. the string of GUN.getSign(); keys matching
			// no known prop are dropped.
			for(Map.Entry<String, Integer> entry : map.entrySet()){
				FireProps p;
				String key = entry.getKey();
				if(key.equals("" + FireProps.GUN.getSign())){
					p = FireProps.GUN;
				} else if(key.equals("" + FireProps.GRENADES.getSign())){
					p = FireProps.GRENADES;
				} else {
					p = null;
				}
				if(p != null){
					prop2band.put(p, entry.getValue());
				}
			}
			// The listener gets a shallow copy, so changes it makes don't alter the map
			// sendAttacked checks.
			final Map<FireProps, Integer> copy = (Map<FireProps, Integer>) ((HashMap<FireProps, Integer>) prop2band).clone();
			attackChannels = prop2band;
			output = os;
			mainHandler.post(new Runnable(){
				@Override
				public void run() {
					if(!closed){
						if(reconnecting){
							listener.onConnectionResume(copy);
						} else {
							listener.onConnectSuccess(copy);
						}
					}
				}
			});
			Cmd beat = new Cmd();
			beat.cmd = "beat";
			final byte[] beatData = JsonCodec.encode(JsonCodec.gson().toJson(beat));
			// The heartbeat is sent at once and then every 5000 ms on the timer thread, through
			// write so it doesn't interleave with attack frames.
			synchronized(stateLock){
				if(closed){
					return;
				} else {
					beatTimer = new Timer();
					beatTimer.schedule(new TimerTask(){

						@Override
						public void run() {
							try {
								write(beatData);
							} catch (IOException e) {
								LogManager.logE(ConnectionThread.class, "write beat data failed.", e);
							}
						}
						
					}, 0, 5000);
				}
			}
			LinkedList<byte[]> cmds;
			if(initCmds.size() > 0){
				handleCmds(initCmds);
			}
			while(!closed){
				try {
					cmds = readCmds(is);
				} catch(EOFException | SocketException e){
					LogManager.logE(ConnectionThread.class, "stream lost,would reconnect...", e);
					try {
						socket.close();
					} catch (IOException e1) {
						LogManager.logE(ConnectionThread.class, "close client failed.", e1);
					}
					beatTimer.cancel();
					mainHandler.post(new Runnable(){
						@Override
						public void run() {
							if(!closed){
								listener.onConnectionBroken();
							}
						}
					});
					synchronized(stateLock){
						if(closed){
							break;
						} else {
							connection = new ConnectionThread(host, player, listener, true, gameStarted);
							connection.start();
							break;
						}
					}
				} catch(SocketTimeoutException e){
					LogManager.logE(ConnectionThread.class, "stream lost,would reconnect...", e);
					try {
						socket.close();
					} catch (IOException e1) {
						LogManager.logE(ConnectionThread.class, "close client failed.", e1);
					}
					beatTimer.cancel();
					mainHandler.post(new Runnable(){
						@Override
						public void run() {
							if(!closed){
								listener.onConnectionBroken();
							}
						}
					});
					synchronized(stateLock){
						if(closed){
							break;
						} else {
							connection = new ConnectionThread(host, player, listener, true, gameStarted);
							connection.start();
							break;
						}
					}
				} catch(IOException e){
					LogManager.logE(ConnectionThread.class, "read cmds failed,would try again...", e);
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e1) {
						LogManager.logE(ConnectionThread.class, "client thread has been interrupted.", e1);
					}
					continue;
				}
				// A true result means the server ended the game or room, so the socket and timer
				// are closed and no successor is started.
				if(handleCmds(cmds)){
					try {
						socket.close();
					} catch(IOException e){
						LogManager.logE(ConnectionThread.class, "close client failed.", e);
					}
					beatTimer.cancel();
					break;
				}
			}
		}
	}
}
