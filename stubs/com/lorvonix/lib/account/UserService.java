package com.lorvonix.lib.account;

/**
 * Stand-in for the host's user settings service: the text scale the user picked in the host's
 * settings. The host's settings screen is not rebuilt; the scale stays at its default 1.
 */
public interface UserService {

    float getFitScale();
}
