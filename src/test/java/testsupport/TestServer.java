package testsupport;

import java.io.IOException;

import server.StubServer;

/** Starts the stand-in back end (stubs/server) once per test JVM on the port app.http.HttpConstants points at. */
public final class TestServer {

    /** The port of the server that app.http.HttpConstants points at (the property mirelor.server, else 8765). */
    public static final int PORT = java.net.URI.create(System.getProperty("mirelor.server", "http://127.0.0.1:8765/")).getPort();
    private static StubServer server;

    private TestServer() {
    }

    public static synchronized StubServer get() {
        if (server == null) {
            // other test runs on this machine may hold the port for a while: wait up to a minute
            for (int attempt = 0; server == null; attempt++) {
                try {
                    server = new StubServer(PORT);
                    server.start();
                } catch (IOException e) {
                    if (attempt == 120) {
                        throw new IllegalStateException("the stand-in server could not start on " + PORT, e);
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException stop) {
                        throw new IllegalStateException(stop);
                    }
                }
            }
        }
        return server;
    }
}
