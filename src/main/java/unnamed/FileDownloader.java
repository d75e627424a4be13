/*
 * Downloads files over HTTP through one shared OkHttp client. download queues the request on
 * OkHttp's threads and streams the body to disk in 8 KiB chunks. It reports start, progress,
 * success or failure to a DownloadListener, each posted through a main-looper Handler so the
 * listener runs on the main thread. downloadSync does the same copy on the calling thread and
 * throws on failure, while downFile adapts download for callers that follow progress through
 * DownloadListenerManager by URL. With no file name given, one comes from the Content-Disposition
 * header, then the URL's last segment, then the current time.
 */
package unnamed;

import androidx.annotation.Nullable;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {

    /**
     * Created lazily by getInstance; volatile so the double-checked lock publishes a fully built
     * object to other threads.
     */
    public static volatile FileDownloader sharedInstance;

    /**
     * Shared by every download; timeouts and retry are set once in the private constructor.
     */
    public final OkHttpClient client;

    /**
     * Bound to the main looper, so every posted listener call runs on the main thread whatever
     * thread the network callback came from.
     */
    public final Handler mainHandler;

    /**
     * This and the notify methods below are static forwards to private instance methods, called
     * from the anonymous Callback in download with the downloader passed explicitly.
     */
    public static String resolveFileName(FileDownloader fileDownloader, String fileUrl, Response response) {
        return fileDownloader.getFileNameFromUrl(fileUrl, response);
    }

    public static void notifyFailure(FileDownloader fileDownloader, DownloadListener listener, String msg) {
        fileDownloader.postFailure(listener, msg);
    }

    public static void notifyProgress(FileDownloader fileDownloader, DownloadListener listener, int progress, long current, long total) {
        fileDownloader.postProgress(listener, progress, current, total);
    }

    public static void notifyStart(FileDownloader fileDownloader, DownloadListener listener) {
        fileDownloader.postStart(listener);
    }

    public static void notifySuccess(FileDownloader fileDownloader, DownloadListener listener, File file) {
        fileDownloader.postSuccess(listener, file);
    }

    /**
     * Header first, URL second; for the header attachment; filename="report.pdf" the pattern
     * captures report.pdf, and baseName strips any path in front of it.
     */
    private String getFileNameFromUrl(String url, Response response) {
        // 从Content-Disposition获取文件名
        String disposition = response.header("Content-Disposition");
        if (disposition != null) {
            // Captures the text after filename= up to a quote or semicolon, leaving out optional
            // quotes; a filename*= parameter does not match because of the asterisk.
            Pattern pattern = Pattern.compile("filename=\"?([^\";]+)\"?");
            Matcher matcher = pattern.matcher(disposition);
            if (matcher.find()) {
                String name = baseName(matcher.group(1));
                // A name that reduces to empty, such as a bare .., falls through to the URL.
                if (!name.isEmpty()) {
                    return name;
                }
            }
        }

        // 从URL中提取文件名
        String[] segments = url.split("/");
        // String.split drops trailing empty strings, so a URL ending in a slash yields the segment
        // before it, e.g. a/b/ gives b.
        String lastSegment = segments[segments.length - 1];

        // 处理可能的查询参数
        if (lastSegment.contains("?")) {
            // For a/b/file.zip?x=1 the segment file.zip?x=1 becomes file.zip.
            lastSegment = lastSegment.substring(0, lastSegment.indexOf("?"));
        }
        lastSegment = baseName(lastSegment);

        // A segment without a dot, such as b, is replaced by download_ plus the current
        // milliseconds, so a URL segment with no extension is never used as the name.
        return lastSegment.isEmpty() || !lastSegment.contains(".")
                ? "download_" + System.currentTimeMillis()
                : lastSegment;
    }

    /**
     * Keeps the trimmed text after the last slash or backslash; with neither present lastIndexOf
     * gives -1 and the whole string is kept, so dir/x.bin and x.bin both give x.bin. The names .
     * and .. become empty so callers treat them as missing.
     */
    private static String baseName(String name) {
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1).trim();
        return base.equals(".") || base.equals("..") ? "" : base;
    }

    /**
     * Private, so the only instance comes from getInstance; connecting times out after 30 seconds,
     * reads and writes after 120, and OkHttp may retry a failed connection.
     */
    private FileDownloader() {
        // 配置 OkHttpClient
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();


        // 初始化主线程Handler
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The unsynchronized check skips the lock once the instance exists, and the second check
     * inside the lock stops two threads that both saw null from building two clients.
     */
    public static FileDownloader getInstance() {
        if (sharedInstance == null) {
            synchronized (FileDownloader.class) {
                if (sharedInstance == null) {
                    sharedInstance = new FileDownloader();
                }
            }
        }
        return sharedInstance;
    }

    /** The OTA screens ask with their context; the app has one downloader. */
    public static FileDownloader getInstance(android.content.Context context) {
        // The context is ignored; this returns the same shared instance as the no-argument form.
        return getInstance();
    }

    /**
     * Downloads url to the file at path; its progress goes to DownloadListenerManager under url,
     * 100 once the file is saved, -1 if the download fails.
     */
    public Call downFile(String url, String path, android.content.Context context) {
        // path is split into directory and name, so the file lands at path and no name is derived
        // from the response.
        File target = new File(path);
        return download(url, target.getParent(), target.getName(), new DownloadListenerAdapter() {
            @Override
            public void onProgress(int progress, long current, long total) {
                // Values below 100 only; 100 is sent once the file has been flushed, so seeing 100
                // means the file is complete.
                if (progress < 100) DownloadListenerManager.notifyProgress(url, progress);
            }

            @Override
            public void onSuccess(File file) {
                DownloadListenerManager.notifyProgress(url, 100);
            }

            @Override
            public void onFailure(String error) {
                DownloadListenerManager.notifyProgress(url, -1);
            }
        });
    }

    /**
     * 下载文件（异步回调）
     *
     * @param fileUrl  文件URL
     * @param saveDir  保存目录
     * @param fileName 自定义文件名（可为null）
     * @param listener 下载监听器
     */
    public Call download(String fileUrl, String saveDir, @Nullable String fileName, DownloadListener listener) {
        // Asking for identity encoding stops OkHttp from adding gzip itself, so the body length it
        // reports matches the bytes read and a percentage can be computed.
        Request request = new Request.Builder()
                .url(fileUrl)
                .addHeader("Accept-Encoding", "identity") // 禁用压缩
                .build();

        // The Call is returned so a caller can cancel it; enqueue runs the callback on an OkHttp
        // worker thread, not the main thread.
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailure(FileDownloader.this, listener, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // For a non-success status the body is closed unread and the status code goes into
                // the failure message.
                if (!response.isSuccessful()) {
                    response.close();
                    notifyFailure(FileDownloader.this, listener, "下载失败: " + response.code());
                    return;
                }

                // 确定最终文件名
                String finalFileName = fileName;
                // A null or empty fileName means the name comes from the response; any other value
                // is used as given.
                if (finalFileName == null || finalFileName.isEmpty()) {
                    finalFileName = getFileNameFromUrl(fileUrl, response);
                }

                // 创建保存目录
                File dir = new File(saveDir);
                if (!dir.exists()) dir.mkdirs();
                File file = new File(dir, finalFileName);

                // 获取文件总大小
                long totalLength = response.body() != null ? response.body().contentLength() : -1;

                // contentLength is -1 when the server sends no length, and then only start and
                // success or failure are reported, with no progress; try-with-resources closes the
                // body stream and the file even when the copy throws.
                try (InputStream is = (response.body() != null) ? response.body().byteStream() : null;
                     FileOutputStream fos = new FileOutputStream(file)) {

                    if (is == null) {
                        notifyFailure(FileDownloader.this, listener, "响应体为空");
                        return;
                    }

                    // 通知开始下载
                    notifyStart(FileDownloader.this, listener);

                    byte[] buffer = new byte[8192];
                    int bytesRead;
                    long totalRead = 0;
                    // Starting at 0 means a 0 percent step is never reported; the first progress
                    // callback comes at 1.
                    int lastProgress = 0;

                    while ((bytesRead = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, bytesRead);
                        totalRead += bytesRead;

                        if (totalLength > 0) {
                            // Multiplying before dividing keeps whole percents in long arithmetic:
                            // 4096 read of 8192 gives 409600 / 8192 = 50, and the check below
                            // posts only when that whole number changes, not once per chunk.
                            int progress = (int) (totalRead * 100 / totalLength);
                            // 仅当进度变化时通知，避免频繁回调
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                notifyProgress(FileDownloader.this, listener, lastProgress, totalRead, totalLength);
                            }
                        }

                    }

                    // 刷新缓冲区确保数据写入
                    fos.flush();
                    // Posted after the flush and before the streams close; the listener receives
                    // the File object, not its contents.
                    notifySuccess(FileDownloader.this, listener, file);

                } catch (IOException e) {
                    // 清理不完整文件
                    if (file.exists()) file.delete();
                    // The partial file is deleted before the failure is posted, with the exception
                    // message appended to the prefix.
                    notifyFailure(FileDownloader.this, listener, "下载异常: " + e.getMessage());
                }
            }
        });

        return call;
    }

    /**
     * 下载文件（同步方法）
     *
     * @param fileUrl  文件URL
     * @param saveDir  保存目录
     * @param fileName 自定义文件名（可为null）
     * @return 下载的文件对象
     */
    public File downloadSync(String fileUrl, String saveDir, @Nullable String fileName) throws IOException {
        // Unlike download, this request leaves Accept-Encoding to OkHttp, and execute blocks the
        // calling thread, so it cannot run on the main thread, where Android rejects network
        // calls.
        Request request = new Request.Builder().url(fileUrl).build();
        Response response = client.newCall(request).execute();

        if (!response.isSuccessful()) {
            response.close();
            // Errors surface as IOException instead of listener callbacks; the body is closed
            // before throwing.
            throw new IOException("下载失败: " + response.code());
        }

        // 确定最终文件名
        String finalFileName = fileName;
        if (finalFileName == null || finalFileName.isEmpty()) {
            finalFileName = getFileNameFromUrl(fileUrl, response);
        }

        // 创建保存目录
        File dir = new File(saveDir);
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, finalFileName);

        // No progress is tracked here; the stream and file are closed even when the copy throws.
        try (InputStream is = (response.body() != null) ? response.body().byteStream() : null;
             FileOutputStream fos = new FileOutputStream(file)) {

            if (is == null) {
                throw new IOException("响应体为空");
            }

            byte[] buffer = new byte[8192];
            int bytesRead;

            while ((bytesRead = is.read(buffer)) != -1) {
                fos.write(buffer, 0, bytesRead);
            }
            fos.flush();
        }

        return file;
    }

    /**
     * Each post method drops the event when listener is null and otherwise queues it on the main
     * thread, where posts run in the order they were made.
     */
    private void postFailure(DownloadListener listener, String error) {
        if (listener != null) {
            mainHandler.post(() -> listener.onFailure(error));
        }
    }

    private void postProgress(DownloadListener listener, int progress, long downloaded, long total) {
        if (listener != null) {
            mainHandler.post(() -> listener.onProgress(progress, downloaded, total));
        }
    }

    private void postStart(DownloadListener listener) {
        if (listener != null) {
            mainHandler.post(() -> listener.onStart());
        }
    }

    private void postSuccess(DownloadListener listener, File file) {
        if (listener != null) {
            mainHandler.post(() -> listener.onSuccess(file));
        }
    }


    /**
     * From download, callbacks arrive on the main thread as start, progress steps, then success or
     * failure; a failure can also come without a start.
     */
    public interface DownloadListener {
        void onStart();

        void onProgress(int progress, long current, long total);

        void onSuccess(File file);

        void onFailure(String error);
    }

    /**
     * Empty defaults for start, progress and failure, so a subclass has to supply only onSuccess.
     */
    public abstract static class DownloadListenerAdapter implements DownloadListener {
        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(int progress, long current, long total) {
        }

        @Override
        public void onFailure(String error) {
        }

        @Override
        public abstract void onSuccess(File file);
    }
}
