/*
 * Shows a bottom sheet of three import choices: pick files, pick videos from the photo album, or
 * open an import guide page. Each choice first runs the optional clickListener, then does its own
 * work and dismisses the dialog. The two pick choices hand off to an AudioVideoImporter that only
 * the MainActivity constructor creates; with the no-argument constructor fileImporter stays null,
 * so those choices just run the listener and dismiss. The window is styled in onCreateView through
 * setThemeAction and sized to full width in onActivityCreated.
 */
package com.aldazo.vadiutor.activity.home.fileimport;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.MainActivity;
import com.aldazo.vadiutor.activity.mine.StatementActivity;
import com.aldazo.vadiutor.utils.DocUtils;

import unnamed.AudioVideoImporter;
import androidx.annotation.Nullable;

public class FileImportDialog extends DialogFragment {

    /**
     * Optional hook run at the start of each item click, before that item's action; when null it
     * is skipped.
     */
    public Runnable clickListener;
    public TextView pickFileItem,pickVideoItem,importGuideItem;
    /**
     * Request code passed with each startActivityForResult call in this class.
     */
    public static final int FILE_SELECT_REQUEST_CODE = 1000;
    /**
     * Set only by the MainActivity constructor; both pick items check it for null before use.
     */
    public AudioVideoImporter fileImporter;
    public View closeButton;

    public FileImportDialog() {
    }

    public FileImportDialog(MainActivity mainActivity)
{
    if(fileImporter==null){
        fileImporter= new AudioVideoImporter(mainActivity);
    }
}
    /**
     * Replaces any earlier listener; passing null makes the clicks run nothing extra.
     */
    public void setClickListener(Runnable listener) {
        clickListener = listener;
    }

    /**
     * Called from onCreateView, before the dialog's content is set, so the no-title request still
     * takes effect; dir is a Gravity value, and the transparent background lets the layout draw
     * its own shape.
     */
    public void setThemeAction(int dir) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = dir;
        windowParams.windowAnimations = R.style.BottomToTopAnim;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window exists by now, so this widens the sheet to the screen width while its height
        // wraps the content.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Styles the dialog window before the view is returned and placed in it.
        setThemeAction(Gravity.BOTTOM);
        View v = inflater.inflate(R.layout.dialog_file_import_bottom, null);
        initView(v);
        return v;
    }


    private void initView(View view)
    {
        pickFileItem=view.findViewById(R.id.import_view_item_01);
        pickVideoItem=view.findViewById(R.id.import_view_item_02);
        importGuideItem=view.findViewById(R.id.import_view_item_03);
        closeButton=view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The pick-file item launches the importer's picker and dismisses at once, without waiting
        // for the picker's result.
        pickFileItem.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The listener runs before the picker starts, so it fires even when fileImporter
                // is null.
                if (clickListener != null) {
                    clickListener.run();
                }
                if(fileImporter!=null){
                    // Both callbacks return null without using the picked files or the error.
                    fileImporter.pickAndImport(
                            files->{
                                return null;
                            },
                            err->{
                                return null;
                            }
                    );
                }
                // Dismissed right after the pick is started, not after it completes.
                dismiss();
            }
        });
        pickVideoItem.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.run();
                }
                if(fileImporter!=null){
                    // Same flow as the pick-file item, but the importer picks videos from the
                    // photo album.
                    fileImporter.pickVideosFromPhotoAlbumAndImport(
                            files->{
                                return null;
                            },
                            err->{
                                return null;
                            }
                    );
                }
                dismiss();
            }});
        importGuideItem.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        if (clickListener != null) {
                            clickListener.run();
                        }
                        // StatementActivity receives isUserAgreement set to 3 and the guide URL
                        // from DocUtils as extras.
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(getActivity(), StatementActivity.class);
                        bundle.putInt("isUserAgreement", 3);
                        bundle.putString("url", DocUtils.getImportApplicationPath());
                        intent.putExtras(bundle);
                        // Started from the fragment, so it must still be attached to its activity
                        // when the click arrives; the dialog is dismissed afterwards.
                        FileImportDialog.this.startActivity(intent);
                        dismiss();
                    }});
    }

    private void openAudioPicker(){
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
                "audio/mpeg",    // MP3
                "audio/wav",     // WAV
                "audio/aac",     // AAC
                "*/*.m4a"       // M4A
        });

        startActivityForResult(Intent.createChooser(intent, "选择音频文件"), FILE_SELECT_REQUEST_CODE);
    }
    private void openVideoPicker(){
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
                "video/mp4",    // MP4
                "video/3gpp",   // 3GP
                "video/avi"     // AVI
        });

        startActivityForResult(Intent.createChooser(intent, "选择视频文件"), FILE_SELECT_REQUEST_CODE);
    }

    private void openDocumentPicker(){
        // 使用系统的文档选择器
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("*/*"); // 设置为所有文件类型
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"audio/*", "video/*"});
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true); // 允许多选
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(intent, FILE_SELECT_REQUEST_CODE);
        } catch (ActivityNotFoundException ex) {
            // 如果设备没有安装支持文件选择的应用，则显示提示
            Toast.makeText(getContext(),getString(R.string.not_install_file_mangament), Toast.LENGTH_SHORT).show();
        }
    }
    private void openFilePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*"); // 设置为所有文件类型
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"audio/*", "video/*"});
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true); // 允许多选

        // 启动文件选择器
        Intent chooser = Intent.createChooser(intent, "选择音频或视频文件");
        try {
            getActivity().startActivityForResult(chooser, FILE_SELECT_REQUEST_CODE);
        } catch (ActivityNotFoundException ex) {
            // 如果设备没有安装支持文件选择的应用，则显示提示
            Toast.makeText(getContext(), getString(R.string.not_install_file_mangament), Toast.LENGTH_SHORT).show();
        }
    }

    private void openSystemDocumentPicker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("audio/*"); // 只允许选择音频文件
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

        try {
            startActivityForResult(intent, FILE_SELECT_REQUEST_CODE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getContext(), getString(R.string.not_install_file_mangament), Toast.LENGTH_SHORT).show();
        }
    }

}
