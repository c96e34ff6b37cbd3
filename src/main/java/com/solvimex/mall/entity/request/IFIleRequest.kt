/*
 * Empty marker interface, implemented by the requests here that carry File fields.
 */
package com.solvimex.mall.entity.request

interface IFIleRequest {
}
