package app.surface;

/**
 * 可清除 Surface 内容的对象
 */
public interface SurfaceClearable {

    /**
     * 清除 SurfaceView 中的内容
     */
    void clearSurface();

}
