package com.lorvonix.lib.commonbusiness.merge.response;

/**
 * The body of a request that sends no parameters: an empty JSON object.
 */
public class EmptyRequest {
}
