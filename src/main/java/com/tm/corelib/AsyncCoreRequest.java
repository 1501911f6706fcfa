package com.tm.corelib;

/**
 * <b> Asynchronous Core request interface </b>
 */

public interface AsyncCoreRequest {
}
