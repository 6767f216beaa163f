/*
 * Walks the user down an address hierarchy in a grid, one level at a time. It starts from the
 * children of parent 10 at level 2 unless the intent or saved state gives other values. Each tap
 * either descends or finishes. A descent makes the tapped id the parent, raises addLevel and sends
 * the AddrListHandler a Message whose what is the new level. A finish returns the id, a joined
 * name and the first-level name as RESULT_OK data. loadAddresses fills nameList and addrIdMap from
 * AddressDao, and the adapter reads nameList directly. The province, city and region buttons jump
 * back up through the same handler.
 */
package com.renlarel.express.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.ahibernate.model.AddressModle;
import com.renlarel.express.utils.MyLetterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import unnamed.AddrListHandler;
import unnamed.AddressDao;
import unnamed.RequestCodes;

public class SelectAddrListActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	/**
	 * Taken from RequestCodes.next() once, when the class is initialised.
	 */
	public static final int requestCode = RequestCodes.next();
	private LinearLayout addrInfoLayout;
	public Button provinceButton;
	public Button cityButton;
	public Button regionButton;
	Button townButton;
	Handler handler;
	private GridView gridView;
	private AddrAdapter adapter;
	private ArrayList<String> nameList;
	private String[] nameArray;
	/**
	 * Maps each displayed name to its address id. It is never cleared, so a name loaded again
	 * later overwrites the earlier id, and onItemClick resolves a name through whatever was put
	 * last.
	 */
	Map<String, Long> addrIdMap = new HashMap<String, Long>();
	private List<AddressModle> addresses;
	/**
	 * Parent whose children are listed; 10 is the top-level value, and the province button resets
	 * to it.
	 */
	private long parentId = 10;
	// 生成字母存放的数组
	private String[] pinyinKeys;
	private MyLetterListView letterListView;
	private ListView listView;
	private WindowManager windowManager;
	/**
	 * Current depth of the grid: 2 at the top level, raised by one on each descent; loadAddresses
	 * only queries while it is at most 5.
	 */
	private int addLevel = 2;

	private TextView tipView;
	private AddressDao addrQuery;
	/**
	 * Depth at which a tap ends the selection instead of descending; 4 unless the caller passes
	 * another value.
	 */
	private int finishLevel = 4;
	/**
	 * Name and id of the last tapped item; onActivityResult prefixes a child screen's returned
	 * name with currName.
	 */
	private String currName = "";
	private Long currId = 0l;

	/**
	 * Names and ids picked at each level, filled as addLevel moves to 3, 4 and 5 and joined into
	 * the returned name.
	 */
	private String firstLevelName, secondLevelName, thirdLevelName,
			fourthLevelName;
	private long firstLevelId, secondLevelId, thirdLevelId, fourthLevelId;

	private String addrInfo;
	private TranslateAnimation inAnimation;
	private TranslateAnimation outAnimation;

	/**
	 * Static accessors let other classes that hold an instance reach this private state and reload
	 * the grid.
	 */
	public static void callLoadAddresses(SelectAddrListActivity activity) {
		activity.loadAddresses();
	}

	public static LinearLayout getAddrInfoLayout(SelectAddrListActivity activity) {
		return activity.addrInfoLayout;
	}

	public static Button getTownButton(SelectAddrListActivity activity) {
		return activity.townButton;
	}

	public static String getFirstLevelName(SelectAddrListActivity activity) {
		return activity.firstLevelName;
	}

	public static String getSecondLevelName(SelectAddrListActivity activity) {
		return activity.secondLevelName;
	}

	public static String getThirdLevelName(SelectAddrListActivity activity) {
		return activity.thirdLevelName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("SelectAddrListActivity", String.valueOf(savedInstanceState));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_addr);
		setTitle("选择地点");
		initViews();
		addrQuery = new AddressDao(context);
		handler = new AddrListHandler(this);
		// Saved state wins over the intent, so a recreated activity resumes at the level it had
		// reached rather than the one it was launched with; the fourth-level name and id are not
		// part of the saved set.
		if (savedInstanceState != null) {
			parentId = savedInstanceState.getLong("parentId");
			addLevel = savedInstanceState.getInt("addLevel");
			finishLevel = savedInstanceState.getInt("finishLevel");
			currName = savedInstanceState.getString("currName");
			currId = savedInstanceState.getLong("currId");
			addrInfo = savedInstanceState.getString("addrInfo");
			firstLevelName = savedInstanceState.getString("firstLevelName");
			secondLevelName = savedInstanceState.getString("secondLevelName");
			thirdLevelName = savedInstanceState.getString("thirdLevelName");
			firstLevelId = savedInstanceState.getLong("firstLevelId");
			secondLevelId = savedInstanceState.getLong("secondLevelId");
			thirdLevelId = savedInstanceState.getLong("thirdLevelId");
		} else {
			Intent intent = getIntent();
			if (intent != null) {
				// Without saved state the starting parent and both levels come from the launching
				// intent's extras.
				parentId = intent.getExtras().getLong("parentId");
				addLevel = intent.getExtras().getInt("addLevel");
				finishLevel = intent.getExtras().getInt("finishLevel");
				Log.i("SelectAddrListActivity", "parentId=" + parentId);
				Log.i("SelectAddrListActivity", "addLevel=" + addLevel);
				Log.i("SelectAddrListActivity", "finishLevel=" + finishLevel);
			}
		}
		// The level header is shown only below the top level. The grid is filled on every start.
		if (addLevel > 2) {
			addrInfoLayout.setVisibility(View.VISIBLE);
		}
		initAnimations();
		loadAddresses();
	}

	/**
	 * Sets a fixed cell width from the name length: under 5 characters gives 90, 5 or 6 gives 120,
	 * more than 6 gives 140, so a 6-character name gets 120. The height always wraps its content.
	 */
	private void applyItemWidth(View v, String addrName) {
		int len = addrName.length();
		if (len < 5) {
			v.setLayoutParams(new ViewGroup.LayoutParams(90,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		} else if ((4 < len) && (len < 7)) {
			v.setLayoutParams(new ViewGroup.LayoutParams(120,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		} else if (len > 6) {
			v.setLayoutParams(new ViewGroup.LayoutParams(140,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	// 初始化滑入、滑出动画
	private void initAnimations() {

		// The in animation slides from one full own width to the left into place, and the out
		// animation takes the reverse path; both last 180 ms.
		inAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f);
		outAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f);
		inAnimation.setDuration(180);
		outAnimation.setDuration(180);
	}

	private void initViews() {
		addrInfoLayout = (LinearLayout) findViewById(R.id.ll_addr_info);
		provinceButton = (Button) findViewById(R.id.btn_province);
		cityButton = (Button) findViewById(R.id.btn_city);
		regionButton = (Button) findViewById(R.id.btn_region);
		townButton = (Button) findViewById(R.id.btn_town);
		gridView = (GridView) findViewById(R.id.gv_addr_list);
		// A ColorDrawable with colour 0 is fully transparent, so tapping a cell draws no selection
		// highlight.
		gridView.setSelector(new ColorDrawable(0));

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keys must match those read in onCreate; parentId and addLevel decide which children are
		// listed after recreation.
		outState.putLong("parentId", parentId);
		outState.putInt("addLevel", addLevel);
		outState.putInt("finishLevel", finishLevel);
		outState.putString("currName", currName);
		outState.putLong("currId", currId);
		outState.putString("addrInfo", addrInfo);
		outState.putString("firstLevelName", firstLevelName);
		outState.putString("secondLevelName", secondLevelName);
		outState.putString("thirdLevelName", thirdLevelName);
		outState.putLong("firstLevelId", firstLevelId);
		outState.putLong("secondLevelId", secondLevelId);
		outState.putLong("thirdLevelId", thirdLevelId);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Each header button resets parentId to the parent of the level it names and sends what equal
	 * to that level with arg1 set to 1. Item taps leave arg1 at 0, which tells the two apart. For
	 * example, the city button lists the children of firstLevelId at level 3.
	 */
	public void onMyClick(View v) {
		switch (v.getId()) {
		case R.id.btn_province:
			Message prov = new Message();
			prov.what = 2;
			prov.arg1 = 1;
			parentId = 10;
			addLevel = 2;
			handler.sendMessage(prov);
			break;
		case R.id.btn_city:
			Message city = new Message();
			city.what = 3;
			city.arg1 = 1;
			parentId = firstLevelId;
			addLevel = 3;
			handler.sendMessage(city);
			break;
		case R.id.btn_region:
			Message region = new Message();
			region.what = 4;
			region.arg1 = 1;
			parentId = secondLevelId;
			addLevel = 4;
			handler.sendMessage(region);
			break;
		}
	}

	// 按 parentId 加载下级地址并填充网格
	private void loadAddresses() {

		// Above level 5 nothing is queried and the grid keeps its previous contents.
		if (addLevel <= 5) {
			addresses = addrQuery.findByParentIdLong(parentId);

			// nameArray and nameList hold the names in the order AddressDao returns them;
			// nameArray is the copy that sortAddresses reorders.
			nameArray = new String[addresses.size()];
			for (int i = 0; i < addresses.size(); i++) {
				nameArray[i] = addresses.get(i).getAddName();
				addrIdMap.put(addresses.get(i).getAddName(), addresses.get(i)
						.getAddId());
			}

			nameList = new ArrayList<String>();
			for (int i = 0; i < addresses.size(); i++) {
				nameList.add(addresses.get(i).getAddName());
			}
			// A fresh adapter per load makes the grid read the new nameList; the item listener is
			// attached again with it.
			adapter = new AddrAdapter(this);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(this);
		}
	}

	@SuppressLint("DefaultLocale")
	private void sortAddresses() {

		// Builds one sort key per name. Each CJK ideograph becomes its toneless uppercase pinyin,
		// Latin letters are uppercased and any other character is kept, so "b2" yields the key
		// "B2".
		pinyinKeys = new String[nameArray.length];
		for (int position = 0; position < nameArray.length; position++) {
			char[] arrChar = nameArray[position].toCharArray();
			String cacheKey = "";
			int i = 0;
			while (i < arrChar.length) {
				String temp = new String(new char[] { arrChar[i] });
				if (temp.matches("[\\u4e00-\\u9fa5]")) {
					temp = toPinyin(arrChar[i]);
				} else if (temp.matches("[A-Za-z]")) {
					temp = temp.toUpperCase();
				}
				cacheKey += temp;
				pinyinKeys[position] = cacheKey;
				i++;
			}
		}

		// Bubble sort on the keys that swaps names and keys together, so pinyinKeys[k] always
		// stays the key of nameArray[k]. After pass i the last i+1 slots hold the largest keys.
		for (int i = 0; i < nameArray.length; i++) {
			// 数组冒泡排序
			for (int index = 0; (index < nameArray.length - i - 1); index++) {
				String tempKey;
				String tempName;
				if (pinyinKeys[index].compareTo(pinyinKeys[index + 1]) > 0) {
					tempName = nameArray[index];
					nameArray[index] = nameArray[index + 1];
					nameArray[index + 1] = tempName;

					tempKey = pinyinKeys[index];
					pinyinKeys[index] = pinyinKeys[index + 1];
					pinyinKeys[index + 1] = tempKey;
				}
			}
		}
		// nameList is rebuilt from the sorted array because the adapter reads only nameList.
		nameList = new ArrayList<String>();
		for (int i = 0; i < nameArray.length; i++) {
			nameList.add(nameArray[i]);
		}

	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The id is looked up by the displayed text through addrIdMap, not by grid position.
		TextView tv = (TextView) view.findViewById(R.id.tv_addr);
		currName = tv.getText().toString();
		currId = addrIdMap.get(currName);
		Log.i("SelectAddreListActivity", "onItemClick:name" + currName);
		Log.i("SelectAddrListActivity", "onItemClick:id" + currId);
		// Below finishLevel a tap can still end the selection in four cases, tested in order,
		// before it falls through to descending one level.
		if (addLevel < finishLevel) {
			// When the first-level id is 11, 12, 31 or 50, a pick at level 3 with finishLevel 4
			// returns the first-level name plus the tapped name. "城区" and "县城" are two characters
			// each, so length minus 2 strips that suffix: first name "A" plus "城区" gives "A".
			if (addLevel == 3 && finishLevel == 4) {
				if (firstLevelId == 11 || firstLevelId == 12
						|| firstLevelId == 31 || firstLevelId == 50) {
					Intent intent = new Intent();
					intent.putExtra("id", currId);
					String complete = firstLevelName + currName;
					if ("城区".equals(currName) || "县城".equals(currName)) {
						intent.putExtra("name", complete.substring(0,
								complete.length() - 2));
					} else {
						intent.putExtra("name", complete);
					}
					intent.putExtra("province", firstLevelName);
					setResult(Activity.RESULT_OK, intent);
					this.finish();
					return;
				}
			}
			// The same first-level ids also end the selection at level 4, joining the first,
			// second and tapped names.
			if (addLevel == 4) {
				if (firstLevelId == 11 || firstLevelId == 12
						|| firstLevelId == 31 || firstLevelId == 50) {
					Intent intent = new Intent();
					intent.putExtra("id", currId);
					String complete = firstLevelName + secondLevelName
							+ currName;
					if ("城区".equals(currName) || "县城".equals(currName)) {
						intent.putExtra("name", complete.substring(0,
								complete.length() - 2));
					} else {
						intent.putExtra("name", complete);
					}
					intent.putExtra("province", firstLevelName);
					setResult(Activity.RESULT_OK, intent);
					this.finish();
					return;
				}
			}
			// Any id with seven or more decimal digits, such as 1234567, ends the selection at
			// once with the first, second and tapped names.
			if (String.valueOf(currId).length() >= 7) {
				Intent intent = new Intent();
				intent.putExtra("id", currId);
				String complete = firstLevelName + secondLevelName + currName;
				if ("城区".equals(currName) || "县城".equals(currName)) {
					intent.putExtra("name", complete.substring(0,
							complete.length() - 2));
				} else {
					intent.putExtra("name", complete);
				}
				intent.putExtra("province", firstLevelName);
				setResult(Activity.RESULT_OK, intent);
				this.finish();
				return;
			}
			// Ids 7105, 7106 and 7111 through 7127 end the selection with only the first-level
			// name and the tapped name, without suffix stripping.
			if (currId == 7105l || currId == 7106l
					|| (currId >= 7111l && currId <= 7127l)) {
				Intent intent = new Intent();
				intent.putExtra("id", currId);
				intent.putExtra("name", firstLevelName + currName);
				intent.putExtra("province", firstLevelName);
				setResult(Activity.RESULT_OK, intent);
				this.finish();
				return;
			}
			// Descending makes the tapped item the parent and stores its name and id for the level
			// just entered. For example, a tap at level 2 sets addLevel to 3 and fills
			// firstLevelName and firstLevelId.
			parentId = currId;
			addLevel = addLevel + 1;
			switch (addLevel) {
			case 3:
				firstLevelId = currId;
				firstLevelName = currName;
				break;
			case 4:
				secondLevelId = currId;
				secondLevelName = currName;
				break;
			case 5:
				thirdLevelId = currId;
				thirdLevelName = currName;
				break;
			}
			// The handler receives the new level as what and arg1 as 0; loadAddresses is not
			// called here directly.
			Message cityNoData = new Message();
			cityNoData.what = addLevel;
			handler.sendMessage(cityNoData);
		} else {
			// At or past finishLevel the tap completes the selection. The name joins the stored
			// level names according to finishLevel, and a finishLevel other than 4 or 5 sets no
			// name extra.
			Intent intent = new Intent();
			intent.putExtra("id", currId);
			if (finishLevel == 4) {
				String complete = firstLevelName + secondLevelName + currName;
				if ("城区".equals(currName) || "县城".equals(currName)) {
					intent.putExtra("name", complete.substring(0,
							complete.length() - 2));
				} else {
					intent.putExtra("name", complete);
				}
			} else if (finishLevel == 5) {
				String complete = firstLevelName + secondLevelName
						+ thirdLevelName + currName;
				if ("城区".equals(currName) || "县城".equals(currName)) {
					intent.putExtra("name", complete.substring(0,
							complete.length() - 2));
				} else {
					intent.putExtra("name", complete);
				}
			}
			intent.putExtra("province", firstLevelName);
			setResult(Activity.RESULT_OK, intent);
			this.finish();
		}
	}

	/**
	 * Caches a cell's name view so that recycled cells skip findViewById.
	 */
	final class AddrViewHolder {
		public TextView nameView;
	}

	/**
	 * Reads the activity's nameList field on every call rather than holding a copy, so the grid
	 * shows whatever list that field points to; getItemId returns the position itself.
	 */
	class AddrAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public AddrAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return nameList.size();
		}

		@Override
		public Object getItem(int position) {
			return nameList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			AddrViewHolder holder;
			// A cell is inflated only when no recycled view is given; otherwise the holder stored
			// in its tag is reused.
			if (convertView == null) {
				holder = new AddrViewHolder();
				convertView = inflater.inflate(
						R.layout.item_gridview_addr_list, null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_addr);
				convertView.setTag(holder);
			} else {
				holder = (AddrViewHolder) convertView.getTag();
			}
			holder.nameView.setText(nameList.get(position));

			return convertView;
		}

	}

	@SuppressLint("DefaultLocale")
	private String getInitial(String name) {
		String s = name.substring(0, 1);
		char[] arrChar = name.toCharArray();
		if (s.matches("[\\u4e00-\\u9fa5]")) {
			s = toPinyin(arrChar[0]).substring(0, 1);
		} else if (s.matches("[a-zA-Z]")) {
			s = s.toUpperCase();
		} else {
			s = "#";
		}
		return s;
	}

	/**
	 * Converts one character to uppercase pinyin without tone marks, writing ü as v, and keeps
	 * only the first reading pinyin4j returns. If the format combination is rejected, it prints
	 * the stack trace and returns an empty string.
	 */
	private String toPinyin(char data) {
		HanyuPinyinOutputFormat formatter = new HanyuPinyinOutputFormat();
		formatter.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		formatter.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		formatter.setVCharType(HanyuPinyinVCharType.WITH_V);
		String ss = "";
		try {
			String[] ss2 = PinyinHelper.toHanyuPinyinStringArray(data,
					formatter);
			ss = ss2[0];
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}

		return ss;
	}

	/**
	 * Removes the floating tip view, if one was added, before the activity goes away;
	 * window-manager errors are swallowed so destruction always proceeds.
	 */
	protected void onDestroy() {
		if (tipView != null) {
			try {
				windowManager.removeView(tipView);
			} catch (Exception ignored) {
			}
			tipView = null;
			Log.i("SelectAddrListActivity", "onDestroy" + currName);
		}
		super.onDestroy();
	}// end onDestroy

	protected void onActivityResult(int requestCode, int resultCode,
			Intent backIntent) {
		super.onActivityResult(requestCode, resultCode, backIntent);
		// Only an OK result is relayed, and anything else leaves this screen open. The child's
		// name is appended to currName, so "X" and "Y" give "XY", and the id comes from the
		// child's "id" extra.
		if (resultCode == Activity.RESULT_OK) {
			String backName = currName;
			Long backId = currId;
			Bundle bundle = backIntent.getExtras();
			if (bundle != null) {
				String name = bundle.getString("name");
				backId = bundle.getLong("id");
				if (backId == null) {
					backId = currId;
				}
				if (name == null) {
					backName = currName;
				} else {
					backName = currName + name;
				}
			}
			Intent intent = new Intent();
			intent.putExtra("id", backId);
			intent.putExtra("name", backName);
			Log.i("SelectAddrListActivity", "onActivityResult:addLevel="
					+ "[" + addLevel + "]" + "currName[" + currName + "]:"
					+ "currid" + currId + "returnName[" + backName + "]:"
					+ "returnid" + backId);
			setResult(Activity.RESULT_OK, intent);
			this.finish();
		}
	}

}
