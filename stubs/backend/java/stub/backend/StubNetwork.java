package stub.backend;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

/**
 * Maps the app's hosts onto the stub backend at the network layer: a URLStreamHandlerFactory (installed once per JVM)
 * whose http/https handlers open https://HOST/PATH of a mapped host as http://127.0.0.1:PORT/HOST/PATH, pass loopback
 * URLs through and refuse every other host. The port is read from the system property stub.backend.port at each
 * connection, so a server restarted on another port (or started from another class loader) is followed.
 */
public final class StubNetwork {
    public static final String PORT_PROPERTY = "stub.backend.port";
    public static final String ALLOW_EXTERNAL_PROPERTY = "stub.backend.allowExternal";
    private static final String DEFAULTS_KEY = "stub.backend.defaultUrlHandlers";
    public static final Set<String> HOSTS = new HashSet<>(Arrays.asList(
            "api.vendor.example", "web.vendor.example", "hmz.vendor.example",
            "maps.googleapis.com", "api.uber.com", "m.uber.com", "api.tripadvisor.com",
            "partner.stub.invalid"));

    private StubNetwork() {
    }

    /** Installs the mapping for this JVM; later calls do nothing. */
    public static synchronized void install() {
        Properties properties = System.getProperties();
        if (properties.get(DEFAULTS_KEY) != null) return;
        try {
            // The JDK's own handlers, kept before the factory takes over http and https.
            URL[] defaults = {new URL("http://127.0.0.1/"), new URL("https://127.0.0.1/")};
            URL.setURLStreamHandlerFactory(new Factory());
            properties.put(DEFAULTS_KEY, defaults);
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        } catch (Error e) {
            throw new IllegalStateException("another URLStreamHandlerFactory is already installed in this JVM", e);
        }
    }

    public static boolean isMapped(String host) {
        host = host.toLowerCase(Locale.ROOT);
        return HOSTS.contains(host) || host.endsWith(".vendor.example") || host.endsWith(".stub.invalid");
    }

    public static boolean isLoopback(String host) {
        return host.equals("127.0.0.1") || host.equalsIgnoreCase("localhost") || host.equals("[::1]") || host.equals("::1");
    }

    /** The URL text a request for protocol://host/file really goes to; throws for hosts off this machine. */
    public static String map(String protocol, String host, int port, String file) throws IOException {
        if (isMapped(host)) {
            String serverPort = System.getProperty(PORT_PROPERTY);
            if (serverPort == null) throw new IOException("stub backend is not running (no " + PORT_PROPERTY + ")");
            if (!file.startsWith("/")) file = "/" + file;
            return "http://127.0.0.1:" + serverPort + "/" + host.toLowerCase(Locale.ROOT) + file;
        }
        if (isLoopback(host) || Boolean.getBoolean(ALLOW_EXTERNAL_PROPERTY)) {
            return protocol + "://" + host + (port >= 0 ? ":" + port : "") + file;
        }
        throw new UnknownHostException(host + " is off this machine; the stub backend maps only " + HOSTS);
    }

    static final class Factory implements URLStreamHandlerFactory {
        @Override
        public URLStreamHandler createURLStreamHandler(String protocol) {
            if ("http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol)) {
                return new Handler(protocol.toLowerCase(Locale.ROOT));
            }
            return null;
        }
    }

    static final class Handler extends URLStreamHandler {
        private final String protocol;

        Handler(String protocol) {
            this.protocol = protocol;
        }

        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            return openConnection(u, null);
        }

        @Override
        protected URLConnection openConnection(URL u, Proxy proxy) throws IOException {
            String target = map(u.getProtocol(), u.getHost(), u.getPort(), u.getFile());
            URL[] defaults = (URL[]) System.getProperties().get(DEFAULTS_KEY);
            URL real = new URL(target.startsWith("https:") ? defaults[1] : defaults[0], target);
            return proxy == null ? real.openConnection() : real.openConnection(proxy);
        }

        @Override
        protected int getDefaultPort() {
            return "https".equals(protocol) ? 443 : 80;
        }

        // No name lookups for URL equality and hashing: the mapped hosts do not resolve.
        @Override
        protected synchronized InetAddress getHostAddress(URL u) {
            return null;
        }

        @Override
        protected boolean hostsEqual(URL a, URL b) {
            return a.getHost() != null && a.getHost().equalsIgnoreCase(b.getHost());
        }

        @Override
        protected int hashCode(URL u) {
            return u.toExternalForm().hashCode();
        }

        @Override
        protected boolean equals(URL a, URL b) {
            return a.toExternalForm().equals(b.toExternalForm());
        }
    }
}
