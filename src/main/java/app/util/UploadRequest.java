package app.util;

import com.mirelor.app.AppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Files to post to one url with the same form fields, as ImageUploadTask reads them.
 */
public class UploadRequest {

    private final AppContext appContext;

    private final String url;

    private final Map<String, String> params;

    private final List<String> filePaths;

    public UploadRequest(AppContext appContext, String url, Map<String, String> params, List<String> filePaths) {
        this.appContext = appContext;
        this.url = url;
        this.params = params;
        this.filePaths = filePaths;
    }

    public UploadRequest(AppContext appContext, String url, Map<String, String> params, String filePath) {
        this(appContext, url, params, new ArrayList<String>());
        this.filePaths.add(filePath);
    }

    public AppContext getAppContext() {
        return appContext;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public List<String> getFilePaths() {
        return filePaths;
    }
}
