package testsupport;

import java.io.IOException;

import server.StubServer;

/** Starts the stand-in back end (stubs/server) once per test JVM on the port app.http.HttpConstants points at. */
public final class TestServer {

    public static final int PORT = 8765;
    private static StubServer server;

    private TestServer() {
    }

    public static synchronized StubServer get() {
        if (server == null) {
            try {
                server = new StubServer(PORT);
                server.start();
            } catch (IOException e) {
                throw new IllegalStateException("the stand-in server could not start on " + PORT, e);
            }
        }
        return server;
    }
}
