/*
 * Mutable serializable menu entry with reassignable fields.
 */
package com.solvimex.mall.entity.bean

import java.io.Serializable

class MenuMyBean: Serializable {
    var menuId:String
    var name:String
    var type:String
    var imagePath:String
    var needDivider:Boolean = false

    /**
     * Sole constructor; each string starts empty, never null.
     */
    constructor() {
        menuId = ""
        name = ""
        type = ""
        imagePath = ""
    }

}
