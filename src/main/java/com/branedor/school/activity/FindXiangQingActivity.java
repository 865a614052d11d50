/*
 * Shows one discussion post with its comments and lets the user like it, comment on it or share
 * it. getBundle reads the post and an action tag from the intent. formatViews fills the header,
 * and showArticleInf sets articleid from the post. populateData then fetches fresh post details
 * and the comment list. The NavCommentManager bar at the bottom holds the counts, the checked
 * states and the share data, and hands clicks back to clickComment and submitArticlePoint. A
 * successful like or comment sets isShuaXin, and both back paths turn that flag into RESULT_OK for
 * the caller.
 */
package com.branedor.school.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.smile.screenadapter.ScreenAdapter;
import com.branedor.school.R;
import com.branedor.school.TitleSecondActivity;
import com.branedor.school.Urls;
import com.branedor.school.adapter.FindAdapter;
import com.branedor.school.bean.ArticleBean;
import com.branedor.school.bean.ArticleCommentBean;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.manager.NavCommentManager;
import com.branedor.school.manager.NavCommentManager.OnPointListener;
import com.branedor.school.manager.TitleSecondManager;
import com.branedor.school.util.Constant;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.Logger;
import com.branedor.school.util.PromptWindowUtil;
import com.branedor.school.util.ScreenAdapterProxy;
import com.branedor.school.util.ServerProxy;
import com.branedor.school.util.TimeUtils;
import com.branedor.school.view.ResizeLayout;
import com.branedor.school.view.RoundImageView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class FindXiangQingActivity extends TitleSecondActivity{
	private List<ArticleCommentBean> articleCommentBeans =new ArrayList<ArticleCommentBean>();
	private String articleid = "";
	private ArticleBean bean;
	/**
	 * Read once when the activity is built, and used only by populateDataBySend;
	 * submitArticlePoint and populateData read SchoolContext.userId again at call time.
	 */
	private long userid = SchoolContext.userId;
	private ListView pinglun;
	private FindAdapter adapter;
	/**
	 * Turns true after a successful like or comment, and stays true until the screen closes.
	 */
	private boolean isShuaXin = false;
	/**
	 * Nothing in this class assigns it, so every comment request asks for page 0.
	 */
	private int page;
	/**
	 * Taken from the intent: 1 opens sharing and 2 opens the comment input at the end of
	 * setListener; any other value does neither.
	 */
	private int tag;
	private String typeids;

	// 标题
	private TitleSecondManager mTitleSecondManager;
	private TextView title;
	private RoundImageView userHeadImg;
	private TextView userNameTxt;
	private TextView addTimeTxt;
	private TextView contentTxt;
	private RelativeLayout navContainer;
	private TextView newstitle;	
	
	private NavCommentManager mNavCommentManager;
	
	private RelativeLayout inputContainer;
	private EditText inputEditText;
	private Button sendBtn;
	
	private ResizeLayout onLayoutContainer;
	
	private TextView commentLatest;
	private LinearLayout newsDetail_topContainer;
	private LinearLayout newsDetail_commentContainer;
	private String content;
	// ==============生命周期===================//
	@Override
	protected void findViews() {
		super.findViews();
		
		title = (TextView) findViewById(R.id.titleSecond_center);
		title.setText(this.getStringByResId(R.string.find_xiangqing));
		userHeadImg = (RoundImageView) findViewById(R.id.find_img);
		userNameTxt = (TextView) findViewById(R.id.find_nickName);
		addTimeTxt = (TextView) findViewById(R.id.find_time);		
		newstitle = (TextView) findViewById(R.id.find_title);
		contentTxt = (TextView) findViewById(R.id.find_content);
		
		commentLatest = (TextView) findViewById(R.id.find_commentLast);
		navContainer = (RelativeLayout) findViewById(R.id.find_navContainer);
		
		onLayoutContainer = (ResizeLayout) findViewById(R.id.find_onLayoutContainer);
		
		newsDetail_topContainer = (LinearLayout) findViewById(R.id.find_topContainer);
		
		commentLatest.setText(this.getStringByResId(R.string.sch_com_latestComment));
		
		inputContainer = (RelativeLayout) findViewById(R.id.find_inputContainer);
		inputEditText = (EditText) findViewById(R.id.find_input);
		sendBtn = (Button) findViewById(R.id.find_send);
		
		newsDetail_commentContainer = (LinearLayout) findViewById(R.id.newsDetail_commentContainer);
		
		mNavCommentManager = new NavCommentManager(this.getActivity());
		pinglun = (ListView) findViewById(R.id.find_commentList);
		adapter = new FindAdapter(this.getActivity());
		
		// bean comes from getBundle, so share data is set only if the intent carried a post.
		if(this.bean != null){
			mNavCommentManager.setShare(bean.getTopic(), bean.getContent(), Urls.share_article + String.valueOf(bean.getArticleid()));
		}
	}
	
	@Override
	protected void formatViews() {
		super.formatViews();
		
		int headMargin = ScreenAdapterProxy.getAppDefaultMargin();
		userHeadImg.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(112);
		userHeadImg.getLayoutParams().width  = ScreenAdapter.getIntance().computeWidth(112);
		
		((MarginLayoutParams) userHeadImg.getLayoutParams()).setMargins(headMargin*2, headMargin, headMargin, headMargin);
		
		userNameTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontContent());
		userNameTxt.setTextColor(this.getResources().getColor(R.color.common_black));
		((MarginLayoutParams) userNameTxt.getLayoutParams()).topMargin = headMargin;
		newstitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontTitle());
		newstitle.setTextColor(this.getResources().getColor(R.color.common_red));
		((MarginLayoutParams) newstitle.getLayoutParams()).topMargin = headMargin;
		((MarginLayoutParams) newstitle.getLayoutParams()).bottomMargin = headMargin;
		
		contentTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontContent());
		contentTxt.setTextColor(this.getResources().getColor(R.color.common_black));
		contentTxt.setPadding(headMargin, headMargin, headMargin, headMargin);
		
		addTimeTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontSmall());
		addTimeTxt.setTextColor(this.getResources().getColor(R.color.common_black));
		commentLatest.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontContent());
		commentLatest.setTextColor(this.getResources().getColor(R.color.common_black));
		commentLatest.setPadding(headMargin, headMargin, headMargin, headMargin);
		LayoutUtil.formatCompoundDrawablesLeft(commentLatest, R.drawable.sch_newsdetail_commentlatest, 
				ScreenAdapter.getIntance().computeWidth(15), 
				ScreenAdapter.getIntance().computeWidth(68),
				ScreenAdapter.getIntance().computeWidth(10));

		LayoutUtil.formatTitleContainer(navContainer);
		
		LayoutUtil.formatTitleContainer(inputContainer);
		
		sendBtn.setPadding(headMargin, 0, headMargin, 0);
		sendBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontButton());
		sendBtn.setTextColor(this.getResources().getColor(R.color.common_red));
		sendBtn.setText(this.getStringByResId(R.string.sch_com_sure));
		sendBtn.setBackground(null);
		
		((MarginLayoutParams) inputEditText.getLayoutParams()).topMargin = headMargin;
		((MarginLayoutParams) inputEditText.getLayoutParams()).bottomMargin = headMargin;

		// Bottom padding of one title height plus a margin keeps the last header content clear of
		// the nav bar.
		newsDetail_topContainer.setPadding(0, 0, 0, ScreenAdapterProxy.getTitleHeight() + headMargin);
		
		// Fills the header and sets articleid, which the later detail, comment and send requests
		// all use.
		showArticleInf();
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		onLayoutContainer.setOnSizeChangedListener(new ResizeLayout.onSizeChangedListener() {
			
			@Override
			public void onChanged(boolean isKeyboardShowing) {
				// Only the closing of the keyboard is handled, so the input bar disappears with
				// it; clickComment shows it again.
				if(!isKeyboardShowing){
					inputContainer.setVisibility(View.GONE);
				}
			}
		});
		
		mNavCommentManager.setOnWriteCommentListener(new NavCommentManager.OnWriteCommentListener() {
			
			@Override
			public void onWriteCommentListener() {
				clickComment();
			}
		});
		
		sendBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				populateDataBySend();
			}
		});
		
		// Starts the bar's checked states from the intent's copy of the post; populateData sets
		// them again from the server copy.
		if(bean.getIsCommented() > 0){
			mNavCommentManager.setCommentChecked(this.getActivity(), true);
		}
		
		if(bean.getIsLiked() > 0){
			mNavCommentManager.setPointChecked(true);
		}
		
		mNavCommentManager.setOnPointListener(new OnPointListener() {
			
			@Override
			public void onPointListener() {
				submitArticlePoint(bean.getArticleid());
			}
		});
		// Runs after the write-comment and point listeners are registered, so a click made here
		// reaches the handlers above.
		if (tag == 1) {
			mNavCommentManager.performClickShare();
		}else if (tag == 2) {
			mNavCommentManager.performClickComment();
			
		}
	}
	/**
	 * Sends a like for the post as the current user. On success it adds one to the count the bar
	 * shows, e.g. "12" becomes 13, and sets isShuaXin. On failure it shows the server message.
	 */
	public void submitArticlePoint(int artId) {
		ServerProxy.getArticleAppoint(String.valueOf(SchoolContext.userId), String.valueOf(artId), new Listener<ResponseResult>() {

			@Override
			public void onResponse(ResponseResult response) {
				if (response.getResult() == Constant.OP_SUCCESS) {
					Logger.i("netdata", "帖子点赞：" + response.toString());
					PromptWindowUtil.toastContent("帖子点赞：" + response.getResponseResult());
					String count = mNavCommentManager.getPointCount();
					// A null count skips the update; a non-null value must be a decimal integer
					// for Integer.valueOf.
					if(count != null){
						mNavCommentManager.setPointCount((Integer.valueOf(count)+1));
					}
					isShuaXin = true;
				} else {
					mNavCommentManager.setPointChecked(true);
					PromptWindowUtil.toastContent(response.getMessage());
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				PromptWindowUtil.toastContent("帖子点赞：异常");
				Logger.i("netdata", "帖子点赞：异常");
			}
		});
	}
	
	/**提交评论*/
	public void populateDataBySend() {
		content = inputEditText.getText().toString();
		// Empty input sends no request and opens no progress dialog.
		if (TextUtils.isEmpty(content)) {
			PromptWindowUtil.toastContent("亲，填写你想评论的哦");
		}else {
			// On failure the dialog is closed in this method; on success the comment-list callback
			// inside populateData closes it.
			showProgressDialog();
			ServerProxy.getArticleCommentAdd(String.valueOf(userid),articleid,content,new Listener<ResponseResult>() {
				
				@Override
				public void onResponse(ResponseResult response) {
					if (response.getResult() == Constant.OP_SUCCESS) {
						Logger.i("netdata", "pinglun："+response.toString());
						// showCommentList only appends rows, so the old rows are cleared before
						// the reload to avoid showing them twice.
						newsDetail_commentContainer.removeAllViews();
						mNavCommentManager.setCommentChecked(FindXiangQingActivity.this.getActivity(), true);
						populateData();
						new AlertDialog.Builder(getActivity()).setTitle(response.getResponseResult()).setIcon(
								android.R.drawable.ic_dialog_email).setPositiveButton(getStringByResId(R.string.set_queding),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										// Confirming the dialog clears the input and hides the
										// keyboard; the input bar itself is hidden by the resize
										// listener once the keyboard closes.
										inputEditText.setText("");
										hideImput();
									}
								}).show();
						isShuaXin = true;
					}else {
						dimissDialog();
						PromptWindowUtil.toastContent(response.getMessage());
					}
				}
			},new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dimissDialog();
					showToast("评论异常：异常");
				}
			});
		}
	}
	
	/**点击评论按钮*/
	private void clickComment(){
		inputContainer.setVisibility(View.VISIBLE);
		
		inputEditText.setFocusable(true);  
		inputEditText.setFocusableInTouchMode(true);  
		inputEditText.requestFocus(); 
		InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(inputEditText, 0);
	}
	/** 隐藏虚拟键盘
	 */
	private void hideImput(){
		InputMethodManager mInputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (mInputMethodManager != null) {
			// The window token comes from whichever view has focus; with no focused view the
			// keyboard is left as it is.
			View view = getActivity().getCurrentFocus();
			if (view != null) {
				mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	/** 新闻详情评论列表
	 */
	protected void showCommentList(List<ArticleCommentBean> beans) {
		// Each comment inflates a new row, sizes its avatar like the header avatar and appends it
		// to the container. Existing rows are kept.
		for (ArticleCommentBean bean : beans) {
			View convertView = View.inflate(getActivity(), R.layout.item_news_detail, null);
			TextView tvName = (TextView) convertView.findViewById(R.id.newsDetail_nickName);
			TextView tvConect = (TextView) convertView.findViewById(R.id.newsDetail_connect);
			TextView tvTime = (TextView) convertView.findViewById(R.id.newsDetail_comment_time);
			RoundImageView headImg = (RoundImageView) convertView.findViewById(R.id.newsDetail_img);
			
			int headMargin = ScreenAdapterProxy.getAppDefaultMargin();
			headImg.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(112);
			headImg.getLayoutParams().width  = ScreenAdapter.getIntance().computeWidth(112);
			
			((MarginLayoutParams) headImg.getLayoutParams()).setMargins(headMargin*2, headMargin, headMargin, headMargin);
			
			tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontContent());
			tvName.setText(bean.getNickname());
			tvConect.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontSmall());
			tvConect.setTextColor(this.getResources().getColor(R.color.common_black));
			tvConect.setText(bean.getContent());
			LayoutUtil.formatNetworkImageViewThumbHeadSmall(headImg, bean.getAvatar(), R.drawable.ic_launcher);
			// The long literal makes the product long, so a seconds value such as 1,700,000,000
			// becomes 1,700,000,000,000 milliseconds instead of wrapping in int arithmetic.
			tvTime.setText(TimeUtils.getStringFromLongJian(bean.getAddtime()*1000L));
			newsDetail_commentContainer.addView(convertView);
		}
		
	}
	
	@Override
	protected void getBundle() {
		super.getBundle();
		Bundle bundle = this.getIntent().getExtras();
		// Without extras the screen finishes at once, and bean stays null.
		if (bundle == null) {
			this.finish();
		} else {
			bean =  (ArticleBean) bundle.getSerializable("position");
			// Bundle.getInt returns 0 for a missing key, so no action is triggered then.
			this.tag = bundle.getInt("tag");
		}
	}
	
	private void showArticleInf() {
		if (bean == null) {
			return;
		}
			userNameTxt.setText(bean.getNickname());
			LayoutUtil.formatNetworkImageView(userHeadImg, bean.getAvatar(), R.drawable.ic_launcher);
			contentTxt.setText(bean.getContent());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// addtime is in seconds, as in the comment rows, so it is multiplied by 1000 here too.
			java.sql.Date date = new Date(bean.getAddtime() * 1000L);
			// The header shows the full date and time, while comment rows use TimeUtils for their
			// time text.
			String time = sdf.format(date);
			addTimeTxt.setText(time);
			// Until this runs, articleid is the empty string, and requests would carry that.
			articleid = String.valueOf(bean.getArticleid());
			if(bean != null){
				mNavCommentManager.setCommentCount(bean.getCmmtcount());
				mNavCommentManager.setPointCount(bean.getLikecount());
			}
	}
	
	// ===============请求数据====================//
	@Override
	protected void populateData() {
		this.getUserIdToLogin(this.getActivity());
		super.populateData();
		// The detail request and the comment request below are sent together, and their callbacks
		// may run in either order.
		ServerProxy.getArticleDetail(articleid, String.valueOf(SchoolContext.userId), new Listener<ResponseResult>() {

			@Override
			public void onResponse(ResponseResult response) {
				// Replaces the post with the server copy, so later likes use its id and counts.
				bean = JSON.parseObject(response.getResponseResult(), ArticleBean.class);
				Logger.i("netdata", "pinglun："+response.toString());
				mNavCommentManager.setCommentCount(bean.getCmmtcount());
				mNavCommentManager.setPointCount(bean.getLikecount());
				// Only turns the checked states on; nothing here turns them off.
				if(bean.getIsCommented()>0){
					mNavCommentManager.setCommentChecked(FindXiangQingActivity.this.getActivity(),true);
				}
				if(bean.getIsLiked()>0){
					mNavCommentManager.setPointChecked(true);
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
		ServerProxy.getArticleCommentByArticleId(articleid, String.valueOf(page), new Listener<ResponseResult>() {
			
			@Override
			public void onResponse(ResponseResult response) {
				// JSON.parseArray turns the response text into one bean per comment.
				List<ArticleCommentBean> beans = JSON.parseArray(response.getResponseResult(), ArticleCommentBean.class);
				Logger.i("netdata", "pinglun："+response.toString());
				// The list kept for the adapter is filled only while it is empty, so later reloads
				// leave it holding the first result.
				if(articleCommentBeans.size() <= 0)
					articleCommentBeans.addAll(beans);
				if(articleCommentBeans!=null && articleCommentBeans.size()>0){
					adapter.refreshData(articleCommentBeans);
				}
				// The comment count becomes the number of comments in this response. It overrides
				// the detail response's count when this callback runs second.
				mNavCommentManager.setCommentCount(beans.size());
				// Rows are appended, so populateDataBySend clears the container before it calls
				// this method again.
				showCommentList(beans);
				dimissDialog();
			}
		}, new ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				dimissDialog();
			}
		});
	}
	
	// 触发返回键
	@Override
	protected void onTitleSecondLeftListener() {
		super.onTitleSecondLeftListener();
		// The title's back button and the hardware back key both report RESULT_OK only after a
		// like or comment succeeded here.
		if(isShuaXin){
			this.setResult(Activity.RESULT_OK);
		}
		this.getActivity().finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(isShuaXin){
				this.setResult(Activity.RESULT_OK);
			}
			this.getActivity().finish();
			// Returning true consumes the back key, so the default back handling does not also
			// run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected String setTitleRightTxt() {
		return "";
	}

	public FindXiangQingActivity getActivity() {
		return this;
	}
	
	@Override
	protected int getLayoutView() {
		return R.layout.sch_activity_find;
	}

	
	@Override
	protected Class<? extends Activity> getAbsClass() {
		return FindXiangQingActivity.class;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected TitleSecondManager getTitleStoreManager() {
		// Each call creates a new manager and keeps the latest one in the field.
		mTitleSecondManager = new TitleSecondManager(this.getActivity());
		return mTitleSecondManager;
	}
}
