/*
 * Imports audio files that a user picks into the app's recording database as MP3. A picker result
 * holds either one Uri or a multi-item ClipData. parseAppSelectData and parseOtherSelectData route
 * the single Uri to a path on the RxJava io scheduler, and route the ClipData to a path that first
 * checks file count, free space and total size. Each file becomes an ImportFileInfo and is checked
 * by fileRulesValidate. It is then copied from its Uri into a temp file, converted by
 * AudioConverterUtils and stored as a PenFileBean through LaunchUtils, and the temp copy is
 * deleted after conversion. Multi-selection converts one file at a time, while a shared
 * ConverterErrorBean collects rejected files and a CountDownLatch counts finished ones; errors
 * reach FileImportCallback on the main thread through mainHandler.
 */
package unnamed;

import androidx.annotation.Nullable;
import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileBean;
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordDeviceFileHelper2;
import com.aldazo.vadiutor.utils.AudioConverterUtils;
import com.aldazo.vadiutor.utils.LaunchUtils;
import com.aldazo.vadiutor.utils.ThreadUtils;
import com.aldazo.vadiutor.utils.TimeUtils;
import com.aldazo.vadiutor.utils.UriUtils2;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileImportTools {

    public static final String TAG = "FileImportTools";


    /**
     * 500 * 1024 * 1024 is 524,288,000 bytes. The int multiplication stays below Integer.MAX_VALUE
     * (2,147,483,647), so it does not overflow before widening to long.
     */
    public static final long MAX_SINGLE_FILE_SIZE = 500 * 1024 * 1024; // 500MB

    /**
     * 1024 * 1024 * 1024 is 1,073,741,824 bytes, still within int range, so this product also
     * needs no long literal.
     */
    public static final long MAX_TOTAL_FILE_SIZE = 1024 * 1024 * 1024; // 总上传1G

    // 最大文件数量限制
    public static final int MAX_FILE_COUNT = 20; // 最多支持20个文件

    //文件名正则
    public final static String INVALID_FILE_NAME_PATTERN = "[\\\\/:*?\"<>|]";

    /**
     * Bound to the main looper so that showConverterFilesErrorDialog, called from io threads,
     * delivers showConverterFilesInfo on the UI thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Per-file result of handlerSingleFileV2. onFail covers a failed temp copy, a missing temp
     * file or a failed conversion, and onSuccess fires only after the database update callback.
     */
    public interface FileHandlerCallback {
        void onFail(ImportFileInfo importFileInfo, int errCode, String error);


        void onSuccess(ImportFileInfo importFileInfo);

    }

    /**
     * Caller-facing callback. showConverterFilesInfo always arrives through mainHandler, while
     * onFinish is called directly from whichever thread reaches it.
     */
    public interface FileImportCallback {
        void showConverterFilesInfo(ConverterErrorBean converterErrorBean);

        void onFinish(boolean isHaveParseFile, boolean isSingle);
    }

    /**
     * 计算ClipData文件总大小
     */
    private static long calculateFilesSize(Context context, List<ImportFileInfo> infoList) {
        // Sums only entries flagged as existing, and an entry with unknown size 0 adds nothing.
        // For example, 300 MB + 400 MB gives 734,003,200 bytes, which is under the 1 GB limit.
        int itemCount = infoList.size();
        long totalSize = 0;

        for (int i = 0; i < itemCount; i++) {
            ImportFileInfo fileInfo = infoList.get(i);
            if (fileInfo.isExists()) {
                totalSize += fileInfo.getFileSize();
            }
        }
        return totalSize;
    }


    private static long calculateFilesSize(Context context, ImportFileInfo infoList) {
        // A null entry counts as 0 bytes, so the free-space check then sees no demand.
        if (infoList == null) {
            return 0;
        }
        long totalSize = 0;
        if (infoList.isExists()) {
            totalSize += infoList.getFileSize();
        }
        return totalSize;
    }


    /**
     * 通过 Uri 构建文件信息
     */
    private static ImportFileInfo buildFileInfoFromUriV2(Context context, Uri uri) {


        // Starts from FileUtils.getCompleteFileInfo and fills only the gaps. The original Uri is
        // stored because createShareTempFileFromUriV2 reopens the stream from it.
        ImportFileInfo importFileInfo = FileUtils.getCompleteFileInfo(context, uri);
        importFileInfo.setOriginalUri(uri.toString());
        if (TextUtils.isEmpty(importFileInfo.getFileName())) {
            String name = getFileNameFromUri(context, uri);
            importFileInfo.setFileName(name);
        }
        // A size of 0 or less is treated as unknown and re-read from OpenableColumns.SIZE, which
        // itself yields 0 on failure.
        if (importFileInfo.getFileSize() <= 0) {
            long fileSize = getUriFileSizeV2(context, uri);
            importFileInfo.setFileSize(fileSize);
        }
        if (!importFileInfo.isExists()) {
            // Existence is inferred from either a positive size or a non-empty name. For example,
            // a provider that reports a name but size 0 still marks the file as existing.
            importFileInfo.setExists(importFileInfo.getFileSize() > 0 || !TextUtils.isEmpty(importFileInfo.getFileName()));
        }
        return importFileInfo;
    }

    private static void checkCompletionAndShowErrors(CountDownLatch finishLatch, List<ImportFileInfo> successFileList, ConverterErrorBean converterErrorBean, FileImportCallback callback) {
        // Only forwards; it adds nothing to checkAllCompleted.
        checkAllCompleted(finishLatch, successFileList, converterErrorBean, callback);
    }

    /**
     * 检查所有文件是否处理完毕
     */
    private static void checkAllCompleted(CountDownLatch finishLatch, List<ImportFileInfo> successFileList, ConverterErrorBean converterErrorBean, FileImportCallback callback) {
        // Acts only once every selected file has counted the latch down, and shows the dialog only
        // when the bean holds at least one error file. Success is reported separately through
        // onFinish.
        if (finishLatch.getCount() == 0) {
            if (converterErrorBean == null) return;
            if (converterErrorBean.getConverterErrorFileCount() == 0) return;
            showConverterFilesErrorDialog(converterErrorBean, callback);

        }
    }


    /**
     * 创建临时文件(根据Uri)
     */
    private static File createShareTempFileFromUriV2(Context context, ImportFileInfo infoBean) {
        // Returns null on missing input, and the caller then keeps whatever realPath was already
        // set.
        if (context == null || infoBean == null || TextUtils.isEmpty(infoBean.getOriginalUri())) {
            return null;
        }

        Uri uri = Uri.parse(infoBean.getOriginalUri());
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        File tempFile = null;

        try {
            String fileNameOld = infoBean.getFileName();
            AppLog.e(TAG, "V2-----Uri转临时文件开始1------>\nfileNameOld: " + fileNameOld + "\n" + "fileNameNew:" + getFileNameFromUri(context, uri));
            // Takes the extension from the stored name, or from the Uri's name when none is
            // stored, and falls back to ".tmp" when there is no extension.
            String compareName = TextUtils.isEmpty(fileNameOld) ? getFileNameFromUri(context, uri) : fileNameOld;
            String suffix = AudioConverterUtils.INSTANCE.getFileExtensionWithDot(compareName);
            AppLog.e(TAG, "V2-----Uri转临时文件开始2------>\nfileSuffix: " + suffix);
            String fileSuffix = TextUtils.isEmpty(suffix) ? ".tmp" : suffix;

            // 获取临时文件目录
            File tempDir = getShareTempDirV2();
            // The temp name is import_ plus the current milliseconds plus the source extension,
            // for example import_<millis>.m4a.
            String tempFileName = "import_" + System.currentTimeMillis() + fileSuffix;
            AppLog.e(TAG, "V2-----Uri转临时文件开始3------>\ntempDir: " + tempDir.getPath() + "    存在: " + tempDir.exists() + "    大小: " + tempDir.length());
            tempFile = new File(tempDir, tempFileName);

            // A null stream returns null, leaving the File object unused and nothing written.
            inputStream = context.getContentResolver().openInputStream(uri);
            if (inputStream == null) {
                return null;
            }

            // Copies in 8 KB chunks; a 20 MB file takes about 2,560 reads.
            outputStream = new FileOutputStream(tempFile);
            byte[] buffer = new byte[8 * 1024]; // 8KB 缓冲区
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
            AppLog.e(TAG, "V2-----Uri转临时文件结束------>\n文件夹: " + tempDir.getPath() + "\n文件:" + tempFile.getPath() + "    存在: " + tempFile.exists() + "    大小: " + tempFile.length());
            return tempFile;
        } catch (Exception e) {
            // Any I/O or provider exception yields null, so the caller falls back to the existing
            // realPath.
            AppLog.e(TAG, "V2-----Uri转临时文件失败------> " + e.getMessage());
            return null;
        } finally {
            try {
                // Both streams are closed in finally, so they also close after the early
                // null-stream return and after exceptions.
                if (outputStream != null) outputStream.close();
                if (inputStream != null) inputStream.close();
            } catch (Exception e) {
                AppLog.e(TAG, "V2-----关闭流失败------> " + e.getMessage());
            }
        }


    }


    /**
     * 递归处理单个文件
     *
     * @param activity            宿主
     * @param index               文件下标
     * @param selectFileInfos     已选择文件列表
     * @param callback            回调
     * @param successFileList     成功列表
     * @param converterErrorBean  失败列表
     * @param countDownLatch      文件数标记
     */
    private static void handle(Activity activity, int index, List<ImportFileInfo> selectFileInfos, FileImportCallback callback, List<ImportFileInfo> successFileList, ConverterErrorBean converterErrorBean, CountDownLatch countDownLatch) {
        // Ends the chain past the last index; an empty list returns immediately.
        if ((index > (selectFileInfos.size() - 1))) {
            return;
        }
        ImportFileInfo importFileInfo = selectFileInfos.get(index);
        AppLog.i(TAG, "V2多选-----获取到选择URI=======> " + importFileInfo.toString());


        int code = fileRulesValidate(importFileInfo, converterErrorBean, false);
        if (code == 0) {
            //文件校验成功
            Schedulers.io().scheduleDirect(() -> handlerSingleFileV2(activity, importFileInfo, callback, index == (selectFileInfos.size() - 1), new FileHandlerCallback() {
                @Override
                public void onFail(ImportFileInfo importFileInfo, int errCode, String error) {

                    // Copy and conversion failures are filed under unsupported format, the same
                    // list used for bad extensions.
                    converterErrorBean.formatNotSupporList.add(importFileInfo);
                    countDownLatch.countDown();
                    checkCompletionAndShowErrors(countDownLatch, successFileList, converterErrorBean, callback);
                    if (index <= (selectFileInfos.size() - 1)) {
                        resumeHandling(activity, index + 1, selectFileInfos, callback, successFileList, converterErrorBean, countDownLatch);
                    }
                }

                @Override
                public void onSuccess(ImportFileInfo importFileInfo) {
                    successFileList.add(importFileInfo);
                    countDownLatch.countDown();
                    checkCompletionAndShowErrors(countDownLatch, successFileList, converterErrorBean, callback);
                    if (index <= (selectFileInfos.size() - 1)) {

                        // The next file starts from the main thread after 1000 ms, and its
                        // scheduleDirect moves the work back to io.
                        ThreadUtils.postOnMainThreadDelayed(() -> {
                            resumeHandling(activity, index + 1, selectFileInfos, callback, successFileList, converterErrorBean, countDownLatch);
                        },1000);

                    }
                }
            }));
        } else {
            // A rejected file still counts down so the latch can reach zero; fileRulesValidate has
            // already placed it in the error bean.
            countDownLatch.countDown();
            checkCompletionAndShowErrors(countDownLatch, successFileList, converterErrorBean, callback);
            AppLog.e(TAG, "V2多选-----fileRulesValidate: " + code + " =======> " + importFileInfo.toString());

            if (index <= (selectFileInfos.size() - 1)) {
                // Synchronous recursion over rejected files. Its depth is bounded by the list
                // size, which is at most 20 because larger selections are refused earlier.
                handle(activity, index + 1, selectFileInfos, callback, successFileList, converterErrorBean, countDownLatch);
            }
        }
    }

    private static void resumeHandling(Activity activity, int index, List<ImportFileInfo> selectFileInfos, FileImportCallback callback, List<ImportFileInfo> successFileList, ConverterErrorBean converterErrorBean, CountDownLatch countDownLatch) {
        // Only forwards to handle with the same arguments.
        handle(activity, index, selectFileInfos, callback, successFileList, converterErrorBean, countDownLatch);
    }

    /**
     * 删除临时文件
     *
     * @param importFileInfo 文件信息
     */
    private static void delCopyTempFile(ImportFileInfo importFileInfo) {
        // Deletes only paths that contain the legacy temp directory, so a user's original file
        // outside it is left alone.
        String path = importFileInfo.getRealPath();
        if (path.contains(UriUtils2.getTempFileSaveDir())) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    private static void delCopyTempFileV2(ImportFileInfo importFileInfo) {
        // Null or empty paths are ignored. A file is deleted only if it lies under the share temp
        // path or contains the legacy temp directory, which covers both places getShareTempDirV2
        // can choose.
        if (importFileInfo == null || TextUtils.isEmpty(importFileInfo.getRealPath())) {
            return;
        }
        String path = importFileInfo.getRealPath();
        String shareDir = RecordDeviceFileHelper2.shareTempPath;
        boolean isShare = !TextUtils.isEmpty(shareDir) && path.startsWith(shareDir);
        boolean isOld = path.contains(UriUtils2.getTempFileSaveDir());
        if (isShare || isOld) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Only logs the grant state of each storage permission, adding API-level checks where the
     * platform version has them; nothing is requested.
     */
    public static void checkAllStoragePermissions(Context context) {
        AppLog.d("PermissionCheck", "=== 权限检查 ===");
        AppLog.d("PermissionCheck", "READ_EXTERNAL_STORAGE: " +
                hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE));
        AppLog.d("PermissionCheck", "WRITE_EXTERNAL_STORAGE: " +
                hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            AppLog.d("PermissionCheck", "MANAGE_EXTERNAL_STORAGE: " +
                    Environment.isExternalStorageManager());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AppLog.d("PermissionCheck", "ACCESS_MEDIA_LOCATION: " +
                    hasPermission(context, Manifest.permission.ACCESS_MEDIA_LOCATION));
        }
    }

    private static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_GRANTED;
    }


    /**
     * 展示转换失败文件
     *
     * @param converterErrorBean 转换失败文件
     * @param uploadFilesCallBack 回调
     */
    public static void showConverterErrors(ConverterErrorBean converterErrorBean, FileImportCallback uploadFilesCallBack) {
        // Public entry to the same main-thread dispatch, used by the single-file failure path.
        showConverterFilesErrorDialog(converterErrorBean, uploadFilesCallBack);
    }

    /**
     * 文件规则校验
     * @param importFileInfo 文件信息
     * @param converterErrorBean 转换失败,错误弹窗bean
     * @param isSingleFileUpload 是否是单个文件上传
     * @return 0表示校验通过,否则为错误码
     */
    private static int fileRulesValidate(ImportFileInfo importFileInfo, ConverterErrorBean converterErrorBean, boolean isSingleFileUpload) {

        //判断真实路径是否为空
        if (!importFileInfo.isExists()) {
            // Checks run in order and stop at the first failure, so each rejected file lands in
            // exactly one list: missing or unsupported format gives -1000, bad characters give
            // -1002 and oversize gives -1001.
            AppLog.e(TAG, "-----【提示】真实路径为空------");
            converterErrorBean.formatNotSupporList.add(importFileInfo);
            return -1000;
        }

        String fileName = importFileInfo.getFileName();
        //判断名称是否包含特殊字符
        if (!isValidFileName(fileName)) {
            // The name is checked before the extension, so "a?b.mp3" is rejected as
            // special-character even though its format is supported.
            AppLog.e(TAG, "-----【提示】文件名称包含非法字符------");
            converterErrorBean.specialCharacterErrorList.add(importFileInfo);
            return -1002;
        }

        //判断文件格式是否支持
        if (!AudioConverterUtils.INSTANCE.isSupportedFormat(fileName)) {
            AppLog.e(TAG, "-----【提示】文件格式不支持------");
            converterErrorBean.formatNotSupporList.add(importFileInfo);
            return -1000;
        }
        //判断单个文件大小是否超过限制
        if (importFileInfo.getFileSize() > MAX_SINGLE_FILE_SIZE) {
            // The comparison is strict, so a file of exactly 524,288,000 bytes passes.
            AppLog.e(TAG, "-----【提示】单个文件大小超过限制------");
            converterErrorBean.singleFileSizeErrorList.add(importFileInfo);
            return -1001;
        }
        return 0;
    }

    /**
     * 获取本地文件信息 实体
     */
    private static List<ImportFileInfo> getSelectFileInfo(Context context, ClipData clipData) {
        // Keeps only entries that getCompleteFileInfo itself marks as existing, with no name or
        // size fallback.
        List<ImportFileInfo> list = new ArrayList<>();
        if (clipData == null) {
            return list;
        }
        int itemCount = clipData.getItemCount();
        if (itemCount == 0) {
            return list;
        }
        for (int i = 0; i < itemCount; i++) {
            ClipData.Item item = clipData.getItemAt(i);
            //当前URI
            Uri uri = item.getUri();
            //获取当前文件信息
            ImportFileInfo info = FileUtils.getCompleteFileInfo(context.getApplicationContext(), uri);
            //判断是否获取成功
            if (info.isExists()) {
                list.add(info);
            }
        }
        return list;

    }

    /**
     * Unlike getSelectFileInfo, it skips items without a Uri and uses buildFileInfoFromUriV2's
     * fallbacks, so entries with only a name or only a size survive.
     */
    private static List<ImportFileInfo> getSelectFileInfoV2(Context context, ClipData clipData) {
        List<ImportFileInfo> list = new ArrayList<>();
        if (clipData == null) {
            return list;
        }
        int itemCount = clipData.getItemCount();
        if (itemCount == 0) {
            return list;
        }
        for (int i = 0; i < itemCount; i++) {
            ClipData.Item item = clipData.getItemAt(i);
            //当前URI
            Uri uri = item.getUri();
            if (uri == null) {
                continue;
            }
            //获取当前文件信息
            ImportFileInfo info = buildFileInfoFromUriV2(context.getApplicationContext(), uri);
            //判断是否获取成功
            if (info.isExists()) {
                list.add(info);
            }
        }
        return list;

    }

    private static File getShareTempDirV2() {
        // Uses the share path from RecordDeviceFileHelper2 when set, and otherwise a "share"
        // subdirectory of the legacy temp directory, creating it if absent.
        String deviceDir = RecordDeviceFileHelper2.shareTempPath;
        File tempDir;
        if (TextUtils.isEmpty(deviceDir)) {
            tempDir = new File(UriUtils2.getTempFileSaveDir(), "share");
        } else {
            tempDir = new File(deviceDir);
        }
        if (!tempDir.exists()) {
            // The mkdirs result is not checked. If the directory cannot be made, opening the
            // output stream throws and the copy returns null.
            tempDir.mkdirs();
        }
        return tempDir;
    }

    /**
     * 获取 Uri 文件大小
     */
    private static long getUriFileSizeV2(Context context, Uri uri) {
        // Returns 0 when the query throws, returns no row or lacks the size column; callers treat
        // 0 as unknown size.
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                if (sizeIndex >= 0) {
                    return cursor.getLong(sizeIndex);
                }
            }
        } catch (Exception e) {
            AppLog.e(TAG, "V2-----获取Uri文件大小失败------> " + e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
        }
        return 0;
    }




    /**
     * The pattern is compiled on each call. It returns false if any of \ / : * ? " < > | appears;
     * for example, "a:b.mp3" gives false.
     */
    private static boolean isValidFileName(String fileName) {
        Pattern invalidPattern = Pattern.compile(INVALID_FILE_NAME_PATTERN);
        Matcher matcher = invalidPattern.matcher(fileName);
        return !matcher.find();
    }


    /**
     * Matches by lowercased suffix only, so "Talk.M4A" is true; file content is never inspected.
     */
    public static boolean isAudioFile(String fileName) {
        if (fileName == null) return false;

        String lowerCaseFile = fileName.toLowerCase();
        String[] audioExtensions = {
                ".mp3", ".aac", ".wav", ".flac", ".ogg",
                ".m4a", ".amr", ".3gp", ".mp4", ".wma",
                ".ape", ".opus"
        };

        for (String ext : audioExtensions) {
            if (lowerCaseFile.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }


    public static String getFileNameFromUri(Context context, Uri uri) {
        String result = null;

        // 1. 尝试从ContentResolver获取文件名
        if (uri.getScheme().equals("content")) {
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (nameIndex >= 0) {
                        result = cursor.getString(nameIndex);
                    }
                }
            }
        }

        // 2. 如果Cursor方式失败，尝试从URI路径解析
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut >= 0) {
                result = result.substring(cut + 1);
            }
        }

        return result;
    }


    /**
     * 处理多选文件数据
     *
     * @param data     选择返回数据
     * @param activity Activity
     */
    private static void handlerMultipleFileSelectV2(Intent data, Activity activity, FileImportCallback callback) {
        //转换入库失败文件信息
        ConverterErrorBean converterErrorBean = new ConverterErrorBean();
        // Marks the shared bean as multi-file so the dialog handler can tell the modes apart.
        converterErrorBean.isSingleFileUpload = false;


        //当前选择的文件列表
        final ClipData clipData = data.getClipData();
        //当前用户选择数量
        final int itemCount = clipData.getItemCount();
        // The count limit below uses the raw ClipData count, not this filtered list. So 22 picked
        // items are refused even if only 18 are valid.
        List<ImportFileInfo> selectFileInfos = getSelectFileInfoV2(activity, clipData);
        AppLog.d(TAG, "V2-----【提示】选择了" + selectFileInfos.size() + "个文件");
        // An empty result returns without calling onFinish or showing a dialog.
        if (selectFileInfos.isEmpty()) {
            AppLog.d(TAG, "V2-----【提示】选择文件无效或者文件数量为0-------> " );
            return;
        }
        // 文件数量校验
        if (itemCount > MAX_FILE_COUNT) {
            AppLog.d(TAG, "V2-----【提示】选择文件数量超过20个限制------> " );
            // 文件数量超限
            converterErrorBean.errType = -1004;
            showConverterFilesErrorDialog(converterErrorBean,callback);
            return;
        }

        //计算当前所有文件总大小
        long totalSize = calculateFilesSize(activity, selectFileInfos);
        // Free space is checked before the 1 GB cap, so a selection that breaks both reports -1005
        // rather than -1003.
        if (!UriUtils2.hasEnoughSpace(totalSize)) {
            converterErrorBean.errType = -1005;
            showConverterFilesErrorDialog(converterErrorBean,callback);
            return;
        }

        //判断总大小是否超过最大限制
        if (totalSize > MAX_TOTAL_FILE_SIZE) {
            converterErrorBean.errType = -1003;
            showConverterFilesErrorDialog(converterErrorBean,callback);
            AppLog.d(TAG, "V2-----【提示】选择文件总大小超过1G" );
            return;

        }

        // A thread-safe list, because success callbacks add to it from conversion or database
        // callback threads.
        CopyOnWriteArrayList<ImportFileInfo> successFileList = new CopyOnWriteArrayList<>();
        int countDownLatchSize = selectFileInfos.size();
        // The latch is sized to the filtered list and is never awaited; only its count is read to
        // detect that all files are done.
        CountDownLatch countDownLatch = new CountDownLatch(countDownLatchSize);


        // Starts the sequential chain at the first file; this method returns before any conversion
        // finishes.
        handle(activity, 0, selectFileInfos, callback, successFileList, converterErrorBean, countDownLatch);
    }

    /**
     * 处理单个文件数据
     *
     * @param fileUri  文件Uri
     * @param activity Activity
     */
    private static void handlerSingleFileImportV2(Uri fileUri, Context activity, boolean isChange, FileImportCallback callback) {
        // Runs the lookup, validation and copy on the io scheduler. Dialogs still reach the main
        // thread through mainHandler. An exception thrown in here goes to onError, which reports
        // the import as finished without a parsed file.
        Observable.create(emitter -> {
                    // Runs on an io thread. The emitter is never signalled, so only onError of the
                    // observer below can fire.
                    ImportFileInfo importFileInfo = buildFileInfoFromUriV2(activity, fileUri);
                    ConverterErrorBean converterErrorBean = new ConverterErrorBean();
                    converterErrorBean.isSingleFileUpload = true;
                    AppLog.i(TAG, "V2-----获取到文件信息------> " + new Gson().toJson(importFileInfo));

                    // Validation adds the file to one error list, and the single-file dialog also
                    // gets the exact code as errType.
                    int code = fileRulesValidate(importFileInfo, converterErrorBean, true);
                    if (code != 0) {
                        converterErrorBean.errType = code;
                        AppLog.e(TAG, "V2-----【提示】文件规则校验失败------");
                        showConverterFilesErrorDialog(converterErrorBean,callback);
                        return;
                    }

                    // Free space is checked against this file's size alone.
                    if (!UriUtils2.hasEnoughSpace(calculateFilesSize(activity, importFileInfo))) {
                        converterErrorBean.errType = -1005;
                        showConverterFilesErrorDialog(converterErrorBean,callback);
                        return;
                    }

                    // Runs the copy synchronously on this io thread, then hands off to the
                    // converter's listener.
                    handlerSingleFileV2(activity, importFileInfo, callback,isChange,new FileHandlerCallback() {
                        @Override
                        public void onFail(ImportFileInfo importFileInfo, int errCode, String error) {
                            // Any copy or conversion failure is reported as unsupported format
                            // with -1000.
                            converterErrorBean.errType = -1000;
                            converterErrorBean.formatNotSupporList.add(importFileInfo);
                            showConverterErrors(converterErrorBean,callback);
                        }

                        @Override
                        public void onSuccess(ImportFileInfo importFileInfo) {
                            // Only logs; onFinish has already been called inside
                            // handlerSingleFileV2 before this callback.
                            AppLog.d(TAG, "V2-----【提示】转换成功,file path:" + new File(importFileInfo.getRealPath()).getName());
                        }
                    });


                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {


                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reports the import as finished without a parsed file, using the same
                        // isChange flag the caller passed in.
                        AppLog.e(TAG, "V2-----单文件导入异常------> " + e.getMessage());
                        if (callback != null) {
                            callback.onFinish(false, isChange);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    private static void handlerSingleFileV2(Context activity, ImportFileInfo importFileInfo, FileImportCallback callback, boolean isChange, FileHandlerCallback handlerCallBack) {
        // A hex encoding of the date string from TimeUtils.getCurrentDate3. It serves both as the
        // PenFileBean id and as the MP3 file name.
        String mac = HexUtil.bytesToHex(TimeUtils.getCurrentDate3(new Date()).getBytes());
        // A temp copy is made even for local files. If the copy fails, any realPath set earlier by
        // getCompleteFileInfo is kept and converted directly.
        File tempFile = createShareTempFileFromUriV2(activity, importFileInfo);
        if (tempFile != null) {
            importFileInfo.setRealPath(tempFile.getAbsolutePath());
        }
        AppLog.e(TAG, "V2-----【提示】fileInfo.path ------ " + importFileInfo.getRealPath());
        // Reached only when neither the copy nor the original lookup produced a path.
        if (TextUtils.isEmpty(importFileInfo.getRealPath())) {
            AppLog.e(TAG, "V2-----【提示】无法通过Uri创建临时文件------");
            if (handlerCallBack != null) {
                handlerCallBack.onFail(importFileInfo, -1000, "uri_to_temp_file_fail");
            }
            return;
        }

        File originFile = new File(importFileInfo.getRealPath());
        if (!originFile.exists()) {
            AppLog.e(TAG, "V2-----【提示】临时文件不存在------");
            if (handlerCallBack != null) {
                handlerCallBack.onFail(importFileInfo, -1000, "temp_file_not_exist");
            }
            return;
        }

        // The output name reuses the id from above, so the stored record and the MP3 file share
        // that value.
        String outputName = mac + ".mp3";
        String filePath = Mp3PathHelper.getConvertMp3FilePath(activity, outputName);
        AppLog.d(TAG, "V2-----【提示】音频格式转换 --->\n原文件path:" + originFile.getAbsolutePath() + "\n目标文件path:" + filePath);

        // 使用 AudioConverterUtils 进行格式转换
        AudioConverterUtils.INSTANCE.convertToMp3(activity, originFile.getAbsolutePath(), filePath, new AudioConverterUtils.ConversionListener() {
            @Override
            public void onStart() {
                AppLog.d(TAG, "V2-----【提示】转换 onStart------> ");
            }

            @Override
            public void onSuccess() {
                // The temp copy is removed before the database write; an original file outside the
                // temp directories is not touched.
                delCopyTempFileV2(importFileInfo);
                // The size is cast to int. Validation caps it at 524,288,000, which fits, but a
                // file reported as size 0 passes validation and is stored as 0.
                PenFileBean penFileBean = new PenFileBean(mac,
                        importFileInfo.getFileName(),
                        3,
                        0,
                        (int) importFileInfo.getFileSize(),
                        importFileInfo.getDuration(),
                        false,
                        0,
                        filePath,false, RecordDeviceFileHelper2.ExportMacAddress.replace("/",""));

                // When the database update calls back, onFinish comes first, then
                // handlerCallBack.onSuccess, which in multi mode schedules the next file.
                LaunchUtils.INSTANCE.updateFileInDb(MyApp.getInst().getRecordDao(), "本地文件选择", penFileBean, importFileInfo.getFileName(),RecordDeviceFileHelper2.ExportMacAddress.replace("/",""),
                        (penFileBean1, isSuccess) -> {
                    AppLog.d(TAG,"V2----插入数据库成功-----");
                    if (callback != null) {
                        callback.onFinish(true,isChange);
                    }
                    if (handlerCallBack != null) {
                        handlerCallBack.onSuccess(importFileInfo);
                    }
                            return null;
                        });
            }

            @Override
            public void onFailure(@Nullable int errCode, @Nullable String error) {
                AppLog.d(TAG, "V2-----【提示】转换 onFailure------> " + error);
                // The temp copy is cleaned up on failure as well, before the failure is reported
                // upward.
                delCopyTempFileV2(importFileInfo);
                if (handlerCallBack != null) {
                    handlerCallBack.onFail(importFileInfo, errCode, error);
                }
            }
        });
    }

    /**
     * @param data     选中数据
     * @param activity Activity
     */
    public static void parseAppSelectData(Activity activity, Intent data, FileImportCallback callback) {
        // A null Intent finishes at once on the caller's thread; callback is dereferenced here, so
        // it must not be null.
        if (data == null) {

            callback.onFinish(false, true);
            return;
        }

        //如果是单选
        if (data.getData() != null) {
            handlerSingleFileImportV2(data.getData(), activity, true,callback);
            return;
        }

        //如果是多选
        if (data.getClipData() != null) {
            handlerMultipleFileSelectV2(data, activity,callback);
            return;
        }
        // An Intent with neither a Uri nor ClipData finishes without a parsed file.
        callback.onFinish(false, true);

    }

    public static void parseOtherSelectData(Activity activity, Uri uri, FileImportCallback callback) {
        // A null Uri does nothing and calls no callback. Non-null Uris report onFinish with
        // isSingle false.
        if (uri != null) {
            //空校验通过,开始处理文件信息
            handlerSingleFileImportV2(uri, activity, false,callback);
        }
    }


    private static void showConverterFilesErrorDialog(ConverterErrorBean converterErrorBean, FileImportCallback callback) {
        // Posting keeps dialog delivery on the UI thread whatever thread raised the error; a null
        // callback drops it silently.
        mainHandler.post(() -> {
            if(callback != null){
                callback.showConverterFilesInfo(converterErrorBean);
            }
        });

    }

}
