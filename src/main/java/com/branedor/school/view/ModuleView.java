/*
 * Pairs an icon ImageView with a title TextView from an inflated layout, exposes both through
 * getters, and fills them with setIconTitle.
 */
package com.branedor.school.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branedor.school.R;

public class ModuleView extends RelativeLayout {
	private ImageView iconImg;
	private TextView nameTxt;

	public ModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs);
	}

	public ModuleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public ModuleView(Context context) {
		super(context);
		initView(context, null);
	}

	private void initView(Context context, AttributeSet attrs) {
		// getContext() returns the context the constructor passed to super. Inflating into this
		// view makes the lookups below find its children.
		inflate(getContext(), R.layout.com_custom_moduleview, this);
		iconImg = (ImageView) findViewById(R.id.module_icon);
		nameTxt = (TextView) findViewById(R.id.module_name);
	}

	/**
	 * These return the same instances that setIconTitle writes to, so changes made through them
	 * and through setIconTitle affect the same views.
	 */
	public ImageView getModuleIcon() {
		return this.iconImg;
	}

	public TextView getModuleName() {
		return this.nameTxt;
	}

	/**
	 * 设置图标与标题 , 图片为资源ID
	 * 
	 * @param resId
	 * @param title
	 */
	public void setIconTitle(int resId, String title) {
		// A null title is shown as the literal text "null"; it neither throws nor keeps the old
		// title.
		String s = (title == null) ? "null" : title;
		iconImg.setImageResource(resId);
		nameTxt.setText(s);
	}

	/**
	 * 设置图标与标题 ,图片与标题均为资源ID
	 * 
	 * @param resId 图片资源ID
	 * @param title 标题资源ID
	 */
	public void setIconTitle(int resId, int title) {
		iconImg.setImageResource(resId);
		getResources().getString(title);
		// This overload of TextView.setText treats title as a string resource id and resolves it,
		// rather than displaying the number.
		nameTxt.setText(title);
	}
}
