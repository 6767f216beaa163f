/*
 * Withdraws wallet balance to a bound bank card. On every resume it fetches the balance, then the
 * user's card list. It shows the card whose id is saved in BankPrefs or, failing that, the last
 * card in the list, and saves that choice. Submitting checks the amount against the 50–500 range
 * and the balance, then asks for a six-character pay password. The password is checked on the
 * server, and only then is the withdrawal sent with the selected bankId, bankName and cardNum. A
 * success notice closes the screen, and leaving with text typed asks for confirmation first.
 */
package com.renlarel.express.activity.my.wallet;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.activity.BaseActivity;
import com.renlarel.express.activity.my.wallet.bank.AddOneBankActivity;
import com.renlarel.express.activity.my.wallet.bank.MyBankCarkModel;
import com.renlarel.express.entity.User;
import com.renlarel.express.view.ClearEditText;

import java.util.ArrayList;

import unnamed.ActivityStackUtil;
import unnamed.BankPrefs;
import unnamed.BaseModel;
import unnamed.ConfirmDialog;
import unnamed.ExpressApi;
import unnamed.ImageLoader;
import unnamed.NoticeDialog;
import unnamed.OnBtnItemchinckListener;
import unnamed.OnDialogListener;
import unnamed.PinyinUtils;
import unnamed.SimpleDialog;
import unnamed.ToastUtil;
import unnamed.TypeRef;

public class BankExtractMoneyActivity extends BaseActivity {
	private String userId;
	private ClearEditText moneyInput;
	private EditText remarksInput;
	private Button submitButton;
	private LinearLayout bankSelectLayout;
	private ImageView bankIcon;
	private TextView bankNameView;
	private TextView bankTypeView;
	private TextView bankCardView;
	private TextView mayTransferView;
	public SimpleDialog passwordDialog;
	/**
	 * Starts at 0.00, so any typed amount fails the balance check until the balance request has
	 * succeeded.
	 */
	private Double balance = 0.00;
	private String password;
	/**
	 * Set from the amount field when submit passes validation and read later by the password
	 * callback chain, so transferMoney sends the value that was checked.
	 */
	public String amount;
	/**
	 * These selected-card fields are filled only by updateCardView and sent as they are by
	 * transferMoney; they stay null if the card list comes back null or empty.
	 */
	private String bankId;
	private ArrayList<MyBankCarkModel> cards = new ArrayList<MyBankCarkModel>();
	private String cardNum;
	private String bankName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance_transfer);
		userId = User.ID.toString();
		setTitle("提现到银行卡");
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here also refreshes balance and cards after returning from AddOneBankActivity,
		// which the card row opens.
		loadBalance();
	}

	private void loadBalance() {
		// 查询余额，然后查询银行卡
		ExpressApi.getBalance(new TypeRef<BaseModel<String>>(
				BankExtractMoneyActivity.this, context, true) {
			@Override
			protected void onSuccess(BaseModel<String> result) {
				final String data = result.getData();
				if (!TextUtils.isEmpty(data)) {
					// An empty value keeps the previous balance; a non-numeric one makes
					// parseDouble throw before the card query runs.
					balance = Double.parseDouble(data);
				}
				// Cards are queried only after the balance arrives, so the transferable amount set
				// in updateCardView uses the fresh balance.
				queryBankCards();
			}
		}, userId, "", "");
	}

	private void initViews() {
		bankSelectLayout = (LinearLayout) findViewById(R.id.ll_select_bank);
		bankIcon = (ImageView) findViewById(R.id.iv_bank_icon);
		bankNameView = (TextView) findViewById(R.id.tv_bank_name);
		bankTypeView = (TextView) findViewById(R.id.tv_bank_type);
		bankCardView = (TextView) findViewById(R.id.tv_bank_card);
		moneyInput = (ClearEditText) findViewById(R.id.et_transfer_money);
		mayTransferView = (TextView) findViewById(R.id.tv_may_transfer_money);
		remarksInput = (EditText) findViewById(R.id.et_remarks);
		submitButton = (Button) findViewById(R.id.bt_confirm_submit);
		
		bankSelectLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		moneyInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Enables submit only when the trimmed amount is non-empty, so an input of only
				// spaces keeps it disabled.
				submitButton.setEnabled(!TextUtils.isEmpty(moneyInput.getText()
						.toString().trim()));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Sends the header back button through the same discard check as the system back key.
		headLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmExit();
			}
		});
	}

	@Override
	public void onBackPressed() {
		confirmExit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_select_bank:
			startActivity(new Intent(context, AddOneBankActivity.class));
			break;
		case R.id.bt_confirm_submit:
			amount = moneyInput.getText().toString().trim();
			String remarks = remarksInput.getText().toString().trim();
			// The amount must parse, lie within 50..500 inclusive and not exceed the balance. For
			// example, 30 and 600 fail, 120 fails with a balance of 100 and passes with 200. Each
			// failure shows a toast and breaks out of the switch before the password dialog.
			if (!TextUtils.isEmpty(amount)) {
				double amountDouble;
				try {
					amountDouble = Double.valueOf(amount);
				} catch (NumberFormatException e) {
					ToastUtil.show(context, "请输入正确的金额");
					break;
				}
				if (amountDouble > 500||amountDouble<50) {
					ToastUtil.show(context, "请输入正确的金额");
					break;
				}
				if(amountDouble > balance){
					ToastUtil.show(context, "请输入正确的金额");
					break;
				}
			}
			// The limit counts trimmed characters, so 50 characters pass and 51 are rejected.
			if (remarks.length() > 50) {
				ToastUtil.show(context, "备注信息不得多于50字");
				break;
			}
			showPasswordDialog();
			break;
		case R.id.head_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示支付密码输入的对话框
	 */
	private void showPasswordDialog() {
		passwordDialog = new SimpleDialog(context);
		passwordDialog.setTitleText("请输入飞鸟支付密码");
		passwordDialog.setCancelText("取消");
		passwordDialog.setConfirmText("确认");
		passwordDialog.showInput();
		passwordDialog.setMaxLength(6);
		passwordDialog.setOnDialogListener(new OnDialogListener() {
			@Override
			public void onDialogCallBack(boolean isConfirm, String content) {
				// 确认就提交支付密码，取消则什么也不做
				if (isConfirm) {
					// With the maximum length set to 6, requiring at least six trimmed characters
					// means exactly six are accepted. An empty entry returns silently and a
					// shorter one shows a toast.
					if (TextUtils.isEmpty(content)) {
						return;
					} else if (isShorterThan(content, 6)) {
						ToastUtil.show(context, R.string.method_setpaypassword_4);
						return;
					} else {
						password = content;
						submitWithdraw(password);
					}
				}
			}
		});
		passwordDialog.show();
	}

	/**
	 * Trims before measuring: isShorterThan("12 ", 6) measures 2 and returns true.
	 */
	public boolean isShorterThan(String content, int flag) {
		if (content.toString().trim().length() < flag) {
			return true;
		}
		return false;
	}

	/**
	 * 校验支付密码，通过后提交提现
	 * 
	 * @param password
	 */
	private void submitWithdraw(String password) {
		// When ActivityStackUtil.canRequest is false, nothing is sent and no message is shown.
		if (!ActivityStackUtil.canRequest(context)) {
			return;
		}
		ExpressApi.validateWalletPassword(new TypeRef<BaseModel<Object>>(
				BankExtractMoneyActivity.this, context, true) {
			@Override
			protected void onSuccess(BaseModel<Object> result) {
				// The withdrawal is started only from this success callback, so a password the
				// server rejects never reaches transferMoney.
				transferMoney(amount, remarksInput.getText().toString().trim());
			}
		}, User.ID.toString(), password);
	}

	private void queryBankCards() {
		TypeRef<BaseModel<ArrayList<MyBankCarkModel>>> typeRef = new TypeRef<BaseModel<ArrayList<MyBankCarkModel>>>(
				BankExtractMoneyActivity.this, context, true) {
			@Override
			protected void onSuccess(BaseModel<ArrayList<MyBankCarkModel>> result) {
				cards = result.getData();
				// A null or empty list leaves the card views and selected-card fields unchanged.
				if (null != cards && !cards.isEmpty()) {
					updateCardView();
				}
			}
		};
		ExpressApi.findBankCard(typeRef, User.ID.toString(), User.ID.toString());
	}

	private void updateCardView() {
		ImageLoader imageLoader = new ImageLoader(context);
		String bankCardID = BankPrefs.getString2(context, User.ID.toString(),
				"");
		if (!TextUtils.isEmpty(bankCardID)) {
			bankId = null;
			// The loop has no break, so if several cards carry the saved id, the last match's
			// values remain.
			for (int i = 0; i < cards.size(); i++) {
				if (bankCardID.equals(cards.get(i).getId())) {
					MyBankCarkModel item = cards.get(i);
					bankName = item.getBankName();
					cardNum = item.getCardNum();
					imageLoader.displayImage(item.getPicUrl(), bankIcon);
					bankId = item.getBankId();
					bankNameView.setText(bankName);
					bankTypeView.setText("储蓄卡");
					bankCardView.setText("***" + PinyinUtils.cardTail(cardNum));
				}
			}
			// Falls back when no card matched (bankId still null) or the matched card has a blank
			// bank name. The last card is shown and its id saved so the next visit matches it
			// directly; for example, a saved id missing from a 3-card list selects cards.get(2).
			if (TextUtils.isEmpty(bankId)
					|| TextUtils.isEmpty(bankNameView.getText().toString()
							.trim())) {
				bankName = cards.get(cards.size() - 1)
						.getBankName();
				imageLoader.displayImage(cards.get(cards.size() - 1)
						.getPicUrl(), bankIcon);
				bankId = cards.get(cards.size() - 1).getBankId();
				bankName = cards.get(cards.size() - 1)
						.getBankName();
				bankNameView.setText(bankName);
				cardNum = cards.get(cards.size() - 1)
						.getCardNum();
				bankTypeView.setText("储蓄卡");
				bankCardView.setText("***" + PinyinUtils.cardTail(cardNum));
				BankPrefs.putString2(context, User.ID.toString(), cards
						.get(cards.size() - 1).getId());
			}
		} else {
			// With no saved id yet, the same last-card choice is made and persisted.
			bankName = cards.get(cards.size() - 1).getBankName();
			imageLoader.displayImage(cards.get(cards.size() - 1).getPicUrl(),
					bankIcon);
			bankId = cards.get(cards.size() - 1).getBankId();
			bankName = cards.get(cards.size() - 1).getBankName();
			bankNameView.setText(bankName);
			cardNum = cards.get(cards.size() - 1).getCardNum();
			bankTypeView.setText("储蓄卡");
			bankCardView.setText("***" + PinyinUtils.cardTail(cardNum));
			BankPrefs.putString2(context, User.ID.toString(), cards.get(
					cards.size() - 1).getId());
		}
		// Shows the balance clamped to the withdrawable window: below 50 shows 0.00, above 500
		// shows 500.00, and otherwise, for example 120.5, goes through formatMoney.
		if (balance < 50) {
			mayTransferView.setText(getResources().getString(
					R.string.money_character)
					+ "0.00");
		} else if (balance > 500) {
			mayTransferView.setText(getResources().getString(
					R.string.money_character)
					+ "500.00");
		} else {
			mayTransferView.setText(getResources().getString(
					R.string.money_character)
					+ PinyinUtils.formatMoney(balance));
		}
	}

	private void transferMoney(String amount, String remarks) {
		TypeRef<BaseModel<Object>> typeRef = new TypeRef<BaseModel<Object>>(
				BankExtractMoneyActivity.this, context, true) {
			@Override
			protected void onSuccess(BaseModel<Object> result) {
				showSuccessDialog();
			}
		};
		String userId = User.ID.toString();
		System.out.println("-------当前银行的bankId为:" + bankId);
		ExpressApi.withdraw(typeRef, userId, bankId, userId, amount, bankName,
				cardNum);
	}

	/**
	 * 提示提现申请成功，关闭提示后退出界面
	 */
	public void showSuccessDialog() {
		final NoticeDialog showDialog = new NoticeDialog(
				context, R.style.dialog2, new OnBtnItemchinckListener() {
					@Override
					public void onClickItemChinck(boolean isChinck) {
						// Both the button and cancelling the dialog finish the screen, so the form
						// is never left open after a successful application.
						BankExtractMoneyActivity.this.finish();
					}

				});
		showDialog.setMessage("提现申请成功，预计1-2个工作日到帐");
		showDialog.setButtonText("知道了");
		showDialog.setButtonTextColor(getResources().getColor(R.color.blue_deep));
		showDialog.setTitleText("");
		showDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				BankExtractMoneyActivity.this.finish();
			}
		});
		showDialog.show();
	}
	
	private void confirmExit() {
		String amount = moneyInput.getText().toString().trim();
		String remarks = remarksInput.getText().toString().trim();
		// Confirmation is asked only when the amount or remarks field has non-blank text;
		// otherwise the screen closes at once. Cancel only dismisses the dialog and keeps the
		// form.
		if (!TextUtils.isEmpty(amount) || !TextUtils.isEmpty(remarks)) {
			final ConfirmDialog dialog = new ConfirmDialog(context);
			dialog.setMessage("您确定要放弃保存吗?");
			dialog.setCancelText("取消");
			dialog.setConfirmText("确定");
			dialog.setOnDialogListener(new OnDialogListener() {
				@Override
				public void onDialogCallBack(boolean isConfirm, String content) {
					if (isConfirm) {
						finish();
					} else {
						dialog.dismiss();
					}
				}
			});
			dialog.show();
		} else {
			finish();
		}
	}
}
