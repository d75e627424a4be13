/*
 * Shows a bottom sheet explaining why a file import failed, built from the ConverterErrorBean
 * passed to the constructor. onCreateView styles the dialog window, inflates the layout, wires the
 * close and confirm views to dismiss, and only then fills the tips text, because
 * setConverterErrorBean writes into the errorTipsView that initView assigns. For errType 0 the
 * text lists the affected file names grouped by reason, while each known negative code maps to one
 * fixed message. onActivityCreated runs later and stretches the window to full width, with its
 * height wrapping the content.
 */
package com.aldazo.vadiutor.activity.home.fileimport;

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

import androidx.fragment.app.DialogFragment;

import com.aldazo.vadiutor.R;

import java.util.List;

import unnamed.ConverterErrorBean;
import unnamed.ImportFileInfo;
import androidx.annotation.Nullable;

public class ConverterErrorDialog extends DialogFragment {

    /**
     * Assigned in initView and written by setConverterErrorBean, so it is null until onCreateView
     * has inflated the layout.
     */
    public TextView errorTipsView;
    /**
     * Kept in a field because the text is built in onCreateView, not in the constructor where the
     * bean arrives.
     */
    public ConverterErrorBean converterErrorBean;

    public ConverterErrorDialog(ConverterErrorBean converterErrorBean) {
        this.converterErrorBean = converterErrorBean;
    }

    /**
     * Runs from onCreateView, before the dialog's content is set, so the no-title feature can
     * still be requested; dir is a Gravity value (BOTTOM here), and the transparent background
     * lets the inflated layout's own shape show instead of the default dialog frame.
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
        // The dialog's window exists by this point, so the full-width, wrap-height size set here
        // applies to the sheet that setThemeAction anchored at the bottom.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setThemeAction(Gravity.BOTTOM);
        // Inflated with a null parent, so the root's size comes from the setLayout call in
        // onActivityCreated.
        View v = inflater.inflate(R.layout.dialog_file_converter_err_bottom, null);
        initView(v);
        // Must stay after initView, since it writes into errorTipsView.
        setConverterErrorBean(converterErrorBean);
        return v;
    }

    private void initView(View view) {
        errorTipsView = view.findViewById(R.id.tv_converter_err_tips);
        TextView confirmView = view.findViewById(R.id.tv_confirm);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        confirmView.setOnClickListener(v -> dismiss());
    }

    private void setConverterErrorBean(ConverterErrorBean converterErrorBean){
        // errType 0 means per-file failures sorted into three lists; the negative codes below are
        // whole-batch failures with one message each; any other value leaves the layout's own text
        // unchanged.
        switch (converterErrorBean.errType){
            case 0:
                // A count of zero or less writes nothing, so the layout's default text stays.
                if(converterErrorBean.getErrTypeCount()>0){
                    StringBuilder errTips = new StringBuilder();
                    int errTypeCount = converterErrorBean.getErrTypeCount();
                    List<ImportFileInfo> formatNotSupporList = converterErrorBean.formatNotSupporList;
                    List<ImportFileInfo> singleFileSizeErrorList = converterErrorBean.singleFileSizeErrorList;
                    List<ImportFileInfo> specialCharacterErrorList = converterErrorBean.specialCharacterErrorList;
                    // With exactly one reason, only the first non-empty list in the order format,
                    // size, filename is shown: its heading, then one file name per line. For two
                    // unsupported files a.x and b.y the text is the heading, a.x and b.y on three
                    // lines.
                    if(errTypeCount == 1){
                        if(!formatNotSupporList.isEmpty()){
                            errTips.append(getResources().getString(R.string.error_format_not_supported));
                            errTips.append("\n");
                            for(int i=0;i<formatNotSupporList.size();i++){
                                errTips.append(formatNotSupporList.get(i).getFileName());
                                errTips.append("\n");
                            }
                        }else if(!singleFileSizeErrorList.isEmpty()){
                            errTips.append(getResources().getString(R.string.error_single_file_too_large));
                            errTips.append("\n");
                            for(int i=0;i<singleFileSizeErrorList.size();i++){
                                errTips.append(singleFileSizeErrorList.get(i).getFileName());
                                errTips.append("\n");
                            }
                        }else if(!specialCharacterErrorList.isEmpty()){
                            errTips.append(getResources().getString(R.string.error_invalid_filename));
                            errTips.append("\n");
                            for(int i=0;i<specialCharacterErrorList.size();i++){
                                errTips.append(specialCharacterErrorList.get(i).getFileName());
                                errTips.append("\n");
                            }
                        }
                    }else{
                        // With several reasons, each non-empty list becomes a numbered section
                        // under a general heading. type counts only sections actually written, so
                        // if the format list is empty and the other two are not, the size and
                        // filename sections are numbered 1 and 2.
                        errTips.append(getResources().getString(R.string.import_failed_reasons));
                        errTips.append("\n");
                        int type = 1;
                        if(!formatNotSupporList.isEmpty()){
                            errTips.append(type);
                            errTips.append(".");
                            type++;
                            errTips.append(getResources().getString(R.string.reason_format_not_supported));
                            errTips.append("\n");
                            for(int i=0;i<formatNotSupporList.size();i++){
                                errTips.append(formatNotSupporList.get(i).getFileName());
                                errTips.append("\n");
                            }
                        }
                        if(!singleFileSizeErrorList.isEmpty()){
                            errTips.append(type);
                            errTips.append(".");
                            type++;
                            errTips.append(getResources().getString(R.string.reason_single_file_too_large));
                            errTips.append("\n");
                            for(int i=0;i<singleFileSizeErrorList.size();i++){
                                errTips.append(singleFileSizeErrorList.get(i).getFileName());
                                errTips.append("\n");
                            }
                        }
                        if(!specialCharacterErrorList.isEmpty()){
                            errTips.append(type);
                            errTips.append(".");
                            type++;
                            errTips.append(getResources().getString(R.string.reason_invalid_filename));
                            errTips.append("\n");
                            for(int i=0;i<specialCharacterErrorList.size();i++){
                                errTips.append(specialCharacterErrorList.get(i).getFileName());
                                errTips.append("\n");
                            }
                        }
                    }

                    // Every section ends with a newline after its last file name, so the text
                    // always ends in a trailing newline.
                    errorTipsView.setText(errTips.toString());
                }
                break;
            case -1004:
                errorTipsView.setText(getResources().getString(R.string.error_max_files_exceeded));
                break;
            case -1003:
                errorTipsView.setText(getResources().getString(R.string.error_total_size_exceeded));
                break;
            case -1001:
                // -1001 and -1002 reuse the headings of the single-reason case for size and
                // filename, but show no file names.
                errorTipsView.setText(getResources().getString(R.string.error_single_file_too_large));
                break;
            case -1002:
                errorTipsView.setText(getResources().getString(R.string.error_invalid_filename));
                break;
            case -1000:
                errorTipsView.setText(getResources().getString(R.string.error_format_not_supported));
                break;
            case -1005:
                errorTipsView.setText(getResources().getString(R.string.str_device_space_not_enough));
                break;
        }
    }
}
