/*
 * Shows one school activity, either as an open event with a sign-up form or as one the user has
 * already joined, together with the details they gave, and lets the user share it or sign up.
 * getBundle picks the mode from the launch extras. findViews and formatViews bind and size the
 * views and fill them from the chosen bean, and setListener wires the back button, share, sign-up
 * and the two-tab switch. isShow is the shared state: when true, the read-only detail TextViews
 * show and further sign-ups are refused. A sign-up passes the button's checks, goes through
 * commitData to the server, and on success showAlertDialog switches the screen to the signed-up
 * mode.
 */
package com.branedor.school.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.smile.screenadapter.ScreenAdapter;
import com.smile.screenadapter.utils.ActivityUtils;
import com.smile.screenadapter.utils.RequestManager;
import com.branedor.school.R;
import com.branedor.school.TitleSecondActivity;
import com.branedor.school.Urls;
import com.branedor.school.bean.OtherActivityBean;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.bean.UserActivityBean;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.manager.CourseBuyManager;
import com.branedor.school.manager.TitleSecondManager;
import com.branedor.school.util.Constant;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.PromptWindowUtil;
import com.branedor.school.util.ScreenAdapterProxy;
import com.branedor.school.util.ServerProxy;
import com.branedor.school.util.ShareUtil;
import com.branedor.school.util.StringTxtUtil;
import com.branedor.school.view.HoverPicView;
import com.branedor.school.view.LRRadioButton;
import com.branedor.school.view.ShareButton;

public class SplendidActivity extends TitleSecondActivity {
	private LRRadioButton lrRadioButton;
	private Button baomingBtn;
	private TextView splendid_title,splendid_content;
	private RelativeLayout splendid_nav;
	private LinearLayout splendid_ll_synopsis, splendid_ll_information,
			splendid_ll_name, splendid_ll_contact, splendid_ll_address,
			splendid_ll_recommender;
	private HoverPicView homeBanner;
	/**
	 * Set only when the intent carries "newsDetailAct"; its id is copied into activityid, which is
	 * the id commitData sends to the server.
	 */
	private OtherActivityBean otherActivityBean;
	private ImageLoader imageLoader;
	private EditText nameEditText, contactphoneEditText, addressEditText,
			recommenderEditText;
	/**
	 * Trimmed form values captured on the most recent accepted tap of the sign-up button, held
	 * here so commitData can send them without reading the EditTexts again.
	 */
	private String username, contactphone, adress, recommender;
	/**
	 * Stays 0 when the activity is opened with only a "detail" extra; commitData is not reached in
	 * that case because isShow is true.
	 */
	private int activityid;
	/**
	 * Read once when the activity is created; commitData sends SchoolContext.userId instead, so a
	 * login completed from the sign-up tab is seen.
	 */
	private long userid = SchoolContext.userId;
	private TextView splendid_tv_name, splendid_tv_contact, splendid_tv_address,
			splendid_tv_recommender,splendid_tv_name_content,
			splendid_tv_contact_all,splendid_tv_address_all,splendid_tv_recommender_all;
	/**
	 * Set only from the "detail" extra; when present, formatViews fills the page from it instead
	 * of from otherActivityBean.
	 */
	private UserActivityBean userActivityBean;
	/**
	 * True means this user has already signed up: the filled-in detail views replace the EditTexts
	 * and the sign-up button only shows a toast. It starts from the "detail" extra and is set
	 * after a successful sign-up.
	 */
	private boolean isShow = false;
	private ShareButton left;
	private Button right;
	private CourseBuyManager mCourseBuyManager;
	private RelativeLayout contanier;
	private TitleSecondManager titleSecondManager;
	private Button refreshBtn;
	private ShareButton shareBtn;

	@Override
	protected void getBundle() {
		super.getBundle();
		// The two extras are independent, so both may be present; isShow then makes formatViews
		// use userActivityBean, while activityid still comes from otherActivityBean.
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			finish();
		} else {
			if (bundle.containsKey("newsDetailAct")) {
				otherActivityBean = (OtherActivityBean) bundle
						.getSerializable("newsDetailAct");
				activityid = otherActivityBean.getId();
			}
			if (bundle.containsKey("detail")) {
				userActivityBean = (UserActivityBean) bundle
						.getSerializable("detail");
				isShow = true;
			}
		}
	}

	@Override
	protected void findViews() {
		super.findViews();
		homeBanner = (HoverPicView) findViewById(R.id.home_banner);
		lrRadioButton = (LRRadioButton) findViewById(R.id.splendid_lrradiobutton);
		splendid_nav = (RelativeLayout) findViewById(R.id.splendid_nav);
		splendid_ll_synopsis = (LinearLayout) findViewById(R.id.splendid_ll_synopsis);
		splendid_ll_information = (LinearLayout) findViewById(R.id.splendid_ll_information);
		
		splendid_title= (TextView) findViewById(R.id.splendid_title);
		splendid_content= (TextView) findViewById(R.id.splendid_content);
		baomingBtn = (Button) findViewById(R.id.coursebuy_right);
		nameEditText = (EditText) findViewById(R.id.splendid_et_name);
		contactphoneEditText = (EditText) findViewById(R.id.splendid_et_contact);
		addressEditText = (EditText) findViewById(R.id.splendid_et_address);
		recommenderEditText = (EditText) findViewById(R.id.splendid_et_recommender);
		splendid_tv_name = (TextView) findViewById(R.id.splendid_tv_name);
		splendid_tv_contact = (TextView) findViewById(R.id.splendid_tv_contact);
		splendid_tv_address = (TextView) findViewById(R.id.splendid_tv_address);
		splendid_tv_recommender = (TextView) findViewById(R.id.splendid_tv_recommender);
		splendid_tv_name_content = (TextView) findViewById(R.id.splendid_tv_name_content);
		splendid_tv_contact_all = (TextView) findViewById(R.id.splendid_tv_contact_all);
		splendid_tv_address_all = (TextView) findViewById(R.id.splendid_tv_address_all);
		splendid_tv_recommender_all = (TextView) findViewById(R.id.splendid_tv_recommender_all);
		
		splendid_ll_name = (LinearLayout) findViewById(R.id.splendid_ll_name);
		splendid_ll_contact = (LinearLayout) findViewById(R.id.splendid_ll_contact);
		splendid_ll_address = (LinearLayout) findViewById(R.id.splendid_ll_address);
		splendid_ll_recommender = (LinearLayout) findViewById(R.id.splendid_ll_recommender);
		
		refreshBtn=(Button) findViewById(R.id.courceList_refresh);

		// The course-buy manager supplies the left and right title-bar controls, which are
		// formatted through LayoutUtil on the shared title container below.
		mCourseBuyManager = new CourseBuyManager(this);
		left = mCourseBuyManager.getPointTxt();
		right = mCourseBuyManager.getBuyBtn();
		contanier = (RelativeLayout) findViewById(R.id.coursebuy_Contanier);
		LayoutUtil.formatTitleContainer(contanier);
		shareBtn=(ShareButton) findViewById(R.id.coursebuy_left);
	}

	@Override
	protected void formatViews() {
		super.formatViews();
		// Relies on titleSecondManager already having been assigned by getTitleStoreManager;
		// otherwise this call would fail on a null field.
		titleSecondManager.refreshTitle(getStringByResId(R.string.sch_Splendid));
		imageLoader = RequestManager.getImageLoader();
		LayoutUtil.formatHoverPicView(homeBanner);
		// A single small-margin value is reused for the row margins, the EditText bottom and right
		// margins, and their inner padding, so the form stays evenly spaced.
		int padding=ScreenAdapterProxy.getMarginSmall();
		((ViewGroup.MarginLayoutParams)splendid_ll_name.getLayoutParams()).setMargins(padding,padding, padding, 0);
		((ViewGroup.MarginLayoutParams)splendid_ll_contact.getLayoutParams()).setMargins(padding, padding, padding, 0);
		((ViewGroup.MarginLayoutParams)splendid_ll_address.getLayoutParams()).setMargins(padding,padding, padding, 0);
		((ViewGroup.MarginLayoutParams)splendid_ll_recommender.getLayoutParams()).setMargins(padding,padding, padding, 0);
		lrRadioButton.setText(getStringByResId(R.string.sch_Splendid_synopsis),getStringByResId(R.string.sch_Splendid_baoming));
		
		// The EditText height is given in design-width units and scaled by ScreenAdapter, so all
		// four inputs share one screen-relative height.
		int edittextHeight=ScreenAdapter.getIntance().computeWidth(70);
		addressEditText.getLayoutParams().height = edittextHeight;
		recommenderEditText.getLayoutParams().height = edittextHeight;
		contactphoneEditText.getLayoutParams().height = edittextHeight;
		nameEditText.getLayoutParams().height = edittextHeight;
	
		((ViewGroup.MarginLayoutParams)nameEditText.getLayoutParams()).bottomMargin = padding;
		((ViewGroup.MarginLayoutParams)nameEditText.getLayoutParams()).rightMargin = padding;
		((ViewGroup.MarginLayoutParams)contactphoneEditText.getLayoutParams()).bottomMargin = padding;
		((ViewGroup.MarginLayoutParams)contactphoneEditText.getLayoutParams()).rightMargin = padding;
		((ViewGroup.MarginLayoutParams)addressEditText.getLayoutParams()).bottomMargin = padding;
		((ViewGroup.MarginLayoutParams)addressEditText.getLayoutParams()).rightMargin = padding;
		((ViewGroup.MarginLayoutParams)recommenderEditText.getLayoutParams()).bottomMargin = padding;
		((ViewGroup.MarginLayoutParams)recommenderEditText.getLayoutParams()).rightMargin = padding;
		// The name and phone inputs get left padding only, while the address and recommender
		// inputs are padded on both sides.
		nameEditText.setPadding(padding, 0, 0, 0);
		contactphoneEditText.setPadding(padding, 0, 0, 0);
		addressEditText.setPadding(padding, 0, padding, 0);
		recommenderEditText.setPadding(padding, 0, padding, 0);
		
		formatTextView(splendid_title);
		splendid_content.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenAdapterProxy.getFontContent());
		splendid_content.setPadding(ScreenAdapterProxy.getAppDefaultMargin(), 0, 0, 0);
		splendid_content.setTextColor(getResources().getColor(R.color.common_black));
			
		((ViewGroup.MarginLayoutParams)lrRadioButton.getLayoutParams()).rightMargin=ScreenAdapter.getIntance().computeWidth(80);
		((ViewGroup.MarginLayoutParams)lrRadioButton.getLayoutParams()).leftMargin=ScreenAdapter.getIntance().computeWidth(80);
		((ViewGroup.MarginLayoutParams)lrRadioButton.getLayoutParams()).topMargin=ScreenAdapter.getIntance().computeWidth(30);
		((ViewGroup.MarginLayoutParams)lrRadioButton.getLayoutParams()).bottomMargin=ScreenAdapter.getIntance().computeWidth(30);
		
		shareBtn.setPadding(0,ScreenAdapter.getIntance().computeWidth(8) , 0, 0);
		formatTextView(splendid_tv_name);
		formatTextView(splendid_tv_contact);
		formatTextView(splendid_tv_address);
		formatTextView(splendid_tv_recommender);
		
		formatTextView(splendid_tv_contact_all);
		formatTextView(splendid_tv_name_content);
		formatTextView(splendid_tv_address_all);
		formatTextView(splendid_tv_recommender_all);
		
		// This must run before the texts are filled so that only one of the two field sets, the
		// inputs or the read-only values, is visible.
		showBaoMing(isShow);
		
		if(isShow){
			splendid_title.setText(userActivityBean.getTitle());
			splendid_content.setText(userActivityBean.getContent());
			baomingBtn.setText("已报名");
			// The picture field is a comma-separated list; for example "a.jpg,b.jpg" becomes two
			// paths for the banner to cycle through.
			String[]path=userActivityBean.getPics().split(",");
			homeBanner.startPicAnimation(path, imageLoader);
			
			splendid_tv_contact_all.setText(userActivityBean.getContactphone());
			splendid_tv_name_content.setText(userActivityBean.getUsername());
			splendid_tv_address_all.setText(userActivityBean.getAppointAddress());
			splendid_tv_recommender_all.setText(userActivityBean.getRecommender());		
		}else{
			splendid_title.setText(otherActivityBean.getTitle());
			splendid_content.setText(otherActivityBean.getContent());
			baomingBtn.setText("立即报名");
			String[]path=otherActivityBean.getPics().split(",");
			homeBanner.startPicAnimation(path, imageLoader);
		}
	}
	/**
	 * Switches between the editable form and the submitted-details view: the four EditTexts and
	 * the four value TextViews are always set to opposite visibility.
	 */
	private void showBaoMing(boolean isShow){
		if(isShow){
			splendid_tv_contact_all.setVisibility(View.VISIBLE);
			splendid_tv_name_content.setVisibility(View.VISIBLE);
			splendid_tv_address_all.setVisibility(View.VISIBLE);
			splendid_tv_recommender_all.setVisibility(View.VISIBLE);
			nameEditText.setVisibility(View.GONE);
			contactphoneEditText.setVisibility(View.GONE);
			addressEditText.setVisibility(View.GONE);
			recommenderEditText.setVisibility(View.GONE);
		}else{
			splendid_tv_contact_all.setVisibility(View.GONE);
			splendid_tv_name_content.setVisibility(View.GONE);
			splendid_tv_address_all.setVisibility(View.GONE);
			splendid_tv_recommender_all.setVisibility(View.GONE);
			nameEditText.setVisibility(View.VISIBLE);
			contactphoneEditText.setVisibility(View.VISIBLE);
			addressEditText.setVisibility(View.VISIBLE);
			recommenderEditText.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * Applies the content font size in raw pixels, the default left margin as padding, and black
	 * text, so labels and values match the description text.
	 */
	private void formatTextView(TextView textView){
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenAdapterProxy.getFontContent());
		textView.setPadding(ScreenAdapterProxy.getAppDefaultMargin(), 0, 0, 0);
		textView.setTextColor(getResources().getColor(R.color.common_black));
	}

	@Override
	protected void setListener() {
		super.setListener();
		titleSecondManager.setOnTitleLeftLister(new TitleSecondManager.OnTitleLeftListener() {
			@Override
			public void onLeftListener() {
				SplendidActivity.this.finish();
				
			}
		});
		shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If neither bean is set, the link ends in -1 and the title is empty. When both
				// are set, userActivityBean is checked second, so its activity id and title win.
				int actId=-1;
				String title="";
				if(otherActivityBean!=null){
					actId=otherActivityBean.getId();
					title=otherActivityBean.getTitle();
				}
				if(userActivityBean!=null){
					actId=userActivityBean.getActivityid();
					title=userActivityBean.getTitle();
				}
				// The id is appended directly to the share base URL; for example, id 12 gives
				// Urls.share_act followed by "12".
				String url=Urls.share_act+actId;
				ShareUtil.doShare(SplendidActivity.this, title, "分享内容", url);
			}
		
		});
		baomingBtn.setOnClickListener(new View.OnClickListener() {
			long lastClick=0;
			@Override
			public void onClick(View v) {
				// ignore repeated taps within Constant.jumpShortTime
				if (System.currentTimeMillis() - lastClick >= Constant.jumpShortTime) {
					lastClick = System.currentTimeMillis();
					// This check comes before reading the fields, so a user who is already signed
					// up gets only this toast and no request is sent.
					if(isShow){
						PromptWindowUtil.toastContent("您已报过名了");
						return;
					}
					username = nameEditText.getText().toString().trim();
					contactphone = contactphoneEditText.getText().toString()
							.trim();
					adress = addressEditText.getText().toString().trim();
					recommender = recommenderEditText.getText().toString()
							.trim();
					// Checks run in a fixed order and stop at the first failure: name, phone,
					// address, then phone format. The recommender is optional. A name of only
					// spaces trims to "" and is rejected.
					if (username.isEmpty()) {
						PromptWindowUtil.toastContent("请输入姓名");
						return;
					} else if (contactphone.isEmpty()) {
						PromptWindowUtil.toastContent("请输入电话号码");
						return;
					} else if (adress.isEmpty()) {
						PromptWindowUtil.toastContent("请输入家庭地址");
						return;
					} else if (!StringTxtUtil.checkPhoneSplendid(contactphone)) {
						PromptWindowUtil.toastContent("请输入正确电话");
						return;
					} else {
						commitData();
					}
				}
			}
		});
		lrRadioButton
				.setOnLRRadioButtonRightLister(new LRRadioButton.OnLRRadioButtonRightListener() {
					@Override
					public void onLRRadioButtonRightListener() {
						// A negative SchoolContext.userId is treated as not logged in. The switch
						// is pushed back to the synopsis tab before the login screen opens, so the
						// sign-up panel never shows without a user.
						if (SchoolContext.userId < 0) {
							lrRadioButton.setSelcted(LRRadioButton.LRRadioButtonStatue.LRLEFT);
							ActivityUtils.jumpTo(SplendidActivity.this,
									UserLoginActivity.class, false);
						} else {
							splendid_nav.setVisibility(View.VISIBLE);
							splendid_ll_synopsis.setVisibility(View.GONE);
							splendid_ll_information.setVisibility(View.VISIBLE);
						}
					}
				});
		lrRadioButton
				.setOnLRRadioButtonLeftLister(new LRRadioButton.OnLRRadioButtonLeftListener() {
					@Override
					public void onLRRadioButtonLeftListener() {
						// The nav bar is shown only with the sign-up panel, so it is hidden again
						// whenever the synopsis tab is chosen.
						splendid_nav.setVisibility(View.GONE);
						splendid_ll_synopsis.setVisibility(View.VISIBLE);
						splendid_ll_information.setVisibility(View.GONE);
					}
				});
		// Selects the synopsis side after both listeners are registered, so the page starts on the
		// description rather than the form.
		lrRadioButton.setSelcted(LRRadioButton.LRRadioButtonStatue.LRLEFT);
	}
	/**
	 * Sends the trimmed values taken when the button was tapped. A network error shows a toast and a
	 * server refusal its message; either way isShow stays false so the user can retry.
	 */
	private void commitData() {
		// Sends the ids and the fields as strings; the success and failure callbacks are the only
		// places that react to the result.
		ServerProxy.getActivityAppoint(String.valueOf(SchoolContext.userId),
				String.valueOf(activityid), username, contactphone, adress,
				recommender, new Response.Listener<ResponseResult>() {
					@Override
					public void onResponse(ResponseResult response) {
						// The server message becomes the dialog title; a failure's message is in
						// getMessage. The dialog checks the result code and the message text.
						showAlertDialog(response.getResult() == Constant.OP_SUCCESS ? response.getResponseResult() : response.getMessage(),
								response.getResult());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptWindowUtil.toastContent("未报名成功，请检查网络");
					}
				});
	}

	@Override
	protected int getLayoutView() {
		return R.layout.sch_activity_splendid;
	}

	@Override
	protected Class<? extends Activity> getAbsClass() {
		return SplendidActivity.class;
	}
	
	/**
	 * Both parameters are final so that the button's click handler can read the message and the
	 * result code after the dialog is shown.
	 */
	private void showAlertDialog(final String show,final int result){
		new AlertDialog.Builder(this)
		.setTitle(show)
		.setIcon(android.R.drawable.ic_dialog_email)
		.setPositiveButton(getStringByResId(R.string.set_queding),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						// A failure, or a message containing "报名过" (already signed up), leaves the
						// form as it is. Any other success switches the screen to the signed-up view.
						if(result == Constant.OP_SUCCESS && !show.contains("报名过")){
							showBaoMing(true);
							// Copies the current EditText contents into the read-only views, so
							// the page shows the submitted details without reloading.
							splendid_tv_contact_all.setText(contactphoneEditText.getText().toString().trim());
							splendid_tv_name_content.setText(nameEditText.getText().toString().trim());
							splendid_tv_address_all.setText(addressEditText.getText().toString().trim());
							splendid_tv_recommender_all.setText(recommenderEditText.getText().toString().trim());
							// From here on, the sign-up button only shows the already-signed-up
							// toast, and its label reads signed up.
							isShow = true;
							baomingBtn.setText("已报名");
						}
						dialog.dismiss();
					}
				}).show();
	}
	
	/**
	 * Same styling as formatTextView but with the title font size, for headings instead of body
	 * text.
	 */
	private void formatTxt(TextView txt) {
		int txtSize = ScreenAdapterProxy.getFontTitle();
		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
		txt.setPadding(ScreenAdapterProxy.getAppDefaultMargin(), 0, 0, 0);
		txt.setTextColor(getResources().getColor(R.color.common_black));
	}
	
	@Override
	protected TitleSecondManager getTitleStoreManager() {
		// Each call creates a new manager and stores it in titleSecondManager, the instance that
		// formatViews and setListener use.
		titleSecondManager = new TitleSecondManager(this);
		return titleSecondManager;
	}
}
