/*
 * Gates the fragment's file picker behind the storage read permission: pickFile runs at once when
 * the permission is held, and otherwise the system is asked and the answer is routed back by
 * request code.
 */
package com.zalrovex.Liner.ui.edit_profile

import permissions.dispatcher.PermissionUtils

private const val REQUEST_PICKFILE = 0

private val PERMISSION_PICKFILE = arrayOf("android.permission.READ_EXTERNAL_STORAGE")

fun EditProfileFragment.pickFileWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(activity, *PERMISSION_PICKFILE)) {
        pickFile()
    } else {
        requestPermissions(PERMISSION_PICKFILE, REQUEST_PICKFILE)
    }
}


fun EditProfileFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_PICKFILE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                pickFile()
            } else {
                // After a denial, having no rationale to show is taken to mean the user chose not
                // to be asked again.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_PICKFILE)) {
                    onNeverAskAgain()
                } else {
                    onStoragePermissionDenied()
                }
            }
        }
    }
}
