/*
 * Shows the company's customer contacts as a list grouped under first-letter header rows, with a
 * search box and an empty-state view. onCreate creates the lists and the DAO, looks up the views,
 * then clears the lists and asks ExpressApi for the contacts of User.COMP_ID. The static accessors
 * and call wrappers let ContactListCallback and ContactSearchWatcher reach the private lists, the
 * adapter, buildDisplayList and updateEmptyState. buildDisplayList mixes one header row per letter
 * into the contacts and sorts them so each header sits directly above its group. A successful
 * return from the add screen clears the search text and reloads everything.
 */
package com.renlarel.express.activity.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.renlarel.express.R;
import com.renlarel.express.activity.BaseActivity;
import com.renlarel.express.ahibernate.model.ContactModel;
import com.renlarel.express.entity.User;
import com.renlarel.express.view.ClearEditText;
import com.renlarel.express.view.EmptyView;
import com.renlarel.express.view.SwipeListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.ContactSearchWatcher;
import unnamed.ContactListCallback;
import unnamed.AddContactClickListener;
import unnamed.ContactAdapter;
import unnamed.ContactDao;
import unnamed.ExpressApi;
import unnamed.LogUtil;

public class ContactManagerActivity extends BaseActivity
{

  private SwipeListView listView;
  private List<ContactModel> contacts;
  /**
   * Header rows plus contacts in sorted order; the adapter is built on, or refilled from, this
   * list.
   */
  private List<ContactModel> displayList;
  private ContactAdapter adapter;
  private EmptyView emptyView;

  private RelativeLayout searchLayout;
  private ClearEditText searchInput;
  /**
   * Distinct non-empty first letters seen in contacts, one header row each; cleared together with
   * contacts and displayList.
   */
  private List<String> letters;
  /**
   * Created once in initData and reached only through getFilteredContacts; clearLists does not
   * empty it.
   */
  private List<ContactModel> filteredContacts;

  private ContactComparator sorter;

  private ContactDao contactService;

  /**
   * Orders rows only by their first-letter string, so a header and its contacts compare equal and
   * their order comes from the stable Collections.sort.
   */
  public static class ContactComparator implements Comparator
  {

    public int compare(Object arg0, Object arg1)
    {
      ContactModel p1 = (ContactModel) arg0;
      ContactModel p2 = (ContactModel) arg1;
      int flag = compareByFirstLetter(p1, p2);
      return flag;
    }

    public int compareByFirstLetter(ContactModel p1, ContactModel p2)
    {
      // An empty letter is only logged and the comparison still runs; an empty string sorts before
      // every non-empty letter.
      if (TextUtils.isEmpty(p1.getFirstLetter()) || TextUtils.isEmpty(p2.getFirstLetter()))
        LogUtil.log("E: SortLetters is null");
      return p1.getFirstLetter().compareTo(p2.getFirstLetter());
    }

  }

  /**
   * Passed to launchActivity when opening the add screen and matched again in onActivityResult.
   */
  public static final int addContactRequestCode = 17;

  // Accessors used by the request callback and the search watcher
  public static List<ContactModel> getContacts(ContactManagerActivity activity)
  {
    return activity.contacts;
  }

  public static List<ContactModel> getDisplayList(ContactManagerActivity activity)
  {
    return activity.displayList;
  }

  public static List<ContactModel> getFilteredContacts(ContactManagerActivity activity)
  {
    return activity.filteredContacts;
  }

  public static ContactAdapter getAdapter(ContactManagerActivity activity)
  {
    return activity.adapter;
  }

  /**
   * buildDisplayList only appends to letters and displayList, so callers must have emptied them
   * first, as loadContacts does through clearLists; otherwise headers and contacts appear twice.
   */
  public static void callBuildDisplayList(ContactManagerActivity activity)
  {
    activity.buildDisplayList();
  }

  /**
   * true selects the no-search-results message, false the no-contacts message with its add prompt.
   */
  public static void callUpdateEmptyState(ContactManagerActivity activity, boolean isFilterd)
  {
    activity.updateEmptyState(isFilterd);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_contact_manager);
    // Order matters. The lists and the DAO must exist before loadContacts clears them and
    // starts the query.
    initData();
    initViews();
    loadContacts();
  }

  private void initData()
  {
    contacts = new ArrayList<ContactModel>();
    displayList = new ArrayList<ContactModel>();
    letters = new ArrayList<String>();
    filteredContacts = new ArrayList<ContactModel>();
    contactService = new ContactDao(context);
  }

  private void initViews()
  {
    setTitle("联系人管理");
    setHeadRightText("添加");
    listView = (SwipeListView) findViewById(R.id.lv_contact);
    searchLayout = (RelativeLayout) findViewById(R.id.rl_search);
    searchInput = (ClearEditText) findViewById(R.id.cet_search);
    emptyView = (EmptyView) findViewById(R.id.empty_no);
    // Row swiping is turned off when REGISTER_ROLE is 0 and turned on for any other value.
    if (User.REGISTER_ROLE == 0)
      listView.setSwipeEnabled(false);
    else
      listView.setSwipeEnabled(true);
    searchInput.addTextChangedListener(new ContactSearchWatcher(this));
  }

  private void loadContacts()
  {
    // Emptying the lists first keeps rows from an earlier load out of the list the next response
    // builds.
    clearLists();
    ExpressApi.queryCustomerContacts(new ContactListCallback(this, context, true), User.COMP_ID);
  }

  private void buildDisplayList()
  {
    // add letters
    for (ContactModel model : contacts)
    {
      // A contact with an empty letter gets no header but is still listed, and it sorts to the
      // top.
      if (!letters.contains(model.getFirstLetter()) && !TextUtils.isEmpty(model.getFirstLetter()))
        letters.add(model.getFirstLetter());
    }
    for (int i = 0; i < letters.size(); i++)
    {
      // Header rows are plain ContactModel objects marked as titles with swiping off, so the
      // adapter can tell them apart from contacts.
      ContactModel temp = new ContactModel();
      temp.setFirstLetter(letters.get(i));
      temp.setTitle(true);
      temp.setSwipeFlag(false);
      displayList.add(temp);
    }
    displayList.addAll(contacts);
    sorter = new ContactComparator();
    // Headers are added before contacts, and the stable sort keeps them in front: letters [W, L]
    // with contacts Wang(W), Li(L) give [hW, hL, Wang, Li], which sorts to [hL, Li, hW, Wang].
    Collections.sort(displayList, sorter);
    // The adapter is made on the first build only; later builds call replaceData with the same
    // displayList object.
    if (adapter == null)
    {
      adapter = new ContactAdapter(context, displayList, listView, listView.getSwipeWidth());
      listView.setAdapter(adapter);
    }
    else
      adapter.replaceData(displayList);
    updateEmptyState(false);
  }

  private void updateEmptyState(boolean isFilterd)
  {
    // The search bar is hidden while the list holds no rows at all.
    if (displayList.size() <= 0)
      searchLayout.setVisibility(View.GONE);
    else
      searchLayout.setVisibility(View.VISIBLE);
    if (isFilterd)
    {
      listView.setEmptyView(emptyView);
      emptyView.setImage(R.drawable.empty_kehuguanli);
      emptyView.setTitle("暂无搜索结果");
      emptyView.setSubtitleVisibility(View.GONE);
      emptyView.setButtonVisibility(View.GONE);
    }
    else
    {
      listView.setEmptyView(emptyView);
      emptyView.setImage(R.drawable.empty_kehuguanli);
      emptyView.setTitle("暂无联系人");
      emptyView.setSubtitle("赶紧去添加吧", 3, 5);
      emptyView.setButtonVisibility(View.GONE);
      emptyView.setOnSubtitleClickListener(new AddContactClickListener(this));
    }

  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
  }

  @Override
  public void onClick(View v)
  {
    super.onClick(v);
    switch (v.getId())
    {
    case R.id.ll_head_right:
      launchActivity(AddContactActivity.class, 33, true,
          addContactRequestCode);
      break;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK)
    {
      switch (requestCode)
      {
      case addContactRequestCode:
        // Clearing the text also fires the search watcher, so no stale filter remains when the
        // reload runs.
        searchInput.setText("");
        loadContacts();
        break;
      }
    }
  }

  private void clearLists()
  {
    // filteredContacts is left untouched here.
    contacts.clear();
    displayList.clear();
    letters.clear();
  }
}
