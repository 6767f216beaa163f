/*
 * Click handler for the avatar popup, dispatched on the view id. The album and camera items start
 * activities for a result; the view item opens the large head image.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.renlarel.express.activity.RegisterPersonInfoActivityNew2;
import com.renlarel.express.entity.User;

import java.io.File;

/**
 * 头像弹出框：相册（请求 0）、拍照（请求 1，照片存到新文件）、查看大图
 */
public class PopupClickListener implements View.OnClickListener {

	public PopupClickListener(RegisterPersonInfoActivityNew2 act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case ImagePopup.ID_ALBUM:
			Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(pick, 0);
			break;
		case ImagePopup.ID_CAMERA:
			// A new file path is made for each capture. Its Uri is kept on the activity before
			// launch, because EXTRA_OUTPUT makes the camera write the photo to that Uri rather
			// than return it.
			Uri uri = Uri.fromFile(new File(activity.getNewImagePath()));
			RegisterPersonInfoActivityNew2.setCaptureUri(activity, uri);
			Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			capture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			activity.startActivityForResult(capture, 1);
			break;
		case ImagePopup.ID_VIEW:
			RegisterPersonInfoActivityNew2.callOpenLargeHead(activity, "头像", User.HEAD_IMAGE);
			break;
		// Any other view id is ignored.
		default:
			break;
		}
	}

	final RegisterPersonInfoActivityNew2 activity;
}
