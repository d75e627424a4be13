// Stand-in for the Nordic nRF Connect Device Manager library (io.runtime.mcumgr): see McuMgrScheme.
package io.runtime.mcumgr.dfu.mcuboot.model;

import io.runtime.mcumgr.exception.McuMgrException;
import io.runtime.mcumgr.image.McuMgrImage;

/** One image to upload: the core (image index) and the slot it goes to. */
public class TargetImage {
    public final int imageIndex;
    public final int slot;
    public final McuMgrImage image;

    public TargetImage(int imageIndex, int slot, byte[] data) throws McuMgrException {
        this.imageIndex = imageIndex;
        this.slot = slot;
        this.image = new McuMgrImage(data);
    }

    public TargetImage(int imageIndex, byte[] data) throws McuMgrException {
        this(imageIndex, 1, data);
    }
}
