/* A plain stand-in for the UMeng update SDK, written from its callers: the listener gets none (null), as there is no update. */
package com.umeng.update;

public class UpdateResponse {
}
