/*
 * Builds and runs one parameterised UPDATE on the local user table for a single member, setting
 * only the columns whose arguments are given. save collects column names and bind values in two
 * parallel lists through put. It turns the names into a SET clause with one ? each, then appends
 * the member id as the last bind value for the WHERE clause.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.ahibernate.model.UserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 把当前用户的站点归属信息写入本地用户表（USER_INFO，按 MEMBER_ID）。
 * 空字符串或 -3 的参数表示该列不变。
 */
public class CompanyInfoSaver {

	/** 参数表示"不变"的取值 */
	public static final int UNCHANGED = -3;

	private final BaseDao<UserModel> userDao;

	public CompanyInfoSaver(Context context) {
		userDao = new BaseDao<UserModel>(new DatabaseHelper(context), UserModel.class);
	}

	public void save(long compTypeNum, Long netId, Long compId, String compName, String netName,
			String billNum, String compAddr, int relatFlag, String realName, String idNum,
			String headImage, String faceImage, String backImage, String handImage, int idFlag,
			Long memberId) {
		List<String> columns = new ArrayList<String>();
		List<Object> values = new ArrayList<Object>();
		// compTypeNum is a primitive long, boxed to a non-null Long, so put always adds it and the
		// -3 sentinel is not checked for it.
		put(columns, values, "COMP_TYPE_NUM", compTypeNum);
		put(columns, values, "NET_ID", netId);
		put(columns, values, "COMP_ID", compId);
		put(columns, values, "COMP_NAME", compName);
		put(columns, values, "NET_NAME", netName);
		put(columns, values, "BILL_NUM", billNum);
		put(columns, values, "COMP_ADDR", compAddr);
		// relatFlag and idFlag are ints, which put can never skip, so UNCHANGED is tested here
		// before calling it.
		if (relatFlag != UNCHANGED) {
			put(columns, values, "RELAT_VFLAG", relatFlag);
		}
		put(columns, values, "REAL_NAME", realName);
		put(columns, values, "ID_NUM", idNum);
		put(columns, values, "HEAD_IMAGE", headImage);
		put(columns, values, "FACE_IMAGE", faceImage);
		put(columns, values, "BACK_IMAGE", backImage);
		put(columns, values, "HAND_IMAGE", handImage);
		if (idFlag != UNCHANGED) {
			put(columns, values, "ID_VFLAG", idFlag);
		}
		// Example: if besides compTypeNum only netId is given, the statement is "update <table>
		// set COMP_TYPE_NUM = ?, NET_ID = ? where MEMBER_ID = ?" with values [compTypeNum, netId,
		// memberId].
		StringBuilder sql = new StringBuilder("update " + BaseDao.getTableName(UserModel.class) + " set ");
		for (int i = 0; i < columns.size(); i++) {
			// The separator is left out for the first column so the clause has no leading comma;
			// the list is never empty because COMP_TYPE_NUM is always added.
			sql.append(i == 0 ? "" : ", ").append(columns.get(i)).append(" = ?");
		}
		sql.append(" where MEMBER_ID = ?");
		// memberId goes last so its position matches the final ? in the WHERE clause.
		values.add(memberId);
		userDao.execute(sql.toString(), values.toArray());
	}

	private static void put(List<String> columns, List<Object> values, String column, Object value) {
		// Only null and the exact empty string are skipped; a string of spaces or a numeric zero
		// is still written.
		if (value == null || "".equals(value)) {
			return;
		}
		columns.add(column);
		values.add(value);
	}
}
