package com.aldazo.vadiutor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;

import com.aldazo.vadiutor.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for Base64 image display and PNG saving
 */
public class Base64Utils {

    /**
     * Convert Base64 PNG to Bitmap for display in ImageView
     *
     * @param base64String Base64 data, optionally as a data URL (e.g., "data:image/png;base64,iVBORw0KG...")
     * @return Bitmap that can be set to ImageView, or null if decoding fails
     */
    public static Bitmap base64ToBitmap(String base64String) {
        // A comma-split takes the segment after the first comma. Null input, bad Base64 or bytes
        // that are not an image all end in null.
        try {
            // Remove data URL prefix if present ("data:image/png;base64,...")
            String pureBase64 = base64String.contains(",") ?
                    base64String.split(",")[1] : base64String;

            // Decode Base64 to byte array
            byte[] imageBytes = Base64.decode(pureBase64, Base64.DEFAULT);

            // Convert byte array to Bitmap
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

            // decodeByteArray returns null rather than throwing when the bytes are not a decodable
            // image.
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Display a Base64 PNG image in an ImageView
     *
     * @param imageView ImageView where the image will be displayed
     * @param base64Data PNG image data (Base64 format)
     */
    public static void displayBase64Image(ImageView imageView, String base64Data) {
        Bitmap bitmap = base64ToBitmap(base64Data);
        // On a null bitmap the view keeps whatever image it already shows.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Converts Base64 PNG data to a file saved in the "YourAppName" folder under the given directory
     *
     * @param base64PNG PNG image data URL, form: "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAABkAAAA..."
     * @param contentDisposition Content-Disposition header, form: 'inline; filename="mindmap_image.png"'
     * @param saveDir Parent directory path under which the image folder is created
     * @return the saved file, or null on failure
     */
    public static File handleBase64PngDownload(String base64PNG, String contentDisposition, String saveDir) {
        // Without a comma, indexOf gives -1, so substring(0) keeps the whole string as Base64.
        try {
            // 1. Remove data URL prefix
            String pureBase64 = base64PNG.substring(base64PNG.indexOf(",") + 1);

            // 2. Decode Base64 to byte array
            byte[] bytes = Base64.decode(pureBase64, Base64.DEFAULT);

            // 3. Extract filename from Content-Disposition header
            String fileName = "mindmap_image.png"; // default fallback
            if (contentDisposition != null) {
                // A quoted name is captured up to the closing quote. An unquoted one runs to the
                // end of the header.
                Pattern p = Pattern.compile("filename=\"?([^\"]+)\"?");
                Matcher m = p.matcher(contentDisposition);
                if (m.find()) {
                    // Keep only the last path segment so the file stays inside the target folder
                    fileName = new File(m.group(1)).getName();
                    // Ensure it ends with .png
                    if (!fileName.toLowerCase().endsWith(".png")) {
                        // Example: "chart" becomes "chart.png", while "A.PNG" is kept because the
                        // check ignores case.
                        fileName += ".png";
                    }
                }
            }

            // 4. Use the given parent directory
            MyApp.getInst();
            File picturesDir = new File(saveDir);

            // Create your subfolder
            File myAppDir = new File(picturesDir, "YourAppName");
            // If the folder cannot be created, opening the stream below throws and the method
            // returns null.
            if (!myAppDir.exists()) {
                myAppDir.mkdirs();
            }

            // An existing file with the same name is overwritten.
            File file = new File(myAppDir, fileName);

            // 5. Write to file
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(bytes);
                fos.flush();
            }

            return file;

        } catch (Exception e) {
            // Any failure, including a null data string or null saveDir, gives null instead of
            // throwing.
            e.printStackTrace();
            return null;
        }
    }

}
