package com.lorvonix.lib.lib_crypto;

/**
 * Stand-in for the host crypto library's failure of an encrypt or decrypt step (the stand-in's
 * Crypto has none to report).
 */
public class CryptoException extends Exception {
}
