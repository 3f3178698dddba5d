/*
 * Subclasses TypeToken, so Gson can read SupScanBean as the target type.
 */
package com.rs.scan.dots.ui.camera

import com.google.gson.reflect.TypeToken
import com.rs.scan.dots.bean.SupScanBean

class SupScanBeanType : TypeToken<SupScanBean>() {
}
