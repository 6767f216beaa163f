/*
 * Closes the menu's notice dialog when its button is pressed, with no other action.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.express.activity.fragment.MenuFragment;

/**
 * 菜单提示框“知道了”：关闭提示框
 */
public class NegativeClickListener implements DialogInterface.OnClickListener {

	final MenuFragment fragment;

	public NegativeClickListener(MenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
