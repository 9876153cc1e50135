/*
 * Pairs a path string with an integer code, both fixed at construction and exposed only through
 * getters.
 */
package app.router2;

public class RouteTarget {

    private String path;

    private int code;

    public RouteTarget(String path, int code) {
        this.path = path;
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    public String getPath() {
        return this.path;
    }
}
