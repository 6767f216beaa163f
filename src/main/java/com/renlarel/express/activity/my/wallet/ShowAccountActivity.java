/*
 * Full-screen chooser offering bank or WeChat transfer and a close option. Each transfer option
 * sends the same binding query to the server, and each reacts only when no bank card is bound. The
 * bank option then shows a toast, while the WeChat option offers a dialog leading to
 * AddOneBankActivity.
 */
package com.renlarel.express.activity.my.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.renlarel.express.R;
import com.renlarel.express.activity.my.wallet.bank.AddOneBankActivity;
import com.renlarel.express.ahibernate.model.WithdrawalAccountsModel;
import com.renlarel.express.entity.User;

import unnamed.BaseModel;
import unnamed.ConfirmDialog;
import unnamed.ExpressApi;
import unnamed.OnDialogListener;
import unnamed.ToastUtil;
import unnamed.TypeRef;

public class ShowAccountActivity extends Activity implements View.OnClickListener {
	private LinearLayout bankLayout;
	private LinearLayout weixinLayout;
	private LinearLayout closeLayout;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so these calls stay ahead of
		// it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_show_account);
		// Set before initViews so request callbacks and toasts have a context.
		context = this;
		initViews();
	}

	/**
	 * 为界面布局组件添加监听事件
	 */
	private void initViews() {
		bankLayout = (LinearLayout) findViewById(R.id.ll_bank_account_transfer);
		weixinLayout = (LinearLayout) findViewById(R.id.ll_weixin_account_transfer);
		closeLayout = (LinearLayout) findViewById(R.id.ll_close_account_transfer);
		bankLayout.setOnClickListener(this);
		weixinLayout.setOnClickListener(this);
		closeLayout.setOnClickListener(this);
	}

	// 微信账号二级转账（先查是否绑定了银行卡）
	private void openWeixinTransfer() {
		ExpressApi.hasBankOrWechatAccount(new TypeRef<BaseModel<WithdrawalAccountsModel>>(
				ShowAccountActivity.this, context, true) {
			@Override
			protected void onSuccess(BaseModel<WithdrawalAccountsModel> result) {
				WithdrawalAccountsModel model = result.getData();
				// The WeChat route also requires a bound bank card before going further.
				if (!model.getIsBackCardBinding()) {
					showBindDialog();
				}
			}
		}, User.ID.toString(), 0);
	}
	
	/**
	 * 绑定银行卡后才可以转账
	 */
	private void showBindDialog(){
		final ConfirmDialog confirmDialog = new ConfirmDialog(this);
		confirmDialog.setMessage("绑定银行卡后才可以转账");
		confirmDialog.setCancelText("知道了");
		confirmDialog.setConfirmText("去绑定");
		confirmDialog.setOnDialogListener(new OnDialogListener() {
			
			@Override
			public void onDialogCallBack(boolean confirm, String content) {
				// Confirm opens AddOneBankActivity without dismissing this dialog; only "知道了"
				// dismisses it.
				if(confirm){
					//跳到银行卡绑定界面
					startActivity(new Intent(ShowAccountActivity.this, AddOneBankActivity.class));
				}else{
					confirmDialog.dismiss();
				}
			}
		});
		confirmDialog.show();
	}

	// 银行卡二级转账（先查是否绑定了银行卡）
	private void openBankTransfer() {
		ExpressApi.hasBankOrWechatAccount(new TypeRef<BaseModel<WithdrawalAccountsModel>>(
				ShowAccountActivity.this, context, true) {
			@Override
			protected void onSuccess(BaseModel<WithdrawalAccountsModel> result) {
				WithdrawalAccountsModel model = result.getData();
				// With a card bound, this callback shows nothing; without one, it only shows a
				// toast.
				if (!model.getIsBackCardBinding()) {
					ToastUtil.show(context, "您还没有绑定银行卡");
				}
			}
		}, User.ID.toString(), 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_bank_account_transfer:
			openBankTransfer();
			break;
		case R.id.ll_weixin_account_transfer:
			openWeixinTransfer();
			break;
		case R.id.ll_close_account_transfer:
			finish();
			break;

		default:
			break;
		}
	}
}
