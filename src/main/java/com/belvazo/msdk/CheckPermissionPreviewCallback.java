/*
 * Callback interface that receives a Boolean result from a permission check.
 */
package com.belvazo.msdk;

public interface CheckPermissionPreviewCallback {
    public void checkPermission(Boolean isPreview);
}
