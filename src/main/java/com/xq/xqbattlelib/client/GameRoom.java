/*
 * Runs a small game-room server on TCP port 7777 that tracks players, assigns each player's props
 * a channel number, keeps score from hit reports and ends the round on a timer. openRoom closes
 * any previous room, binds the socket and starts an accept thread that gives each connection its
 * own ClientHandler. A handler reads a playerInfo command, registers the player, rebroadcasts the
 * player list, starts the round timer once the room is full, then keeps reading commands until the
 * client leaves. The player map, channel pool and timer are static and shared by all handler
 * threads; wherever both locks are held, timerLock is taken before playersLock. Timer expiry or
 * closeRoom calls resetRoom, which clears everything and tells every connected client that the
 * room has ended.
 */
package com.xq.xqbattlelib.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.xq.xqbattlelib.model.Attacked;
import com.xq.xqbattlelib.model.Cmd;
import com.xq.xqbattlelib.model.GameBegin;
import com.xq.xqbattlelib.model.GamePlaying;
import com.xq.xqbattlelib.model.GenericCmd;
import com.xq.xqbattlelib.model.LocalPlayer.FireProps;
import com.xq.xqbattlelib.model.ScorePlayer;
import com.xq.xqbattlelib.model.ScorePlayerProcess;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import evvirel.commons.util.LogManager;

/**
 * All state and entry points are static, so the process hosts at most one room at a time, and the
 * private constructor stops instances from being created.
 */
public final class GameRoom {

    // 房间服务套接字
    private static ServerSocket serverSocket;
    // 玩家映射表
    private static Map<String,ScorePlayer> players = new LinkedHashMap<String,ScorePlayer>();
    // 玩家映射表锁
    private static byte[] playersLock = new byte[0];
    // 游戏计时器
    private static Timer gameTimer;
    // 游戏计时器锁
    private static byte[] timerLock = new byte[0];
    // 剩余时间
    private static long timeLeft;
    // 空闲端口
    private static LinkedList<Byte> availableBands = new LinkedList<Byte>();

    static {
        // Fills the channel pool when the class loads, so the first room has all 16 channels
        // before any player registers.
        initBandPool();
    }

    private GameRoom(){}

    /**
     * 关闭游戏服务器
     */
    public static void closeRoom() {
        // Closing the socket makes a blocked accept() throw, and setting the field to null then
        // ends the accept loop, which exits once serverSocket no longer matches its own socket.
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                LogManager.logE(GameRoom.class, "close room failed.", e);
            }

            serverSocket = null;
        }

        // resetRoom runs even when no socket was open, so players left over from an earlier round
        // are also dropped and sent disbandedRoom.
        resetRoom(false);
    }

    /**
     * 打开游戏服务器
     *
     * @param peopleCount
     *            玩家人数[2,8]
     * @param gameTime
     *            游戏时间
     */
    public static void openRoom(final int peopleCount, final long gameTime) throws IOException {
        // Any previous room is torn down first, so a second call replaces the room instead of
        // failing to bind the same port.
        closeRoom();

        // With 8 players and at most 2 props each, registration can use 16 channels, which is
        // exactly the size of the pool built by initBandPool.
        if (peopleCount < 2 || peopleCount > 8) {
            throw new IllegalArgumentException("peopleCount should in [2,8]");
        }

        if (gameTime <= 0) {
            throw new IllegalArgumentException("gameTime should > 0");
        }

        serverSocket = new ServerSocket(7777);
        // The local copy lets the accept thread tell whether its own socket is still the current
        // room.
        final ServerSocket server = serverSocket;

        new Thread() {

            @Override
            public void run() {
                super.run();

                // Stops accepting once closeRoom or a later openRoom replaces serverSocket, so a
                // thread from an old room never hands connections to a new one.
                while (server == serverSocket) {
                    Socket socket;

                    try {
                        socket = server.accept();
                    } catch (IOException e) {
                        LogManager.logE(GameRoom.class, "accept failed, try again...", e);
                        // A failed accept is logged and retried; the loop condition is checked
                        // again first, so a socket closed by closeRoom ends the loop.
                        continue;
                    }

                    // The handler keeps the socket that accepted it, and registerPlayer compares
                    // it with serverSocket to refuse joins after the room has been closed or
                    // reopened.
                    ClientHandler clientHandler = new ClientHandler(peopleCount, gameTime, server,
                            socket);
                    clientHandler.start();
                }

            }
        }.start();

    }

    /**
     * 打开Wifi热点设置
     */
    public static void openTetheringSettings(Context context) {
        // Opens the system Wi-Fi tethering screen through an explicit component name of the
        // Android Settings app, so players can share a hotspot on the host device.
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.TetherSettings");
        intent.setComponent(comp);
        intent.setAction("android.intent.action.VIEW");
        context.startActivity(intent);
    }

    /**
     * 批量广播房间已关闭
     */
    private static void broadcastRoomClosed(List<ClientHandler> clientHandlers, boolean isGameOver) {

        Cmd cmd = new Cmd();
        // The same broadcast serves two endings: gameOver when the timer runs out and
        // disbandedRoom when the host closes the room.
        cmd.cmd = isGameOver ? "gameOver" : "disbandedRoom";

        // The command is encoded once and the same bytes go to every handler.
        byte[] cmdBytes = JsonCodec.encode(JsonCodec.gson().toJson(cmd));

        for (ClientHandler clientHandler : clientHandlers) {
            try {
                clientHandler.sendBytes(cmdBytes);
            } catch (IOException e) {
                if (isGameOver) {
                    LogManager.logE(GameRoom.class, "broadcast game over failed.", e);
                } else {
                    LogManager.logE(GameRoom.class, "broadcast disbanded room failed.", e);
                }

            }

            // Each connection is closed even when the send failed, so no handler keeps reading
            // after the room is gone.
            clientHandler.closeConnection();
        }

    }

    /**
     * 重置房间
     *
     * @param isGameOver
     *            游戏已结束
     */
    private static void resetRoom(boolean isGameOver) {
        // Handlers are collected under the locks, but all socket writes happen after the locks are
        // released, so a slow client cannot block other threads waiting on playersLock.
        final List<ClientHandler> clientHandlers = new LinkedList<GameRoom.ClientHandler>();

        // Lock order timerLock then playersLock matches removePlayer and the start check in run,
        // so these paths cannot deadlock each other.
        synchronized (timerLock) {
            if (gameTimer != null) {
                gameTimer.cancel();
                gameTimer = null;
            }

            // Only players that still have a live handler are notified; players who dropped out
            // mid-game have a null handler and are skipped.
            synchronized (playersLock) {
                for (ScorePlayer player : players.values()) {
                    if (player.clientHandler != null) {
                        clientHandlers.add(player.clientHandler);
                    }
                }

                players.clear();

                // Returning all 16 channels here means the next room starts with a full pool no
                // matter which players were still registered.
                initBandPool();
            }
        }

        if (clientHandlers.size() > 0) {

            // Android does not allow network I/O on the main thread, so a call from the UI thread
            // sends the closing messages on a new thread, while calls from the timer thread send
            // them directly.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread() {

                    @Override
                    public void run() {
                        super.run();

                        broadcastRoomClosed(clientHandlers, isGameOver);
                    }
                }.start();
            } else {
                broadcastRoomClosed(clientHandlers, isGameOver);
            }

        }

    }

    /**
     * 初始化端口池
     */
    private static void initBandPool() {
        availableBands.clear();
        // Adds channel values 0 through 15 in order; registration takes from the front, so the
        // first player to register gets the lowest channels.
        for (byte i = 0; i <= 0xf ; i++) {
            availableBands.add(i);
        }
    }


    /**
     * 客户端处理者
     */
    public static class ClientHandler extends LineReaderThread {

        // 最大人数
        private int maxPeople;
        // 游戏时间
        private long gameTime;
        // 服务器套接字
        private ServerSocket roomSocket;
        // 客户端套接字
        private Socket clientSocket;
        // 客户端输出流
        private OutputStream outputStream;
        // 停止标志
        private boolean stopped = false;
        // 写锁
        private byte[] writeLock = new byte[0];

        /**
         * @param maxPeople
         *            最大人数
         * @param gameTime
         *            游戏时间
         * @param roomSocket
         *            服务器套接字
         * @param clientSocket
         *            客户端套接字
         */
        public ClientHandler(int maxPeople, long gameTime, ServerSocket roomSocket, Socket clientSocket) {
            // A handler is built per accepted socket and does nothing until the accept thread
            // calls start().
            this.maxPeople = maxPeople;
            this.gameTime = gameTime;
            this.roomSocket = roomSocket;
            this.clientSocket = clientSocket;
        }

        /**
         * 批量广播玩家列表
         */
        private void broadcastPlayerList() {
            // The player list and its handlers are copied under playersLock, then encoded and sent
            // outside the lock.
            List<ScorePlayer> playersFinal = new LinkedList<ScorePlayer>();
            List<ClientHandler> clientHandlers = new LinkedList<GameRoom.ClientHandler>();

            // [BEGIN]
            synchronized (playersLock) {
                // Players whose handler is null are left out of the list sent to clients, so a
                // player who disconnects mid-game disappears from the list but keeps their entry
                // and score on the server.
                for (ScorePlayer player : players.values()) {
                    if (player.clientHandler != null) {
                        playersFinal.add(player);

                        clientHandlers.add(player.clientHandler);
                    }
                }
            }
            // [END]

            GenericCmd<List<ScorePlayer>> cmd = new GenericCmd<List<ScorePlayer>>();
            cmd.cmd = "playerList";
            cmd.info = playersFinal;
            byte[] cmdBytes = JsonCodec.encode(JsonCodec.gson().toJson(cmd));

            // A failed send to one client is only logged, so the other clients still get the list.
            for (ClientHandler handler : clientHandlers) {
                try {
                    handler.sendBytes(cmdBytes);
                } catch (IOException e) {
                    LogManager.logE(ClientHandler.class, "broadcast player List failed.", e);
                }
            }

        }

        /**
         * 批量广播命令
         */
        private void broadcastCmd(Cmd cmd) {
            // Sends to every player that currently has a live handler, including the handler that
            // calls it.
            List<ClientHandler> clientHandlers = new LinkedList<GameRoom.ClientHandler>();

            // [BEGIN]
            synchronized (playersLock) {
                for (ScorePlayer player : players.values()) {
                    if (player.clientHandler != null) {
                        clientHandlers.add(player.clientHandler);
                    }
                }
            }
            // [END]

            byte[] cmdBytes = JsonCodec.encode(JsonCodec.gson().toJson(cmd));

            for (ClientHandler handler : clientHandlers) {
                try {
                    handler.sendBytes(cmdBytes);
                } catch (IOException e) {
                    LogManager.logE(ClientHandler.class, "broadcast failed.", e);
                }
            }
        }

        /**
         * 删除回话玩家
         */
        private void removePlayer(ScorePlayer player) {
            synchronized (timerLock) {

                // A null timer means the round has not started, so the player can be dropped fully
                // and their channels freed for someone else.
                if (gameTimer == null) {
                    // 未开始游戏
                    synchronized (playersLock) {

                        players.remove(player.playerId);

                        // 释放端口
                        for (Byte band : player.propsBandMap.values()) {
                            availableBands.add(band);
                        }

                        player.propsBandMap.clear();
                    }

                } else {
                    // During a round the entry and score are kept with a null handler, so the room
                    // still counts as full and a reconnect with the same playerId gets its old
                    // channels and score back.
                    player.clientHandler = null;
                }

            }

            try {
                clientSocket.close();
            } catch (IOException e) {
                LogManager.logE(ClientHandler.class, "close client failed.", e);
            }

            // The updated list goes to all remaining clients, which no longer include this one.
            broadcastPlayerList();
        }

        /**
         * 将玩家注册到列表
         */
        private void registerPlayer(ScorePlayer player , OutputStream outputStream) throws Exception {

            GenericCmd<Map<String, Byte>> cmd = new GenericCmd<Map<String, Byte>>();
            cmd.cmd = "attackChannels";

            // [BEGIN]
            synchronized (playersLock) {
                // Rejects a join that was accepted by a socket which has since been closed or
                // replaced by a new room.
                if (roomSocket != serverSocket) {
                    throw new Exception("has closed.");
                }

                // Players are keyed by playerId, so a known id is treated as a reconnect instead
                // of a new player.
                ScorePlayer preScorePlayer = players.get(player.playerId);

                if (preScorePlayer == null) {

                    // With maxPeople 4 and 4 players already registered, 4 + 1 > 4 throws, and the
                    // caller closes the socket; a reconnect does not pass through this check.
                    if (players.size() + 1 > maxPeople) {
                        throw new Exception("people count has been over.");
                    }

                    if (player.attackModes.length > 2) {
                        throw new Exception("props count can not be over 2.");
                    }

                    // Each attack mode gets the next free channel, keyed by the mode as a string,
                    // for example mode 1 with an empty room maps "1" to channel 0.
                    Map<String, Byte> propsBandMap = new HashMap<String, Byte>();
                    for (int mode : player.attackModes) {
                        propsBandMap.put(""+mode, availableBands.removeFirst());
                    }

                    try {

                        cmd.info = propsBandMap;

                        // The channel map is written straight to the stream because
                        // this.outputStream is not set yet and sendBytes would throw until
                        // registration finishes.
                        outputStream.write(JsonCodec.encode(JsonCodec.gson().toJson(cmd)));
                        outputStream.write(JsonCodec.CRLF);

                    } catch (Exception e) {

                        // 释放端口
                        for (Byte band : propsBandMap.values()) {
                            // If the reply cannot be sent, the channels taken for this player go
                            // back to the pool, so a failed join does not use them up.
                            availableBands.add(band);
                        }

                        throw e;
                    }

                    player.propsBandMap = propsBandMap;

                } else {

                    // A returning player is sent the channels they had before, so their props keep
                    // the same channel values.
                    cmd.info = preScorePlayer.propsBandMap;

                    outputStream.write(JsonCodec.encode(JsonCodec.gson().toJson(cmd)));
                    outputStream.write(JsonCodec.CRLF);

                    // Any older connection for the same id is closed; closeConnection sets its
                    // stop flag, so its read loop exits without calling removePlayer on the new
                    // entry.
                    ClientHandler preHandler = preScorePlayer.clientHandler;
                    if (preHandler != null) {
                        preHandler.closeConnection();
                    }

                    // The scores are copied from the old entry because the put below replaces it
                    // with the freshly decoded player object.
                    player.propsBandMap = preScorePlayer.propsBandMap;
                    player.score = preScorePlayer.score;
                    player.losePoint = preScorePlayer.losePoint;
                    player.totalScore = preScorePlayer.totalScore;

                }

                // Setting the handler and stream together under playersLock means the player
                // appears in broadcasts only once sendBytes can reach them.
                player.clientHandler = this;
                this.outputStream = outputStream;
                players.put(player.playerId, player);
            }
            // [END]
        }

        /**
         * 处理命令
         *
         * @param hitPlayer
         *            发起玩家
         */
        private void handleCmds(List<byte[]> cmds, ScorePlayer hitPlayer) {
            // Each command is handled on its own, and one that fails to decode or process is
            // logged and skipped without stopping the rest.
            for (byte[] cmdBytes : cmds) {
                try {
                    String cmdStr = JsonCodec.decode(cmdBytes);
                    JSONObject cmdJson = new JSONObject(cmdStr);
                    String cmdType = cmdJson.getString("cmd");

                    switch (cmdType) {
                        case "attacked": {

                            GenericCmd<Attacked> genericCmd = JsonCodec.gson().fromJson(cmdStr,
                                    new TypeToken<GenericCmd<Attacked>>() {
                                    }.getType());

                            // An attacked report comes from the player who was hit and names the
                            // channel of the prop that hit them; hitPlayer is that reporter.
                            Attacked attacked = genericCmd.info;
                            byte attackChannel = attacked.attackChannel;

                            int propsSign = 0;
                            ScorePlayer shooter = null;
                            synchronized (playersLock) {
                                for (ScorePlayer player : players.values()) {

                                    // The shooter is found by looking for the one player whose
                                    // channel map contains the reported channel.
                                    if (player.propsBandMap.containsValue(attackChannel)) {
                                        // 被自己的道具击中时，停止处理剩余命令
                                        if (player.playerId.equals(hitPlayer.playerId)) {
                                            return;
                                        }

                                        shooter = player;

                                        for (Entry<String, Byte> entry : player.propsBandMap.entrySet()) {
                                            // The Byte value is unboxed for this comparison, so
                                            // channel values are compared by number and not by
                                            // object identity.
                                            if (entry.getValue() == attackChannel) {
                                                // The key is the attack mode stored at registration,
                                                // so parsing it gives back the mode number compared
                                                // with the FireProps signs below.
                                                propsSign = Integer.parseInt(entry.getKey());
                                                break;
                                            }
                                        }

                                        break;
                                    }

                                }

                            }

                            if (shooter != null) {

                                GenericCmd<ScorePlayerProcess> processCmd = new GenericCmd<ScorePlayerProcess>();

                                // A channel whose mode matches neither the gun nor the grenades
                                // sign leaves cmd null, and then no score changes and nothing is
                                // broadcast.
                                if (propsSign == FireProps.GUN.getSign()) {
                                    processCmd.cmd = "gunAttack";
                                } else if (propsSign == FireProps.GRENADES.getSign()) {
                                    processCmd.cmd = "grenadesAttack";
                                }

                                if (processCmd.cmd != null) {

                                    // 更新分数
                                    synchronized (playersLock) {
                                        // Example: a shooter at score 3 with losePoint 1 goes to
                                        // score 4 and totalScore 3, while a hit player at score 2
                                        // with losePoint 0 goes to losePoint 1 and totalScore 1.
                                        ++shooter.score;
                                        shooter.totalScore = shooter.score - shooter.losePoint;

                                        ++hitPlayer.losePoint;
                                        hitPlayer.totalScore = hitPlayer.score - hitPlayer.losePoint;
                                    }

                                    ScorePlayerProcess process = new ScorePlayerProcess();
                                    processCmd.info = process;
                                    process.fromPlayer = shooter;
                                    process.toPlayer = hitPlayer;

                                    // The hit event goes to every client first, then the player
                                    // list with the new scores.
                                    broadcastCmd(processCmd);
                                    broadcastPlayerList();
                                }
                            }

                        }
                            break;

                        case "beat": {
                            Cmd beatCmd = new Cmd();
                            beatCmd.cmd = "beat";
                            // Replies beat only to the sender; since reads time out after 10
                            // seconds, a client that sends nothing in that time is dropped.
                            sendBytes(JsonCodec.encode(JsonCodec.gson().toJson(beatCmd)));
                        }
                            break;

                        default:
                            break;
                    }
                } catch (Exception e) {
                    LogManager.logE(ClientHandler.class, "handle cmd failed,ignore this one...", e);
                }

            }
        }

        /**
         * 发送游戏开始命令
         */
        private void sendGameBegin() {
            GenericCmd<GameBegin> genericCmd = new GenericCmd<GameBegin>();
            genericCmd.cmd = "gameBegin";

            GameBegin gameBegin = new GameBegin();
            genericCmd.info = gameBegin;

            // gameTime is in milliseconds and clients get whole seconds, for example 90000 becomes
            // 90.
            gameBegin.totalTime = gameTime / 1000;

            broadcastCmd(genericCmd);
        }

        /**
         * Sent only to this client when it joins a full room whose timer is already running, such
         * as a reconnect, so it can show the time that is left.
         */
        private void sendGamePlaying() {

            // 游戏正在运行，剩余时间大于0
            GenericCmd<GamePlaying> genericCmd = new GenericCmd<GamePlaying>();
            genericCmd.cmd = "gamePlaying";

            GamePlaying info = new GamePlaying();
            genericCmd.info = info;

            info.totalTime = gameTime / 1000;
            // With gameTime 120000 and 45000 milliseconds left, the client receives totalTime 120
            // and timeLeft 45.
            info.timeLeft = timeLeft / 1000;

            byte[] cmdBytes = JsonCodec.encode(JsonCodec.gson().toJson(genericCmd));

            try {
                sendBytes(cmdBytes);
            } catch (IOException e) {
                LogManager.logE(ClientHandler.class, "send game playing failed.", e);
            }
        }

        /**
         * 关闭连接
         */
        private void closeConnection() {
            // The flag is set before the socket is closed, so when the blocked read fails, the
            // read loop sees the flag and exits instead of removing the player.
            stopped = true;
            try {
                clientSocket.close();
            } catch (IOException e) {
                LogManager.logE(ClientHandler.class, "close client failed.", e);
            }
        }

        /**
         * 发送字节数据
         *
         * @param data
         *            不能包含CRLF
         */
        public void sendBytes(byte[] data) throws IOException {

            // A handler that has not finished registerPlayer has no stream, so broadcasts that
            // reach it fail with an IOException that callers log.
            if (outputStream == null) {
                throw new IOException("not connected.");
            }

            // Handler threads broadcast to each other, so data and its CRLF are written as one
            // unit under writeLock to keep frames from interleaving.
            synchronized (writeLock) {
                outputStream.write(data);
                outputStream.write(JsonCodec.CRLF);
            }

        }

        @Override
        public void run() {
            super.run();

            // 输入输出流
            InputStream inputStream = null;
            OutputStream outputStream = null;

            // 初始化客户端信息
            ScorePlayer player = null;

            LinkedList<byte[]> cmds;

            try {
                // A read that waits more than 10 seconds throws SocketTimeoutException, which the
                // read loop treats as the client leaving.
                clientSocket.setSoTimeout(10 * 1000);

                inputStream = clientSocket.getInputStream();

                // The first read may return more than one command; the first must be playerInfo
                // and the rest are handled after registration.
                cmds = readCmds(inputStream);

                // 读取第一个命令作为用户信息
                byte[] firstCmdBytes = cmds.removeFirst();

                // 解码命令字符串
                String cmdStr = JsonCodec.decode(firstCmdBytes);

                GenericCmd<ScorePlayer> firstCmd = JsonCodec.gson().fromJson(cmdStr,
                        new TypeToken<GenericCmd<ScorePlayer>>() {
                        }.getType());

                // Connections whose first command is not playerInfo are closed without being
                // registered; an empty first read also fails, because removeFirst throws on an
                // empty list.
                if (!"playerInfo".equals(firstCmd.cmd)) {
                    throw new IllegalStateException("the first info is not for player info");
                }

                player = firstCmd.info;

                outputStream = clientSocket.getOutputStream();

                // 注册用户
                registerPlayer(player, outputStream);

            } catch (Exception e) {
                // Any failure before or during registration closes only this socket and ends the
                // thread, and the room and other players are not touched.
                LogManager.logE(ClientHandler.class, "init client info failed.", e);

                try {
                    clientSocket.close();
                } catch (IOException e1) {
                    LogManager.logE(ClientHandler.class, "close client failed.", e1);
                }

                return;
            }

            broadcastPlayerList();

            // isBegin is null when the room is not full, true when this handler started the round
            // and false when the round was already running.
            Boolean isBegin = null;
            synchronized (timerLock) {

                boolean isReach = false;

                synchronized (playersLock) {
                    // Players who dropped mid-game still count, so a reconnect into a running
                    // round finds the room full and receives gamePlaying.
                    isReach = players.size() >= maxPeople;
                }

                if (isReach) {
                    isBegin = false;
                    // The timer is checked and created under timerLock, so when two joins fill the
                    // room at once only one of them starts the round.
                    if (gameTimer == null) {
                        isBegin = true;

                        gameTimer = new Timer();
                        timeLeft = gameTime;
                        // The first tick runs at once, so with gameTime 60000 the value falls to
                        // 59000 immediately and reaches 0 on the sixtieth tick, about 59 seconds
                        // later.
                        gameTimer.schedule(new TimerTask() {

                            @Override
                            public void run() {
                                timeLeft -= 1000;
                                if (timeLeft <= 0) {
                                    cancel();

                                    // Runs on the timer thread, so resetRoom sends gameOver
                                    // directly, and it also cancels and clears gameTimer, which
                                    // lets a new round start.
                                    resetRoom(true);
                                }
                            }
                        }, 0, 1000);
                    }

                }

            }
            if (isBegin != null) {
                if (isBegin) {
                    sendGameBegin();
                } else {
                    sendGamePlaying();
                }

            }

            // Commands that arrived in the same read as playerInfo are handled now, after
            // registration, so scores can find this player.
            if (cmds.size() > 0) {

                handleCmds(cmds, player);

            }

            // The loop stops after a timeout or end of stream, or on the next pass after
            // closeConnection sets the stop flag.
            while (!stopped) {
                try {
                    cmds = readCmds(inputStream);
                } catch (EOFException e) {
                    LogManager.logE(ClientHandler.class,
                            "stream has been closed when read data,abandon it...", e);
                    // End of stream means the client closed the connection, so the player is
                    // removed or marked disconnected depending on whether a round is running.
                    removePlayer(player);
                    break;
                } catch (SocketTimeoutException e) {
                    LogManager.logE(ClientHandler.class, "read timeout,abandon it...", e);
                    removePlayer(player);
                    break;
                } catch (IOException e) {
                    // Other read errors, including the one thrown when closeConnection closes the
                    // socket, wait 3 seconds and check the stop flag again instead of removing the
                    // player.
                    LogManager.logE(ClientHandler.class, "read cmds failed,would try again...", e);

                    try {
                        Thread.sleep(3 * 1000);
                    } catch (InterruptedException e1) {
                        LogManager.logE(ClientHandler.class, "client thread has been interrupted.", e1);
                    }

                    continue;
                }

                handleCmds(cmds, player);
            }
        }

    }


}
