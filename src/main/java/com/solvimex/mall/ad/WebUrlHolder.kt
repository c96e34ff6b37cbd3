/*
 * Builds the H5 page URLs the app opens or shares, from the prefix data in PrefixUrlStore and the
 * user id from AppSession. Most pages go through buildH5Url, which joins shareUrl with
 * assets/H5/html/<page>.html, and then appendQuery adds the query string. The register and privacy
 * pages start from prefixUrl instead and get no query.
 */
package com.solvimex.mall.ad

import android.text.TextUtils
import com.solvimex.mall.cache2.AppSession
import com.solvimex.mall.cache2.PrefixUrlStore

class WebUrlHolder {
    companion object {
        fun sendRedUrl(redId:String):String{
            val arguments="rid=${redId}&uid=${AppSession.getUid()}"
            return appendQuery(buildH5Url("sendRed"),arguments)
        }


        fun goodsUrl(gid: String,redId: String?): String {
            // A null redId becomes an empty rid value. For example, gid 5 and uid 9 give
            // id=5&uid=9&rid=.
            val arguments = "id=${gid}&uid=${AppSession.getUid()}&rid=${redId?:""}"
            return appendQuery(buildH5Url("goods"),arguments)
        }

        fun quickTurnUrl(extendId:String):String{
            val arguments = "id=${extendId}&uid=${AppSession.getUid()}"
            return appendQuery(buildH5Url("quickTurn"),arguments)
        }

        fun inviteUrl(): String {
            val arguments = "uid=" + AppSession.getUid()
            return appendQuery(buildH5Url("invite"), arguments)
        }

        fun signUrl(): String {
            val arguments = "uid=" + AppSession.getUid()
            return appendQuery(buildH5Url("sign"), arguments)
        }

        fun cashbackUrl(oid: String): String {
            val arguments = "oid=" + oid + "&" + "uid=" + AppSession.getUid()

            return appendQuery(buildH5Url("cashback"), arguments)
        }

        /**
         * Aliases that return the same URLs as signUrl, quickTurnUrl and cashbackUrl.
         */
        fun getShareUrl(): String = signUrl()
        fun getShareLink(extendId: String): String = quickTurnUrl(extendId)
        fun backCashShareUrl(oid: String): String = cashbackUrl(oid)

        fun registerUrl():String{
            // Unlike buildH5Url, this puts a slash before assets.
            return PrefixUrlStore.prefixUrl?.prefixUrl + "/assets/H5/html/" + "at_register.html"
        }

        fun privacyUrl():String{
            return PrefixUrlStore.prefixUrl?.prefixUrl + "/assets/H5/html/" + "at_privacy.html"
        }


        /**
         * shareUrl is joined with no separator, so "X/" with page invite gives
         * "X/assets/H5/html/invite.html".
         */
        private fun buildH5Url(page: String): String {
            return PrefixUrlStore.prefixUrl?.shareUrl + "assets/H5/html/" + page + ".html"
        }


        /**
         * Uses & when the URL already has a query and ? otherwise. For example, "a.html" with
         * "uid=9" gives "a.html?uid=9".
         */
        private fun appendQuery(url: String, arguments: String): String {
            if (TextUtils.isEmpty(arguments)) {
                return url
            }
            return if (url.contains("?")) {
                url + "&" + arguments
            } else {
                url + "?" + arguments
            }
        }
    }

}
