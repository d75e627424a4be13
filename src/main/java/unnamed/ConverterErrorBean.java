package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Files an import could not take, by reason, for ConverterErrorDialog. errType 0 lists the files
 * per reason; a negative errType (-1000 .. -1005) is one reason for the whole selection.
 */
public class ConverterErrorBean {
    public int errType;
    public boolean isSingleFileUpload;
    public List<ImportFileInfo> formatNotSupporList = new ArrayList<>();
    public List<ImportFileInfo> singleFileSizeErrorList = new ArrayList<>();
    public List<ImportFileInfo> specialCharacterErrorList = new ArrayList<>();

    /**
     * How many of the three reasons have at least one file.
     */
    public int getErrTypeCount() {
        int count = 0;
        if (!formatNotSupporList.isEmpty()) count++;
        if (!singleFileSizeErrorList.isEmpty()) count++;
        if (!specialCharacterErrorList.isEmpty()) count++;
        return count;
    }

    public int getConverterErrorFileCount() {
        return formatNotSupporList.size() + singleFileSizeErrorList.size() + specialCharacterErrorList.size();
    }
}
