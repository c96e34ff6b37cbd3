package com.solvimex.mall.cache2

import com.solvimex.mall.entity.bean.UserBean
import com.solvimex.mall.entity.request.BaseRequest
import com.solvimex.mall.entity.response.BaseResponse
import com.solvimex.mall.util.SpFactory
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Holds the signed-in user; the session names callers use are forwarded to UserManager, which
 * keeps the user file.
 */
class AppSession private constructor() {
    companion object {
        /**
         * Created on first read, so reading through this getter never yields null.
         */
        var instance: AppSession? = null
            get() {
                if (null == field) {
                    field = AppSession()
                }
                return field
            }

        /**
         * Creates one cached thread pool on first read and reuses it afterwards.
         */
        var executor: ExecutorService? = null
            get() {
                if (null == field) {
                    field = Executors.newCachedThreadPool()
                }
                return field
            }

        /**
         * Sets the user through UserManager, so the user file follows (null clears both).
         */
        fun setUser(user: UserBean?) {
            UserManager.updateUser(user)
        }

        fun getUser(): UserBean? = instance?.user

        /** The holder itself, as UserManager uses it. */
        fun setUser(cache: AppSession, user: UserBean?) {
            cache.user = user
        }

        fun getUser(cache: AppSession): UserBean? = cache.user

        @get:JvmName("userValue") @set:JvmName("userAssign")
        var user: UserBean?
            get() = getUser()
            set(value) = setUser(value)
        @get:JvmName("currentUserValue")
        val currentUser: UserBean? get() = getUser()
        fun getCurrentUser(): UserBean? = getUser()
        fun getUserInfo(): UserBean? = getUser()

        @get:JvmName("isLoggedInValue")
        val isLoggedIn: Boolean get() = UserManager.isLoggedIn
        fun isLoggedIn(): Boolean = UserManager.isLoggedIn
        fun isLogin(): Boolean = UserManager.isLoggedIn
        /** Login gate of actions that need an account. */
        val leader: Boolean get() = UserManager.isLoggedIn

        @get:JvmName("uidValue")
        val uid: String get() = UserManager.getUid()
        fun getUid(): String = UserManager.getUid()
        fun getUserId(): String = UserManager.getUid()

        fun login(code: String) = UserManager.login(code)
        fun refreshUser() = UserManager.autoLogin()

        fun needShowCommission(): Boolean = UserManager.needShowCommission()
        fun shouldShowCommission(): Boolean = UserManager.needShowCommission()
        fun isCommissionVisible(): Boolean = UserManager.needShowCommission()
        /** A user whose level shows commission is a proxy (agent). */
        fun isProxy(): Boolean = UserManager.needShowCommission()

        fun updateSex(sex: Int) = UserManager.setSex(sex)
        fun setPhone(mobile: String) = UserManager.setMobile(mobile)
        fun setAlipayAccount(alipayAccount: String) = UserManager.setAlipayAccount(alipayAccount)
        fun setCommission(commission: String?) = UserManager.setCommission(commission)
        fun setLevel(level: String) = UserManager.setLevel(level)
        fun setCa(ca: Boolean) = UserManager.setCa(ca)

        /**
         * New-user red packets pop up once per user: until setRedPacketChecked(true) is stored
         * for the current uid.
         */
        fun shouldShowRedPacket(): Boolean = SpFactory.openPrefs().getLong("key_red_packet_checked" + getUid(), 0L) == 0L

        fun setRedPacketChecked(checked: Boolean) {
            SpFactory.openPrefs().setLong("key_red_packet_checked" + getUid(), if (checked) 1L else 0L)
        }

        fun <T : BaseResponse> request(request: BaseRequest, resClass: Class<out T>, onSuccess: ((T) -> Unit) = {},
            onError: ((String) -> Unit) = {}) = PrefixUrlStore.request(request, resClass, onSuccess, onError)
    }

    private var user: UserBean? = null
}
