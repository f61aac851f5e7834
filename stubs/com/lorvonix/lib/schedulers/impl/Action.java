package com.lorvonix.lib.schedulers.impl;

/**
 * Stand-in for the host scheduler library's unit of work; a scheduler runs its action().
 */
public abstract class Action implements Runnable {

    public abstract void action();

    @Override
    public final void run() {
        action();
    }
}
