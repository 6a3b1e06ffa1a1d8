/*
 * Shared contract that lets callers read a failure result's cause through its exception property.
 */
package com.garlano.teslakotlin.model.remote.response

interface ErrorResult {
    val exception: Throwable
}
