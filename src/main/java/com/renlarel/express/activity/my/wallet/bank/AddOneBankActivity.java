/*
 * Loads the bank list into a spinner on create, then validates the card form and submits it with
 * the selected bank's name and id. The banks list and the spinner adapter are filled in the same
 * callback, so a spinner position indexes straight into banks. The phone field starts with the
 * login id. A successful submit shows a toast and closes the screen.
 */
package com.renlarel.express.activity.my.wallet.bank;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.renlarel.express.R;
import com.renlarel.express.activity.BaseActivity;
import com.renlarel.express.entity.User;

import java.util.ArrayList;

import unnamed.BaseModel;
import unnamed.ExpressApi;
import unnamed.ToastUtil;
import unnamed.TypeRef;

/**
 * 添加银行卡：从银行列表选银行，填持卡人、卡号、身份证号和手机号后提交
 */
public class AddOneBankActivity extends BaseActivity {
	private Spinner bankSpinner;
	private EditText nameEdit;
	private EditText cardEdit;
	private EditText idNumEdit;
	private EditText phoneEdit;
	/**
	 * Starts empty, so submit rejects any selection until the bank list has loaded.
	 */
	private ArrayList<MyBankCarkModel> banks = new ArrayList<MyBankCarkModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_bank);
		setTitle("添加银行卡");
		setHeadRightText("提交");
		bankSpinner = (Spinner) findViewById(R.id.sp_bank);
		nameEdit = (EditText) findViewById(R.id.et_member_name);
		cardEdit = (EditText) findViewById(R.id.et_bank_card);
		idNumEdit = (EditText) findViewById(R.id.et_id_num);
		phoneEdit = (EditText) findViewById(R.id.et_phone_number);
		phoneEdit.setText(User.LOGIN_ID);
		loadBanks();
	}

	private void loadBanks() {
		ExpressApi.getBankList(new TypeRef<BaseModel<ArrayList<MyBankCarkModel>>>(this, context, true) {
			@Override
			protected void onSuccess(BaseModel<ArrayList<MyBankCarkModel>> result) {
				// Null data becomes an empty list, which leaves the spinner empty.
				banks = result.getData() == null ? new ArrayList<MyBankCarkModel>() : result.getData();
				ArrayList<String> names = new ArrayList<String>();
				for (MyBankCarkModel bank : banks) {
					names.add(bank.getBankName());
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddOneBankActivity.this,
						android.R.layout.simple_spinner_item, names);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				bankSpinner.setAdapter(adapter);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.ll_head_right) {
			submit();
		}
	}

	private void submit() {
		String name = nameEdit.getText().toString().trim();
		// Spaces are removed anywhere in the card number; the other fields are only trimmed.
		String card = cardEdit.getText().toString().replace(" ", "");
		String idNum = idNumEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		// The spinner reports -1 when nothing is selected, and the range check below rejects that
		// along with any position past the list.
		int position = bankSpinner.getSelectedItemPosition();
		// Checks stop at the first problem: bank, holder name, card length of 12 to 19 characters,
		// ID length of exactly 15 or 18, then a non-empty phone. For example, a 16-character card
		// and an 18-character ID pass, while a 20-character card is rejected.
		if (position < 0 || position >= banks.size()) {
			ToastUtil.show(context, "请选择银行");
		} else if (TextUtils.isEmpty(name)) {
			ToastUtil.show(context, "请输入持卡人姓名");
		} else if (card.length() < 12 || card.length() > 19) {
			ToastUtil.show(context, "请输入正确的银行卡号");
		} else if (idNum.length() != 15 && idNum.length() != 18) {
			ToastUtil.show(context, "请输入正确的身份证号");
		} else if (TextUtils.isEmpty(phone)) {
			ToastUtil.show(context, "请输入手机号");
		} else {
			// Same index as the spinner, because both were built from this banks list.
			MyBankCarkModel bank = banks.get(position);
			ExpressApi.addBankCard(new TypeRef<BaseModel<Object>>(this, context, true) {
				@Override
				protected void onSuccess(BaseModel<Object> result) {
					ToastUtil.show(context, "添加成功");
					finish();
				}
			}, User.ID.toString(), bank.getBankName(), name, card, idNum, phone, bank.getBankId());
		}
	}
}
