/*
 * Lists the user's bound bank cards and lets a tap unbind one after a confirmation dialog. The
 * list reloads in every onResume, so cards added in AddOneBankActivity appear on return, and again
 * after each successful unbind. Each load replaces the cards field, which the adapter and the item
 * click handler share, keeping row positions aligned with the data. The head-right button opens
 * the add screen.
 */
package com.renlarel.express.activity.my.wallet.bank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.activity.BaseActivity;
import com.renlarel.express.entity.User;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.BaseModel;
import unnamed.ConfirmDialog;
import unnamed.ExpressApi;
import unnamed.OnDialogListener;
import unnamed.PinyinUtils;
import unnamed.ToastUtil;
import unnamed.TypeRef;

/**
 * 我的银行卡：列出已绑定的卡，点一张卡可解除绑定，标题栏“添加”去添加银行卡
 */
public class ShowMyBankActivity extends BaseActivity {
	private ListView cardListView;
	private TextView emptyView;
	/**
	 * Empty until the first load. It is replaced rather than changed, and each new list gets a new
	 * adapter.
	 */
	private ArrayList<MyBankCarkModel> cards = new ArrayList<MyBankCarkModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_my_bank);
		setTitle("我的银行卡");
		setHeadRightText("添加");
		cardListView = (ListView) findViewById(R.id.lv_list);
		emptyView = (TextView) findViewById(R.id.empty);
		cardListView.setEmptyView(emptyView);
		cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes cards directly, which matches the rows because the current
				// adapter was built from this same list.
				confirmDelete(cards.get(position));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从添加银行卡回来时重新查询
		loadCards();
	}

	private void loadCards() {
		ExpressApi.findBankCard(new TypeRef<BaseModel<ArrayList<MyBankCarkModel>>>(this, context, true) {
			@Override
			protected void onSuccess(BaseModel<ArrayList<MyBankCarkModel>> result) {
				// Null data gives an empty list, so the empty view shows.
				cards = result.getData() == null ? new ArrayList<MyBankCarkModel>() : result.getData();
				cardListView.setAdapter(new CardAdapter(context, cards));
			}
		}, User.ID.toString(), User.ID.toString());
	}

	private void confirmDelete(final MyBankCarkModel card) {
		ConfirmDialog dialog = new ConfirmDialog(context);
		// The message shows three asterisks and then the card tail from PinyinUtils.cardTail, the
		// same form used in the list rows.
		dialog.setMessage("确定解除绑定" + card.getBankName() + "（***" + PinyinUtils.cardTail(card.getCardNum()) + "）吗？");
		dialog.setCancelText("取消");
		dialog.setConfirmText("解除绑定");
		dialog.setOnDialogListener(new OnDialogListener() {
			@Override
			public void onDialogCallBack(boolean confirm, String content) {
				// Cancel does nothing; only confirm sends the delete request.
				if (confirm) {
					deleteCard(card);
				}
			}
		});
		dialog.show();
	}

	private void deleteCard(MyBankCarkModel card) {
		ExpressApi.deleteBankCard(new TypeRef<BaseModel<Object>>(this, context, true) {
			@Override
			protected void onSuccess(BaseModel<Object> result) {
				ToastUtil.show(context, "已解除绑定");
				// Reloads from the server instead of removing the row locally.
				loadCards();
			}
		}, User.ID.toString(), card.getId());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.ll_head_right) {
			startActivity(new Intent(context, AddOneBankActivity.class));
		}
	}

	class CardAdapter extends BaseListAdapter<MyBankCarkModel> {

		CardAdapter(Context context, List<MyBankCarkModel> data) {
			super(context, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled view is offered, and its text views are
			// looked up again on each call.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_my_bank, parent, false);
			}
			MyBankCarkModel card = data.get(position);
			((TextView) convertView.findViewById(R.id.tv_bank_name)).setText(card.getBankName());
			((TextView) convertView.findViewById(R.id.tv_bank_card)).setText("***" + PinyinUtils.cardTail(card.getCardNum()));
			return convertView;
		}
	}
}
