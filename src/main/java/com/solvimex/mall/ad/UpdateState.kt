/*
 * Runs the app-update flow: it asks the server for update data, shows the update dialog, and
 * downloads the APK behind a progress dialog. One companion flag, updating, guards each entry
 * point. Once showBackgroundDownload has set it, later checks, dialogs and downloads return
 * without doing anything. The dialog's update action leads from showUpdateDialog into
 * showBackgroundDownload. The callback form of checkUpdate only fetches the data and hands it to
 * onSuccess, so the caller decides whether to show the dialog.
 */
package com.solvimex.mall.ad

import android.view.View
import com.solvimex.mall.activity.MainActivity
import com.solvimex.mall.app.App
import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.dialog.HorizontalProgressDialog
import com.solvimex.mall.dialog.UpdateDialog
import com.solvimex.mall.entity.bean.PrefixUrlBean
import com.solvimex.mall.entity.request.CheckUpdateRequest
import com.solvimex.mall.entity.response.CheckUpdateResponse
import com.solvimex.mall.error.ServerErrorMessages
import com.solvimex.mall.util.ToastUtils

class UpdateState {
    companion object {
        private var updating: Boolean = false

        fun setUpdating(value: Boolean) {
            updating = value
        }

        fun isUpdating(): Boolean {
            return updating
        }

        /**
         * While a download is running this returns at once and no callback fires. A response whose
         * data is null goes to onError with the server-busy message for code -1. Any other
         * response passes its bean to onSuccess.
         */
        fun checkUpdate(
            onSuccess: (PrefixUrlBean) -> Unit,
            onError: (String) -> Unit,
            onNoUpdate: () -> Unit,
            onBackgroundDownload: () -> Unit
        ) {
            if (isUpdating()) {
                return
            }

            PrefixUrlStore.request(
                CheckUpdateRequest(),
                CheckUpdateResponse::class.java,
                {
                    response ->
                    val update = response.data
                    if (update == null) {
                        onError(ServerErrorMessages.getServerBusyMessage(-1))
                    } else {
                        onSuccess(update)
                    }
                },
                {message->
                    onError(message)
                }
            )
        }


        /** The start-up form (splash): the update already fetched with the prefix URL. */
        fun checkUpdate(update: PrefixUrlBean, onCancelUpdate: () -> Unit, onBackgroundDownload: () -> Unit) =
            showUpdateDialog(update, onCancelUpdate, onBackgroundDownload)

        /**
         * Goes straight to the download and skips the dialog.
         */
        fun startUpdate(bean: PrefixUrlBean?, onBackgroundDownload: () -> Unit) = showBackgroundDownload(bean, onBackgroundDownload)

        fun showUpdateDialog(update: PrefixUrlBean, onCancelUpdate: () -> Unit, onBackgroundDownload: () -> Unit) {
            if (isUpdating()) {
                return
            }

            // The dialog is offered unless updateType is exactly 0, and a null type counts as an
            // update. For example, type 1 or 2 shows the dialog, while type 0 falls through to
            // onCancelUpdate.
            val updateType: Int? = update.updateType
            val activity: MainActivity? = App.mainActivity
            if ((updateType == null || updateType != 0) && activity != null) {
                if (!activity.isFinishing()) {
                    val updateDialog = UpdateDialog(update, activity)
                    updateDialog.setOnUpdateAction {
                        showBackgroundDownload(update, onBackgroundDownload)
                    }
                    updateDialog.setOnCancelAction {
                        onCancelUpdate()
                    }
                    updateDialog.show()
                    return
                }
            }
            // Reached when no dialog was shown, either because the type is 0 or because there is
            // no live MainActivity, so the caller goes on as if the user had declined.
            onCancelUpdate()
        }

        fun showBackgroundDownload(bean: PrefixUrlBean?, onBackgroundDownload: () -> Unit) {
            if (isUpdating()) {
                return
            }

            // The flag is set only after this check, so a call made without a usable activity
            // leaves updating false and a later call can still start the download.
            val activity: MainActivity? = App.mainActivity
            if (activity == null || activity.isFinishing) {
                return
            }

            // Mark updating as started
            setUpdating(true)

            val progressDialog = HorizontalProgressDialog(activity)
            val task = ApkDownloadTask(progressDialog)
            progressDialog.setButtonText("后台运行")

            var buttonVisibility = View.VISIBLE
            val updateType: Int? = bean?.updateType
            // Type 2 hides the background button, so the progress dialog cannot be sent to the
            // background. Types 0, 1 and null keep the button visible.
            if (updateType != null && updateType == 2) {
                buttonVisibility = View.GONE
            }
            progressDialog.setButtonVisibility(buttonVisibility)
            progressDialog.setOnCommitClickListener(View.OnClickListener {
                // If moveToBackground fails, the dialog stays open and only a toast is shown.
                // onBackgroundDownload runs only on success.
                if (task.moveToBackground()) {
                    onBackgroundDownload()
                    progressDialog.dismiss()
                    return@OnClickListener
                }
                ToastUtils.showToast("没有后台运行权限。")
            }).show()

            // A null bean gives a null URL, which the task receives unchanged.
            val downloadUrl: String? = bean?.downUrl
            task.execute(downloadUrl)
        }
    }

}
