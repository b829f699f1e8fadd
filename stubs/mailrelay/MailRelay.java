// Stand-in for the mail relay that mails the user the PC program's link (an outside server that
// can't be had here). It listens on 127.0.0.1, takes a form POST with the field emailId and answers
// with that address, as a relay that sent the mail does. It sends no mail.
package mailrelay;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class MailRelay {

    private final HttpServer server;

    /** Starts the relay on the given port of 127.0.0.1 (0 picks a free one). */
    public MailRelay(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/pcconnect/sendEmail.php", this::answer);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/pcconnect/sendEmail.php";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String emailId = "";
        try (InputStream in = exchange.getRequestBody()) {
            for (String field : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] pair = field.split("=", 2);
                if (pair.length == 2 && pair[0].equals("emailId")) {
                    emailId = URLDecoder.decode(pair[1], StandardCharsets.UTF_8);
                }
            }
        }
        byte[] body = emailId.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
