/*
 * Base fragment whose onCreateView inflates the subclass layout and runs getBundle, findViews,
 * formatViews, setListener and populateData in order, mirroring BaseActivity. It shares the login
 * flow with BaseActivity by writing the static BaseActivity.toLoginActivity, so the host
 * activity's onActivityResult can finish that activity when login does not end OK.
 */
package com.branedor.school;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.smile.screenadapter.utils.ActivityUtils;
import com.smile.screenadapter.utils.RequestManager;
import com.branedor.school.activity.UserLoginActivity;
import com.branedor.school.context.SchoolApplication;
import com.branedor.school.util.Constant;
import com.branedor.school.util.ResFileUtil;
import com.branedor.school.util.PromptWindowUtil;
import com.branedor.school.util.StringTxtUtil;

public abstract class BaseFragment extends Fragment {
	protected abstract int getLayoutView();
	protected ImageLoader imageLoader;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null root means the layout's own root layout parameters are not applied
		// from a parent.
		View viewContainer=inflater.inflate(getLayoutView(), null);
		getBundle();
		findViews(viewContainer);
		formatViews();
		setListener();
		populateData();
		// Assigned after populateData, so imageLoader is still null while the hooks run on first
		// creation.
		imageLoader =RequestManager.getImageLoader();
		return viewContainer;
	}

	protected  void findViews(View viewContainer){
		
	};
	protected void setListener() {
		
	};
	protected void getBundle() {
		
	};
	protected void formatViews() {

	};
	protected void populateData() {

	};
		
	public void getUserIdToLogin(Activity activity) {
		// No null check here, unlike BaseActivity, so a null activity is stored and passed on to
		// jumpToForResult when no user is logged in.
		BaseActivity.toLoginActivity = activity;
		if (TextUtils.isEmpty(getUserId())) {
			ActivityUtils.jumpToForResult(activity, UserLoginActivity.class, false, Constant.RequestCode.login_resquestcode);
		}
		
	}
	public String getUserId() {
		// Same rule as BaseActivity.getUserId_2: a negative or missing id gives an empty string.
		int userId = SchoolApplication.getInstance().getUserInfoSP().getInt("userId", -1);
		if(userId < 0) {
			return "";
		}else{
			 
			 return String.valueOf(userId);
		 }
	}
	
	public void showToast(int stringId){
		showToast(getStringByResId(stringId));
	}
	public void showToast(String msg){
		if (StringTxtUtil.isNULL(msg)) {
			return;
		}
		PromptWindowUtil.toastContent(msg);
	}
	
	public String getStringByResId(int stringId) {
		// Resolves through ResFileUtil rather than this fragment's resources.
		return ResFileUtil.getStringByResId(stringId);
	}

	
}
