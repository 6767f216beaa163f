/*
 * Data access for SMS templates, built on BaseDao with the app's DatabaseHelper.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.entity.SmsTemplate;

import java.util.List;

/**
 * 短信模板本地数据（SMS_TEMPLATE）
 */
public class SmsTemplateDao extends BaseDao<SmsTemplate> {
	public SmsTemplateDao(Context context) {
		super(new DatabaseHelper(context), SmsTemplate.class);
	}

	/**
	 * 全部模板，同findAll
	 */
	public List<SmsTemplate> getTemplates() {
		return findAll();
	}

	/**
	 * 某用户的模板，按创建时间倒序
	 */
	public List<SmsTemplate> findByUserId(long memberId) {
		// The member id is passed as a bound parameter after being turned into a string; only the
		// table name is concatenated.
		return query("select * from " + tableName + " where MEMBER_ID = ? order by CREAT_TIME desc",
				new String[]{memberId + ""});
	}

	/**
	 * 按本地Id删除
	 */
	public void delete(int localId) {
		deleteById(localId);
	}
}
