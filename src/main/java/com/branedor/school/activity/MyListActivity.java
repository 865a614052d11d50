/*
 * Shows the signed-in user's profile, lets the user edit nickname, real name, gender text,
 * birthday and avatar, and sends the changes to the server. The base class hooks bind the views,
 * scale them, attach listeners and load the profile through populateData and showInfo. The avatar
 * tap opens a photo popup, and onActivityResult stores the picked or captured file path in
 * updateImgUrl. The save button runs saveInfo1, which checks the gender, uploads that file if
 * there is one and then calls savaUserInfo. savaUserInfo posts the profile, caches avatar and
 * nickname app-wide and closes the screen.
 */
package com.branedor.school.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.smile.screenadapter.ScreenAdapter;
import com.branedor.school.R;
import com.branedor.school.TitleSecondActivity;
import com.branedor.school.bean.MyBean;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.context.SchoolApplication;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.manager.TitleSecondManager;
import com.branedor.school.util.BitmapUtil;
import com.branedor.school.util.Constant;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.Logger;
import com.branedor.school.util.PromptWindowUtil;
import com.branedor.school.util.ServerProxy;
import com.branedor.school.util.TimeUtils;
import com.branedor.school.util.multi.MultiConstants;
import com.branedor.school.util.multi.MultiImageItem;
import com.branedor.school.view.PhotoPopupWindow;
import com.branedor.school.view.RoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyListActivity extends TitleSecondActivity{
	private TextView tvTitle,tvDate;
	private EditText edName,edPhone,edRlName,edGender;
	private TextView tvName,tvPhoto,tvPhone,tvRlName,tvGender,tvDate1;
	private LinearLayout ll1,ll2,ll3,ll4,ll5,ll6,llDate;
	private RoundImageView userImg;
	private Button save;
	private TitleSecondManager mTitleSecondManager;
	private MyBean beans= null;
	private PhotoPopupWindow mPhotoPopupWindow;
	/** The camera's file, kept for a screen made anew while the camera was open. */
	private String cameraPath;
	/**
	 * Local path of the picture taken or picked in onActivityResult; empty means no new avatar,
	 * and the save then skips the upload.
	 */
	private String updateImgUrl="";
	/**
	 * These Calendar fields are read once, when the screen object is built, so the date picker
	 * always opens on that day rather than on the shown birthday; the month is zero-based, as
	 * DatePickerDialog expects.
	 */
	Calendar c = Calendar.getInstance();
	int year = c.get(Calendar.YEAR);
	int month = c.get(Calendar.MONTH);
	int day = c.get(Calendar.DAY_OF_MONTH);
	/**
	 * Values sent by savaUserInfo; avatar is set only by a successful upload callback, and idcard
	 * is not assigned anywhere in this class.
	 */
	private String avatar,nickname,realname,idcard;
	/**
	 * Seconds since the epoch: showInfo multiplies the server value by 1000 and savaUserInfo
	 * divides by 1000 before sending.
	 */
	private long birthday;
	/**
	 * 1 for the text 男 and 0 for 女, set by the save methods' check before anything is sent.
	 */
	private int gender;
	@Override
	protected void findViews() {
		super.findViews();
		tvTitle=(TextView)findViewById(R.id.titleSecond_center);
		tvTitle.setText(getIntent().getStringExtra("title"));
		tvDate=(TextView)findViewById(R.id.sch_my_tv_date);
		tvName=(TextView)findViewById(R.id.sch_my_name);
		tvPhoto=(TextView)findViewById(R.id.sch_my_photo);
		tvPhone=(TextView)findViewById(R.id.sch_my_phone);
		tvRlName=(TextView)findViewById(R.id.sch_my_rlName);
		tvGender=(TextView)findViewById(R.id.sch_my_gender);
		tvDate1=(TextView)findViewById(R.id.sch_my_date);
		userImg=(RoundImageView)findViewById(R.id.sch_my_userheadImg);
		edName=(EditText)findViewById(R.id.sch_my_ed);
		edPhone=(EditText)findViewById(R.id.sch_my_edPhone);
		edRlName=(EditText)findViewById(R.id.sch_my_edName);
		edGender=(EditText)findViewById(R.id.sch_my_edGender);
		ll1=(LinearLayout)findViewById(R.id.sch_my_ll1);
		ll2=(LinearLayout)findViewById(R.id.sch_my_ll2);
		ll3=(LinearLayout)findViewById(R.id.sch_my_ll3);
		ll4=(LinearLayout)findViewById(R.id.sch_my_ll4);
		ll5=(LinearLayout)findViewById(R.id.sch_my_ll5);
		ll6=(LinearLayout)findViewById(R.id.sch_my_ll6);
		llDate=(LinearLayout)findViewById(R.id.sch_mydate);
		save=(Button)findViewById(R.id.sch_my_save);
	}

	@Override
	protected void getBundle() {
		super.getBundle();
		this.getIntent().getStringExtra("title");
	}

	@Override
	protected void formatViews() {
		super.formatViews();
		formatall();
	}
	/**
	 * Scales margins, sizes and text sizes with ScreenAdapter.computeWidth, which turns
	 * design-width units into pixels; for example rows 2 to 5 and the date row get a top margin of
	 * computeWidth(21), the first row 12 and ll6 50.
	 */
	private void formatall(){
		LayoutUtil.formatCommonBtn(save);
		LinearLayout.LayoutParams ll1param = (LinearLayout.LayoutParams) ll1.getLayoutParams();
		LinearLayout.LayoutParams ll6param = (LinearLayout.LayoutParams) ll6.getLayoutParams();
		LinearLayout.LayoutParams llDateparam = (LinearLayout.LayoutParams) llDate.getLayoutParams();
		LinearLayout.LayoutParams tvDateparam = (LinearLayout.LayoutParams) tvDate.getLayoutParams();
		LinearLayout.LayoutParams userImgparam = (LinearLayout.LayoutParams) userImg.getLayoutParams();
		// r1 and ll1param both come from ll1.getLayoutParams(), which returns the view's own
		// params object, so the margin set on r1 is the one applied.
		LayoutParams r1 = (LayoutParams) ll1.getLayoutParams();r1.topMargin = ScreenAdapter.getIntance().computeWidth(12);ll1.setLayoutParams(ll1param);
		LayoutParams r2 = (LayoutParams) ll2.getLayoutParams();r2.topMargin = ScreenAdapter.getIntance().computeWidth(21);ll2.setLayoutParams(r2);
		LayoutParams r3 = (LayoutParams) ll3.getLayoutParams();r3.topMargin = ScreenAdapter.getIntance().computeWidth(21);ll3.setLayoutParams(r3);
		LayoutParams r4 = (LayoutParams) ll4.getLayoutParams();r4.topMargin = ScreenAdapter.getIntance().computeWidth(21);ll4.setLayoutParams(r4);
		LayoutParams r5 = (LayoutParams) ll5.getLayoutParams();r5.topMargin = ScreenAdapter.getIntance().computeWidth(21);ll5.setLayoutParams(r5);
		LayoutParams r6 = (LayoutParams) llDate.getLayoutParams();r6.topMargin = ScreenAdapter.getIntance().computeWidth(21);llDate.setLayoutParams(r6);
		LayoutParams r7 = (LayoutParams) ll6.getLayoutParams();r7.topMargin = ScreenAdapter.getIntance().computeWidth(50);ll6.setLayoutParams(r7);
		//name值距离左边的距离
		LayoutParams r8 = (LayoutParams) tvName.getLayoutParams();r8.leftMargin = ScreenAdapter.getIntance().computeWidth(30);r8.bottomMargin = ScreenAdapter.getIntance().computeWidth(15);tvName.setLayoutParams(r8);
		LayoutParams r9 = (LayoutParams) tvPhoto.getLayoutParams();r9.leftMargin = ScreenAdapter.getIntance().computeWidth(30);r9.bottomMargin = ScreenAdapter.getIntance().computeWidth(15);tvPhoto.setLayoutParams(r9);
		LayoutParams r10 = (LayoutParams) tvPhone.getLayoutParams();r10.leftMargin = ScreenAdapter.getIntance().computeWidth(30);r10.bottomMargin = ScreenAdapter.getIntance().computeWidth(15);tvPhone.setLayoutParams(r10);
		LayoutParams r101 = (LayoutParams) tvRlName.getLayoutParams();r101.leftMargin = ScreenAdapter.getIntance().computeWidth(30);r101.bottomMargin = ScreenAdapter.getIntance().computeWidth(15);tvRlName.setLayoutParams(r101);
		LayoutParams r101a = (LayoutParams) tvGender.getLayoutParams();r101a.leftMargin = ScreenAdapter.getIntance().computeWidth(30);r101a.bottomMargin = ScreenAdapter.getIntance().computeWidth(15);tvGender.setLayoutParams(r101a);
		LayoutParams r102 = (LayoutParams) tvDate1.getLayoutParams();r102.leftMargin = ScreenAdapter.getIntance().computeWidth(30);r102.bottomMargin = ScreenAdapter.getIntance().computeWidth(15);tvDate1.setLayoutParams(r102);
//		ed
		LayoutParams r11 = (LayoutParams) edName.getLayoutParams();r11.bottomMargin = ScreenAdapter.getIntance().computeWidth(15);edName.setLayoutParams(r11);
		LayoutParams r12 = (LayoutParams) edPhone.getLayoutParams();r12.bottomMargin = ScreenAdapter.getIntance().computeWidth(15);edPhone.setLayoutParams(r12);
		LayoutParams r13 = (LayoutParams) edGender.getLayoutParams();r13.bottomMargin = ScreenAdapter.getIntance().computeWidth(15);edGender.setLayoutParams(r13);
//		img
		LayoutParams r14 = (LayoutParams) userImg.getLayoutParams();r14.leftMargin = ScreenAdapter.getIntance().computeWidth(225);r14.bottomMargin = ScreenAdapter.getIntance().computeWidth(15);
		int height14 = ScreenAdapter.getIntance().computeWidth(180);int wight14 = ScreenAdapter.getIntance().computeWidth(181);
		userImgparam.height = height14;userImgparam.width = wight14;
		userImg.setLayoutParams(userImgparam);
		//字体大小
		int fontsize = ScreenAdapter.getIntance().computeWidth(40);
		// Sizes are in raw pixels, because ScreenAdapter returns pixels.
		tvRlName.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);tvDate1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
		tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);tvPhoto.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);tvPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);tvGender.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
		int fontsize1 = ScreenAdapter.getIntance().computeWidth(30);
		// The date text uses the smaller 30-unit font, and tvDateparam is the same object as r13,
		// so its bottom margin applies.
		tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize1);r13 = (LayoutParams) tvDate.getLayoutParams();r13.bottomMargin = ScreenAdapter.getIntance().computeWidth(15);tvDate.setLayoutParams(tvDateparam);
		
		// The save button is 100 design units tall.
		int height = ScreenAdapter.getIntance().computeWidth(100);
		int wight = ScreenAdapter.getIntance().computeWidth(0);
		save.setHeight(height);save.setWidth(wight);
	}

	
	@Override
	protected void setListener() {
		super.setListener();
		// Taps run saveInfo1, which starts the upload and save chain.
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveInfo1();
			}
		});
		
		userImg.setOnClickListener(new View.OnClickListener() {
			// lastClick lives in this listener, so taps that come less than Constant.jumpLongTime
			// milliseconds after the last accepted one are ignored; starting at 0, the first tap
			// always passes.
			long lastClick = 0;
			public void onClick(View v) {
				if(System.currentTimeMillis()-lastClick>=Constant.jumpLongTime){
					lastClick = System.currentTimeMillis();
					// A new popup is built for each accepted tap, anchored to ll6, and kept so
					// that onActivityResult and onSaveInstanceState can read its camera path.
					mPhotoPopupWindow = new PhotoPopupWindow(getActivity(), ll6);
					mPhotoPopupWindow.setSurplusSize(1);
				}
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
			//选择图片
        if (resultCode == RESULT_OK && requestCode == MultiConstants.openBundleMultiImageBucketChooseActivity) {
            if(data!=null){
                List<MultiImageItem> datas = (List<MultiImageItem>) data.getSerializableExtra("image_list");
                if(datas != null && datas.size() > 0){
                	updateImgUrl = datas.get(0).sourcePath;
        			if(!TextUtils.isEmpty(updateImgUrl)){
        				Bitmap bm = BitmapUtil.decodeBitmap(updateImgUrl);
        					if(bm != null){
        						userImg.setImageDrawable(new BitmapDrawable(bm));
        				}
        			}
                }
            }else{
				Logger.i("netdata", "没有选择图片");
            }
            //拍照
        }else if (resultCode == RESULT_OK && requestCode == MultiConstants.openBundleMultiTakePhoto) {
        	// The camera path is read from the popup; a screen made anew meanwhile has only the
        	// path it saved.
        	String path = mPhotoPopupWindow != null ? mPhotoPopupWindow.getCameraPath() : cameraPath;
			// The preview is drawn only for a non-empty path that decodes to a bitmap.
			updateImgUrl = path;
			if(!TextUtils.isEmpty(updateImgUrl)){
				Bitmap bm = BitmapUtil.decodeBitmap(path);
				if(bm != null){
					userImg.setImageDrawable(new BitmapDrawable(bm));
				}
			}
        }
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The path is written only while a popup exists; otherwise onRestoreInstanceState reads
		// null into cameraPath.
		if (mPhotoPopupWindow != null) {
			outState.putString("cameraPath", mPhotoPopupWindow.getCameraPath());
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		cameraPath = savedInstanceState.getString("cameraPath");
	}
	
	/**
	 * Same steps as saveInfo1 but uploads through ServerProxy.submitPhoto; the save button calls
	 * saveInfo1.
	 */
	private void saveInfo() {
		if(edGender.getText().toString().trim().equals("男")){
			gender = 1;
		}else if (edGender.getText().toString().trim().equals("女")) {
			gender = 0;
		}else {
			PromptWindowUtil.toastContent("请您正确填写性别文字");
			return;
		}
		
     // 上传图片
		if(!updateImgUrl.isEmpty()){
			List<File> files = new ArrayList<File>();
			File file = new File(updateImgUrl);
			files.add(file);
	        showProgressDialog();
			ServerProxy.submitPhoto(files, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					String urls = "";
					try {
						// A reply that is not JSON or has no "message" counts as a failed upload,
						// and the profile is not saved.
						urls = new JSONObject(response).getString("message");
					} catch (JSONException e) {
						e.printStackTrace();
						dimissDialog();
						showToast("上传图片失败");
						return;
					}

					avatar = urls;
					savaUserInfo();
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dimissDialog();
					showToast("上传图片失败");
				}
			});
		}else {
			savaUserInfo();
		}
	}
	/**
	 * Runs on save. The gender text must be exactly 男 or 女 after trimming, or a toast is shown and
	 * nothing is sent. With a picked image it uploads first and saves the profile only in the
	 * upload's success callback; without one it saves at once.
	 */
	private void saveInfo1() {
		if(edGender.getText().toString().trim().equals("男")){
			gender = 1;
		}else if (edGender.getText().toString().trim().equals("女")) {
			gender = 0;
		}else {
			PromptWindowUtil.toastContent("请您正确填写性别文字");
			return;
		}
		
     // 上传图片
		if(!updateImgUrl.isEmpty()){
			List<File> files = new ArrayList<File>();
			File file = new File(updateImgUrl);
			files.add(file);
	        // The dialog opened here is closed by the failure paths below or, after a successful
	        // upload, by savaUserInfo's callbacks.
	        showProgressDialog();
			ServerProxy.submitPhoto1(files, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					String urls = "";
					try {
						// The reply's "message" field is taken as the new avatar address and
						// stored in avatar before savaUserInfo sends it.
						urls = new JSONObject(response).getString("message");
					} catch (JSONException e) {
						e.printStackTrace();
						dimissDialog();
						showToast("上传图片失败");
						return;
					}

					avatar = urls;
					savaUserInfo();
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dimissDialog();
					showToast("上传图片失败");
				}
			});
		}else {
			savaUserInfo();
		}
	}
	/**
	 * Reads the edited fields and posts them with the user id. On a reply it refreshes the form,
	 * stores avatar and nickname in the userInfoSP preferences and in SchoolContext so other
	 * screens see them, then closes with RESULT_OK whether or not the server reported success.
	 */
	private void savaUserInfo(){
		nickname = edName.getText().toString().trim();
		realname = edRlName.getText().toString().trim();
		// The birthday text gets a midnight time added before parsing, and the milliseconds are
		// divided to seconds; for example "2015-3-7" becomes "2015-3-7 00:00:00".
		birthday = TimeUtils.stringToLong(tvDate.getText().toString().trim()+" 00:00:00", "yyyy-MM-dd HH:mm:ss")/1000L;
		// Opened again even when an upload already showed one; the callbacks below close it.
		showProgressDialog();
		ServerProxy.updateUserInfo(String.valueOf(SchoolContext.userId),
				nickname,
				avatar,
				realname,
				idcard,
				String.valueOf(gender),
				String.valueOf(birthday),
				new Response.Listener<ResponseResult>() {
					@Override
					@SuppressLint("SimpleDateFormat") 
					public void onResponse(ResponseResult result) {
						Logger.d("json", result.getResponseResult());
						MyBean bean = JSON.parseObject(result.getResponseResult(),MyBean.class);
						// showInfo ignores a null bean, and the cache update below is skipped too,
						// so a reply that does not parse leaves the form and stored values as they
						// were.
						showInfo(bean);
						if(bean != null){
							SharedPreferences.Editor editor=SchoolApplication.getInstance().userInfoSP.edit();
							editor.putString("avatar", bean.getAvatar());
							editor.putString("nickname", bean.getNickname());
							editor.commit();
							SchoolContext.userAvatar = bean.getAvatar();
							SchoolContext.userNickName = bean.getNickname();
						}
						dimissDialog();
						// A toast reports success or failure, and the screen closes in both cases.
						if(result.getResult() == Constant.OP_SUCCESS){
							PromptWindowUtil.toastContent("保存成功");
						}else{
							PromptWindowUtil.toastContent("保存失败");
						}
						setResult(RESULT_OK);
				    	finish();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network error the screen stays open with the edits, so the user can
						// save again.
						dimissDialog();
						showToast("异常");
						Logger.i("netdata", "异常");
						
					}
				});
	}
	
	@Override
	protected void populateData() {
		super.populateData();
		// Fills the form from the server; a failure only shows a toast and leaves the fields
		// unfilled.
		ServerProxy.getUserInfo(String.valueOf(SchoolContext.userId), new Response.Listener<ResponseResult>() {
			@Override
			@SuppressLint("SimpleDateFormat") 
			public void onResponse(ResponseResult result) {
				Logger.d("json", result.getResponseResult());
				MyBean bean = JSON.parseObject(result.getResponseResult(),MyBean.class);
				showInfo(bean);
				
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				showToast("异常");
				Logger.i("netdata", "异常");
				
			}
		});
	}
	private void showInfo(MyBean bean){
		if (bean != null) {
			edName.setText(bean.getNickname());
			edPhone.setText(bean.getPhone());
			LayoutUtil.formatNetworkImageViewThumbHead(userImg, bean.getAvatar() , R.drawable.ic_launcher);
			edRlName.setText(bean.getRealname());
			// Gender 0 shows the sch_my_girl string and any other value sch_my_boy; saving accepts
			// only the exact text 男 or 女, so an unedited field saves only if these resources hold
			// those words.
			if(bean.getGender()==0){
				edGender.setText(getStringByResId(R.string.sch_my_girl));
			}else{
				edGender.setText(getStringByResId(R.string.sch_my_boy));
			}
			// The server's birthday is in seconds, so it is scaled to milliseconds before
			// formatting.
			tvDate.setText(TimeUtils.getStringFromLongBirth(bean.getBirthday()*1000L));
			tvDate.setVisibility(View.VISIBLE);
			
		}
	}
	/** 点击事件处理，通过其id判断*/
	public void doClick(View v){
		// Only the date row's id is handled; other ids do nothing.
		switch (v.getId()) {
		
		case R.id.sch_mydate:
			new DatePickerDialog(MyListActivity.this, android.R.style.Theme_Holo_Light_Dialog,
			        /**设置年月日**/
			        new DatePickerDialog.OnDateSetListener() {
			            // monthOfYear is zero-based, so 1 is added, and no zero padding is
			            // written; for example 2015, 2, 7 gives "2015-3-7", which savaUserInfo
			            // later parses with a yyyy-MM-dd pattern.
			            public void onDateSet(DatePicker view, int year,
			                    int monthOfYear, int dayOfMonth) {
			                /**更新日期**/
			                tvDate.setText(new StringBuilder().append(year)
			                            .append("-").append(monthOfYear+1)
			                            .append("-").append(dayOfMonth).toString());
			            }
			        }
			        , year, month, day).show();
			// Made visible as soon as the dialog opens, before any date is picked.
			tvDate.setVisibility(View.VISIBLE);
			break; 
		}
	}
	private MyListActivity getActivity(){
        return this;
    }
	
	@Override
	protected void onTitleSecondLeftListener() {
		super.onTitleSecondLeftListener();
		// The title back button and the back key both return RESULT_OK, so the caller gets the
		// same result whether or not anything was saved.
		setResult(RESULT_OK);
	    getActivity().finish();
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for the back key, consuming it after closing the screen; other keys go to
		// the superclass.
		boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
        	setResult(RESULT_OK);
        	getActivity().finish();
			
        }else{
        	flag = super.onKeyDown(keyCode, event) ;
        }
		return flag;
    }
	/**
	 * The base class uses this manager to run the title bar of this screen.
	 */
	@Override
	protected TitleSecondManager getTitleStoreManager() {
		return new TitleSecondManager(getActivity());
	}

	/**
	 * Layout the base class inflates; every id bound in findViews must exist in it.
	 */
	@Override
	protected int getLayoutView() {
		return R.layout.sch_activity_mylist;
	}

	@Override
	protected Class<? extends Activity> getAbsClass() {
		return MyListActivity.class;
	}

}
