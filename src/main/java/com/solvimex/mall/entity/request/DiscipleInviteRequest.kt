/*
 * Calls red/getAwakenRed and sends only the common fields it inherits from BaseRequest.
 */
package com.solvimex.mall.entity.request

class DiscipleInviteRequest:BaseRequest("red/getAwakenRed") {
}
