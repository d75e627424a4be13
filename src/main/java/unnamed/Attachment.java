package unnamed;

import android.content.Context;
import android.net.Uri;

import com.aldazo.vadiutor.R;

import java.util.List;

/**
 * Something attached to an AI chat message: an image (uri), a recording (recordId, summaryUrl) or
 * a folder of recordings (isFolder, folderId, recordIds).
 */
public class Attachment {

    public Uri uri;
    public String fileName;
    public long fileSize;
    public boolean isImage;
    public long recordId;
    public String summaryUrl;
    public boolean isFolder;
    public int folderId;
    public int recordCount;
    public List<Long> recordIds;
    public boolean isSelected;

    public Attachment(Uri uri, String fileName, long fileSize, boolean isImage) {
        this.uri = uri;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.isImage = isImage;
    }

    /** The name shown for it: its file name, else "unknown file". */
    public String getDisplayName(Context context) {
        return fileName != null && !fileName.isEmpty() ? fileName : context.getString(R.string.ai_chat_unknown_file);
    }

    public boolean isFolderAttachment() {
        return isFolder;
    }

    /** A single recording: not a folder, and it names a recording. */
    public boolean isRecordFile() {
        return !isFolder && recordId > 0;
    }

    /** How many files count against the attachment limit: a folder counts its recordings. */
    public int getFileCount() {
        return isFolder ? recordCount : 1;
    }
}
