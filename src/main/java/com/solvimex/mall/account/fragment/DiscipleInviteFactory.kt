/*
 * Builds DiscipleInviteSheet instances. A null bean leaves the arguments empty, and the sheet then
 * fetches the invite itself.
 */
package com.solvimex.mall.account.fragment

import android.os.Bundle
import com.solvimex.mall.entity.bean.DiscipleInviteBean

class DiscipleInviteFactory {

    fun createInstance(bean: DiscipleInviteBean?): DiscipleInviteSheet {
        val args = Bundle()
        if (bean != null) {
            args.putSerializable(DiscipleInviteSheet.KEY_BEAN, bean)
        }
        val sheet = DiscipleInviteSheet()
        sheet.arguments = args
        return sheet
    }

    /**
     * Wraps both values in a new bean, so the sheet skips its own request.
     */
    fun createWithRedId(redId: String, money: String): DiscipleInviteSheet {
        return createInstance(DiscipleInviteBean(redId, money))
    }
}
