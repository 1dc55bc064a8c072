// Stand-in for the app's realtime (socket.io) server, which cannot be had: netty-socketio (Engine.IO v4 / Socket.IO v4, as socket.io-client 2.1.x speaks) on 127.0.0.1, fed by ApiServer's call changes.
package stubs.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The realtime server, played in process. A client connects, sends "join" {token, band_no} with the
 * staff token it logged in with; the server answers "res_join" {result, store_no} (result "fail" for
 * an unknown token) and from then on emits "event" {cmd, data} to it for each new or changed call of
 * its store, the same message a push carries.
 */
public final class RtmServer {

    private static final ObjectMapper JSON = new ObjectMapper();

    private final SocketIOServer server;
    private final int port;
    /** Every "join" received, as sent. */
    public final List<Map<String, Object>> joins = new CopyOnWriteArrayList<>();

    private RtmServer(ApiServer api, int port) {
        this.port = port;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        server = new SocketIOServer(config);
        server.addEventListener("join", Map.class, (client, data, ack) -> {
            joins.add(data);
            Object token = data.get("token");
            int store = api.storeNoOf(token == null ? "" : token.toString());
            if (store < 0) {
                client.sendEvent("res_join", JSON.createObjectNode().put("result", "fail"));
                return;
            }
            client.joinRoom(room(store));
            client.sendEvent("res_join", JSON.createObjectNode().put("result", "ok").put("store_no", store));
        });
        api.setCallListener(this::emit);
    }

    /** Starts on 127.0.0.1 at port (0 = a free port) and hooks the REST stand-in's call changes. */
    public static RtmServer start(ApiServer api, int port) {
        RtmServer rtm = new RtmServer(api, port == 0 ? freePort() : port);
        rtm.server.start();
        return rtm;
    }

    /** The URL for the app's hf.rtm.url setting. */
    public String url() {
        return "http://127.0.0.1:" + port;
    }

    public int connectedClients() {
        return server.getAllClients().size();
    }

    public void stop() {
        server.stop();
    }

    /** {"cmd", "store_no", "data"} from ApiServer: "event" {cmd, data} to the clients of that store. */
    private void emit(JsonObject change) {
        try {
            JsonObject event = new JsonObject();
            event.add("cmd", change.get("cmd"));
            event.add("data", change.get("data"));
            server.getRoomOperations(room(change.get("store_no").getAsInt())).sendEvent("event", JSON.readTree(event.toString()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String room(int store) {
        return "store-" + store;
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        ApiServer api = ApiServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        RtmServer rtm = start(api, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(api.baseUrl() + " " + rtm.url());
        Thread.currentThread().join();
    }
}
