/*
 * Handles the choice list for an ID-card image: item 0 opens the gallery picker, item 1 launches
 * the camera, and any other index does nothing.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.renlarel.express.activity.RegisterPersonInfoActivityNew2;

import java.io.File;

/**
 * 身份证图片来源：相册（请求 8）或拍照（请求 9，照片存到 albumUri）
 */
public class ImageSourceListener implements DialogInterface.OnClickListener {

	public ImageSourceListener(RegisterPersonInfoActivityNew2 act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(pick, 8);
		} else if (which == 1) {
			// The target URI is kept on the activity, so it is still there when request 9 returns.
			// With EXTRA_OUTPUT set, the camera writes the full photo to that file.
			activity.albumUri = Uri.fromFile(new File(activity.getNewImagePath()));
			Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			capture.putExtra(MediaStore.EXTRA_OUTPUT, activity.albumUri);
			activity.startActivityForResult(capture, 9);
		}
	}

	final RegisterPersonInfoActivityNew2 activity;
}
