/*
 * FragmentActivity base for photo picking that forwards lifecycle, activity results, saved state
 * and permission results to a lazily built TakePhoto instance and receives its success, failure
 * and cancel callbacks, which here only log. The TakePhoto is wrapped by
 * TakePhotoInvocationHandler with this activity as InvokeListener, so invoke checks permissions
 * and keeps a pending call in invokeParam until onRequestPermissionsResult hands it back to
 * PermissionManager.
 */
package com.mm.android.common.baseclass;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.mm.android.mobilecommon.takephoto.app.TakePhoto;
import com.mm.android.mobilecommon.takephoto.app.TakePhotoImpl;
import com.mm.android.mobilecommon.takephoto.model.InvokeParam;
import com.mm.android.mobilecommon.takephoto.model.TContextWrap;
import com.mm.android.mobilecommon.takephoto.model.TResult;
import com.mm.android.mobilecommon.takephoto.permission.InvokeListener;
import com.mm.android.mobilecommon.takephoto.permission.PermissionManager;
import com.mm.android.mobilecommon.takephoto.permission.TakePhotoInvocationHandler;

public class TakePhotoFragmentActivity extends BaseFragmentActivity implements TakePhoto.TakeResultListener,InvokeListener {

  private TakePhoto takePhoto;
  private InvokeParam invokeParam;
  private static final String TAG = TakePhotoFragmentActivity.class.getName();
  public TakePhoto getTakePhoto(){
    if (takePhoto==null){
      // Built on first use and then reused, so every forwarding method shares one instance and its
      // state.
      takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
    }
    return takePhoto;
  }
  /**
   * 拍照成功时的回调
   */
  @Override
  public void takeSuccess(TResult result) {
    Log.i(TAG, "takeSuccess：" + result.getImage().getOriginalPath());
  }

  /**
   * 拍照失败时的回调
   */
  @Override
  public void takeFail(TResult result, String msg) {
    Log.i(TAG, "takeFail:" + msg);
  }

  /**
   * 拍照的Activity被取消时回调
   */
  @Override
  public void takeCancel() {
    Log.i(TAG, "takeCancel 方法, 意思是拍照取消了，但是字符串没这个东西,故用这句话代替");
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    getTakePhoto().onActivityResult(requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
  }

  protected void onCreate(Bundle savedInstanceState) {

    // TakePhoto restores its state from the saved bundle before super.onCreate runs the base
    // setup.
    getTakePhoto().onCreate(savedInstanceState);
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // invokeParam holds the call stored by invoke when the permission check returned WAIT, so
    // PermissionManager gets it along with the grant results.
    PermissionManager.handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), invokeParam, this);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    getTakePhoto().onSaveInstanceState(outState);
    super.onSaveInstanceState(outState);
  }

  @Override
  public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
    PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
    // Only a WAIT result stores the call; it is kept for onRequestPermissionsResult.
    if(PermissionManager.TPermissionType.WAIT.equals(type)){
      this.invokeParam = invokeParam;
    }
    return type;
  }
}
