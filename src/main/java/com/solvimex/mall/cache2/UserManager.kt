/*
 * Keeps the signed-in user in AppSession and mirrors it to a serialized file at the CachePaths
 * user info path. autoLogin reads that file at start and puts the user into the session. If the
 * user has a last login time, it also asks the server to refresh the user. login sends a code
 * instead. Each setter changes the session's UserBean in place and then writes the whole object
 * back, so the file follows the session copy. Saves run on AppSession's executor while deletes run
 * at once, and the response handlers either store the returned user or remove the file.
 */
package com.solvimex.mall.cache2

import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.solvimex.mall.account.fragment.LoginFragment
import com.solvimex.mall.account.fragment.MobileBindingFragment
import com.solvimex.mall.app.App
import com.solvimex.mall.cache.CachePaths
import com.solvimex.mall.entity.bean.UserBean
import com.solvimex.mall.entity.event.LoginEvent
import com.solvimex.mall.entity.request.AutoLoginRequest
import com.solvimex.mall.entity.request.LoginRequest
import com.solvimex.mall.entity.response.LoginResponse
import com.solvimex.mall.util.CommonUtils
import com.solvimex.mall.util.FileUtils
import com.solvimex.mall.util.Logger
import com.solvimex.mall.util.ToastHelper
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

object UserManager {
	@Synchronized
	fun autoLogin() {
		// readUserFile can itself call updateUser(null) when the stored mobile is empty, which
		// clears the session and deletes the file before it returns null.
		val user = readUserFile()
		if (user != null) {
			AppSession.setUser(getCache(), user)
			val lastLoginTime = user.lastLoginTime
			// Without a last login time the cached user stays in the session but is not refreshed
			// from the server.
			if (lastLoginTime != null) {
				PrefixUrlStore.request(
					AutoLoginRequest(lastLoginTime),
					LoginResponse::class.java, AutoLoginSuccessHandler::handle, AutoLoginErrorHandler::handle
				)
			}
		}
	}

	/**
	 * Only the code comes from the caller; the request always carries an empty first field and the
	 * fixed value 1.
	 */
	fun login(code: String) {
		PrefixUrlStore.request(
			LoginRequest("", code, 1), LoginResponse::class.java,
			LoginSuccessHandler::handle,
			LoginErrorHandler::handle
		)
	}

	val isLoggedIn: Boolean
		get() = AppSession.getUser(getCache()) != null

	/**
	 * Null clears the session user and deletes the file. A non-null user is saved later, so a read
	 * right after this call may still see the old file.
	 */
	fun updateUser(user: UserBean?) {
		AppSession.setUser(getCache(), user)
		clearState()
		writeUserFile(user)
	}

	fun setSex(sex: Int) {
		// With no user in the session nothing is changed, and writeUserFile receives null, which
		// deletes the user file.
		if (AppSession.getUser(getCache()) != null) AppSession.getUser(getCache())!!.sex = sex
		writeUserFile(AppSession.getUser(getCache()))
	}

	fun setMobile(mobile: String) {
		if (AppSession.getUser(getCache()) != null) AppSession.getUser(getCache())!!
			.mobile = mobile
		writeUserFile(AppSession.getUser(getCache()))
	}

	fun setAlipayAccount(alipayAccount: String) {
		if (AppSession.getUser(getCache()) != null) AppSession.getUser(getCache())!!
			.alipayAccount = alipayAccount
		writeUserFile(AppSession.getUser(getCache()))
	}

	fun setCommission(commission: String?) {
		if (AppSession.getUser(getCache()) != null) AppSession.getUser(getCache())!!
			.commission = commission
		writeUserFile(AppSession.getUser(getCache()))
	}

	fun setNeedNum(needNum: Int) {
		if (AppSession.getUser(getCache()) != null) AppSession.getUser(getCache())!!.needNum = needNum
		writeUserFile(AppSession.getUser(getCache()))
	}

	fun setAssetAll(assetAll: String) {
		if (AppSession.getUser(getCache()) != null) AppSession.getUser(getCache())!!.assetAll = assetAll
		writeUserFile(AppSession.getUser(getCache()))
	}

	fun setLevel(level: String) {
		if (AppSession.getUser(getCache()) != null) AppSession.getUser(getCache())!!.level = level
		writeUserFile(AppSession.getUser(getCache()))
	}

	fun setCa(ca: Boolean) {
		if (AppSession.getUser(getCache()) != null) AppSession.getUser(getCache())!!.ca = ca
		writeUserFile(AppSession.getUser(getCache()))
	}

	fun setFirstLogin(firstLogin: Boolean) {
		if (AppSession.getUser(getCache()) != null) AppSession.getUser(getCache())!!
			.firstLogin = if (firstLogin) 1 else 0
		writeUserFile(AppSession.getUser(getCache()))
	}

	/**
	 * The JvmName gives this getter its own JVM name, so it does not clash with getUid() below,
	 * which has the same signature.
	 */
	@get:JvmName("uidValue")
	val uid: String get() = getUid()

	fun getUid(): String {
		return AppSession.getUser(getCache())?.uid ?: ""
	}

	fun getAlipayAccount(): String {
		return AppSession.getUser(getCache())?.alipayAccount ?: ""
	}

	fun needShowCommission(): Boolean {
		return if (AppSession.getUser(getCache()) != null) AppSession.getUser(
			getCache()
		)!!.needShowCommission()
		else false
	}

	val isFirstLogin: Boolean
		get() = AppSession.getUser(getCache()) != null && AppSession.getUser(getCache())!!
			.firstLogin == 1

	/**
	 * This getter uses !! on the session user, so it throws when the session has no user.
	 */
	val ca: Boolean
		get() = AppSession.getUser(getCache())!!.ca
	val user: UserBean?
		get() = AppSession.getUser(getCache())

	@Synchronized
	private fun getCache(): AppSession {
		return AppSession.instance!!
	}

	private fun readUserFile(): UserBean? {
		val file: File? = getUserFile()
		if (file != null && file.exists()) {
			var input: ObjectInputStream? = null
			try {
				input = ObjectInputStream(FileInputStream(file))
				// A file holding another type fails this cast. That failure and any IO or
				// deserialization error are logged, and the method then returns null.
				val user = input.readObject() as UserBean
				// A stored user without a mobile number counts as logged out
				if (TextUtils.isEmpty(user.mobile)) {
					updateUser(null)
					return null
				}
				return user
			} catch (e: Throwable) {
				Logger.logThrowable("UserManager", e)
			} finally {
				CommonUtils.closeQuietly(input)
			}
		}
		return null
	}

	private fun writeUserFile(user: UserBean?) {
		val file: File? = getUserFile()
		if (file != null) {
			// Deleting happens at once on the caller's thread. Saving runs later on AppSession's
			// background pool.
			if (user == null) {
				file.delete()
			} else {
				val task: Runnable = SaveUserTask(file, user)
				// The task keeps a reference to the same UserBean, so it saves whatever the object
				// holds when the task runs.
				AppSession.executor!!.execute(task)
			}
		}
	}

	private fun getUserFile(): File? {
		val infoPath = CachePaths.getUserInfoPath()
		// An empty path turns off the file: reads return null and writes are skipped.
		return if (TextUtils.isEmpty(infoPath)) null else File(infoPath)
	}

	private fun clearState() {
	}

	internal class SaveUserTask(private val mFile: File, private val mUser: UserBean) : Runnable {
		override fun run() {
			var output: ObjectOutputStream? = null
			// Prepares the file, or the directories above it, before the stream opens.
			FileUtils.ensureFileOrDir(mFile)
			try {
				output = ObjectOutputStream(FileOutputStream(mFile))
				output.writeObject(mUser)
			} catch (e: Throwable) {
				Logger.logThrowable("UserManager", e)
			} finally {
				CommonUtils.closeQuietly(output)
			}
		}
	}

	private object AutoLoginSuccessHandler {
		fun handle(response: LoginResponse) {
			// A reply that lands after the user has logged out saves nobody again.
			if (response.isSuccess && isLoggedIn) {
				// response.data may be null, in which case updateUser clears the session and
				// deletes the file.
				updateUser(response.data)
			} else {
				writeUserFile(null)
			}
		}
	}

	private object AutoLoginErrorHandler {
		fun handle(msg: String) {
			writeUserFile(null)
		}
	}

	private object LoginSuccessHandler {
		fun handle(response: LoginResponse) {
			updateUser(response.data)
			// A user without a mobile is sent to MobileBindingFragment instead of getting a
			// LoginEvent. readUserFile would also discard such a user on the next start.
			if (TextUtils.isEmpty(response.data?.mobile)) App.showFragment(
				MobileBindingFragment()
			)
			else LoginEvent.post()
			// After 200 ms the LoginFragment, found by a tag equal to its simple class name, is
			// removed. If the activity or the fragment is gone, nothing happens.
			CommonUtils.runDelayed(200) {
				val activity = App.getMainActivity() ?: return@runDelayed
				val manager: FragmentManager = activity.getSupportFragmentManager()
				val tx: FragmentTransaction = manager.beginTransaction()
				val fragment: Fragment = manager.findFragmentByTag(
					LoginFragment::class.java.getSimpleName()
				) ?: return@runDelayed
				tx.remove(fragment).commit()
			}
		}
	}

	private object LoginErrorHandler {
		fun handle(message: String) {
			ToastHelper.showToast(message)
		}
	}

}
