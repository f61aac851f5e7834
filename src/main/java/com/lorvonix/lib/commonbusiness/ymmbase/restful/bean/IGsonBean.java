package com.lorvonix.lib.commonbusiness.ymmbase.restful.bean;

/**
 * Marks a class that Gson maps to and from JSON; the network library's marker under the ymmbase
 * name.
 */
public interface IGsonBean extends com.mb.lib.network.response.IGsonBean {
}
