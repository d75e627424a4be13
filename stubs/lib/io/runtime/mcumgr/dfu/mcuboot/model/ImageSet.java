// Stand-in for the Nordic nRF Connect Device Manager library (io.runtime.mcumgr): see McuMgrScheme.
package io.runtime.mcumgr.dfu.mcuboot.model;

import io.runtime.mcumgr.exception.McuMgrException;
import java.util.ArrayList;
import java.util.List;

/** The images of one upgrade, uploaded in the order added. */
public class ImageSet {
    private final List<TargetImage> images = new ArrayList<>();

    public List<TargetImage> getImages() {
        return images;
    }

    public ImageSet add(TargetImage image) {
        images.add(image);
        return this;
    }

    /** A single image for core 0, secondary slot. */
    public ImageSet add(byte[] data) throws McuMgrException {
        return add(new TargetImage(0, 1, data));
    }
}
