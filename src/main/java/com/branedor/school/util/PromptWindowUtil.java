/*
 * Shows short toasts and a one-button prompt dialog built from the sch_dialog_prompt layout. The
 * String and resource-id overloads of showDialogSuccess and showDialogFail check the activity,
 * replace a missing title or content with an empty string, and pass it on to showCommonDialog with
 * a success or a fail icon. showCommonDialog sizes each view through ScreenAdapter and
 * ScreenAdapterProxy, fills in the text, attaches a debounced dismiss handler and shows the
 * dialog. Toasts and text colours read SchoolContext.appContext, which must be set before any of
 * these calls.
 */
package com.branedor.school.util;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.smile.screenadapter.ScreenAdapter;
import com.branedor.school.R;
import com.branedor.school.context.SchoolContext;

/**
 * @Purpose 提示信息:
 *          ①toast
 *          ②对话框
 */
public class PromptWindowUtil {
	/**
	 * Passed as the duration argument of every toast that toastContent raises.
	 */
	private static final int toastTime = 1000;

	/**
	 * @Description 弹出吐司
	 * @param content
	 *            吐司显示内容
	 */
	public static void toastContent(String content) {
		// Uses the application context, so a toast can be raised from code that holds no activity.
		Toast.makeText(SchoolContext.appContext, content, toastTime).show();
	}

	/**
	 * @Description 弹出确定按钮提示窗
	 * @param title
	 *            标题栏显示内容
	 * @param iconResId
	 *            图标资源id
	 * @param content
	 *            提示框内容
	 */
	public static void showCommonDialog(final Activity actiivty,
			String title, int iconResId, String content) {
		// Each findViewById below expects its id in sch_dialog_prompt; a missing id yields null,
		// and the first use of that view throws.
		final Dialog dialog = new Dialog(actiivty, R.style.MyDialog);
		dialog.setContentView(R.layout.sch_dialog_prompt);

		LinearLayout dialog_promptContainer = (LinearLayout) dialog
				.findViewById(R.id.dialog_promptContainer);
		RelativeLayout titleContainer = (RelativeLayout) dialog
				.findViewById(R.id.dialog_prompt_titleContainer);
		ImageView iconImg = (ImageView) dialog
				.findViewById(R.id.dialog_prompt_icon);
		TextView titleTxt = (TextView) dialog
				.findViewById(R.id.dialog_prompt_title);
		TextView contentTxt = (TextView) dialog
				.findViewById(R.id.dialog_prompt_content);
		Button sureBtn = (Button) dialog.findViewById(R.id.dialog_prompt_sure);

		// The container gets equal left and right margins from the design value 80. Setting layout
		// params before show means the first layout already uses them.
		int leftMaigin = ScreenAdapter.getIntance().computeWidth(80);
		((ViewGroup.MarginLayoutParams) dialog_promptContainer.getLayoutParams()).leftMargin = leftMaigin;
		((ViewGroup.MarginLayoutParams) dialog_promptContainer.getLayoutParams()).rightMargin = leftMaigin;

		// One scaled value of 20 serves as the title padding on all four sides, the top and bottom
		// margins of the title and the content, and the content's side padding.
		int padding = ScreenAdapter.getIntance().computeWidth(20);
		titleContainer.setPadding(padding, padding, padding, padding);
		((ViewGroup.MarginLayoutParams) titleContainer.getLayoutParams()).topMargin = padding;
		((ViewGroup.MarginLayoutParams) titleContainer.getLayoutParams()).bottomMargin = padding;

		// ScreenAdapterProxy returns font sizes already in pixels, so the unit must be
		// COMPLEX_UNIT_PX.
		titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenAdapterProxy.getFontTitle());
		titleTxt.setTextColor(SchoolContext.appContext.getResources()
				.getColor(R.color.dialog_prompt_txtColor));

		// The icon is a square whose side is the scaled design value 80, the same as the
		// container's side margins.
		iconImg.getLayoutParams().width = ScreenAdapter.getIntance()
				.computeWidth(80);
		iconImg.getLayoutParams().height = ScreenAdapter.getIntance()
				.computeWidth(80);
		iconImg.setImageResource(iconResId);

		// Content text has side padding only; its vertical spacing comes from the margins set
		// next.
		contentTxt.setPadding(padding, 0, padding, 0);
		((ViewGroup.MarginLayoutParams) contentTxt.getLayoutParams()).topMargin = padding;
		((ViewGroup.MarginLayoutParams) contentTxt.getLayoutParams()).bottomMargin = padding;
		contentTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenAdapterProxy.getFontContent());
		contentTxt.setTextColor(SchoolContext.appContext.getResources()
				.getColor(R.color.dialog_prompt_txtColor));

		// Both button sides scale by width, so the 200 by 80 design ratio holds on any screen.
		int btnWidth = ScreenAdapter.getIntance().computeWidth(200);
		int btnheight = ScreenAdapter.getIntance().computeWidth(80);
		sureBtn.getLayoutParams().width = btnWidth;
		sureBtn.getLayoutParams().height = btnheight;
		sureBtn.setBackgroundResource(R.drawable.sch_com_btn_selector);
		((ViewGroup.MarginLayoutParams) sureBtn.getLayoutParams()).bottomMargin = ScreenAdapter
				.getIntance().computeWidth(40);

		titleTxt.setText(title);
		sureBtn.setText(ResFileUtil.getStringByResId(R.string.sch_com_sure));
		contentTxt.setText(content);

		// Each dialog gets its own listener, so lastClick starts at 0 and the first tap is
		// measured against it. A further tap within Constant.jumpShortTime milliseconds of an
		// accepted one is ignored.
		sureBtn.setOnClickListener(new View.OnClickListener() {
			long lastClick = 0;

			@Override
			public void onClick(View v) {
				if (System.currentTimeMillis() - lastClick >= Constant.jumpShortTime) {
					lastClick = System.currentTimeMillis();
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			}
		});

		// Showing comes last, so the dialog appears with its sizes, texts and click handler
		// already in place.
		dialog.show();
	}

	/**
	 * @Description 弹出成功对话框提示
	 * @param activity
	 * @param title
	 * @param content
	 */
	public static void showDialogSuccess(Activity activity, String title,
			String content) {
		// Without an activity no dialog can be built, so the call only logs a warning and returns.
		if (activity == null) {
			Logger.w("utls",
					"PromptWindowUtil.java-showDialogSuccess参数activity null");
			return;
		}

		// isNULL flags null and the literal text null, and both become an empty string so the
		// dialog shows nothing there. An empty string passes through unchanged.
		if (StringTxtUtil.isNULL(title)) {
			title = "";
			Logger.w("utls",
					"PromptWindowUtil.java-showDialogSuccess参数title null");
		}
		if (StringTxtUtil.isNULL(content)) {
			content = "";
			Logger.w("utls",
					"PromptWindowUtil.java-showDialogSuccess参数content null");
		}
		// Every variant builds the same dialog; only the icon marks it as a success.
		showCommonDialog(activity, title, R.drawable.sch__dialog_prompt_success, content);
	}
	
	/**
	 * @Description 弹出成功对话框提示
	 * @param activity
	 * @param titleId
	 * @param contentId
	 */
	public static void showDialogSuccess(Activity activity, int titleId,
			int contentId) {
		if (activity == null) {
			Logger.w("utls",
					"PromptWindowUtil.java-showDialogSuccess参数activity null");
			return;
		}

		// Resource ids are resolved first, so a resolved value that isNULL flags is handled like a
		// missing String argument.
		String title = ResFileUtil.getStringByResId(titleId);
		String content = ResFileUtil.getStringByResId(contentId);

		if (StringTxtUtil.isNULL(title)) {
			title = "";
			Logger.w("utls",
					"PromptWindowUtil.java-showDialogSuccess参数title null");
		}
		if (StringTxtUtil.isNULL(content)) {
			content = "";
			Logger.w("utls",
					"PromptWindowUtil.java-showDialogSuccess参数content null");
		}
		showCommonDialog(activity, title, R.drawable.sch__dialog_prompt_success, content);
	}
	
	/**
	 * @Description 弹出失败对话框提示
	 * @param activity
	 * @param titleId
	 * @param contentId
	 */
	public static void showDialogFail(Activity activity, int titleId,
			int contentId) {
		if (activity == null) {
			Logger.w("utls",
					"PromptWindowUtil.java-showDialogFail参数activity null");
			return;
		}

		// Mirrors the resource-id success overload except for the fail icon passed to
		// showCommonDialog.
		String title = ResFileUtil.getStringByResId(titleId);
		String content = ResFileUtil.getStringByResId(contentId);
		if (StringTxtUtil.isNULL(title)) {
			title = "";
			Logger.w("utls",
					"PromptWindowUtil.java-showDialogFail参数title null");
		}
		if (StringTxtUtil.isNULL(content)) {
			content = "";
			Logger.w("utls",
					"PromptWindowUtil.java-showDialogFail参数content null");
		}
		showCommonDialog(activity, title, R.drawable.sch_dialog_prompt_fail, content);
	}

	/**
	 * @Description 弹出失败对话框提示
	 * @param activity
	 * @param title
	 * @param content
	 */
	public static void showDialogFail(Activity activity, String title,
			String content) {
		// Same checks as the other overloads; the log text names showDialogFail so its warnings
		// can be told apart from the success path.
		if (activity == null) {
			Logger.w("utls",
					"PromptWindowUtil.java-showDialogFail参数activity null");
			return;
		}

		if (StringTxtUtil.isNULL(title)) {
			title = "";
			Logger.w("utls",
					"PromptWindowUtil.java-showDialogFail参数title null");
		}
		if (StringTxtUtil.isNULL(content)) {
			content = "";
			Logger.w("utls",
					"PromptWindowUtil.java-showDialogFail参数content null");
		}
		showCommonDialog(activity, title, R.drawable.sch_dialog_prompt_fail, content);
	}
}
