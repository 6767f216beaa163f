package unnamed;

import com.renlarel.express.app.AppContext;

/**
 * 应用内网页的地址
 */
public class UrlConfig {

	/** 账户余额页下方的说明页 */
	public static final String BALANCE_PAGE_URL = AppContext.walletUrl + "wallet/balance.html";
}
