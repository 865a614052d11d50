/*
 * Shows a detail page for either a news item or a headline item, picked by an id in the intent
 * extras, together with its comment list and a bottom bar for likes, comments and sharing. The
 * superclass hooks fill shared fields in order. getBundle picks the id, objid and typeName;
 * findViews and formatViews build and size the views; setListener wires the bar and the send
 * button; populateData fires the network requests. Each Volley detail response is parsed into
 * mNewsBean or mHeadLineBean and rendered by showNews or showHeadLine, while comments are inflated
 * row by row into newsDetail_commentContainer. Sending a comment reloads all of this by calling
 * populateData again.
 */
package com.branedor.school.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.smile.screenadapter.ScreenAdapter;
import com.smile.screenadapter.utils.ActivityUtils;
import com.branedor.school.R;
import com.branedor.school.TitleSecondActivity;
import com.branedor.school.Urls;
import com.branedor.school.adapter.PingLunAdapter;
import com.branedor.school.bean.HeadLineBean;
import com.branedor.school.bean.KuaiXunPingLunBean;
import com.branedor.school.bean.NewsBean;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.manager.NavCommentManager;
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

import java.util.ArrayList;
import java.util.List;

public class NewDetailActivity extends TitleSecondActivity {

	private LinearLayout newsDetail_topContainer;
	private LinearLayout newsDetail_commentContainer;
	private NewsBean mNewsBean;
	private TitleSecondManager mTitleSecondManager;
	private RoundImageView userHeadImg;
	private TextView userNameTxt;
	private TextView addTimeTxt;
	private TextView newstitle;
	private TextView contentTxt;
	private TextView commentLatest;
	private NetworkImageView xuanChuanPianImg;
	private RelativeLayout inputContainer;
	private RelativeLayout navContainer;
	private EditText inputEditText;
	private Button sendBtn;
	private ResizeLayout onLayoutContainer;
	/**
	 * -1 marks that no news id came in the extras; findViews and the news detail error listener
	 * test against it.
	 */
	private int mNewsBeanId = -1;
	/**
	 * Same -1 marker for the headline id.
	 */
	private int mHeadLineBeanId = -1;
	private List<KuaiXunPingLunBean> pingLunBeans = new ArrayList<KuaiXunPingLunBean>();

	private ListView pinglun;

	private PingLunAdapter adapter;
	private HeadLineBean mHeadLineBean;

	/**
	 * Holds the text of the latest send attempt, read fresh from the input box on each press of
	 * the send button.
	 */
	private String content;
	private NavCommentManager mNavCommentManager;
	/**
	 * Id and type sent with the add-comment and comment-list requests. getBundle fills both from
	 * whichever extra it finds; when both extras are present, the headline values are assigned
	 * second and win.
	 */
	private String objid="";
	private String typeName="";

	@Override
	protected void getBundle() {
		super.getBundle();
		// A missing bundle ends the activity at once, since there is no id to load.
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			getActivity().finish();
		} else {
			if (bundle.containsKey("newsDetailNews")) {
				// 快讯
				mNewsBeanId = bundle.getInt("newsDetailNews");
				typeName = Constant.newDetail_NEWS;
				objid = String.valueOf(mNewsBeanId);
			}
			if (bundle.containsKey("newsDetailHeadLine")) {
				// 头条
				mHeadLineBeanId = bundle.getInt("newsDetailHeadLine");
				typeName = Constant.newDetail_HEADLINE;
				objid = String.valueOf(mHeadLineBeanId);
			}
		}
	}

	@Override
	protected void findViews() {
		super.findViews();
		userHeadImg = (RoundImageView) findViewById(R.id.newsDetail_img);
		userNameTxt = (TextView) findViewById(R.id.newsDetail_nickName);
		addTimeTxt = (TextView) findViewById(R.id.newsDetail_time);
		newstitle = (TextView) findViewById(R.id.newsDetail_title);
		contentTxt = (TextView) findViewById(R.id.newsDetail_content);
		commentLatest = (TextView) findViewById(R.id.newsDetail_commentLast);
		navContainer = (RelativeLayout) findViewById(R.id.newsdetail_navContainer);
		// 键盘弹起监听
		onLayoutContainer = (ResizeLayout) findViewById(R.id.newsDetail_onLayoutContainer);
		newsDetail_topContainer = (LinearLayout) findViewById(R.id.newsDetail_topContainer);
		newsDetail_commentContainer = (LinearLayout) findViewById(R.id.newsDetail_commentContainer);
		commentLatest.setText(getStringByResId(R.string.sch_com_latestComment));
		xuanChuanPianImg = (NetworkImageView) findViewById(R.id.newsDetail_xuanchuanpian);
		inputContainer = (RelativeLayout) findViewById(R.id.newsdetail_inputContainer);
		inputEditText = (EditText) findViewById(R.id.newsdetail_input);
		sendBtn = (Button) findViewById(R.id.newsdetail_send);

		// 评论
		mNavCommentManager = new NavCommentManager(getActivity());

		// The title depends on which id getBundle stored, so getBundle must have run before this.
		// mTitleSecondManager is the instance assigned in getTitleStoreManager. If neither id was
		// set, the title is left unchanged.
		if (mNewsBeanId != -1) {
			mTitleSecondManager.refreshTitle(getStringByResId(R.string.sch_home_news));
		}
		if (mHeadLineBeanId != -1) {
			mTitleSecondManager.refreshTitle(getStringByResId(R.string.sch_home_headlines));
		}

		pinglun = (ListView) findViewById(R.id.newsDetail_commentList);
		adapter = new PingLunAdapter(getActivity());
		pinglun.setAdapter(adapter);
	}

	@Override
	protected void formatViews() {
		super.formatViews();
		int headMargin = ScreenAdapterProxy.getAppDefaultMargin();

		// Both sides of the head image go through computeWidth(112), so it stays square. The
		// banner below gets 680 by 354 through the same call.
		userHeadImg.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(112);
		userHeadImg.getLayoutParams().width = ScreenAdapter.getIntance().computeWidth(112);
		xuanChuanPianImg.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(354);
		xuanChuanPianImg.getLayoutParams().width = ScreenAdapter.getIntance().computeWidth(680);
		((ViewGroup.MarginLayoutParams) xuanChuanPianImg.getLayoutParams()).leftMargin = headMargin;
		((ViewGroup.MarginLayoutParams) xuanChuanPianImg.getLayoutParams()).rightMargin = headMargin;
		((ViewGroup.MarginLayoutParams) userHeadImg.getLayoutParams())
				.setMargins(headMargin * 2, headMargin, headMargin, headMargin);

		userNameTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontContent());
		userNameTxt.setTextColor(getResources().getColor(R.color.common_black));
		((ViewGroup.MarginLayoutParams) userNameTxt.getLayoutParams()).topMargin = headMargin;

		newstitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontTitle());
		newstitle.setTextColor(getResources().getColor(R.color.common_red));
		((ViewGroup.MarginLayoutParams) newstitle.getLayoutParams()).topMargin = headMargin;
		((ViewGroup.MarginLayoutParams) newstitle.getLayoutParams()).bottomMargin = headMargin;

		contentTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontContent());
		contentTxt.setTextColor(getResources().getColor(R.color.common_black));
		contentTxt.setPadding(headMargin, headMargin, headMargin, headMargin);

		addTimeTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontSmall());
		addTimeTxt.setTextColor(getResources().getColor(R.color.common_black));

		commentLatest.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontContent());
		commentLatest.setTextColor(getResources().getColor(R.color.common_black));
		commentLatest.setPadding(headMargin, headMargin, headMargin, headMargin);
		LayoutUtil.formatCompoundDrawablesLeft(commentLatest, R.drawable.sch_newsdetail_commentlatest,
				ScreenAdapter.getIntance().computeWidth(15),
				ScreenAdapter.getIntance().computeWidth(68),
				ScreenAdapter.getIntance().computeWidth(10));

		// 回复
		LayoutUtil.formatTitleContainer(navContainer);
		LayoutUtil.formatTitleContainer(inputContainer);
		sendBtn.setPadding(headMargin, 0, headMargin, 0);
		sendBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontButton());
		sendBtn.setTextColor(getResources().getColor(R.color.common_red));
		sendBtn.setText(getStringByResId(R.string.sch_com_sure));
		sendBtn.setBackground(null);
		((ViewGroup.MarginLayoutParams) inputEditText.getLayoutParams()).topMargin = headMargin;
		((ViewGroup.MarginLayoutParams) inputEditText.getLayoutParams()).bottomMargin = headMargin;
		// Leaves a bottom gap of one title height plus one margin below the top container's
		// content.
		newsDetail_topContainer.setPadding(0, 0, 0, ScreenAdapterProxy.getTitleHeight() + headMargin);
	}

	@Override
	protected void setListener() {
		super.setListener();
		// 软键盘收起监听器
		onLayoutContainer.setOnSizeChangedListener(new ResizeLayout.onSizeChangedListener() {
			@Override
			public void onChanged(boolean hasSoftKeyboard) {
				// Only clickComment shows the input bar. Once the layout reports the keyboard
				// gone, the bar is hidden again, whether the keyboard was closed by the user or by
				// hideImput.
				if (!hasSoftKeyboard) {
					inputContainer.setVisibility(View.GONE);
				}
			}
		});

		// 评论
		mNavCommentManager.setOnWriteCommentListener(new NavCommentManager.OnWriteCommentListener() {
			@Override
			public void onWriteCommentListener() {
				// A userId of zero or below counts as logged out. The user is sent to the login
				// screen and the comment button is unchecked, so the tap leaves no mark.
				if (SchoolContext.userId <= 0) {
					ActivityUtils.jumpTo(getActivity(), UserLoginActivity.class, false);
					mNavCommentManager.setCommentChecked(false);
				} else {
					clickComment();
				}
			}
		});

		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				populateDataBySend();
			}
		});
	}

	/**
	 * 点击发送按钮
	 */
	public void populateDataBySend() {
		content = inputEditText.getText().toString();
		// TextUtils.isEmpty is true only for null or zero-length text, so text made only of spaces
		// is still sent.
		if (TextUtils.isEmpty(content)) {
			PromptWindowUtil.toastContent("亲，填写你想评论的哦");
		} else {
			// Both callbacks below close this progress dialog, and the comment-list callback
			// reached through populateData closes it as well.
			showProgressDialog();
			// 调用评论
			ServerProxy.getNewsAddComment(String.valueOf(SchoolContext.userId), content, objid, typeName,
					new Response.Listener<ResponseResult>() {
						@Override
						public void onResponse(ResponseResult result) {
							if (result.getResult() == Constant.OP_SUCCESS) {
								Logger.i("netdata", "pinglun：" + result.toString());
								// showCommentList only appends rows, so the old rows are removed
								// first. Without this, each reload would repeat the whole list
								// below the previous one.
								newsDetail_commentContainer.removeAllViews();
								// 重新加载评论
								populateData();

								// The dialog title is the server's response text. Pressing its
								// button clears the input and hides the keyboard, and the size
								// listener then hides the input bar.
								new AlertDialog.Builder(getActivity())
										.setTitle(result.getResponseResult())
										.setIcon(android.R.drawable.ic_dialog_email)
										.setPositiveButton(getStringByResId(R.string.set_queding),
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
														inputEditText.setText("");
														hideImput();
													}
												}).show();
							} else {
								// On a failure result the server message is shown and the typed
								// text is kept, so the user can send again.
								PromptWindowUtil.toastContent(result.getMessage());
							}
							dimissDialog();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dimissDialog();
							showToast("评论异常：异常");
						}
					});
		}
	}

	private void showHeadLine() {

		// Runs from the detail response; a null bean leaves every view untouched.
		if (mHeadLineBean != null) {
			LayoutUtil.formatNetworkImageViewThumbHead(userHeadImg, mHeadLineBean.getAvatar(),
					R.drawable.sch_course_flash_default);
			LayoutUtil.formatNetworkImageViewNewDetails(xuanChuanPianImg, mHeadLineBean.getPicurl(),
					R.drawable.sch_course_flash_default);
			userNameTxt.setText(mHeadLineBean.getNickname());
			// Multiplying by 1000L does the product in long arithmetic. An addtime of
			// 1,500,000,000 becomes 1,500,000,000,000, far past the int limit of 2,147,483,647.
			addTimeTxt.setText(TimeUtils.getStringFromLong(mHeadLineBean.getAddtime() * 1000L));
			newstitle.setText(mHeadLineBean.getTitle());
			contentTxt.setText(mHeadLineBean.getContent());

			// 点赞和评论
			mNavCommentManager.setCommentCount(mHeadLineBean.getCmmtcount());
			mNavCommentManager.setPointCount(mHeadLineBean.getLikecount());

			// These flags only ever set the checked state to true; a zero flag leaves whatever
			// state the bar already has.
			if (mHeadLineBean.getIsPraised() > 0) {
				mNavCommentManager.setPointChecked(true);
			}

			if (mHeadLineBean.getIsCommented() > 0) {
				mNavCommentManager.setCommentChecked(getActivity(), true);
			}

			// 分享/详情
			mNavCommentManager.setShare(mHeadLineBean.getTitle(), mHeadLineBean.getContent(), Urls.share_headLine
					+ String.valueOf(mHeadLineBean.getId()));

			// 监听点赞
			mNavCommentManager.setOnPointListener(new NavCommentManager.OnPointListener() {
				@Override
				public void onPointListener() {
					// Logged-out users go to login and the like button is unchecked again;
					// otherwise the like is posted for this headline's id.
					if (SchoolContext.userId <= 0) {
						ActivityUtils.jumpTo(getActivity(), UserLoginActivity.class, false);
						mNavCommentManager.setPointChecked(false);
					} else {
						submitHeadLinePoint(mHeadLineBean.getId());
					}
				}
			});
		}
	}

	/**
	 * 头条点赞
	 */
	public void submitHeadLinePoint(int artId) {
		ServerProxy.getHeadLineAppoint(String.valueOf(SchoolContext.userId),
				String.valueOf(artId), new Response.Listener<ResponseResult>() {
					@Override
					public void onResponse(ResponseResult result) {
						// On success the shown count is read back as a string, parsed and raised
						// by one locally, so "12" becomes 13 without reloading from the server. A
						// null count is left as it is.
						if (result.getResult() == Constant.OP_SUCCESS) {
							Logger.i("netdata", "帖子点赞：" + result.toString());
							String count = mNavCommentManager.getPointCount();
							if (count != null) {
								mNavCommentManager.setPointCount(Integer.valueOf(count) + 1);
							}
						} else {
							// On a failure result the like button is kept checked and the server
							// message is toasted.
							mNavCommentManager.setPointChecked(true);
							PromptWindowUtil.toastContent(result.getMessage());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error is only logged, with no toast and no change to the bar.
						Logger.i("netdata", "帖子点赞：异常");
					}
				});
	}

	/**
	 * 快讯点赞
	 */
	public void submitNewsPoint(int artId) {
		// Same flow as submitHeadLinePoint, but it uses the news follow request and also toasts a
		// network error.
		ServerProxy.getNewsFollow(String.valueOf(SchoolContext.userId), String.valueOf(artId),
				new Response.Listener<ResponseResult>() {
					@Override
					public void onResponse(ResponseResult result) {
						if (result.getResult() == Constant.OP_SUCCESS) {
							Logger.i("netdata", "帖子点赞：" + result.toString());
							String count = mNavCommentManager.getPointCount();
							if (count != null) {
								mNavCommentManager.setPointCount(Integer.valueOf(count) + 1);
							}
						} else {
							mNavCommentManager.setPointChecked(true);
							PromptWindowUtil.toastContent(result.getMessage());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptWindowUtil.toastContent("帖子点赞：异常");
						Logger.i("netdata", "帖子点赞：异常");
					}
				});
	}

	/**
	 * Mirrors showHeadLine for a news item. The like count comes from the follow count, the name
	 * from getUsername and the banner from getPicurls.
	 */
	private void showNews() {
		if (mNewsBean != null) {
			LayoutUtil.formatNetworkImageViewThumbHead(userHeadImg, mNewsBean.getAvatar(),
					R.drawable.sch_course_flash_default);
			LayoutUtil.formatNetworkImageViewNewDetails(xuanChuanPianImg, mNewsBean.getPicurls(),
					R.drawable.sch_course_flash_default);
			userNameTxt.setText(mNewsBean.getUsername());
			addTimeTxt.setText(TimeUtils.getStringFromLong(mNewsBean.getAddtime() * 1000L));
			newstitle.setText(mNewsBean.getTitle());
			contentTxt.setText(mNewsBean.getContent());

			// 分享/详情
			mNavCommentManager.setShare(mNewsBean.getTitle(), mNewsBean.getContent(), Urls.share_news
					+ String.valueOf(mNewsBean.getId()));

			// 点赞和评论
			mNavCommentManager.setCommentCount(mNewsBean.getCmmtcount());
			mNavCommentManager.setPointCount(mNewsBean.getFollowcount());

			if (mNewsBean.getIsPraised() > 0) {
				mNavCommentManager.setPointChecked(true);
			}

			// As with the headline, a positive flag only checks the comment button; zero leaves it
			// as it is.
			if (mNewsBean.getIsComment() > 0) {
				mNavCommentManager.setCommentChecked(getActivity(), true);
			}

			// 监听点赞
			mNavCommentManager.setOnPointListener(new NavCommentManager.OnPointListener() {
				@Override
				public void onPointListener() {
					// Same login check as for headlines, then posts the like for the news item's
					// id.
					if (SchoolContext.userId <= 0) {
						ActivityUtils.jumpTo(getActivity(), UserLoginActivity.class, false);
						mNavCommentManager.setPointChecked(false);
					} else {
						submitNewsPoint(mNewsBean.getId());
					}
				}
			});
		}
	}

	/**
	 * 点击评论
	 */
	private void clickComment() {
		// The bar must be visible and the edit box focusable and focused before showSoftInput,
		// because the keyboard is shown only for the view that holds focus.
		inputContainer.setVisibility(View.VISIBLE);
		inputEditText.setFocusable(true);
		inputEditText.setFocusableInTouchMode(true);
		inputEditText.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(inputEditText, 0);
	}

	/**
	 * 解除imput
	 */
	private void hideImput() {
		InputMethodManager mInputMethodManager = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if (mInputMethodManager != null) {
			// The window token comes from whichever view holds focus; with no focused view nothing
			// is hidden. HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it
			// explicitly.
			View view = getActivity().getCurrentFocus();
			if (view != null) {
				mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	protected void populateData() {
		super.populateData();
		// All three requests go out on every call, whichever type this page shows. The detail
		// request for the type that was not passed carries the id -1.
		populateNewsDetail();
		populateHeadLineDetail();
		populateComentList();
	}

	private void populateHeadLineDetail() {
		ServerProxy.getTouTiaoXiangqing(String.valueOf(SchoolContext.userId),
				String.valueOf(mHeadLineBeanId), new Response.Listener<ResponseResult>() {
					@Override
					public void onResponse(ResponseResult result) {
						// The response text is parsed without checking the result code;
						// showHeadLine then renders the bean or skips a null one.
						mHeadLineBean = JSON.parseObject(result.getResponseResult(), HeadLineBean.class);
						showHeadLine();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The error toast appears only when a headline id was passed, so the
						// request for the unused type fails without a message.
						if (mHeadLineBeanId != -1) {
							showToast("头条详情：异常");
						}
					}
				});
	}

	private void populateNewsDetail() {
		ServerProxy.getKuaiXunXiangqing(String.valueOf(SchoolContext.userId),
				String.valueOf(mNewsBeanId), new Response.Listener<ResponseResult>() {
					@Override
					public void onResponse(ResponseResult result) {
						// Parsed the same way as the headline detail, without a result-code check;
						// showNews skips a null bean.
						mNewsBean = JSON.parseObject(result.getResponseResult(), NewsBean.class);
						showNews();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Toasts only when a news id was passed, for the same reason as the
						// headline error listener.
						if (mNewsBeanId != -1) {
							showToast("快讯详情：异常");
						}
					}
				});
	}

	/**
	 * 显示评论
	 */
	protected void showCommentList(List<KuaiXunPingLunBean> beans) {
		// Each bean becomes a freshly inflated row added to the end of the container. Existing
		// rows stay, so a caller that replaces the list must clear the container first.
		for (KuaiXunPingLunBean bean : beans) {
			// 评论的item-main
			View convertView;
			convertView = View.inflate(getActivity(), R.layout.item_news_detail, null);

			TextView tvName = (TextView) convertView.findViewById(R.id.newsDetail_nickName);// 昵称
			TextView tvConect = (TextView) convertView.findViewById(R.id.newsDetail_connect);// 内容
			TextView tvTime = (TextView) convertView.findViewById(R.id.newsDetail_comment_time);
			RoundImageView headImg = (RoundImageView) convertView.findViewById(R.id.newsDetail_img);// 头像

			int headMargin = ScreenAdapterProxy.getAppDefaultMargin();
			// Same square 112 sizing and margins as the header avatar, so comment avatars line up
			// with it.
			headImg.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(112);
			headImg.getLayoutParams().width = ScreenAdapter.getIntance().computeWidth(112);

			((ViewGroup.MarginLayoutParams) headImg.getLayoutParams()).setMargins(headMargin * 2, headMargin, headMargin,
					headMargin);
			tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontContent());
			tvName.setText(bean.getUsername());

			tvConect.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontSmall());
			tvConect.setTextColor(getResources().getColor(R.color.common_black));
			tvConect.setText(bean.getContent());
			LayoutUtil.formatNetworkImageViewThumbHeadSmall(headImg, bean.getAvatar(), R.drawable.ic_launcher);
			// Uses getStringFromLongJian rather than the header's formatter, again with addtime
			// scaled by 1000L in long arithmetic.
			tvTime.setText(TimeUtils.getStringFromLongJian(bean.getAddtime() * 1000L));
			newsDetail_commentContainer.addView(convertView);
		}
	}

	private void populateComentList() {
		ServerProxy.getNewsCommentList(objid, typeName, new Response.Listener<ResponseResult>() {
			@Override
			public void onResponse(ResponseResult result) {
				// A null result is possible here; the null checks below treat it as zero comments.
				List<KuaiXunPingLunBean> beans = JSON.parseArray(result.getResponseResult(),
						KuaiXunPingLunBean.class);
				Logger.i("netdata", "pinglun：" + result.toString());
				showToast("快讯评论个数：" + (beans == null ? 0 : beans.size()));
				// The bar's comment count is overwritten only when at least one comment came back.
				// An empty or null list keeps the count taken from the detail bean.
				if (beans != null && beans.size() > 0) {
					mNavCommentManager.setCommentCount(beans.size());
					showCommentList(beans);
				}

				// Closes the progress dialog opened by populateDataBySend once the reloaded list
				// is in place.
				dimissDialog();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dimissDialog();
				showToast("快讯评论：异常");
			}
		});

	}

	@Override
	protected void onTitleSecondLeftListener() {
		super.onTitleSecondLeftListener();
		// The left title button closes this page after the superclass handling runs.
		getActivity().finish();
	}

	@Override
	protected String setTitleRightTxt() {
		return "";
	}

	/**
	 * Returns this, so the anonymous listeners can pass the activity as a Context without writing
	 * NewDetailActivity.this.
	 */
	public NewDetailActivity getActivity() {
		return this;
	}

	@Override
	protected int getLayoutView() {
		return R.layout.sch_activity_news_detail;
	}

	@Override
	protected Class<? extends Activity> getAbsClass() {
		return NewDetailActivity.class;
	}

	@Override
	protected TitleSecondManager getTitleStoreManager() {
		// Keeps the manager it creates so that findViews can refresh the title through it.
		mTitleSecondManager = new TitleSecondManager(getActivity());
		return mTitleSecondManager;
	}
}
