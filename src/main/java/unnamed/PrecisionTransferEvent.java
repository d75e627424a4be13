/*
 * Carries the outcome of a precision-transfer request as public mutable fields: a success flag, a
 * request type paired with two int constants for get and create, the typed response, and record
 * identifiers.
 */
package unnamed;

import com.aldazo.vadiutor.bean.recordpen.PrecisionTransferData;

public class PrecisionTransferEvent {
    public static final int TYPE_GET_PRECISION = 0;
    public static final int TYPE_CREATE_PRECISION = 1;
    public boolean success;
    public int type;
    public int recordId;
    public BaseResponse<PrecisionTransferData> result;
    public String fileName;
    public String mac;
    public String recordPath;
    /**
     * Neither constructor sets this, so it stays false unless a caller assigns it after
     * construction.
     */
    public boolean fromSummary = false;

    public PrecisionTransferEvent(boolean success, int type, BaseResponse<PrecisionTransferData> result,
                                  String fileName, String mac, String recordPath, int recordId) {
        this.success = success;
        this.type = type;
        this.result = result;
        this.fileName = fileName;
        this.mac = mac;
        this.recordPath = recordPath;
        this.recordId = recordId;
    }


    /**
     * This shorter form leaves mac and recordPath null.
     */
    public PrecisionTransferEvent(boolean success, String fileName,
                                  int type, int recordId, BaseResponse<PrecisionTransferData> result) {
        this.success = success;
        this.fileName = fileName;
        this.type = type;
        this.recordId = recordId;
        this.result = result;
    }

}
