package com.amh.biz.threadpool.proxy;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Stand-in for the host's thread-pool proxy: a plain scheduled pool (the host's version only adds
 * monitoring of its tasks).
 */
public class ProxyScheduledThreadPoolExecutor extends ScheduledThreadPoolExecutor {

    public ProxyScheduledThreadPoolExecutor(int corePoolSize) {
        super(corePoolSize);
    }
}
