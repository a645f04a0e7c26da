package com.calnevan.kangbei.model;

/**
 * Reply of the verification-code and password endpoints: the same status, msg and data as
 * Response.
 */
public class YanZhengMaResponse extends Response {
}
