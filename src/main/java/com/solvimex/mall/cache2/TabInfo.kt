/*
 * Records a tab's tag, Fragment class and arguments, and the Fragment once created.
 */
package com.solvimex.mall.cache2

import android.os.Bundle
import androidx.fragment.app.Fragment

class TabInfo(val tag: String, val clazz: Class<*>, val args: Bundle?) {
    var fragment: Fragment? = null
}
