/*
 * Pages through commission records from user/commissionList, using the paging fields it inherits.
 */
package com.solvimex.mall.entity.request

class CommissionRecordRequest:BasePageListRequest("user/commissionList") {
}
