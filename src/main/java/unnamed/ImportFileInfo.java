package unnamed;

/**
 * A file picked or shared for import: its name, size and length as the content provider reports
 * them, the content URI it came from and the local path it was copied to.
 */
public class ImportFileInfo {
    private String fileName;
    private long fileSize;
    private long duration;
    private String realPath;
    private String originalUri;
    private boolean exists;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public String getOriginalUri() {
        return originalUri;
    }

    public void setOriginalUri(String originalUri) {
        this.originalUri = originalUri;
    }

    public boolean isExists() {
        return exists;
    }

    public void setExists(boolean exists) {
        this.exists = exists;
    }

    @Override
    public String toString() {
        return "ImportFileInfo{fileName=" + fileName + ", fileSize=" + fileSize + ", duration=" + duration
                + ", realPath=" + realPath + ", originalUri=" + originalUri + ", exists=" + exists + "}";
    }
}
