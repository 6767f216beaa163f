/*
 * Shows the "更多" screen, a set of entries whose visibility depends on User.REGISTER_ROLE. A tap
 * opens a fragment in the activity's content frame, starts the balance activity, or sends a
 * sign-in request. onCreate gets the presenter, createContentView binds and filters the views, and
 * onClick picks a target that showFragment then swaps in.
 */
package com.renlarel.express.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renlarel.express.R;
import com.renlarel.express.activity.my.wallet.MyBalanceActivity;
import com.renlarel.express.entity.User;
import com.renlarel.express.zbar.CaptureFragmentNew;

import unnamed.ActivityPresenter;
import unnamed.ExpressApi;
import unnamed.RequestCodes;
import unnamed.SignInCallback;

public class MoreFragment extends BaseFragmentNew {
    public static final int requestId = RequestCodes.nextId();

    private ActivityPresenter dataHelper;

    private View rootView;
    private LinearLayout llAssignParcel;
    private LinearLayout llTakeTask;
    private LinearLayout llPickUp;
    private LinearLayout llTaskList;
    private LinearLayout llCourier;
    private LinearLayout llSignin;
    private LinearLayout llMyBalance;

    /**
     * Set by onClick and never cleared, so it keeps the last fragment chosen across later taps.
     */
    private BaseFragmentNew currentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataHelper = ActivityPresenter.getInstance(mainActivity);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_more2, container, false);
        initViews();
        applyRoleVisibility();
        return rootView;
    }

    private void applyRoleVisibility() {
        // -1 hides only the assign-parcel entry. Any other value, e.g. 0 or 2, hides the
        // take-task, pick-up and task-list entries instead.
        if (User.REGISTER_ROLE == -1) {
            llAssignParcel.setVisibility(View.GONE);
        } else {
            llTakeTask.setVisibility(View.GONE);
            llPickUp.setVisibility(View.GONE);
            llTaskList.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        setTitleText("更多");

        llAssignParcel = (LinearLayout) rootView.findViewById(R.id.ll_more_assign_parcel);
        llTakeTask = (LinearLayout) rootView.findViewById(R.id.ll_more_take_task);
        llPickUp = (LinearLayout) rootView.findViewById(R.id.ll_more_pick_up);
        llTaskList = (LinearLayout) rootView.findViewById(R.id.ll_more_task_list);
        llCourier = (LinearLayout) rootView.findViewById(R.id.ll_more_courier);
        llSignin = (LinearLayout) rootView.findViewById(R.id.ll_more_signin);
        llMyBalance = (LinearLayout) rootView.findViewById(R.id.ll_my_balance);

        llMyBalance.setOnClickListener(this);
        llAssignParcel.setOnClickListener(this);
        llTakeTask.setOnClickListener(this);
        llPickUp.setOnClickListener(this);
        llTaskList.setOnClickListener(this);
        llCourier.setOnClickListener(this);
        llSignin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_more_assign_parcel:
                currentFragment = new CaptureFragmentNew();
                // The flag is stored before showFragment. Because replaceFragment executes the
                // transaction at once, the capture fragment starts only after "assign" is already
                // in the presenter.
                dataHelper.put("assign",Boolean.valueOf(true));
                break;
            case R.id.ll_more_take_task:
                currentFragment = new TakeTaskListFragment();
                break;
            case R.id.ll_more_pick_up:
                currentFragment = new ReadySendFragment();
                break;
            case R.id.ll_more_task_list:
                currentFragment = new SendFragment();
                break;
            case R.id.ll_more_courier: {
                currentFragment = new ListCourierSameStationFragment();
            }
                break;
            // Sign-in and balance taps leave currentFragment unchanged.
            case R.id.ll_more_signin:
                requestSignIn();
                break;
            case R.id.ll_my_balance:
                Intent intent = new Intent(mainActivity, MyBalanceActivity.class);
                mainActivity.startActivity(intent);
                break;
            default:
                // Base-class click handling runs only for ids not listed above.
                super.onClick(v);
                break;
        }
        // For sign-in, balance and default taps this gets the previous choice. It is null before
        // any fragment tap, and then nothing is shown.
        showFragment(currentFragment, true);
    }


    private void showFragment(Fragment fragment, boolean addToBackStack) {
        if (mainActivity != null && fragment != null) {
            replaceFragment(fragment, addToBackStack);
        }
    }

    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        FragmentManager fm = this.getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // The flag only chooses between commit() and commitAllowingStateLoss(); no back-stack
        // entry is added.
        if (addToBackStack) {
            transaction.replace(R.id.content_frame, fragment).commit();
        } else {
            transaction.replace(R.id.content_frame, fragment).commitAllowingStateLoss();
        }
        // Forces the replace to finish before the sliding activity shows its content.
        fm.executePendingTransactions();
        mainActivity.showContent();
    }


    private void requestSignIn() {
        SignInCallback callback = new SignInCallback(this, mainActivity, true);
        // Records a sign-in for User.ID on the server; SignInCallback handles the reply, and no
        // screen change happens here.
        ExpressApi.insertWxSignLog(callback, User.ID);
    }
}
