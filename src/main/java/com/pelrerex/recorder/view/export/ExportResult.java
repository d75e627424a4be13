package com.pelrerex.recorder.view.export;

/**
 * An export made by the server (transcript, summary or mind map): the link to download it from.
 */
public class ExportResult {
    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }
}
