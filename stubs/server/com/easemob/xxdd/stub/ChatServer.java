package com.easemob.xxdd.stub;

// Stands in for the app's chat server: the RESP-style commands that chat/ChatRoom,
// chat/AnnotationRoom, JoinPublicRoomChat and SubscribeThread send. "subscribex <id> <channel>"
// keeps the connection as a subscriber; "publishx <channel> <target|*> <sender> <payload>" relays
// the payload to the channel's subscribers (all, or the one whose id is target) as a five-element
// reply whose fifth element is the payload. JSON payloads are kept as the channel's chat record.

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatServer {

    private static class Subscriber {
        final String id;
        final String channel;
        final Socket socket;

        Subscriber(String id, String channel, Socket socket) {
            this.id = id;
            this.channel = channel;
            this.socket = socket;
        }
    }

    private final Db db;
    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();
    private final List<Socket> sockets = new CopyOnWriteArrayList<>();
    private ServerSocket server;
    private Thread accept;

    public ChatServer(Db db) {
        this.db = db;
    }

    public void start(int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    sockets.add(s);
                    Thread t = new Thread(() -> serve(s), "stub-chat-conn");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stub-chat-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public void stop() {
        try {
            if (server != null) {
                server.close();
                // The port is free only once the thread that waits in accept has left it.
                if (accept != null) {
                    accept.join(2000);
                }
            }
            for (Socket s : sockets) {
                s.close();
            }
        } catch (IOException | InterruptedException ignored) {
        }
        subscribers.clear();
        sockets.clear();
    }

    /** Whether the connection from the client's port has subscribed. */
    public boolean subscribed(int port) {
        return subscribers.stream().anyMatch(sub -> sub.socket.getPort() == port);
    }

    private void serve(Socket s) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (!line.startsWith("*")) {
                    continue;
                }
                List<String> cmd = new ArrayList<>();
                int n = Integer.parseInt(line.substring(1).trim());
                for (int i = 0; i < n; i++) {
                    String len = in.readLine();
                    String value = in.readLine();
                    if (len == null || value == null) {
                        return;
                    }
                    cmd.add(value);
                }
                if (cmd.get(0).equals("subscribex") && n == 3) {
                    subscribers.add(new Subscriber(cmd.get(1), cmd.get(2), s));
                    // The confirmation: the clients send their own join message once a first line arrives.
                    send(s, "*3\r\n$10\r\nsubscribex\r\n$" + cmd.get(2).getBytes(StandardCharsets.UTF_8).length
                            + "\r\n" + cmd.get(2) + "\r\n:1\r\n");
                } else if (cmd.get(0).equals("publishx") && n == 5) {
                    publish(cmd.get(1), cmd.get(2), cmd.get(3), cmd.get(4));
                }
            }
        } catch (IOException | RuntimeException ignored) {
        } finally {
            subscribers.removeIf(sub -> sub.socket == s);
            sockets.remove(s);
        }
    }

    private void publish(String channel, String target, String sender, String payload) {
        if (payload.startsWith("{")) {
            try {
                JsonObject message = JsonParser.parseString(payload).getAsJsonObject();
                db.insert("chatRecords", Backend.o("channel", channel, "target", target, "sender", sender, "message", message));
            } catch (RuntimeException ignored) {
            }
        }
        StringBuilder reply = new StringBuilder("*5\r\n");
        for (String part : new String[]{"message", channel, target, sender, payload}) {
            reply.append('$').append(part.getBytes(StandardCharsets.UTF_8).length).append("\r\n").append(part).append("\r\n");
        }
        for (Subscriber sub : subscribers) {
            if (sub.channel.equals(channel) && (target.equals("*") || target.equals(sub.id)) && !send(sub.socket, reply.toString())) {
                subscribers.remove(sub);
            }
        }
    }

    private static boolean send(Socket s, String text) {
        try {
            synchronized (s) {
                OutputStream out = s.getOutputStream();
                out.write(text.getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
