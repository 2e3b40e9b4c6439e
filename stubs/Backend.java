/*
 * Stand-in for the app's backend, the PHP services whose URLs the screens name, which cannot be had
 * here. It keeps accounts and sent mails in memory and answers the way the screens read the answers:
 * https on 127.0.0.1:443, with the key store given (made by keytool, see README). Each request and
 * its answer is logged on standard output.
 * Run on its own (as root): java stubs/Backend.java target/stub.p12
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {
    static final char[] PASSWORD = "stubpass".toCharArray();
    /** Accounts by mail: first, last, ctry, cmpny, mail, serial, pass. */
    static final Map<String, String[]> accounts = new HashMap<>();
    static final Set<String> welcomeMails = new HashSet<>();
    static final Set<String> resetMails = new HashSet<>();
    static int accountNumber = 0;

    public static void main(String[] args) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[0])) {
            store.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", Backend::handle);
        https.start();
        System.out.println("backend up on 127.0.0.1:443");
    }

    static synchronized void handle(HttpExchange exchange) throws java.io.IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        String path = exchange.getRequestURI().getPath();
        String answer = answer(path, form);
        System.out.println(exchange.getRequestMethod() + " " + path + " mail=" + form.get("mail") + " -> " + answer);
        byte[] body = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String answer(String path, Map<String, String> form) {
        String mail = form.get("mail");
        String[] account = accounts.get(mail);
        String[] fields = {form.get("first"), form.get("last"), form.get("ctry"), form.get("cmpny"), mail,
                form.get("serial"), form.get("pass")};
        switch (path) {
            case "/api/registration_android.php":
                if (account != null) return "2";
                accounts.put(mail, fields);
                return "#" + ++accountNumber;
            case "/api/mail/examples/test2.php":
                return welcomeMails.add(mail) ? "1" : "2";
            case "/api/login_android.php":
                if (account == null || !account[6].equals(form.get("pass"))) return "0";
                return "1,," + String.join(",,", account[0], account[1], account[2], account[3], account[4], account[5]);
            case "/app/mail/examples/reset_password.php":
                if (account == null) return "0";
                resetMails.add(mail);
                return "1";
            case "/mobile/edit_android.php":
                if (account == null) return "0";
                accounts.put(mail, fields);
                return "1";
            default:
                return null;
        }
    }
}
