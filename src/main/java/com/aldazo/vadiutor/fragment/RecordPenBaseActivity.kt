/*
 * Turns record pen connection and data callbacks into two abstract hooks for subclasses, and
 * manages a non-cancelable loading dialog plus an optional low-storage tip dialog. onCreate builds
 * the dialogs, then registers this activity with RecordPenManager under its simple class name;
 * finish and onDestroy unregister with that same key. Connection events become state 0 or -1, and
 * success, error and notify results become data types 0, 1 and 2.
 */
package com.aldazo.vadiutor.fragment

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.base.BaseActivity
import com.aldazo.vadiutor.bluetooth.recordpen.PenConnectionListener
import com.aldazo.vadiutor.bluetooth.recordpen.PenDataListener
import com.aldazo.vadiutor.bluetooth.recordpen.PenStatusListener
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean
import unnamed.LoadingDialog
import com.aldazo.vadiutor.utils.StorageSpaceUtils
import unnamed.CommonDialog

abstract class RecordPenBaseActivity<T : ViewBinding> : BaseActivity<T>(),
    PenConnectionListener, PenDataListener , PenStatusListener{

    private var mDialog: LoadingDialog? = null
    private var storageSpaceTipDialog: CommonDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(mDialog == null){
            mDialog = LoadingDialog(this);
            mDialog?.changeCancelable(false)
        }
        // The tip dialog is built only when a subclass overrides isInitStorageSpaceTipDialog to
        // return true; otherwise it stays null and checkStorageSpace never shows anything.
        if(storageSpaceTipDialog == null && isInitStorageSpaceTipDialog()){
            val tipDialog = CommonDialog(this, null,
                resources.getString(R.string.common_tips),
                resources.getString(R.string.storage_tip_low),
                false
            );
            // The cancel callback hands the dialog's own context to
            // StorageSpaceUtils.openMemoryManager.
            tipDialog.cancelCallback = {
                StorageSpaceUtils.openMemoryManager(tipDialog.context)
            }
            tipDialog.changeBtnText(resources.getString(R.string.common_confirm), null)
            storageSpaceTipDialog = tipDialog
        }
        // Listeners are keyed by javaClass.simpleName, so unregistering must use the identical
        // key.
        RecordPenManager.registerPenConnectionListener(javaClass.simpleName, this)
        RecordPenManager.registerPenDataListener(javaClass.simpleName, this)
    }

    override fun onDestroy() {
        if(mDialog?.isShowing == true){
            mDialog?.dismiss()
        }
        RecordPenManager.unregisterPenConnectionListener(javaClass.simpleName)
        RecordPenManager.unregisterPenDataListener(javaClass.simpleName)
        super.onDestroy()
    }

    override fun finish() {
        // Unregistering here stops pen callbacks as soon as the activity starts finishing;
        // onDestroy repeats it for activities destroyed without finish.
        RecordPenManager.unregisterPenConnectionListener(javaClass.simpleName)
        RecordPenManager.unregisterPenDataListener(javaClass.simpleName)
        super.finish()
    }

    open fun isInitStorageSpaceTipDialog() : Boolean{
        return false
    }

    fun checkStorageSpace(transfer : Long) : Boolean{
        val has = StorageSpaceUtils.hasEnoughSpace(transfer)
        // With a null dialog, isShowing is null, `?: true` yields true and the negation false, so
        // nothing is shown; otherwise the tip appears only when space is short and it isn't
        // already visible.
        if(!has && !(storageSpaceTipDialog?.isShowing ?: true)){
            storageSpaceTipDialog?.show();
        }
        return has;
    }

    abstract fun onDevConnectionStateChange(state : Int, errorCode : Int? = -1, errorMsg : String?);
    abstract fun onDevDataCallback(type: Int, cmdKey : String?, bean: PenBean?, errorCode : Int? = -1, errorMsg : String?)

    // state: 0 = connected, -1 = disconnected
    override fun onConnected(mac: String) {
        // errorCode is null on connect, and the mac address travels in the errorMsg slot.
        onDevConnectionStateChange(0, null, mac);
    }

    override fun onDisconnected(mac: String, code: Int, msg: String) {
        onDevConnectionStateChange(-1, code, msg);
    }

    override fun onReconnecting(mac: String, status: Int, msg: String) {

    }

    // type: 0 = success, 1 = error, 2 = notify
    override fun onSuccess(mac: String?, cmdId: String?, bean: PenBean?) {
        onDevDataCallback(0, cmdId, bean, null, null)
    }

    override fun onError(mac: String?, cmdId: String?, code: Int, msg: String?) {
        onDevDataCallback(1, cmdId, null, code, msg)
    }

    override fun onNotify(
        mac: String?,
        cmdId: String?,
        bean: PenBean?
    ) {
        onDevDataCallback(2, cmdId, bean, null, null)
    }

    fun showDialog(){
        try{
            // The isFinishing check and the catch keep a closing window from crashing when the
            // dialog is shown or dismissed.
            if(!this.isFinishing && mDialog?.isShowing != true){
                mDialog?.show();
            }
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    fun dismissDialog(){
        try{
            if(!this.isFinishing && mDialog?.isShowing == true){
                mDialog?.dismiss();
            }
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

}
