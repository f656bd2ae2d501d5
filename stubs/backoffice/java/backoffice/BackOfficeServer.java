// A plain stand-in for the broker's back-office SOAP service (LDMobileBOService, a WCF service), which can't be had here.
//
// Usage (tests and the start command, in-process):
//   BackOfficeServer server = BackOfficeServer.start();   // https on 127.0.0.1:8443; a second start() returns the same one
//   ... the app calls https://backoffice.example:8443/LDMobileBOService/LDMobileBOService.svc ...
//   server.calls();                                        // e.g. "getFirmList lcUserName=ADMIN lcPassword=admin123 ..."
//   server.clearCalls(); server.setDataDir(Paths.get("other/data")); server.stop();
// System properties: backoffice.tls.keystore = PKCS12 key store (password "changeit"), required;
//                    backoffice.data = data folder, default stubs/backoffice/data.
// A SOAP POST is answered with the text of data/<method>@<param>=<value>.txt (the first parameter, in request order,
// that has such a file) or else data/<method>.txt, without its trailing line break, as <method>Result; with no such
// file, HTTP 500 and a SOAP fault. A GET under /LdMobileBOService/ is answered with data/files/<rest of the path>, or 404.
package backoffice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

public class BackOfficeServer {

    private static final String SOAP_PATH = "/LDMobileBOService/LDMobileBOService.svc";
    private static final String FILES_PATH = "/LdMobileBOService/";
    private static final String ENVELOPE_START =
            "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>";
    private static final String ENVELOPE_END = "</s:Body></s:Envelope>";

    private static BackOfficeServer running;

    private final HttpsServer server;
    private final List<String> calls = new ArrayList<>();
    private volatile Path dataDir;

    private BackOfficeServer(HttpsServer server, Path dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    public static synchronized BackOfficeServer start() {
        if (running != null) {
            return running;
        }
        String keystore = System.getProperty("backoffice.tls.keystore");
        if (keystore == null) {
            throw new IllegalStateException("system property backoffice.tls.keystore is not set");
        }
        try {
            char[] pass = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore)) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);

            HttpsServer https = HttpsServer.create(
                    new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 8443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            BackOfficeServer bo = new BackOfficeServer(https,
                    Paths.get(System.getProperty("backoffice.data", "stubs/backoffice/data")));
            https.createContext(SOAP_PATH, bo::soap);
            https.createContext(FILES_PATH, bo::file);
            https.start();
            running = bo;
            return bo;
        } catch (Exception e) {
            throw new IllegalStateException("back-office stand-in did not start", e);
        }
    }

    public void stop() {
        synchronized (BackOfficeServer.class) {
            server.stop(0);
            if (running == this) {
                running = null;
            }
        }
    }

    public List<String> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    public void clearCalls() {
        synchronized (calls) {
            calls.clear();
        }
    }

    public void setDataDir(Path dir) {
        dataDir = dir;
    }

    private void log(String call) {
        synchronized (calls) {
            calls.add(call);
        }
    }

    private void soap(HttpExchange ex) throws IOException {
        String method;
        Map<String, String> params = new LinkedHashMap<>();
        try (InputStream in = ex.getRequestBody()) {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            DocumentBuilder db = f.newDocumentBuilder();
            db.setErrorHandler(new DefaultHandler());
            Document doc = db.parse(in);
            Element body = null;
            for (Element e : children(doc.getDocumentElement())) {
                if ("Body".equals(e.getLocalName())) {
                    body = e;
                }
            }
            Element call = children(body).get(0);
            method = call.getLocalName();
            for (Element p : children(call)) {
                params.put(p.getLocalName(), p.getTextContent());
            }
        } catch (Exception e) {
            log(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " (not a SOAP request)");
            send(ex, 500, "text/xml; charset=utf-8", fault("The request is not a SOAP call"));
            return;
        }

        StringBuilder line = new StringBuilder(method);
        for (Map.Entry<String, String> p : params.entrySet()) {
            line.append(' ').append(p.getKey()).append('=').append(p.getValue());
        }
        log(line.toString());

        Path reply = null;
        for (Map.Entry<String, String> p : params.entrySet()) {
            Path variant = dataDir.resolve(method + "@" + p.getKey() + "=" + p.getValue() + ".txt");
            if (Files.isRegularFile(variant)) {
                reply = variant;
                break;
            }
        }
        if (reply == null) {
            reply = dataDir.resolve(method + ".txt");
        }
        if (!Files.isRegularFile(reply)) {
            send(ex, 500, "text/xml; charset=utf-8", fault("No stored reply for " + method));
            return;
        }
        String text = new String(Files.readAllBytes(reply), StandardCharsets.UTF_8);
        if (text.endsWith("\n")) {
            text = text.substring(0, text.length() - (text.endsWith("\r\n") ? 2 : 1));
        }
        String xml = ENVELOPE_START + "<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>"
                + escape(text) + "</" + method + "Result></" + method + "Response>" + ENVELOPE_END;
        send(ex, 200, "text/xml; charset=utf-8", xml);
    }

    private void file(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        log(ex.getRequestMethod() + " " + path);
        Path file = dataDir.resolve("files").resolve(path.substring(FILES_PATH.length()));
        if (!"GET".equals(ex.getRequestMethod()) || !Files.isRegularFile(file)) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        String type = Files.probeContentType(file);
        byte[] bytes = Files.readAllBytes(file);
        ex.getResponseHeaders().add("Content-Type", type != null ? type : "application/octet-stream");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static List<Element> children(Element parent) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                list.add((Element) n);
            }
        }
        return list;
    }

    private static String fault(String message) {
        return ENVELOPE_START + "<s:Fault><faultcode>s:Server</faultcode><faultstring xml:lang=\"en-US\">"
                + escape(message) + "</faultstring></s:Fault>" + ENVELOPE_END;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
