package com.lorvonix.biz.verify;

/** The user centre's configured links and texts. */
public interface UcConfigService {

    /**
     * The page that changes the phone number: 1 without the old number (the change goes by name and
     * ID number), 2 with it.
     */
    String getMobileModifyUrl(int type);

    /** The label of the chooser that picks a certificate's picture. */
    String getTransportSelectPicTitle();
}
