package com.mb.lib.network.response;

/**
 * Stand-in for the host network library's marker of a class that Gson maps to and from JSON.
 */
public interface IGsonBean {
}
