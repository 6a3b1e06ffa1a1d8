package com.garlano.teslakotlin.model.remote.request.command

/**
 * Also used as the JSON key in ShareValueObj, so changing it renames that serialized field.
 */
internal const val TESLA_SHARE_TYPE = "share_ext_content_raw"
internal const val TESLA_SHARE_VALUE_OBJ_ID = "android.intent.extra.TEXT"
