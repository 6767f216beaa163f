/*
 * Runs the screen where a user enters a real name and ID number, uploads front, back and in-hand
 * ID card photos plus a head photo, and then submits them for verification. Startup restores the
 * static User fields, fills the form, and shows cached images, or starts a loader thread for each
 * missing one that reports back through setLoadedImage. Clicking an image sets imageType, then
 * opens a source chooser or popup, and onActivityResult decodes or crops the picked image before
 * uploadPhoto sends it. onUploadResult uses imageType to decide which slot receives the returned
 * URL. Submit validates every field and all four bitmaps before calling registerMobile.
 */
package com.renlarel.express.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.activity.fragment.MenuFragment;
import com.renlarel.express.entity.User;
import com.renlarel.express.view.RoundedImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Locale;

import unnamed.ApiResponse;
import unnamed.BackImageLoader;
import unnamed.BitmapUtil;
import unnamed.ExpressApi;
import unnamed.FaceImageLoader;
import unnamed.HandImageLoader;
import unnamed.HeadImageLoader;
import unnamed.IdCardUtil;
import unnamed.ImagePopup;
import unnamed.ImageCache;
import unnamed.ImageSourceListener;
import unnamed.ImageUtil;
import unnamed.LoadingDialog2;
import unnamed.LogUtil;
import unnamed.MobileRegisterCallback;
import unnamed.NameTextWatcher;
import unnamed.PopupClickListener;
import unnamed.QueryPhotoCallback;
import unnamed.RegisterHandler;
import unnamed.StringUtils;
import unnamed.SuccessDialogListener;
import unnamed.ToastUtil;
import unnamed.UploadPhotoCallback;

/**
 * 编辑个人信息
 */
public class RegisterPersonInfoActivityNew2 extends BaseActivity implements
		View.OnClickListener {

	public static final String TAG = RegisterPersonInfoActivityNew2.class
			.getSimpleName();

	private TextView submitView;
	private AlertDialog successDialog;

	private SharedPreferences prefs;

	private ImageView backButton;
	private ImageView headAreaView;
	private EditText nameEdit, idCardEdit;
	private TextView loginNumberView;

	private ImageView faceImage, backImage, handImage;
	private ImageView deleteButton1, deleteButton2, deleteButton3;
	private ImagePopup imagePopup;
	private Bitmap faceBitmap, backBitmap, handBitmap;
	private ImageCache imageCache;

	private LoadingDialog2 loadingDialog;

	private RoundedImageView headImage;
	private Bitmap headBitmap;
	private Uri captureUri;

	private int enterFlags;
	private String realName, idNumber;

	private int imageType;

	/**
	 * Entry point for the loader runnables. The type codes are the same ones imageType uses: 1
	 * face, 2 back, 3 hand, 4 head, and any other value is ignored. It touches views, so it must
	 * run on the main thread. The head case also refills the blurred area behind the avatar,
	 * scaled by 2, just as initHeadImage does.
	 */
	public static void setLoadedImage(RegisterPersonInfoActivityNew2 act, int type, Bitmap bitmap) {
		switch (type) {
		case 1:
			act.faceBitmap = bitmap;
			act.faceImage.setImageBitmap(bitmap);
			break;
		case 2:
			act.backBitmap = bitmap;
			act.backImage.setImageBitmap(bitmap);
			break;
		case 3:
			act.handBitmap = bitmap;
			act.handImage.setImageBitmap(bitmap);
			break;
		case 4:
			act.headBitmap = bitmap;
			act.headImage.setImageBitmap(bitmap);
			act.headAreaView.setBackgroundDrawable(new BitmapDrawable(act.getResources(),
					BitmapUtil.scaleBitmap(act, bitmap, 2)));
			break;
		}
	}

	/**
	 * Lets outside code store the URI that request code 1 later crops.
	 */
	public static void setCaptureUri(RegisterPersonInfoActivityNew2 act, Uri uri) {
		act.captureUri = uri;
	}

	public static void callOpenLargeHead(RegisterPersonInfoActivityNew2 act, String title, String url) {
		act.openLargeHead(title, url);
	}

	public static void callShowSuccessDialog(RegisterPersonInfoActivityNew2 act, Context context) {
		act.showSuccessDialog(context);
	}

	public static void accessEnterMainIfFromLogin(RegisterPersonInfoActivityNew2 act) {
		act.enterMainIfFromLogin();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This restore must run before bindViews, initHeadImage and loadCardImages,
		// because they read User.USER_NAME, User.ID_NUM, User.LOGIN_ID and the four image keys.
		if (savedInstanceState != null) {
			User.ID = savedInstanceState.getLong("id");
			User.LOGIN_ID = savedInstanceState.getString("login_id");
			User.USER_NAME = savedInstanceState.getString("name");
			User.ID_NUM = savedInstanceState.getString("id_num");
			User.FACE_IMAGE = savedInstanceState.getString("face");
			User.BACK_IMAGE = savedInstanceState.getString("back");
			User.HAND_IMAGE = savedInstanceState.getString("hand");
			User.HEAD_IMAGE = savedInstanceState.getString("head");
		}

		setContentView(R.layout.activity_register_personinfo2);
		setHeadVisibility(View.GONE);

		if (prefs == null) {
			prefs = getSharedPreferences("AutoLoginInfo", Context.MODE_PRIVATE);
		}

		// The whole flag set is kept and later compared with ==. An Intent carrying any extra flag
		// falls through to the plain finish() branch on back, and enterMainIfFromLogin does nothing for it.
		enterFlags = getIntent().getFlags();

		bindViews();

		initHeadImage();// 初始化头像

		loadCardImages();

		bindListeners();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must stay the same as the ones read back in onCreate, or a recreated activity
		// comes back with empty User fields.
		outState.putLong("id", User.ID);
		outState.putString("login_id", User.LOGIN_ID);
		outState.putString("name", User.USER_NAME);
		outState.putString("id_num", User.ID_NUM);
		outState.putString("face", User.FACE_IMAGE);
		outState.putString("back", User.BACK_IMAGE);
		outState.putString("hand", User.HAND_IMAGE);
		outState.putString("head", User.HEAD_IMAGE);
		LogUtil.log(TAG, "onSaveInstanceState");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		LogUtil.log(TAG, "onRestoreInstanceState");
	}

	private void bindViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);

		headAreaView = (ImageView) findViewById(R.id.iv_head_area);
		headImage = (RoundedImageView) findViewById(R.id.iv_headimage);

		nameEdit = (EditText) findViewById(R.id.et_edit_info_realName);
		loginNumberView = (TextView) findViewById(R.id.tv_edit_info_number);
		idCardEdit = (EditText) findViewById(R.id.et_edit_info_IDCard);

		submitView = (TextView) findViewById(R.id.tv_edit_info_commit);

		faceImage = (ImageView) findViewById(R.id.iv_uploadimage_image1);
		backImage = (ImageView) findViewById(R.id.iv_uploadimage_image2);
		handImage = (ImageView) findViewById(R.id.iv_uploadimage_image3);

		deleteButton1 = (ImageView) findViewById(R.id.iv_delete_image1);
		deleteButton2 = (ImageView) findViewById(R.id.iv_delete_image2);
		deleteButton3 = (ImageView) findViewById(R.id.iv_delete_image3);

		// The name and ID are copied into fields here. validateInput later overwrites them with
		// the trimmed text the user has edited.
		realName = User.USER_NAME;
		idNumber = User.ID_NUM;

		if (!TextUtils.isEmpty(realName)) {
			nameEdit.setText(realName);
		}
		// The photo query runs only when an ID number is already known. A user with no ID yet gets
		// no server lookup.
		if (!TextUtils.isEmpty(idNumber)) {
			idCardEdit.setText(idNumber);
			queryPhotoByType("Requestphoto_jdw");
		}
		loginNumberView.setText(User.LOGIN_ID);
	}

	/**
	 * 查询图片
	 * 
	 * @param type
	 *            图片类型
	 */
	private void queryPhotoByType(String type) {
		QueryPhotoCallback queryCallback = new QueryPhotoCallback(this,
				context, false);
		LogUtil.log(TAG, "queryPhotoByid传参###memberId=" + User.ID + "#type=" + type);
		// Uses User.ID as the member id, so User.ID must be set before this screen opens or after
		// it is restored.
		ExpressApi.queryPhotoById(queryCallback, User.ID.toString(), type);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);

		faceImage.setOnClickListener(this);
		backImage.setOnClickListener(this);
		handImage.setOnClickListener(this);

		headImage.setOnClickListener(this);

		submitView.setOnClickListener(this);

		nameEdit.addTextChangedListener(new NameTextWatcher(nameEdit));
	}

	/**
	 * 获取图片
	 */
	private void loadCardImages() {

		// Replaces the cache that initHeadImage created just before. This later instance is the
		// one onUploadResult writes to.
		imageCache = new ImageCache(this);
		// Each card image is looked up in the cache by its URL. On a miss, the slot shows the
		// upload box drawable and a loader thread is started for that image, and the thread later
		// fills the slot through setLoadedImage.
		faceBitmap = imageCache.get(User.FACE_IMAGE);
		if (faceBitmap != null) {
			faceImage.setImageBitmap(faceBitmap);
		} else {
			faceImage.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shangchuan_image_box));
			new Thread(new FaceImageLoader(this)).start();
		}

		backBitmap = imageCache.get(User.BACK_IMAGE);
		if (backBitmap != null) {
			backImage.setImageBitmap(backBitmap);
		} else {
			backImage.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shangchuan_image_box));
			new Thread(new BackImageLoader(this)).start();
		}

		handBitmap = imageCache.get(User.HAND_IMAGE);
		if (handBitmap != null) {
			handImage.setImageBitmap(handBitmap);
		} else {
			handImage.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shangchuan_image_box));
			new Thread(new HandImageLoader(this)).start();
		}

	}

	/**
	 * 加载头像
	 */
	private void initHeadImage() {
		imageCache = new ImageCache(context);
		headBitmap = imageCache.get(User.HEAD_IMAGE);
		if (headBitmap != null) {
			headImage.setImageBitmap(headBitmap);
			// The same head bitmap, scaled by 2, becomes the backdrop of the header area.
			Bitmap areaBitmap = BitmapUtil.scaleBitmap(this, headBitmap, 2);
			headAreaView.setBackgroundDrawable(new BitmapDrawable(
					getResources(), areaBitmap));
		} else {
			headImage.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.meitouxiang));
			new Thread(new HeadImageLoader(this)).start();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Two entry paths return to NewLoginActivity with its REQUEST_CODE_B, one goes to
		// MainActivity, and any other just closes this screen.
		case R.id.iv_back:
			if (enterFlags == ChooseNetAndStationActivity.requestCode) {
				Intent intent = new Intent(this, NewLoginActivity.class);
				intent.addFlags(NewLoginActivity.REQUEST_CODE_B);
				startActivity(intent);
				finish();
			} else if (enterFlags == NewLoginActivity.REQUEST_CODE_A) {
				// 顺利跳转到首页
				startActivity(new Intent(context, MainActivity.class));
				finish();
			} else if (enterFlags == Intent.FLAG_ACTIVITY_NEW_TASK) {
				Intent intent = new Intent(this, NewLoginActivity.class);
				intent.addFlags(NewLoginActivity.REQUEST_CODE_B);
				startActivity(intent);
				finish();
			} else {
				finish();
			}
			break;
		case R.id.tv_edit_info_commit:
			submit();
			break;
		case R.id.iv_headimage:
			// imageType is set before the popup opens because onUploadResult reads it when the
			// server replies. Another image click before then would send the reply to a different
			// slot.
			imageType = 4;
			if (headBitmap == null) {
				// The popup's last argument depends only on whether a head bitmap exists yet: 0
				// when there is none, 1 when there is.
				imagePopup = new ImagePopup(this, popupListener, 0);
			} else {
				imagePopup = new ImagePopup(this, popupListener, 1);
			}
			imagePopup.showAtLocation((View) findViewById(R.id.iv_headimage),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;

		case R.id.iv_uploadimage_image1:
			imageType = 1;
			showImageSourceDialog();
			break;

		case R.id.iv_uploadimage_image2:
			imageType = 2;
			showImageSourceDialog();
			break;

		case R.id.iv_uploadimage_image3:
			imageType = 3;
			showImageSourceDialog();
			break;
		default:
			break;
		}
	}

	/* 头像截图 */
	private void startCrop(Uri uri) {
		// Asks the system crop activity for a square (1:1) 100x100 image returned inline under the
		// "data" extra. onActivityResult reads that extra under request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", "true");

		// aspectX,aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, 3);
	}

	private void openLargeHead(String title, String url) {
		// The title argument is not passed on; only the URL reaches LargeHeadImageActivity.
		Intent intent = new Intent(this, LargeHeadImageActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	/* 选择图片来源 */

	private void showImageSourceDialog() {
		new AlertDialog.Builder(context)
				.setTitle("图片来源")
				.setItems(new String[] { "相册", "拍照" },
						new ImageSourceListener(this))
				.setNeutralButton("取消", null).show();
	}

	public Uri albumUri;

	/**
	 * 生成替换图片的文件
	 */
	public String getNewImagePath() {
		// Creates the image directory if it is missing, then builds a file name stamped to the
		// second. Two calls within the same second return the same path.
		File dirFile = new File(ImageUtil.DIR);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}

		String appendName = DateFormat.format("yyyyMMdd_kkmmss",
				Calendar.getInstance(Locale.CHINA)) + ".jpg";

		String fileName = ImageUtil.DIR + appendName;
		LogUtil.log("FileName", fileName);
		return fileName;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled or failed pick or crop ends here, and the image slots keep whatever they
		// held before.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case 0:
			if (data != null) {
				// Request 0: an album pick for the head photo goes to the cropper. Its result then
				// comes back as request 3.
				captureUri = data.getData();
				startCrop(captureUri);
				System.out.println("获取相册图片的路径是=================="
						+ captureUri);
			}
			break;
		// 头像裁剪结果
		case 3:
			Bundle extras = data.getExtras();
			if (extras != null) {
				// Request 3: the cropped bitmap becomes headBitmap and is uploaded as type "head".
				// If the extras hold no bitmap, headBitmap is null and uploadPhoto sends nothing.
				headBitmap = extras.getParcelable("data");
				if (headBitmap != null) {
					Bitmap areaBitmap = BitmapUtil.scaleBitmap(this,
							headBitmap, 2);
					headAreaView.setBackgroundDrawable(new BitmapDrawable(
							getResources(), areaBitmap));
				}
			}
			uploadPhoto(null, headBitmap, "head");
			break;
		case 1:
			// Request 1 crops whatever URI setCaptureUri stored earlier. If none was stored,
			// nothing happens.
			if (captureUri != null) {

				startCrop(captureUri);
			}

			break;
		// 选择的身份证图片
		case 8:
			if (data != null) {
				// Request 8: the chosen picture's URI is kept in albumUri. onUploadResult
				// re-decodes it from there for display after a successful upload.
				albumUri = data.getData();
				System.out.println("获取到的相册图片路径是：-------------------------"
						+ albumUri);

				if (albumUri != null) {
					Bitmap resBitmap = decodeBitmap(albumUri);
					// imageType picks the server's photo type name: 1 sends "front", 2 "back", 3
					// "inHand". Any other value uploads nothing.
					if (imageType == 1) {
						uploadPhoto(null, resBitmap, "front");
					} else if (imageType == 2) {
						uploadPhoto(null, resBitmap, "back");
					} else if (imageType == 3) {
						uploadPhoto(null, resBitmap, "inHand");
					}
				}
			}

			break;
		case 9:

			// Request 9 reads no URI from the returned Intent. It relies on albumUri already
			// holding one, then uploads it the same way as request 8.
			if (albumUri != null) {
				Bitmap resBitmap = decodeBitmap(albumUri);
				if (imageType == 1) {
					uploadPhoto(null, resBitmap, "front");
				} else if (imageType == 2) {
					uploadPhoto(null, resBitmap, "back");
				} else if (imageType == 3) {
					uploadPhoto(null, resBitmap, "inHand");
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 缩放压缩图片
	 * 
	 * @param uri
	 * @return
	 */
	private Bitmap decodeBitmap(Uri uri) {
		Bitmap bitmap = null;
		BitmapFactory.Options options;
		InputStream in = null;
		try {
			options = new BitmapFactory.Options();
			// The first pass reads only the image size. The stream is then closed and opened again
			// because the first decode has already consumed it.
			options.inJustDecodeBounds = true;
			in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			closeQuietly(in);
			// A fixed sample size of 2 halves both sides, so a 4000x3000 image decodes to
			// 2000x1500, a quarter of the pixels. A missing file returns null.
			options.inSampleSize = 2;
			LogUtil.log("dealBitmap", options.inSampleSize + "");
			options.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in, null, options);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(in);
		}
		return bitmap;
	}

	private static void closeQuietly(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private Bitmap decodeBitmapScaled(Uri uri) {
		Bitmap bitmap = null;
		BitmapFactory.Options options;
		InputStream in = null;
		try {
			options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			closeQuietly(in);
			// Unlike decodeBitmap, the sample size here comes from ImageUtil.calculateSampleSize,
			// using the measured bounds and 200 * 200. The result is a smaller copy for the
			// thumbnail slots.
			options.inSampleSize = ImageUtil.calculateSampleSize(options, -1, 200 * 200);
			LogUtil.log("dealBitmap1", options.inSampleSize + "");
			options.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in, null, options);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(in);
		}
		return bitmap;
	}

	/**
	 * 提交
	 */
	private void submit() {
		if (validateInput()) {
			// Registration is sent only when every check in validateInput passes.
			registerMobile();
		}
	}

	private boolean validateInput() {
		boolean result = false;
		// The trimmed values are stored in the fields because registerMobile sends realName and
		// idNumber, not the raw text.
		realName = nameEdit.getText().toString().trim();
		idNumber = idCardEdit.getText().toString().trim();

		// Checks stop at the first failure and show a toast for it. The name is checked first,
		// then whether the ID is empty, then the three card images, then the head photo, and the
		// ID number's validity is checked last.
		if (TextUtils.isEmpty(realName)) {
			ToastUtil.show(this, "姓名不能为空");
		} else if (!StringUtils.isChineseName(realName)) {
			ToastUtil.show(this, "姓名必须为2-10位汉字");
		} else if (TextUtils.isEmpty(idNumber)) {
			ToastUtil.show(this, "身份证号不能为空！");
		} else if (faceBitmap == null || backBitmap == null
				|| handBitmap == null) {
			ToastUtil.show(context, "请上传身份证图片");
		} else if (headBitmap == null) {
			ToastUtil.show(context, "请上传头像照片");
		} else if (!IdCardUtil.isValid(idNumber)) {
			ToastUtil.show(this, "请填写正确的身份证号！");
		} else {
			result = true;
		}
		return result;
	}

	private void showSuccessDialog(Context context) {
		// The dialog is kept in a field so onDestroy can dismiss it. Touching outside it does not
		// close it.
		successDialog = new AlertDialog.Builder(context)
				.setMessage("提交成功！请等待认证！").setPositiveButton("确定",
						new SuccessDialogListener(this)).show();
		successDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Navigation happens only when the screen was opened with exactly REQUEST_CODE_A. Otherwise the
	 * user stays here.
	 */
	protected void enterMainIfFromLogin() {
		LogUtil.log(TAG, "reAuth");
		if (enterFlags == NewLoginActivity.REQUEST_CODE_A) {
			// 顺利跳转到首页
			startActivity(new Intent(context, MainActivity.class));
			// The broadcast goes out before finish, so listeners of FINISH_LOGIN_ACTION hear about
			// it before this screen closes.
			sendBroadcast(new Intent(NewLoginActivity.FINISH_LOGIN_ACTION));
			finish();
		}

	}

	private View.OnClickListener popupListener = new PopupClickListener(this);

	@Override
	protected void onPause() {
		super.onPause();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (successDialog != null) {
			successDialog.dismiss();
		}

		// Each bitmap is recycled only if it exists. After this point none of them may be drawn.
		if (headBitmap != null)
			headBitmap.recycle();

		if (faceBitmap != null)
			faceBitmap.recycle();

		if (backBitmap != null)
			backBitmap.recycle();

		if (handBitmap != null)
			handBitmap.recycle();

	}

	/**
	 * 提交
	 */
	private void registerMobile() {
		MobileRegisterCallback registerCallback = new MobileRegisterCallback(
				this, context, true);
		LogUtil.log(TAG, "mobileRegistration传参###memberId=" + User.ID + "#compId="
				+ User.COMP_ID + "#memberName=" + realName + "#roleId="
				+ User.REGISTER_ROLE + "#memberPhone=" + User.LOGIN_ID + "#applicationDesc="
				+ "" + "#flag=2" + "#memberSourceFlag=" + "0");
		// Arguments are positional. The "2" and "0" after LOGIN_ID match flag=2 and
		// memberSourceFlag=0 in the log line above, and idNumber goes in right after the empty
		// string that follows the role.
		ExpressApi.registerMobileMember(registerCallback, User.ID + "",
				User.COMP_ID + "", realName, User.REGISTER_ROLE + "", "",
				idNumber, User.LOGIN_ID, "2", "0", "", "", "", "", "", "", "",
				"", "", "", "0", "");
	}

	public Handler handler = new RegisterHandler(this);

	// 图片本地路径
	public String getRealPathFromUri(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// Reads the file path from the first row of the MediaStore DATA column for the given
		// content URI.
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	private void uploadPhoto(String picPath, Bitmap bitmap, String type) {
		// A null bitmap, for example after a failed decode, sends no request and so never reaches
		// onUploadResult.
		if (bitmap != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The image is compressed to JPEG at quality 80 and handed to the API as an in-memory
			// stream.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);

			ByteArrayInputStream uploadImage = new ByteArrayInputStream(baos
					.toByteArray());
			UploadPhotoCallback uploadCallback = new UploadPhotoCallback(this,
					this, true);

			LogUtil.log(TAG, "upLoadPhoto传参###memberId=" + User.ID + "#type=" + type
					+ "#uploadImage=" + uploadImage);
			ExpressApi.uploadPhoto(uploadCallback, User.ID.toString(),
					uploadImage, type);
		}
	}

	public void onUploadResult(Context context, ApiResponse response) {
		// The upload counts as successful only when the "upload" value equals "true", ignoring
		// case. Anything else takes the failure branch.
		if ("true".equalsIgnoreCase(response.getString("upload"))) {
			ToastUtil.show(this.context, "上传成功！");
			switch (imageType) {
			case 1:
				// On success, the returned URL becomes the static User image key, and the
				// redecoded bitmap is cached under that URL. A later visit can then load it from
				// the cache without a server call.
				User.FACE_IMAGE = response.getString("url");
				faceBitmap = decodeBitmapScaled(albumUri);
				faceImage.setImageBitmap(faceBitmap);
				imageCache.put(User.FACE_IMAGE, faceBitmap);
				break;
			case 2:
				User.BACK_IMAGE = response.getString("url");
				backBitmap = decodeBitmapScaled(albumUri);
				backImage.setImageBitmap(backBitmap);
				imageCache.put(User.BACK_IMAGE, backBitmap);
				break;
			case 3:
				User.HAND_IMAGE = response.getString("url");
				handBitmap = decodeBitmapScaled(albumUri);
				handImage.setImageBitmap(handBitmap);
				imageCache.put(User.HAND_IMAGE, handBitmap);
				break;
			case 4:
				User.HEAD_IMAGE = response.getString("url");
				headImage.setImageBitmap(headBitmap);
				imageCache.put(User.HEAD_IMAGE, headBitmap);
				// The head case caches the bitmap that was cropped and uploaded, then broadcasts
				// so the menu can refresh its avatar.
				sendBroadcast(new Intent(MenuFragment.ACTION_FRESH_HEAD));
				break;
			}
		} else {
			ToastUtil.show(this.context, "上传失败！");
			switch (imageType) {
			case 1:
				// On failure, the slot's bitmap is cleared, so validateInput blocks submission
				// until that image is uploaded successfully.
				faceBitmap = null;
				break;
			case 2:
				backBitmap = null;
				break;
			case 3:
				handBitmap = null;
				break;
			case 4:
				headBitmap = null;
				break;
			}
		}
	}
}
