// Stands in for com.hjq.permissions.OnPermission (XXPermissions, served only by JitPack): the
// callback that activity.main.homeScreenActivity passes to XXPermissions.request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    /** granted: the permissions held; all: every requested permission is held. */
    void hasPermission(List<String> granted, boolean all);

    /** denied: the permissions not held; never: Android will not ask again for some of them. */
    void noPermission(List<String> denied, boolean never);
}
