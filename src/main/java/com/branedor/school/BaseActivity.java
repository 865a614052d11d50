/*
 * Base activity for the app's screens, built on AbstractActivity: onCreate inflates the subclass
 * layout and then runs the empty hooks getBundle, findViews, formatViews, setListener and
 * populateData in that fixed order. Login is handled through the shared static toLoginActivity:
 * getUserIdToLogin records the asking activity and opens UserLoginActivity for a result, and
 * onActivityResult either reruns populateData or finishes that activity. One lazily created
 * ProgressDialog is reused by all the show and dismiss helpers.
 */
package com.branedor.school;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.smile.screenadapter.AbstractActivity;
import com.smile.screenadapter.utils.ActivityUtils;
import com.smile.screenadapter.utils.RequestManager;
import com.branedor.school.activity.UserLoginActivity;
import com.branedor.school.context.SchoolApplication;
import com.branedor.school.util.Constant;
import com.branedor.school.util.Logger;
import com.branedor.school.util.PromptWindowUtil;
import com.branedor.school.util.StringTxtUtil;

public abstract  class BaseActivity extends AbstractActivity{
	/**
	 * Static, so the last activity passed to getUserIdToLogin (from any activity or BaseFragment)
	 * is the one onActivityResult finishes.
	 */
	public static Activity toLoginActivity = null;

	private ImageLoader imageLoader;
	protected Handler handler = null;
	private ProgressDialog mDialog;

	protected abstract int getLayoutView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutView());
		getBundle();
		findViews();
		formatViews();
		setListener();
		populateData();
		// The image loader and the handler are assigned only after the hooks have run, so both are
		// still null inside populateData and the other hooks.
		imageLoader =RequestManager.getImageLoader();
		  handler = new Handler() {
	            
	            @Override
	            public void handleMessage(Message msg) {
	                // Only what 123 is handled: it shows a toast and calls the shuaxinData hook;
	                // every other message is ignored.
	                if (msg.what == 123) {
	                    Toast.makeText(BaseActivity.this,  "显示刷新", Toast.LENGTH_LONG).show();

	                    shuaxinData();
	                }
	            };
	        };
	}

  	protected Handler getHandler() {
  		// Returns a new plain Handler each call, not the handler field, so messages posted through
  		// it never reach the 123 branch.
  		return new Handler();
  	}
   protected void shuaxinData() {
		
	}
	protected  void findViews(){
		
	};
	protected void setListener() {
		
	};
	protected void getBundle() {
		
	};
	protected void formatViews() {

	};
	protected void populateData() {

	};
	
	public String getStringByResId(int id){
		String string =getResources().getString(id);
		// getString fails on an unknown id before this check; the check only swaps a value that
		// StringTxtUtil.isNULL flags for an empty string and logs a warning.
		if(StringTxtUtil.isNULL(string)){
			string="";
			Logger.w("utls", "BaseActivity.java-getStringByResId参数不对");
		}
		return string;
		
	}
	
	public void showToast(int msgResId){
		showToast(getStringByResId(msgResId));
	}
	
	public void showToast(String msg){
		if (StringTxtUtil.isNULL(msg)) {
			return;
		}
		PromptWindowUtil.toastContent(msg);
	}
	/**
	 * The activity is stored even when a user is already logged in; the login screen opens only
	 * when getUserId_2 returns an empty string.
	 */
	public void getUserIdToLogin(Activity mActivity) {
		if (mActivity != null) {
			toLoginActivity = mActivity;
			if (TextUtils.isEmpty(getUserId_2())) {
				ActivityUtils.jumpToForResult(mActivity,
						UserLoginActivity.class, false, Constant.RequestCode.login_resquestcode);
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A login (1001) that does not end OK finishes the stored activity that asked for it.
		if(resultCode==Activity.RESULT_OK&&requestCode==Constant.RequestCode.login_resquestcode){
			// A successful login or refresh result reruns populateData so the screen reloads with
			// the new user state.
			populateData();
		}else if(resultCode==Activity.RESULT_OK&&requestCode==Constant.RequestCode.Personal_shuaxin){
			populateData(); 
		}else if(resultCode==Activity.RESULT_OK&&requestCode==Constant.RequestCode.Personal_shuaxin){
			populateData(); 
		}else if(requestCode==Constant.RequestCode.login_resquestcode){
			if (toLoginActivity != null) {
				toLoginActivity.finish();
			}
		}
	}

	/**
	 * A missing "userId" key reads as -1 and yields an empty string, which callers treat as logged
	 * out; a stored 0 yields "0".
	 */
	public String getUserId_2() {
		int userId = SchoolApplication.getInstance().getUserInfoSP()
				.getInt("userId", -1);
		if(userId < 0) {
			return "";
		}else{
			 
			 return String.valueOf(userId);
		 }
	}
	public void showProgressDialog(String string) {
		  // Each overload creates the dialog once and then reuses it, so its message is
		  // overwritten by the latest call.
		  if (mDialog == null) {
		   mDialog = new ProgressDialog(this);
		  }
		  mDialog.setMessage(string);
		  mDialog.show();
		 }
	
	public void showProgressDialog() {
		  if (mDialog == null) {
		   mDialog = new ProgressDialog(this);
		  }
		  // Unlike the overloads that take a message, this one leaves an already showing dialog
		  // untouched.
		  if (!mDialog.isShowing()) {
		   mDialog.setMessage("");
		   mDialog.show();
		  }
		 }
	 
	
	public void showProgressDialog(int stringId) {
		  if (mDialog == null) {
		   mDialog = new ProgressDialog(this);
		  }
		  mDialog.setMessage(getResources().getString(stringId));
		  mDialog.show();
		 }
	 public void dimissDialog() {
		  // Safe to call before any show: it does nothing when no dialog exists or it is not
		  // showing.
		  if (mDialog != null)
		   if (mDialog.isShowing()) {
		    mDialog.dismiss();
		   }
		 }
}
