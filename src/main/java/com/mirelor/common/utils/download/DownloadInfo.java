package com.mirelor.common.utils.download;

/**
 * One thread's byte range of a download and how much of it is done.
 */
public class DownloadInfo {
    private final int threadId;
    private final int startPos;
    private final int endPos;
    private final int compeleteSize;
    private final String url;

    public DownloadInfo(int threadId, int startPos, int endPos, int compeleteSize, String url) {
        this.threadId = threadId;
        this.startPos = startPos;
        this.endPos = endPos;
        this.compeleteSize = compeleteSize;
        this.url = url;
    }

    public int getThreadId() {
        return threadId;
    }

    public int getStartPos() {
        return startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    public int getCompeleteSize() {
        return compeleteSize;
    }

    public String getUrl() {
        return url;
    }
}
