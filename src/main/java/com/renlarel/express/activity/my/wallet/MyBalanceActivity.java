/*
 * Shows the wallet balance above a web info page and starts withdrawals. The balance is first
 * taken from the "balanceString" intent extra, then refreshed from the server on each resume. The
 * withdraw button fetches this month's withdrawal limits and stops if a request is pending, two
 * withdrawals already succeeded, or the balance is under 50. Otherwise it opens a popup, where
 * choosing bank card checks card binding. That check opens BankExtractMoneyActivity or a prompt to
 * bind a card.
 */
package com.renlarel.express.activity.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.activity.BaseActivity;
import com.renlarel.express.activity.my.wallet.bank.AddOneBankActivity;
import com.renlarel.express.ahibernate.model.WithdrawLimitModel;
import com.renlarel.express.ahibernate.model.WithdrawalAccountsModel;
import com.renlarel.express.entity.User;

import unnamed.BaseModel;
import unnamed.ConfirmDialog;
import unnamed.DateFormatter;
import unnamed.ExpressApi;
import unnamed.LogUtil;
import unnamed.OnDialogListener;
import unnamed.PinyinUtils;
import unnamed.ToastUtil;
import unnamed.TypeRef;
import unnamed.UrlConfig;
import unnamed.WithdrawPopupWindow;

public class MyBalanceActivity extends BaseActivity {
	private WebView webView;
	private static final String TAG = MyBalanceActivity.class.getSimpleName();

	String userId = User.ID.toString();
	// 账户余额
	private String balance;
	private TextView balanceView;
	private Button extractButton;
	private WithdrawPopupWindow popupWindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_balance);
		// Views are found here first, because loadBalancePage uses webView and
		// readBalanceExtra writes to balanceView.
		initViews();
		loadBalancePage();
		initUi();
		readBalanceExtra();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadBalance();
	}

	private void initViews() {
		webView = (WebView) findViewById(R.id.wv_html);
		balanceView = (TextView) findViewById(R.id.tv_balance);
		extractButton = (Button) findViewById(R.id.bt_extract);
		extractButton.setOnClickListener(this);
	}

	/**
	 * 显示余额到界面
	 */
	private void loadBalance() {
		ExpressApi.getBalance(new TypeRef<BaseModel<String>>(
				MyBalanceActivity.this, context, true) {
			@Override
			protected void onSuccess(BaseModel<String> result) {
				String data = result.getData();
				if (!TextUtils.isEmpty(data)) {
					// Empty data leaves both the stored balance and the label as they were.
					balance = data;
					balanceView
							.setText(MyBalanceActivity.this
									.getResources()
									.getString(R.string.money_character)
									+ PinyinUtils.formatMoney(Double.valueOf(data).doubleValue()));
				}
			}
		}, User.ID.toString(), "", "");
	}

	/***
	 * 启用JavaScript并加载页面
	 */
	private void loadBalancePage() {
		// JavaScript is enabled before loadUrl so page scripts run on the first load.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(UrlConfig.BALANCE_PAGE_URL);
	}

	private void initUi() {
		setHeadLeftVisibility(View.VISIBLE);
		setHeadRightVisibility(View.VISIBLE);
		setTitle("账户余额");
		setHeadRightTextSize(14);
		setHeadRightText("交易明细");
	}

	/**
	 * 读取界面传入的余额
	 */
	private void readBalanceExtra() {
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			// Gives an immediate display before the server replies. If parsing fails, the error is
			// logged and the label is left unchanged, but balance still holds the string.
			if (bundle.containsKey("balanceString")) {
				balance = bundle.getString("balanceString");
				System.out.println("balanceString:MyBalanceActivity::" + balance);
				if (balance != null) {
					try {
						balanceView
								.setText(getResources().getString(
										R.string.money_character)
										+ PinyinUtils.formatMoney(Double
												.valueOf(balance).doubleValue()));
						System.out.println("-----MyBalanceActivity-balance----:"
								+ balanceView.getText());
					} catch (Exception e) {
						LogUtil.error(TAG, e.getMessage() + "");
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 交易明细
		case R.id.ll_head_right:
			startActivity(new Intent(context, TradeDetailActivity.class));
			break;
		// 返回键
		case R.id.head_left:
			finish();
			break;
		case R.id.bt_extract:
			queryTransactions();
			break;
		default:
			break;
		}
	}

	/**
	 * 查询本月的提现限制
	 */
	private void queryTransactions() {
		// The window covers the whole current month, from 00:00:00 on the first day to 23:59:59 on
		// the last.
		String startTime = DateFormatter.firstDayOfMonth() + " 00:00:00";
		String endTime = DateFormatter.lastDayOfMonth() + " 23:59:59";
		ExpressApi.getWithdrawLimit(new TypeRef<BaseModel<WithdrawLimitModel>>(
				MyBalanceActivity.this, context, true) {
			@Override
			protected void onSuccess(BaseModel<WithdrawLimitModel> result) {
				onWithdrawLimitLoaded(result.getData());
			}
		}, userId, userId, startTime, endTime);
	}

	/**
	 * 根据提现限制判断能否提现，能则弹出提现方式选择窗口
	 */
	public void onWithdrawLimitLoaded(WithdrawLimitModel withdrawLimitModel) {
		System.out.println("balanceString::" + balance);
		// A null model skips all three limit checks, and the popup still opens if the balance is
		// non-empty.
		if (null != withdrawLimitModel) {
			// 判断是否有提现申请正在受理中
			boolean isWithding = withdrawLimitModel.getIsWithding();
			if (isWithding) {
				ToastUtil.show(context, "您的提现申请正在受理中");
				return;
			}
			// Two successful withdrawals are the monthly cap: a count of 1 continues, while 2 or
			// more stops here.
			if (Integer.valueOf(withdrawLimitModel.getWithdrawSuccess()) >= 2) {
				ToastUtil.show(context, "本月已达提现次数上限，请下个月再尝试");
				return;
			}
			if (!TextUtils.isEmpty(balance)) {
				// Matches the 50 lower bound enforced in BankExtractMoneyActivity; for example,
				// 49.99 stops here.
				if (Double.valueOf(balance) < 50) {
					ToastUtil.show(context, "提现最低金额为50元");
					return;
				}
			}
		}
		if (!TextUtils.isEmpty(balance)) {
			Double.parseDouble(balance);
			popupWindow = new WithdrawPopupWindow(MyBalanceActivity.this,
					popupListener);
			// Anchored at the bottom centre of the root layout.
			popupWindow.showAtLocation((View) findViewById(R.id.ll_myAccount),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	// 为弹出窗口按钮设置点击监听
	private View.OnClickListener popupListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The popup closes for every button, and only the bank-card option continues.
			popupWindow.dismiss();
			if (v.getId() == R.id.tv_withdraw_bankcard) {
				queryWithdrawLimit();
			}
		}
	};

	/**
	 * 检查银行卡绑定情况
	 */
	private void queryWithdrawLimit() {
		ExpressApi.hasBankOrWechatAccount(
				new TypeRef<BaseModel<WithdrawalAccountsModel>>(
						MyBalanceActivity.this, this, true) {
					@Override
					protected void onSuccess(
							BaseModel<WithdrawalAccountsModel> result) {
						WithdrawalAccountsModel model = result.getData();
						// A bound card leads straight to the withdrawal screen; otherwise the user
						// is offered binding.
						if (model.getIsBackCardBinding()) {
							startActivity(new Intent(MyBalanceActivity.this,
									BankExtractMoneyActivity.class));
						} else {
							showBindDialog();
						}
					}
				}, User.ID.toString(), 0);
	}

	/**
	 * 绑定银行卡
	 */
	private void showBindDialog() {
		final ConfirmDialog confirmDialog = new ConfirmDialog(this);
		confirmDialog.setMessage("绑定银行卡后才可以转账");
		confirmDialog.setCancelText("知道了");
		confirmDialog.setConfirmText("去绑定");
		confirmDialog.setOnDialogListener(new OnDialogListener() {

			@Override
			public void onDialogCallBack(boolean confirm, String content) {
				if (confirm) {
					// 跳到银行卡绑定界面
					startActivity(new Intent(MyBalanceActivity.this,
							AddOneBankActivity.class));
				} else {
					confirmDialog.dismiss();
				}
			}
		});
		confirmDialog.show();
	}
}
