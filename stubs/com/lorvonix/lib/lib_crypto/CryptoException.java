package com.lorvonix.lib.lib_crypto;

/**
 * Stand-in for the host crypto library's failure of an encrypt or decrypt step.
 */
public class CryptoException extends Exception {

    public CryptoException(String message) {
        super(message);
    }
}
