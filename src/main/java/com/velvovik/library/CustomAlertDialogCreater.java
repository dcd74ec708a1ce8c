/*
 * Builds a styled Android Dialog in fluent steps: each setter only records flags, text, listeners
 * or a custom view, and create() later turns that state into the content, button layout and title.
 * Setting a list, adapter or view marks the content as custom; otherwise create() inflates a plain
 * message TextView. The two buttons and the list send clicks through shared handlers, which
 * dismiss the dialog when auto-dismiss is on and call the caller's callback. The second
 * constructor inflates a caller-given layout with different button ids and pairs with
 * createSecretSignalDialog, which only wires listeners and sets the content.
 */
package com.velvovik.library;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnKeyListener;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovik.library.util.Util;

public class CustomAlertDialogCreater {

	private boolean isListEnable;
	private boolean isMessageScrollable;
	/**
	 * Turned on by the matching listener setter, even for a null listener; together with
	 * isCancelEnable it decides which buttons and which corner backgrounds create() shows.
	 */
	private boolean isOkEnable;
	private boolean isCancelEnable;
	/**
	 * Set by setView, and so by every list setter; makes create() show mView instead of the
	 * message text.
	 */
	private boolean isSpecail;
	/**
	 * Only true after setTitle; otherwise create() hides the title view.
	 */
	private boolean isTitleEnable;

	private String mMessage;
	private View mView;
	private String mTitleStr;

	DialogBtnListner mNegtiveListener;
	DialogBtnListner mPositiveListner;

	private Context mContext;
	private LayoutInflater mInflater;
	Dialog mDialog;
	private TextView mTitle;
	private View mDialogView;
	private View mBtnView;
	private Button mPositive;
	private Button mNegative;
	// 裂帛相关控件
	private EditText mEditxtSecretSignal;
	private ImageView secret_cat_img;
	ItemClickListener mItemClickListener;
	/**
	 * Passed to Dialog.setCancelable in create(); true by default, so the dialog stays cancelable
	 * unless setCancelAble(false) is called.
	 */
	private boolean mDialogCancelAble = true;
	/**
	 * Message size in sp; zero or below keeps the layout's own size.
	 */
	private int messagefontSize;
	private LinearLayout mLl_Content;

	private OnDismissListener mOnDismissListener;

	private OnCancelListener mCancelListner;

	private OnKeyListener mKeyListener;

	/**
	 * When true, every button and list click dismisses the dialog around the callback call;
	 * defaults to true.
	 */
	boolean isAutoDismiss = true;

	private OnItemClickListener mListItemClickListner;


	/**
	 * Inflates the standard alert layout once and keeps its content container, button bar, buttons
	 * and title for create() to fill; both buttons are wired to the shared handlers here.
	 */
	public CustomAlertDialogCreater(Context context) {
		this.mContext = context;

		mInflater = (LayoutInflater) mContext.getSystemService(Service.LAYOUT_INFLATER_SERVICE);

		mDialogView = mInflater.inflate(R.layout.alert_dialog, null);

		mLl_Content = (LinearLayout) mDialogView.findViewById(R.id.alert_dialog_content_ll);

		mBtnView = mDialogView.findViewById(R.id.dialog_button_view);
		mPositive = (Button) mBtnView.findViewById(R.id.alert_dialog_ok);
		mPositive.setOnClickListener(positive);
		mNegative = (Button) mBtnView.findViewById(R.id.alert_dialog_cancel);
		mNegative.setOnClickListener(negtive);
		mTitle = (TextView) mDialogView.findViewById(R.id.dialog_title_tv);

		mDialog = new Dialog(context, R.style.AlertDialog);
	}

	//用于显示裂帛相关DIALOG的构造
	public CustomAlertDialogCreater(Context context, int layoutRes) {
		this.mContext = context;

		mInflater = (LayoutInflater) mContext.getSystemService(Service.LAYOUT_INFLATER_SERVICE);

		mDialogView = mInflater.inflate(layoutRes, null);

		// The layout must contain these button ids; no content container, button bar or title is
		// looked up, so this instance is finished with createSecretSignalDialog rather than
		// create().
		mPositive = (Button) mDialogView.findViewById(R.id.ok_popupwindow_btn);
		mPositive.setOnClickListener(positive);
		mNegative = (Button) mDialogView.findViewById(R.id.cancle_popupwindow_btn);
		mNegative.setOnClickListener(negtive);
		
		//裂帛相关
		mEditxtSecretSignal = (EditText)mDialogView.findViewById(R.id.secret_signal_edit);
		secret_cat_img = (ImageView) mDialogView.findViewById(R.id.secret_signal_img); 
		mDialog = new Dialog(context, R.style.AlertDialog);
	}

	public static CustomAlertDialogCreater build(Context context) {
		return new CustomAlertDialogCreater(context);
	}

	/**
	 * Listeners are copied onto the dialog here, so listener setters must run before create().
	 */
	public Dialog create() {

		mDialog.setOnDismissListener(mOnDismissListener);
		mDialog.setOnCancelListener(mCancelListner);
		mDialog.setOnKeyListener(mKeyListener);

		if (isSpecail) {

			if (isListEnable) {

				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.MATCH_PARENT);
				// In list mode the container fills the dialog with 20dp side margins, replacing
				// any params set by setParentMargin.
				lp1.setMargins(Util.dip2px(mContext, 20), 0, Util.dip2px(mContext, 20), 0);
				mLl_Content.setLayoutParams(lp1);
			}

			mLl_Content.addView(mView, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);

		} else {

			// Without a custom view the message goes into a freshly inflated TextView; making it
			// scrollable also left-aligns it.
			TextView messageTextView = (TextView) mInflater.inflate(R.layout.alert_dialog_message, null);
			mLl_Content.addView(messageTextView, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);

			if (isMessageScrollable) {
				messageTextView.setMovementMethod(new ScrollingMovementMethod()); // 使TextView可以滚动
				messageTextView.setGravity(Gravity.LEFT);
			}

			// Example: setMessagefontSize(16) gives 16sp, while the default 0 skips this call.
			if (messagefontSize > 0) {
				messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, messagefontSize); // 设置dialog内message字体大小
			}

			messageTextView.setText(mMessage);
		}

		if (isListEnable) {

			// mView is the ListView inflated by the list setters, so the lookup by R.id.list finds
			// that view itself.
			ListView list = (ListView) mView.findViewById(R.id.list);
			list.setOnItemClickListener(listItem);
		}

		// The button bar shows if either button is enabled; the divider shows only when both are.
		mBtnView.setVisibility(isCancelEnable || isOkEnable ? View.VISIBLE : View.GONE);
		mDialogView.findViewById(R.id.item_dialog_divider).setVisibility(isCancelEnable && isOkEnable ? View.VISIBLE : View.GONE);
		mPositive.setVisibility(isOkEnable ? View.VISIBLE : View.GONE);
		mNegative.setVisibility(isCancelEnable ? View.VISIBLE : View.GONE);
		// Both buttons get left and right rounded corners; only OK or only cancel gets the fully
		// rounded bottom; with neither, backgrounds stay untouched.
		if (isCancelEnable && isOkEnable) {
			mPositive.setBackgroundResource(R.drawable.bottom_left_corner_round);
			mNegative.setBackgroundResource(R.drawable.bottom_right_corner_round);
		} else {
			if (isOkEnable) {
				mPositive.setBackgroundResource(R.drawable.bottom_corner_round);
			} else if (isCancelEnable) {
				mNegative.setBackgroundResource(R.drawable.bottom_corner_round);
			}
		}

		if (!isTitleEnable) {
			mTitle.setVisibility(View.GONE);
		}
		// The title text is set even when the title view is hidden.
		TextView title = (TextView) mDialogView.findViewById(R.id.dialog_title_tv);
		title.setText(mTitleStr);

		mDialog.setContentView(mDialogView);

		mDialog.setCancelable(mDialogCancelAble);

		return mDialog;
	}

	//用于创建裂帛对话框
	public Dialog createSecretSignalDialog() {

		// Only listeners, content view and the cancelable flag are applied; message, list, title
		// and button flags are not read.
		mDialog.setOnDismissListener(mOnDismissListener);
		mDialog.setOnCancelListener(mCancelListner);
		mDialog.setOnKeyListener(mKeyListener);

		mDialog.setContentView(mDialogView);

		mDialog.setCancelable(mDialogCancelAble);

		return mDialog;
	}

	/**
	 * Shared OK handler: dismisses first when auto-dismiss is on, then passes the dialog to the
	 * positive callback if one is set.
	 */
	OnClickListener positive = new OnClickListener() {
		@Override
		public void onClick(View v) {

			if (isAutoDismiss) {
				mDialog.dismiss();
			}

			if (mPositiveListner != null) {
				mPositiveListner.onClick(mDialog);
			}
		}
	};

	/**
	 * Same order as the OK handler, for the negative callback.
	 */
	OnClickListener negtive = new OnClickListener() {
		@Override
		public void onClick(View v) {

			if (isAutoDismiss) {
				mDialog.dismiss();
			}

			if (mNegtiveListener != null) {
				mNegtiveListener.onClick(mDialog);
			}
		}
	};

	/**
	 * Calls the ItemClickListener with only the clicked position, then dismisses when auto-dismiss
	 * is on, the reverse order of the button handlers; the listener must be set once a list is
	 * shown.
	 */
	OnItemClickListener listItem = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			mItemClickListener.onItemClick(position);

			if (isAutoDismiss) {
				mDialog.dismiss();
			}
		}
	};

	public TextView getDialogTitleView() {
		return mTitle;
	}

	/**
	 * Looks the button up again by the standard layout id instead of returning the stored field.
	 */
	public Button getNegativeButton() {

		return (Button) mDialogView.findViewById(R.id.alert_dialog_cancel);
	}

	public Button getPositiveButton() {

		return (Button) mDialogView.findViewById(R.id.alert_dialog_ok);
	}
	
	/**
	 * Null when built with the standard constructor, which never sets this view.
	 */
	public ImageView getSecretCatImg() {
		if(secret_cat_img != null) {
			return secret_cat_img;
		}
		return null;

	}

	public EditText getmEditxtSecretSignal() {
		return mEditxtSecretSignal;
	}

	public boolean isAutoDismiss() {
		return isAutoDismiss;
	}

	/**
	 * The ListView becomes the custom view even for a null adapter, but only a non-null adapter
	 * enables list mode, so with null no item click listener is attached.
	 */
	public CustomAlertDialogCreater setAdapter(ArrayAdapter adpater) {

		ListView list = (ListView) mInflater.inflate(R.layout.alert_dialog_listview, null);
		setView(list);

		if (adpater != null) {
			list.setAdapter(adpater);
			isListEnable = true;
		}

		return this;
	}

	public CustomAlertDialogCreater setAutoDismiss(boolean autoDismiss) {
		this.isAutoDismiss = autoDismiss;

		return this;
	}

	public CustomAlertDialogCreater setCancelAble(boolean dialogCancelAble) {
		this.mDialogCancelAble = dialogCancelAble;

		return this;
	}

	/**
	 * Same as setAdapter, but builds a one-line ArrayAdapter from a string-array resource.
	 */
	public CustomAlertDialogCreater setList(int arrayResoures) {

		ListView list = (ListView) mInflater.inflate(R.layout.alert_dialog_listview, null);
		setView(list);

		String[] items = mContext.getResources().getStringArray(arrayResoures);
		if (items != null) {
			list.setAdapter(new ArrayAdapter(mContext, android.R.layout.simple_list_item_1, items));
			isListEnable = true;
		}
		return this;
	}

	public CustomAlertDialogCreater setList(String[] items) {

		ListView list = (ListView) mInflater.inflate(R.layout.alert_dialog_listview, null);
		setView(list);

		if (items != null) {
			list.setAdapter(new ArrayAdapter(mContext, android.R.layout.simple_list_item_1, items));
			isListEnable = true;
		}
		return this;
	}

	public CustomAlertDialogCreater setListItemClickListener(ItemClickListener listener) {
		this.mItemClickListener = listener;

		return this;
	}

	public CustomAlertDialogCreater setMessage(String message) {
		this.mMessage = message;
		return this;
	}

	public CustomAlertDialogCreater setMessageScrollable(boolean isScrollable) {
		this.isMessageScrollable = isScrollable;

		return this;
	}

	public CustomAlertDialogCreater setMessagefontSize(int size) {
		this.messagefontSize = size;

		return this;
	}

	/**
	 * Changes the button text at once and is not chainable, unlike the other setters.
	 */
	public void setNegativeText(String str) {
		mNegative.setText(str);
	}

	public CustomAlertDialogCreater setOnCancelListener(OnCancelListener cancelListner) {
		this.mCancelListner = cancelListner;

		return this;
	}

	public CustomAlertDialogCreater setOnDismissListener(OnDismissListener dismissListener) {
		this.mOnDismissListener = dismissListener;

		return this;
	}

	public CustomAlertDialogCreater setOnKeyListener(OnKeyListener keyListener) {
		this.mKeyListener = keyListener;

		return this;
	}

	/**
	 * Any call shows the cancel button; with a null listener a click only dismisses, and only when
	 * auto-dismiss is on.
	 */
	public CustomAlertDialogCreater setOnNegativeListener(DialogBtnListner listener) {
		this.mNegtiveListener = listener;
		this.isCancelEnable = true;

		return this;
	}

	public CustomAlertDialogCreater setOnPositiveListener(DialogBtnListner listener) {
		this.mPositiveListner = listener;
		this.isOkEnable = true;
		return this;
	}

	/**
	 * Applies one margin to all four sides with wrap-content height; create() replaces these
	 * params in list mode.
	 */
	public void setParentMargin(int margin) {

		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		lp1.setMargins(margin, margin, margin, margin);
		mLl_Content.setLayoutParams(lp1);
	}

	public void setPositiveText(String str) {
		mPositive.setText(str);
	}

	/**
	 * Also enables the title; without this call create() hides it.
	 */
	public CustomAlertDialogCreater setTitle(String title) {

		this.mTitleStr = title;
		this.isTitleEnable = true;
		return this;
	}

	/**
	 * Marks the content as custom, so create() adds this view instead of the message text.
	 */
	public CustomAlertDialogCreater setView(View view) {
		this.mView = view;
		isSpecail = true;
		return this;
	}
	
	public void setmEditxtSecretSignal(EditText mEditxtSecretSignal) {
		this.mEditxtSecretSignal = mEditxtSecretSignal;
	}

	/**
	 * Receives the dialog after the shared handler has already dismissed it when auto-dismiss is
	 * on.
	 */
	public interface DialogBtnListner {
		public void onClick(Dialog dialog);
	}

	public interface ItemClickListener {
		public void onItemClick(int position);
	}

}
