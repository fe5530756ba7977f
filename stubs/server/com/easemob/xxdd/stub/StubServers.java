package com.easemob.xxdd.stub;

// Starts and stops the stand-ins for the app's backend (HTTP on 127.0.0.1:18080, the host that
// the R.string.*_ip settings name) and its chat server (127.0.0.1:18081), both on one fresh copy
// of seed.json. Used by tests, and by main() as a command that keeps them running.

import java.io.IOException;

public final class StubServers {

    public static final int HTTP_PORT = 18080;
    public static final int CHAT_PORT = 18081;

    private static Backend backend;
    private static ChatServer chat;

    private StubServers() {
    }

    /** Starts both servers on fresh seed data and the system clock; a running pair is stopped first. */
    public static synchronized Backend start() throws IOException {
        stop();
        Db.clock = java.time.Clock.systemDefaultZone();
        Db db = new Db("/com/easemob/xxdd/stub/seed.json");
        backend = new Backend(db);
        chat = new ChatServer(db);
        try {
            backend.start(HTTP_PORT);
            chat.start(CHAT_PORT);
        } catch (IOException e) {
            stop();
            throw e;
        }
        return backend;
    }

    /** The running backend, whose tables tests read to see what the app stored. */
    public static synchronized Backend backend() {
        return backend;
    }

    /** Whether the chat server has the subscription of the client's connection from the port, which tests wait for. */
    public static synchronized boolean subscribed(int port) {
        return chat != null && chat.subscribed(port);
    }

    public static synchronized void stop() {
        if (backend != null) {
            backend.stop();
            backend = null;
        }
        if (chat != null) {
            chat.stop();
            chat = null;
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in backend on http://127.0.0.1:" + HTTP_PORT + ", chat server on 127.0.0.1:" + CHAT_PORT);
        Runtime.getRuntime().addShutdownHook(new Thread(StubServers::stop));
        Thread.currentThread().join();
    }
}
