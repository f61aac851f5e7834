package com.lorvonix.biz.verify.data;

/**
 * Picture types: the number a picture is uploaded under, which comes back as the upload's file id.
 */
public final class PictureTypes {
    /**
     * The shipper's business licence. Distinct from the types the code compares with literals
     * (102, 103, 106, 107, 108, 110, 201, 203, 1005).
     */
    public static final int TYPE_BUSINESS_LICENSE = 104;

    private PictureTypes() {
    }
}
