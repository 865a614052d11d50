/*
 * Binds a list of article posts to rows showing the author's avatar and nickname, the text, a
 * strip of picture thumbnails, and like, share and comment buttons. The host activity supplies
 * data through refreshData, and getView reuses inflated rows through a ViewHolder that is sized
 * once per inflation. Each bind reattaches listeners for the current bean: share, comment and row
 * taps open the detail screen for a result, a thumbnail tap opens a gallery, and a like tap posts
 * to the server and then updates both the button text and the bean. Like, share and comment
 * require SchoolContext.userId to be positive; otherwise the login screen opens.
 */
package com.branedor.school.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.smile.screenadapter.ScreenAdapter;
import com.smile.screenadapter.utils.ActivityUtils;
import com.branedor.school.R;
import com.branedor.school.activity.FindXiangQingActivity;
import com.branedor.school.activity.UserLoginActivity;
import com.branedor.school.bean.ArticleBean;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.util.Constant;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.Logger;
import com.branedor.school.util.PromptWindowUtil;
import com.branedor.school.util.ScreenAdapterProxy;
import com.branedor.school.util.ServerProxy;
import com.branedor.school.util.imagescale.GalleryUrlActivity;
import com.branedor.school.view.CommentButton;
import com.branedor.school.view.PointButton;
import com.branedor.school.view.RoundImageView;
import com.branedor.school.view.ShareButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ArticleListAdapter extends BaseAdapter {
	/**
	 * Starts empty so getCount returns 0 before the first refresh; refreshData then assigns the
	 * caller's list itself, so caller and adapter share one list.
	 */
	private List<ArticleBean> beans = new ArrayList<ArticleBean>();
	private Activity activity;

	public ArticleListAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Only a non-null, non-empty list replaces the rows; null or empty input is just logged and
	 * the previous rows stay on screen, so this method cannot clear the list.
	 */
	public void refreshData(List<ArticleBean> datas) {
		if (datas != null && datas.size() > 0) {
			beans = datas == null ? new ArrayList<ArticleBean>() : datas;
			notifyDataSetChanged();
		} else {
			Logger.w("netdata", "HomeActivityAdapter.java--refreshData()--数据为空");
		}
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids do not follow an article across refreshes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OnItemClickListener onClickListener = new OnItemClickListener(position);
		ViewHolder viewHolder;
		// No recycled row is available: inflate one, build the holder (which finds and sizes the
		// child views once) and keep it in the tag so later binds skip findViewById.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.sch_item_articlelist, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ArticleBean data = beans.get(position);
		viewHolder.userNameTxt.setText(data.getNickname());//作者昵称
		viewHolder.content.setText(data.getContent());
		LayoutUtil.formatNetworkImageViewThumbHead(viewHolder.userHeadImg, data.getAvatar(), R.drawable.sch_course_flash_default);
		//贴子图片
		showPublishPic(viewHolder.artPicContainer, data.getPicurls().split(",")); 
		//点赞，分享，评论数
		viewHolder.pointBtn.setTextPoint(String.valueOf(data.getLikecount()));
		// The share button shows no count; only the like and comment counts come from the bean.
		viewHolder.shareBtn.setTextShare("");
		viewHolder.commentBtn.setTextComment(String.valueOf(data.getCmmtcount()));
		//监听
		pointListener(viewHolder.pointBtn, data ); 
		// Listeners are set again on every bind because a recycled row still carries the
		// listeners, and so the bean, of the row it showed before.
		shareListener(viewHolder.shareBtn, data);
		commentListener(viewHolder.commentBtn, data);
		//条目点击
		onClickListener.setData(data);
		convertView.setOnClickListener(onClickListener);
		return convertView;
	}
	//点赞监听
	private void pointListener(PointButton pointBtn, final ArticleBean data) {
		// The checked state is rebuilt from the bean on each bind; any isLiked above 0 counts as
		// liked.
		pointBtn.setChecked(data.getIsLiked() > 0);
		pointBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				submitArticlePoint(data,view);
			}
		});
	}
	//分享
	private void shareListener(final ShareButton share, final ArticleBean data) {
		share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A userId of 0 or below means nobody is logged in: open the login screen and
				// reset the button's checked state.
				if (SchoolContext.userId  <= 0) {
					ActivityUtils.jumpTo(activity, UserLoginActivity.class, false);
					share.setChecked(false);
				} else {
					Bundle bundle = new Bundle();
					// Tag 1 marks the share action for the detail screen; the comment listener
					// sends 2 and a plain row tap sends no tag. The key position carries the bean
					// itself, not an index.
					bundle.putInt("tag", 1);
					bundle.putSerializable("position", data);
					// Uses Constant.RequestCode.Personal_shuaxin, the same request code as the
					// comment and row taps, so the activity's result handler sees one code for all
					// three.
					ActivityUtils.jumpToForResult(activity, FindXiangQingActivity.class, false, Constant.RequestCode.Personal_shuaxin, bundle);
				}
			}
		});
	}
	//评论
	private void commentListener(final CommentButton comment,final ArticleBean data) {
		comment.setChecked(data.getIsCommented() > 0);
		comment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SchoolContext.userId  <= 0) {
					ActivityUtils.jumpTo(activity, UserLoginActivity.class, false);
					comment.setChecked(false);
				} else {
					Bundle bundle = new Bundle();
					bundle.putInt("tag", 2);
					bundle.putSerializable("position", data);
					ActivityUtils.jumpToForResult(activity, FindXiangQingActivity.class, false, Constant.RequestCode.Personal_shuaxin, bundle);
				}
			}
		});
	}

	/** item 点击 */
	private class OnItemClickListener implements  OnClickListener {
		private ArticleBean bean;
		private int position;

		public OnItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// No login check here, so anyone can open the details. setData is called in getView
			// before this listener is attached, so bean holds the row's article.
			Bundle bundle = new Bundle();
			bundle.putSerializable("position", bean);
			ActivityUtils.jumpToForResult(activity, FindXiangQingActivity.class, false, Constant.RequestCode.Personal_shuaxin, bundle);
		}

		public void setData(ArticleBean data) {
			this.bean = data;
		}
	}

	/**
	 * 设置内容颜色
	 */
	private String setContent(int color1, String content) {
		String html = "<font color=" + color1 + ">" + content + "</font>";
		return html;
	}

	/**
	 * Rebuilds the thumbnail strip from the comma-split picurls: thumbnails left from a recycled
	 * row are removed first, then one square image is added per path. The loop stops at the first
	 * empty path, so an empty picurls string, which splits into one empty element, leaves the
	 * strip empty, and "a.jpg,,b.jpg" shows only a.jpg.
	 */
	private void showPublishPic(LinearLayout picContainer, String[] arrs) {
		final List<String> paths = new ArrayList<String>();
		Collections.addAll(paths, arrs);
		if (paths != null && paths.size() > 0) {
			if (picContainer.getChildCount() > 0) {
				picContainer.removeAllViews();
			}
			for (int i = 0; i < paths.size(); i++) {
				String path = paths.get(i);
				if (TextUtils.isEmpty(path)) {
					return;
				}
				// Copied into a final so each click listener keeps its own index; with
				// "a.jpg,b.jpg" the second thumbnail opens the gallery with tag 1.
				final int position=i;
				NetworkImageView netWorkIV = new NetworkImageView(activity);
				// Each thumbnail is 126 design units square with 59 units to its right, converted
				// by ScreenAdapter to this screen's width scale.
				int widthPic = ScreenAdapter.getIntance().computeWidth(126); 
				LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(widthPic, widthPic);
				lp.rightMargin=ScreenAdapter.getIntance().computeWidth(59);
				netWorkIV.setLayoutParams(lp);
				LayoutUtil.formatNetworkImageViewThumbArticleList(netWorkIV, path, R.drawable.sch_course_flash_default);
				picContainer.addView(netWorkIV);
				//图片点击监听
				netWorkIV.setOnClickListener(new OnClickListener() {
					// Debounce kept per thumbnail: lastClick starts at 0 so the first tap always
					// passes, and later taps within Constant.jumpLongTime milliseconds of the last
					// accepted one are ignored.
					long lastClick = 0;
					@Override
					public void onClick(View view) {
						if (System.currentTimeMillis() - lastClick >= Constant.jumpLongTime) {
							lastClick = System.currentTimeMillis();
							Intent i = new Intent(activity,GalleryUrlActivity.class);
							i.putExtra("tag", position);
							Bundle b=new Bundle();
							// The gallery gets the whole path list plus the tapped index under
							// tag; paths is an ArrayList, which is Serializable, so the cast
							// holds.
							b.putSerializable("list_img", (Serializable)paths);
							i.putExtras(b);
							activity.startActivity(i);
						}
					}
				});
			}
		} else {
			picContainer.getLayoutParams().height=0;
		}
	}

	/**
	 * Holds a row's child views; format sets sizes, margins and fonts once, at inflation, and
	 * binding in getView leaves them unchanged.
	 */
	class ViewHolder {
		private RoundImageView userHeadImg;
		private TextView  userNameTxt,content;
		private LinearLayout artPicContainer;
		private LinearLayout poingContainer;
		private PointButton pointBtn;
		private ShareButton shareBtn;
		private CommentButton commentBtn;

		public ViewHolder(View convertView) {
			findViews(convertView);
			format();
		}

		private void findViews(View convertView) {
			userHeadImg = (RoundImageView) convertView.findViewById(R.id.articleList_userheadImg);
			content = (TextView) convertView.findViewById(R.id.articleList_articleContent);
			userNameTxt = (TextView) convertView.findViewById(R.id.articleList_username);
			artPicContainer = (LinearLayout) convertView.findViewById(R.id.articleList_articlePicsContainer);
			poingContainer = (LinearLayout) convertView.findViewById(R.id.articleList_poingContainer);
			pointBtn = (PointButton) convertView.findViewById(R.id.articleList_point);
			shareBtn = (ShareButton) convertView.findViewById(R.id.articleList_share);
			commentBtn = (CommentButton) convertView.findViewById(R.id.articleList_comment);
		}
		private void format() {
			// The avatar is 76 design units square, with the app's default margin on all four
			// sides.
			userHeadImg.getLayoutParams().height =ScreenAdapter.getIntance().computeWidth(76);
			userHeadImg.getLayoutParams().width =ScreenAdapter.getIntance().computeWidth(76);
			int headMargin = ScreenAdapterProxy.getAppDefaultMargin();
			((MarginLayoutParams) userHeadImg.getLayoutParams()).setMargins(headMargin, headMargin, headMargin, headMargin);
			userNameTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontTitle());
			userNameTxt.setTextColor(activity.getResources().getColor(R.color.common_black));
			content.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontContent());
			content.setTextColor(activity.getResources().getColor(R.color.common_black));
			((MarginLayoutParams) content.getLayoutParams()).setMargins(headMargin, 0, headMargin, 0);
			((MarginLayoutParams) artPicContainer.getLayoutParams()).setMargins(headMargin, headMargin, headMargin, 0);
			// The like/share/comment bar gets 22 units of margin on every side but the bottom, and
			// like and comment each keep 135 units to their right.
			int pointMargin = ScreenAdapter.getIntance().computeWidth(22);
			((MarginLayoutParams) poingContainer.getLayoutParams()).setMargins(pointMargin, pointMargin, pointMargin, 0);
			((MarginLayoutParams) pointBtn.getLayoutParams()).rightMargin =  ScreenAdapter.getIntance().computeWidth(135);
			((MarginLayoutParams) commentBtn.getLayoutParams()).rightMargin =  ScreenAdapter.getIntance().computeWidth(135);
		}
	}
	/**
	 * 点赞的接口
	 */
	public void submitArticlePoint(final ArticleBean data,final View view){
		// pointListener always passes its PointButton as the view, so this cast holds.
		final PointButton point=(PointButton) view;
		if (SchoolContext.userId  <= 0) {
			ActivityUtils.jumpTo(activity, UserLoginActivity.class, false);
			point.setChecked(false);
		}else{
			// Sends the user id and article id as strings; the callbacks later update the button
			// and bean captured at tap time.
			ServerProxy.getArticleAppoint(String.valueOf(SchoolContext.userId), String.valueOf(data.getArticleid()), 
					new Response.Listener<ResponseResult>() {
						@Override
						public void onResponse(ResponseResult response) {
							// Only Constant.OP_SUCCESS counts as a like; any other result, or a
							// network error, unchecks the button and leaves the counts unchanged.
							if(response.getResult()==Constant.OP_SUCCESS){
								Logger.i("netdata", "帖子点赞："+response.toString());
								PromptWindowUtil.toastContent("帖子点赞："+response.getResponseResult());
								// Increments the displayed count text; Integer.valueOf throws if
								// the text is not a plain number. The bean keeps the like for the
								// next bind of the row.
								String count = point.getText().toString();
								if (count != null) {
									point.setTextPoint(String.valueOf(Integer.valueOf(count) + 1));
								}
								data.setLikecount(data.getLikecount() + 1);
								data.setIsLiked(1);
							}else{
								point.setChecked(false);
								PromptWindowUtil.toastContent("点赞失败");
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							point.setChecked(false);
							PromptWindowUtil.toastContent("帖子点赞：异常");
							Logger.i("netdata", "帖子点赞：异常");
						}
					});
		}
	}
}
