/*
 * Keeps the pending attachment list for a chat input, together with three derived values: the
 * total file count, whether more can be added, and an error message for rejected additions. Each
 * change edits or replaces the list, posts it, and then recomputes the count and the add-more flag
 * from every attachment's getFileCount, so a folder counts as all the files it holds. A new
 * attachment must pass a 10-file total and a 5-image limit. A rejection posts only an error and
 * leaves the list untouched. Duplicate checks for recordings and folders are separate queries, not
 * part of adding.
 */
package com.aldazo.vadiutor.fragment.aiV3.vm;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.aldazo.vadiutor.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.Attachment;
import unnamed.MutableLiveValue;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;

public class AttachmentViewModel extends ViewModel {

    // 附件列表
    private final MutableLiveValue<List<Attachment>> attachments;

    // 总文件数量（考虑文件夹实际文件数）
    private final MutableLiveValue<Integer> totalFileCount;

    // 是否可以添加更多附件
    private final MutableLiveValue<Boolean> canAddMore;

    // 错误信息
    private final MutableLiveValue<String> errorMessage;

    // 常量
    private static final int MAX_FILE_COUNT = 10; // 最多10个文件
    /**
     * Counted per image attachment, not per file, and checked on top of the file limit: with 5
     * images attached a sixth is refused even when the file total is well under 10.
     */
    private static final int MAX_IMAGE_COUNT = 5; // 最多5张图片

    /**
     * Used only to look up localized error text; when null, as with the no-argument constructor,
     * addAttachment falls back to fixed English messages.
     */
    @Nullable
    private final Application application;

    public AttachmentViewModel() {
        attachments = new MutableLiveValue<>(new ArrayList<>());
        totalFileCount = new MutableLiveValue<>(0);
        canAddMore = new MutableLiveValue<>(true);
        errorMessage = new MutableLiveValue<>();
        this.application = null;
    }

    public AttachmentViewModel(@Nullable Application application) {
        attachments = new MutableLiveValue<>(new ArrayList<>());
        totalFileCount = new MutableLiveValue<>(0);
        canAddMore = new MutableLiveValue<>(true);
        errorMessage = new MutableLiveValue<>();
        this.application = application;
    }

    /**
     * 添加附件
     */
    public void addAttachment(Attachment attachment) {
        if (attachment == null) return;

        List<Attachment> currentList = attachments.getValue();
        if (currentList == null) {
            currentList = new ArrayList<>();
        }

        // 检查是否可以添加
        int currentTotal = countFiles(currentList);
        // A folder brings all its files; e.g. 8 files attached plus a folder of 3 gives 11, over
        // the limit of 10, so the folder is rejected with the max-files message.
        int attachmentFileCount = attachment.getFileCount();

        // 检查总文件数限制
        if (currentTotal + attachmentFileCount > MAX_FILE_COUNT) {
            String message;
            if (application != null) {
                message = application.getString(R.string.ai_chat_max_files_reached, MAX_FILE_COUNT);
            } else {
                message = String.format("Attachment limit (max %d)", MAX_FILE_COUNT);
            }
            // Only the message is posted on rejection; the list and counts stay as they were, so
            // callers learn of it through getErrorMessage.
            errorMessage.postValue(message);
            return;
        }

        // 如果是图片，检查图片数量限制
        if (attachment.isImage) {
            int currentImageCount = countImages(currentList);
            if (currentImageCount >= MAX_IMAGE_COUNT) {
                String message;
                if (application != null) {
                    message = application.getString(R.string.ai_chat_max_images_reached, MAX_IMAGE_COUNT);
                } else {
                    message = String.format("Image limit (max %d)", MAX_IMAGE_COUNT);
                }
                errorMessage.postValue(message);
                return;
            }
        }

        // The list held by the LiveData is edited in place, so updateTotalFileCount, which reads
        // getValue, already sees the new item whether or not the post has been delivered.
        currentList.add(attachment);
        attachments.postValue(currentList);
        updateTotalFileCount();
    }

    /**
     * 移除指定位置的附件
     */
    public void removeAttachment(int position) {
        List<Attachment> currentList = attachments.getValue();
        if (currentList != null && position >= 0 && position < currentList.size()) {
            currentList.remove(position);
            attachments.postValue(currentList);
            updateTotalFileCount();
        }
    }

    /**
     * 移除指定的附件对象
     */
    public void removeAttachment(Attachment attachment) {
        List<Attachment> currentList = attachments.getValue();
        if (currentList != null && attachment != null) {
            // Removes the first element equal to the given one; if none matches, the unchanged
            // list is still reposted and the counts recomputed.
            currentList.remove(attachment);
            attachments.postValue(currentList);
            updateTotalFileCount();
        }
    }

    /**
     * 切换选中状态
     */
    public void toggleSelection(int position) {
        List<Attachment> currentList = attachments.getValue();
        if (currentList != null && position >= 0 && position < currentList.size()) {
            Attachment att = currentList.get(position);
            // Flips the flag on the shared Attachment object; counts are not recomputed because
            // selection does not change file totals.
            att.isSelected = !att.isSelected;
            attachments.postValue(currentList);
        }
    }

    /**
     * 移除所有选中的附件
     */
    public void removeSelectedAttachments() {
        List<Attachment> currentList = attachments.getValue();
        if (currentList == null) return;

        // Builds a new list instead of removing in place, and hands it straight to
        // updateTotalFileCount because getValue would still return the old list until the posted
        // value is delivered.
        List<Attachment> newList = new ArrayList<>();
        for (Attachment att : currentList) {
            if (!att.isSelected) {
                newList.add(att);
            }
        }
        attachments.postValue(newList);
        updateTotalFileCount(newList);
    }

    /**
     * 获取所有附件
     */
    public LiveData<List<Attachment>> getAttachments() {
        return attachments;
    }

    /**
     * 获取总文件数量
     */
    public LiveData<Integer> getTotalFileCount() {
        return totalFileCount;
    }

    /**
     * 获取总文件数量（同步）
     */
    public int getTotalFileCountValue() {
        Integer count = totalFileCount.getValue();
        return count != null ? count : 0;
    }

    /**
     * 是否可以添加更多
     */
    public LiveData<Boolean> getCanAddMore() {
        return canAddMore;
    }

    /**
     * 获取错误消息
     */
    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    /**
     * 检查是否可以添加指定数量的文件
     */
    public boolean canAdd(int fileCount) {
        // Example: with 8 files counted, canAdd(2) is true and canAdd(3) is false; the count read
        // here is the last one delivered, not recomputed from the list.
        return getTotalFileCountValue() + fileCount <= MAX_FILE_COUNT;
    }

    /**
     * 清空所有附件
     */
    public void clearAttachments() {
        // Replaces the list rather than clearing it, and sets the count and flag directly, since
        // an empty list yields 0 files and allows adding.
        attachments.postValue(new ArrayList<>());
        totalFileCount.postValue(0);
        canAddMore.postValue(true);
    }

    /**
     * 检查记录是否已经在附件列表中（根据 recordId）
     */
    public boolean isRecordDuplicate(long recordId) {
        List<Attachment> currentList = attachments.getValue();
        if (currentList == null) {
            return false;
        }
        for (Attachment attachment : currentList) {
            // Only single recording attachments are matched; a folder attachment whose recordIds
            // contain the same id is not found here.
            if (attachment.isRecordFile() && attachment.recordId == recordId) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查文件夹是否已经在附件列表中（根据 folderName + recordIds）
     * 只有当文件夹名称和其中的所有文件都相同时，才认为是重复文件夹
     */
    public boolean isFolderDuplicate(String folderName, List<Long> recordIds) {
        List<Attachment> currentList = attachments.getValue();
        if (currentList == null) {
            return false;
        }
        for (Attachment attachment : currentList) {
            // A duplicate needs the folder attachment's fileName equal to folderName and its
            // recordIds equal to the given list; a null folderName or an attachment with null
            // recordIds never matches.
            if (attachment.isFolderAttachment()) {
                // 首先检查文件名是否相同
                if (folderName != null && folderName.equals(attachment.fileName)) {
                    // 再检查 recordIds 是否完全相同
                    if (attachment.recordIds != null && attachment.recordIds.equals(recordIds)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 计算图片数量
     */
    private int countImages(List<Attachment> list) {
        int count = 0;
        for (Attachment att : list) {
            if (att.isImage) {
                count++;
            }
        }
        return count;
    }

    private int countFiles(List<Attachment> list) {
        int total = 0;
        for (Attachment att : list) {
            total += att.getFileCount();
        }
        return total;
    }

    private void updateTotalFileCount(List<Attachment> list) {
        int total = countFiles(list);
        totalFileCount.postValue(total);
        // canAddMore turns false at exactly 10 files; at 9 it stays true, though addAttachment can
        // still refuse an item that brings more than one file.
        canAddMore.postValue(total < MAX_FILE_COUNT);
    }

    /**
     * 更新总文件数量和 canAddMore
     */
    private void updateTotalFileCount() {
        // getValue gives the current list only to callers that edited that list in place; with no
        // list the count resets to 0 and adding is allowed.
        List<Attachment> currentList = attachments.getValue();
        if (currentList == null) {
            totalFileCount.postValue(0);
            canAddMore.postValue(true);
            return;
        }

        int total = 0;
        for (Attachment att : currentList) {
            total += att.getFileCount();
        }

        totalFileCount.postValue(total);
        canAddMore.postValue(total < MAX_FILE_COUNT);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        clearAttachments();
    }
}
