/*
 * Holds the address and destination that a DownloadRequest copies into its final fields.
 */
package app.request;

/**
 * What to download and where: the file is written to dirPath/fileName.
 */
public final class RequestBuilder {

    public final String url;
    public final String dirPath;
    public final String fileName;

    public RequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }
}
