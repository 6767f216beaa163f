/*
 * Offers three invite entries: shop, life user or fellow courier. Each opens InviteActivityUser
 * with a different type constant. createContentView inflates the layout, sets the title and wires
 * the three rows to this fragment's onClick.
 */
package com.renlarel.express.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renlarel.express.R;
import com.renlarel.express.activity.InviteActivityUser;

import unnamed.RequestCodes;

public class InviteFragment extends BaseFragmentNew {
	public static final int REQUEST_CODE = RequestCodes.next();
	private LinearLayout shopLayout, lifeLayout, expressLayout;

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_invite, container, false);
		setTitleText("邀请");
		initViews(view);
		return view;
	}
	
	private void initViews(View view) {
		shopLayout = (LinearLayout) view.findViewById(R.id.ll_invite_shop);
		lifeLayout = (LinearLayout) view.findViewById(R.id.ll_invite_life);
		expressLayout = (LinearLayout) view.findViewById(R.id.ll_invite_express);
		
		shopLayout.setOnClickListener(this);
		lifeLayout.setOnClickListener(this);
		expressLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first for every click; ids other than the three rows do nothing
		// more here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_invite_shop: // 邀请商家
			// Each branch opens the same activity; only the type constant passed to
			// startActivityForCode differs.
			startActivityForCode(InviteActivityUser.class, InviteActivityUser.TYPE_SHOP, false, -1);
			break;
		case R.id.ll_invite_life: // 邀请生活用户
			startActivityForCode(InviteActivityUser.class, InviteActivityUser.TYPE_LIFE, false, -1);
			break;
		case R.id.ll_invite_express: // 邀请同行
			startActivityForCode(InviteActivityUser.class, InviteActivityUser.TYPE_EXPRESS, false, -1);
			break;
		}
	}
}
