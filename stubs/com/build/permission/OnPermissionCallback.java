// Replacement for the maker's permission library com.build.permission (served by no registry).
package com.build.permission;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    void onDenied(List<String> permissions, boolean never);
}
