// Stand-in for the Nordic nRF Connect Device Manager library (io.runtime.mcumgr): see McuMgrScheme.
package io.runtime.mcumgr.response;

import io.runtime.mcumgr.McuMgrHeader;
import io.runtime.mcumgr.McuMgrScheme;
import io.runtime.mcumgr.exception.McuMgrException;
import io.runtime.mcumgr.util.Cbor;
import java.util.Collections;
import java.util.Map;

/** One SMP answer: its header, its decoded CBOR map and the return code "rc" (0 when absent). */
public class McuMgrResponse {
    private McuMgrHeader header;
    private byte[] bytes;
    private Map<Object, Object> payload = Collections.emptyMap();
    public int rc;

    public McuMgrHeader getHeader() { return header; }
    public byte[] getBytes() { return bytes; }
    public Map<Object, Object> getPayload() { return payload; }
    public int getReturnCodeValue() { return rc; }
    public boolean isSuccess() { return rc == 0; }

    /** A number field of the payload, or def when it is missing. */
    public long getLong(String key, long def) {
        Object v = payload.get(key);
        return v instanceof Number ? ((Number) v).longValue() : def;
    }

    /** Length of the whole packet whose first bytes are given: header plus its payload length. */
    public static int getExpectedLength(McuMgrScheme scheme, byte[] bytes) throws McuMgrException {
        if (scheme.isCoap()) throw new McuMgrException("CoAP is not supported");
        if (bytes.length < McuMgrHeader.HEADER_LENGTH) throw new McuMgrException("SMP packet too short");
        return McuMgrHeader.HEADER_LENGTH + McuMgrHeader.fromBytes(bytes).len;
    }

    @SuppressWarnings("unchecked")
    public static <T extends McuMgrResponse> T buildResponse(McuMgrScheme scheme, byte[] bytes, Class<T> type)
            throws McuMgrException {
        if (getExpectedLength(scheme, bytes) > bytes.length) throw new McuMgrException("SMP packet truncated");
        T response;
        try {
            response = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new McuMgrException(e);
        }
        McuMgrResponse r = response;
        r.header = McuMgrHeader.fromBytes(bytes);
        r.bytes = bytes;
        if (r.header.len > 0) {
            Object map;
            try {
                map = Cbor.decode(bytes, McuMgrHeader.HEADER_LENGTH);
            } catch (RuntimeException e) {
                throw new McuMgrException(e);
            }
            if (!(map instanceof Map)) throw new McuMgrException("SMP payload is not a map");
            r.payload = (Map<Object, Object>) map;
        }
        r.rc = (int) r.getLong("rc", 0);
        return response;
    }
}
