package com.lorvonix.lib.commonbusiness.merge.response;

/**
 * The body of a request that sends no parameters: serialises to "{}".
 */
public class EmptyRequest {
}
