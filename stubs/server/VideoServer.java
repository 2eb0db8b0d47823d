/*
 * Stand-in for the video platform's server, which can't be had: a plain TCP line server on
 * 127.0.0.1 that logs in one configured account. Lines are UTF-8.
 *   client: LOGIN <user> <password>   server: LOGIN OK | LOGIN FAIL
 *   client: BYE                       server closes the connection
 *   anything else                     server: ERROR
 * Run:   java stubs/server/VideoServer.java [port] [user] [password]   (defaults 18881 admin YOUR_PASSWORD, the account MainActivity sends)
 * Tests: VideoServer v = VideoServer.start(18881, "admin", "YOUR_PASSWORD"); ... v.stop();
 */
package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import static java.nio.charset.StandardCharsets.UTF_8;

public class VideoServer {
    private final ServerSocket socket;
    private final Thread accept;
    private final String user;
    private final String password;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18881;
        String user = args.length > 1 ? args[1] : "admin";
        String password = args.length > 2 ? args[2] : "YOUR_PASSWORD";
        start(port, user, password);
        System.out.println("VideoServer: 127.0.0.1:" + port + "  account " + user);
    }

    public static VideoServer start(int port, String user, String password) throws IOException {
        return new VideoServer(port, user, password);
    }

    /** Closes the listening socket and waits until it is released. */
    public void stop() {
        try {
            socket.close();
            accept.join();
        } catch (IOException | InterruptedException ignored) {
        }
    }

    private VideoServer(int port, String user, String password) throws IOException {
        this.user = user;
        this.password = password;
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    Thread t = new Thread(() -> serve(client), "video-client");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException closed) {
                    return;
                }
            }
        }, "video-accept");
        accept.start();
    }

    private void serve(Socket client) {
        try (client;
             BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), UTF_8));
             PrintWriter out = new PrintWriter(client.getOutputStream(), true, UTF_8)) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] w = line.trim().split("\\s+");
                if (w[0].equals("LOGIN")) {
                    boolean loggedIn = w.length == 3 && w[1].equals(user) && w[2].equals(password);
                    out.println(loggedIn ? "LOGIN OK" : "LOGIN FAIL");
                } else if (w[0].equals("BYE")) {
                    return;
                } else {
                    out.println("ERROR");
                }
            }
        } catch (IOException ignored) {
        }
    }
}
