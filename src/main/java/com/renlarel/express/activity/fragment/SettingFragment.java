/*
 * Settings screen that routes row taps to other activities, sends a sign-in request and logs out
 * through a confirmation popup. It also flips two switches stored through ActivityPresenter under
 * keys prefixed with User.LOGIN_ID, and edits a per-login parcel weight in a dialog. onCreate
 * loads the stored weight before createContentView calls initViews, which shows it. The weight
 * dialog's buttons share the weight field, and only its sure button writes the value back to
 * storage and to the label.
 */
package com.renlarel.express.activity.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.activity.AboutUsActivity;
import com.renlarel.express.activity.BindExpressCompanyActivity;
import com.renlarel.express.activity.ChangePasswordActivity;
import com.renlarel.express.activity.FeedbackActivity;
import com.renlarel.express.activity.NewLoginActivity;
import com.renlarel.express.activity.RegisterPersonInfoActivityNew2;
import com.renlarel.express.activity.SmsTemplateActivity;
import com.renlarel.express.activity.my.wallet.MyBalanceActivity;
import com.renlarel.express.entity.User;
import com.renlarel.express.entity.VersionInfo;
import com.renlarel.express.utils.share.CustomShareBoard;

import retrofit.client.Response;
import unnamed.ActionPopupWindow;
import unnamed.ActivityPresenter;
import unnamed.BaseAbstractTask;
import unnamed.ExpressApi;
import unnamed.RequestCodes;
import unnamed.ToastUtil;

public class SettingFragment extends BaseFragmentNew {
	public static VersionInfo versionInfo;
	public static String keyOne;
	public static String keyTwo;
	public static String keyThree;
	private static final String TAG = "MoreFragment";
	private LinearLayout rootView;
	private LinearLayout signinLayout, myInfoLayout, balanceLayout,
			aboutUsLayout, changePasswordLayout, bindingLayout;
	private LinearLayout packageWeightLayout, feedbackLayout, templateLayout;
	private LinearLayout locationLayout, pickingCautionLayout;
	private TextView weightText;
	private ImageView locationSwitch, pickingCautionSwitch;
	private TextView cancelButton;
	private TextView sureButton;
	private Button minusButton;
	private Button plusButton;
	private EditText weightInput;
	/**
	 * Working value for the open weight dialog, shared by its plus, minus and sure listeners.
	 */
	private double weight;
	private Button exitButton;
	private ActivityPresenter presenter;
	/**
	 * Loaded once in onCreate and shown in weightText by initViews.
	 */
	private String parcelWeight;
	private ActionPopupWindow popupWindow;
	private int clickedId;
	/**
	 * Taken from RequestCodes.next() at class initialisation and passed to dispatchHeadClick.
	 */
	public static final int FLAGS = RequestCodes.next();
	private BroadcastReceiver receiver;
	public static String ACTION_BALANCE = "com.renlarel.express.fragment.balance";
	private TextView balanceText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = ActivityPresenter.getInstance(mainActivity);
		// The key is the login id plus "_parcel_weight", the same key the sure button writes; for
		// login id 42 that is "42_parcel_weight".
		parcelWeight = presenter.getString(User.LOGIN_ID + "_" + "parcel_weight");
		// TextUtils.isEmpty covers both null and "", so a missing or blank stored value defaults
		// to "1.0".
		if (TextUtils.isEmpty(parcelWeight)) {
			parcelWeight = "1.0";
		}
	}

	public void initViews() {
		// The two switch views must be looked up before setSwitchListeners dereferences them.
		initLocationView();
		initPickingCautionView();
		initBindingView();
		setSwitchListeners();
		signinLayout = (LinearLayout) rootView.findViewById(R.id.ll_signin);
		signinLayout.setOnClickListener(this);
		myInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_info);
		myInfoLayout.setOnClickListener(this);
		balanceLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_my_balance);
		balanceLayout.setOnClickListener(this);
		balanceText = (TextView) rootView.findViewById(R.id.tv_balance);
		weightText = (TextView) rootView.findViewById(R.id.tv_weight_num);
		packageWeightLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_package_weight);
		templateLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_template);
		feedbackLayout = (LinearLayout) rootView.findViewById(R.id.ll_feedback);
		changePasswordLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_changPassword);
		aboutUsLayout = (LinearLayout) rootView.findViewById(R.id.ll_about_us);
		exitButton = (Button) rootView.findViewById(R.id.btn_exitLoad);
		weightText.setText(parcelWeight);
		// rootView must already be inflated, which createContentView does before calling this
		// method.
		dispatchHeadClick(FLAGS, rootView);
	}

	private void setSwitchListeners() {
		pickingCautionSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored value defaults to true. Each tap flips it and shows the icon for the new
				// state.
				Boolean msgSwitch = ActivityPresenter
						.getInstance(getActivity())
						.getBoolean(User.LOGIN_ID + "PickingCaution_msg",
								true);
				if (msgSwitch) {
					pickingCautionSwitch.setImageResource(R.drawable.off_icon);
					ActivityPresenter
							.getInstance(getActivity())
							.putBoolean(User.LOGIN_ID + "PickingCaution_msg",
									false);
				} else {

					pickingCautionSwitch.setImageResource(R.drawable.on_icon);

					ActivityPresenter
							.getInstance(getActivity())
							.putBoolean(User.LOGIN_ID + "PickingCaution_msg",
									true);
				}
			}
		});
		locationSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The static User.LOCATION_SWITCH changes first and is then saved under LOGIN_ID +
				// "Location", the key read at login, so both hold the same value.
				User.LOCATION_SWITCH = !User.LOCATION_SWITCH;
				ActivityPresenter
						.getInstance(getActivity())
						.putBoolean(User.LOGIN_ID + "Location",
								User.LOCATION_SWITCH);
				if (!User.LOCATION_SWITCH) {
					locationSwitch.setImageResource(R.drawable.off_icon);
				} else {
					locationSwitch.setImageResource(R.drawable.on_icon);
				}
			}
		});
	}



	private void initBindingView() {
		bindingLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_binding_express_company);
	}

	private void initPickingCautionView() {
		pickingCautionLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_pickingcaution_msg);
		pickingCautionSwitch = (ImageView) rootView
				.findViewById(R.id.iv_switch_pickingcaution_msg);
		Boolean msgSwitch = ActivityPresenter
				.getInstance(getActivity())
				.getBoolean(User.LOGIN_ID + "PickingCaution_msg",
						true);
		// When on, only the tag is set and the image from the layout is kept.
		if (msgSwitch) {
			pickingCautionSwitch.setTag(R.drawable.on_icon);
		} else {
			pickingCautionSwitch.setImageResource(R.drawable.off_icon);
			pickingCautionSwitch.setTag(R.drawable.off_icon);
		}
	}

	private void initLocationView() {
		locationLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_location);
		locationSwitch = (ImageView) rootView
				.findViewById(R.id.iv_switch_location);
		// Reads the in-memory User.LOCATION_SWITCH rather than the stored preference.
		if (!User.LOCATION_SWITCH) {
			locationSwitch.setImageResource(R.drawable.off_icon);
			locationSwitch.setTag(R.drawable.off_icon);
		} else {
			locationSwitch.setTag(R.drawable.on_icon);
		}
	}

	@Override
	public void onClick(View v) {
		int eachId = v.getId();
		Intent intent;
		// Records the id of every click before dispatching it.
		clickedId = eachId;
		switch (eachId) {
		case R.id.ll_share:
			showShareBoard();
			break;
		case R.id.ll_my_balance:
			intent = new Intent(mainActivity, MyBalanceActivity.class);
			mainActivity.startActivity(intent);
			break;
		case R.id.ll_signin:
			requestSignIn();
			break;
		case R.id.ll_my_info:
			intent = new Intent(mainActivity, RegisterPersonInfoActivityNew2.class);
			mainActivity.startActivity(intent);
			break;
		case R.id.ll_binding_express_company:
			// Starts the binding screen with BindExpressCompanyActivity.requestCodeBind as its
			// request code.
			startActivityForResult(new Intent(mainActivity,
					BindExpressCompanyActivity.class),
					BindExpressCompanyActivity.requestCodeBind);
			break;
		case R.id.ll_template:
			intent = new Intent(mainActivity, SmsTemplateActivity.class);
			// REQUEST_EDIT_SMS_TEMPLATE is passed as intent flags through addFlags.
			intent.addFlags(SmsTemplateActivity.REQUEST_EDIT_SMS_TEMPLATE);
			startActivity(intent);
			break;
		case R.id.ll_package_weight:
			showWeightDialog();
			break;
		case R.id.ll_changPassword:
			intent = new Intent();
			intent.setClass(mainActivity, ChangePasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_feedback:
			startActivity(new Intent(mainActivity, FeedbackActivity.class));
			break;
		case R.id.ll_about_us:
			startActivity(new Intent(mainActivity, AboutUsActivity.class));
			break;
		case R.id.btn_exitLoad:
			popupWindow = new ActionPopupWindow(mainActivity, exitListener);
			// The popup is anchored to the activity's linearlayout_more view at bottom centre, and
			// its text colour is set after it is shown.
			popupWindow.showAtLocation(
					(View) mainActivity.findViewById(R.id.linearlayout_more),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			popupWindow.setTextColor(getResources().getColor(
					R.color.red));
			break;
		default:
			// Ids not handled here, such as header clicks, go to the base class.
			super.onClick(v);
			break;
		}
	}

	private void requestSignIn() {
		ExpressApi.insertWxSignLog(new BaseAbstractTask<Integer>(mainActivity,
				true) {
			@Override
			public void success(Integer integer, Response response) {
				// Maps the server's result code to a toast: 0 already signed in, 1 success, 2 not
				// bound. Any other value shows nothing.
				switch (integer) {
				case 0:
					ToastUtil.show(mainActivity, getString(R.string.already_signin));
					break;
				case 1:
					ToastUtil.show(mainActivity, getString(R.string.signin_success));
					break;
				case 2:
					ToastUtil.show(mainActivity, getString(R.string.signin_no_binding));
					break;
				default:
					break;
				}
			}
		},User.ID);
	}

	private void showShareBoard() {
		CustomShareBoard customShareBoard = new CustomShareBoard(getActivity());
		customShareBoard.showAtLocation(getActivity().getWindow()
				.getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	private View.OnClickListener exitListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			popupWindow.dismiss();
			// Clears the cached user, marks the user offline and opens the login screen. Finishing
			// the main activity keeps the back button from returning to it.
			User.clearCache(mainActivity, false);
			User.IS_ONLINE = false;
			Intent intent = new Intent(mainActivity, NewLoginActivity.class);
			startActivity(intent);
			mainActivity.finish();
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		// Dismisses the logout popup so it is not left showing once the fragment pauses.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	private void showWeightDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		final AlertDialog alertDialog = builder.create();
		// show() comes first: an AlertDialog installs its own layout when first shown, so a
		// content view set earlier would be replaced.
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.layout_alert_weight_setting);
		weightInput = (EditText) window.findViewById(R.id.et_number);
		plusButton = (Button) window.findViewById(R.id.btn_jia);
		minusButton = (Button) window.findViewById(R.id.btn_jian);
		sureButton = (TextView) window.findViewById(R.id.tv_sure);
		cancelButton = (TextView) window.findViewById(R.id.tv_cancel);
		String content = weightText.getText().toString();
		// Double.parseDouble throws on text that is not a number; the label starts from
		// parcelWeight.
		weight = Double.parseDouble(content);
		weightInput.setText(weight + "");
		// Input is disabled, so only the plus and minus buttons change the value.
		weightInput.setEnabled(false);
		plusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps by a whole 1.0, e.g. 1.0 becomes 2.0, and the field shows the double's
				// text.
				weightInput.setText(++weight + "");
			}
		});
		minusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Decrements by 1.0 while the value is above 0.1. From 0.5 one tap gives -0.5,
				// after which minus does nothing.
				if (weight > 0.1) {
					weightInput.setText(--weight + "");
				}
			}
		});
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Values under 0.1 are refused with a toast. Otherwise the field's text, e.g.
				// "2.0", is stored under the per-login key and copied to the label.
				if (weight < 0.1) {
					ToastUtil.show(mainActivity, "重量不能小于0.1公斤");
				} else {
					presenter.putString(User.LOGIN_ID
							+ "_parcel_weight", weightInput.getText().toString());
					weightText.setText(weightInput.getText().toString());
					alertDialog.dismiss();
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			// Unregisters only when a receiver has been assigned.
			mainActivity.unregisterReceiver(receiver);
		}
	}

	@Override
	public View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The layout root must be a LinearLayout, because of the cast to rootView's type;
		// initViews then looks up its children.
		rootView = (LinearLayout) inflater.inflate(R.layout.fragment_setting,
				container, false);
		setTitleText("设置");
		initViews();
		return rootView;
	}

}
