/*
 * Shows the signed-in user's profile and lets the user change parts of it. Profile data comes from
 * the "user" intent extra or, when that is absent, from a server query, and fillUserInfo copies it
 * into the bound views. Clicks open editing screens, a logout confirmation, a gender picker that
 * posts the choice, or an avatar picker. For the camera and the gallery, the avatar path runs pick
 * → crop (request 2) → saveHeadToFile → uploadFileFromPath → updateAvatarUrl, while preset heads
 * (request 3) skip the crop. The activity is registered with EventBus from initViews until
 * onDestroy, and an EnabledFlag event with enabled set reloads the profile.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.config.settings.ModulePrefs;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.ListPopupMenu;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.UserInfoVo;
import com.sylefen.saas_reconfiguration.modules.login.activity.LoginActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.event.EnabledFlag;
import com.sylefen.saas_reconfiguration.modules.usercenter.event.EnabledFlagAlt;
import com.sylefen.saas_reconfiguration.v4.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.kymjs.kjframe.b.l;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.f;

public class UserInfoActivity extends BaseActivity {
	@BindView(id=R.id.userinfo_department)private  RelativeLayout departmentLayout;
	@BindView(id=R.id.userinfo_image)private  RelativeLayout avatarLayout;
	@BindView(id=R.id.userinfo_username)private  TextView usernameView;
	@BindView(id=R.id.usersex) TextView genderView;
	@BindView(id=R.id.signature)private  TextView signatureView;
	@BindView(id=R.id.user_mobile)private  TextView mobileView;
	@BindView(id=R.id.useremail)private  TextView emailView;
	@BindView(id=R.id.usercompany)private  TextView companyView;
	@BindView(id=R.id.department)private  TextView departmentView;
	@BindView(id=R.id.position)private  TextView positionView;
	@BindView(id=R.id.tv_userinfo_nickname)private  TextView nicknameView;
	@BindView(id=R.id.iv_right_nickname)private  ImageView nicknameArrow;
	@BindView(id = R.id.usercenter_userinfo_company_tv)private TextView companyLabel;
	@BindView(id = R.id.usercenter_userinfo_department_tv)private TextView departmentLabel;
	@BindView(id = R.id.usercenter_userinfo_position_tv)private TextView positionLabel;

	@BindView(id=R.id.ll_header)private V4_HeaderView headerView;
	@BindView(id = R.id.user_center_img)private  ImageView avatarView;

	@BindView(id=R.id.userinfo_signature)private  RelativeLayout signatureLayout;
	@BindView(id=R.id.exit_user)private  RelativeLayout exitLayout;
	@BindView(id=R.id.userinfo_sex)private  RelativeLayout sexLayout;
	@BindView(id=R.id.userinfo_nickname)private  RelativeLayout nicknameLayout;
    
    /**
     * Stays null until the "user" extra or loadUserInfo fills it, so the department click checks
     * it before reading it.
     */
    UserInfoVo userInfo;
    /**
     * Both popups are built on first use and reused on later clicks.
     */
    ListPopupMenu imageDialog;
    ListPopupMenu genderDialog;
    /**
     * Shared by the nickname, signature and department clicks, and replaced on each of those
     * clicks.
     */
    Intent nextIntent;
    /**
     * Evaluated once when the class loads, and ends with a slash so saveHeadToFile can append the
     * file name directly.
     */
    private static final String tempDir = Environment.getExternalStorageDirectory() + "/scho/temp/";
    /**
     * Read once when the activity instance is created; saveHeadToFile uses it to pick between the
     * external and the relative path.
     */
    boolean sdCardMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); 

	@Override
	public final void initLayout() {
		setContentView(R.layout.userinfo_activity);
	}

	@Override
	public final void loadExtras() {
		super.loadExtras();
		// The launching intent must carry extras, but the "user" value itself may be missing,
		// which leaves userInfo null and makes initViews fetch the profile.
		userInfo = (UserInfoVo) getIntent().getExtras().getSerializable("user");
	}
	
	@Override
	public final void initViews() {
		super.initViews();
		// Pairs with the unregister in onDestroy; onEventMainThread receives events only between
		// the two.
		EventBus.getDefault().register(this);
		signatureLayout.setOnClickListener(this);
		exitLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		// Nickname editing is wired only when module flag V4M050 is true (default true); otherwise
		// the arrow is made INVISIBLE, so it keeps its space, and the row gets no listener.
		if(ModulePrefs.getBoolean("V4M050",true)){
			nicknameArrow.setVisibility(View.VISIBLE);
			nicknameLayout.setOnClickListener(this);
		}else{
			nicknameArrow.setVisibility(View.INVISIBLE);
		}
		avatarLayout.setOnClickListener(this);
		departmentLayout.setOnClickListener(this);
		headerView.setTitleAndListener("个人信息", new V4_HeaderView.OnHeaderClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		});
		companyLabel.setText(getString(R.string.usercenter_userinfo_company));
		departmentLabel.setText(getString(R.string.usercenter_userinfo_department));
		positionLabel.setText(getString(R.string.usercenter_userinfo_position));
		// fillUserInfo returns false only when userInfo is null, so the network load runs only
		// when no profile was passed in.
		if (!fillUserInfo()) {
			loadUserInfo();
		}
		// Camera output target: uploadImage hands this file to the camera, and the request-1
		// branch in onActivityResult reads the same file back. A creation failure is only logged.
		tempFile = new File(Environment.getExternalStorageDirectory() + "/extraImage.jpg");
		if (!tempFile.exists()) {
			try {
				tempFile.createNewFile();
			} catch (IOException e) {
				Log.e(UserInfoActivity.class.getSimpleName(), "创建文件失败");
			}
		}
	}
    
    /**
     * Returns true after writing every profile field into its view, or false without touching any
     * view when userInfo is null. Called from initViews and again from the loadUserInfo callback.
     */
    private boolean fillUserInfo() {
    	if (userInfo != null) {
			ImageLoader.loadAvatar(avatarView, userInfo.getAvasterURL(),
					userInfo.getSex());
			usernameView.setText(userInfo.getRealName());
			nicknameView.setText(userInfo.getNickName());
			genderView.setText(userInfo.getGender());
			signatureView.setText(userInfo.getRemark());
			mobileView.setText(userInfo.getUsername());
			emailView.setText(userInfo.getEmail());
			companyView.setText(userInfo.getOrgName());
			String dept = userInfo.getDeptFullName();
			// Show only the last two levels of the department path
			StringBuilder buffer = new StringBuilder();
			// Examples: "A/B/C" shows "B/C" and "A" shows "A". The -1 limit keeps trailing empty
			// parts, so "A/B/" shows "B/". A null or empty path leaves the text blank.
			if (!TextUtils.isEmpty(dept)) {
				String[] names = dept.split("/", -1);
				if (names.length < 2) {
					buffer.append(names[0]);
				} else {
					buffer.append(names[names.length - 2]).append("/")
							.append(names[names.length - 1]);
				}
			}
			departmentView.setText(buffer.toString());
			positionView.setText(userInfo.getPosition());
			return true;
		}
    	return false;
    }
    
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.exit_user:
			// onSure clears app data and then starts LoginActivity with CLEAR_TASK|NEW_TASK, which
			// drops the existing back stack. onCancel does nothing.
			final ConfirmDialog confirmDialog = new ConfirmDialog(context, "提示", "确定要退出此账号吗？",
					new ConfirmDialog.OnConfirmListener() {
						@Override
						public void onSure() {
							Intent nextIntent = new Intent(UserInfoActivity.this, LoginActivity.class);
							nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
							SaasApplication.instance.clearAppData();
							startActivity(nextIntent);
							finish();
						}

						@Override
						public void onCancel() {

						}
					});
			confirmDialog.show();
			break;
		case R.id.userinfo_image:// 上传头像
			uploadImage(v);
			break;
		case R.id.userinfo_nickname:// 修改昵称
			// "fromuserinfo" names the field to edit, and the current text is passed under "nick"
			// (or "sigs" below) as the starting value.
			nextIntent = new Intent(this, ModifyinfoActivity.class);
			nextIntent.putExtra("fromuserinfo", "nickname");
			nextIntent.putExtra("nick", nicknameView.getText().toString());
			startActivity(nextIntent);
			break;
		case R.id.userinfo_signature:
			nextIntent = new Intent(this, ModifyinfoActivity.class);
			nextIntent.putExtra("fromuserinfo", "signature");
			nextIntent.putExtra("sigs", signatureView.getText().toString());
			startActivity(nextIntent);
			break;
		case R.id.userinfo_department:
			nextIntent = new Intent(this,DepartmentActivity.class);
			// Passes null when the profile has not been loaded yet.
			nextIntent.putExtra("fullDept", userInfo != null ? userInfo.getDeptFullName() : null);
			startActivity(nextIntent);
			break;
		case R.id.userinfo_sex:{// 修改性别
			// Built on the first click only. Position 0 posts "男" and position 1 posts "女"; any
			// other position just dismisses. In each l subclass, b(String) sets the matching
			// gender label, while b(int, String) leaves the label unchanged.
			if (genderDialog == null) {
				genderDialog = new ListPopupMenu(activity,
						Arrays.asList(activity.getResources().getStringArray(R.array.sex_source)));
				genderDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (position == 0) {
							Map<String, String> params = new HashMap<>();
							// The user id comes from UserPrefs key V4U002, with an empty string
							// when the key is unset.
							params.put("userId", UserPrefs.getString("V4U002", ""));
							params.put("gender", "男");
							ApiClient.sendMapPost(params, new l() {

								@Override
								public void b(String info) {
									super.b(info);
									genderView.setText(getString(R.string.userCenter_modifyinfo_male));
									f.a("修改成功");
								}

								@Override
								public void b(int errorNo, String strMsg) {
									super.b(errorNo, strMsg);
									f.a("修改失败");
								}
							});
						} else if (position == 1) {
							Map<String, String> params = new HashMap<>();
							params.put("userId", UserPrefs.getString("V4U002", ""));
							params.put("gender", "女");
							ApiClient.sendMapPost(params, new l() {

								@Override
								public void b(String info) {
									super.b(info);
									genderView.setText(getString(R.string.userCenter_modifyinfo_female));
									f.a("修改成功");
								}

								@Override
								public void b(int errorNo, String strMsg) {
									super.b(errorNo, strMsg);
									f.a("修改失败");
								}
							});
						}
						genderDialog.dismiss();
					}
				});
				genderDialog.setCancelListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						genderDialog.dismiss();
					}
				});
				// The first click shows the popup right after building it. Later clicks show it
				// only when it is not already showing.
				genderDialog.showAtLocation(v.getRootView(),
						Gravity.BOTTOM, 0, 0);
			} else {
				if (!genderDialog.isShowing()) {
					genderDialog.showAtLocation(v.getRootView(),
							Gravity.BOTTOM, 0, 0);
				}
			}
		}
			break;

		default:
			break;
		}
	}
    
	/**
	 * Replaces userInfo with the parsed response and refills the views. Only onSuccess is
	 * overridden, so any other outcome leaves the current content on screen. Runs from initViews
	 * and on EnabledFlag events.
	 */
	private void loadUserInfo() {
		ApiClient.queryUserOrgInfoAlt(new JsonCallback() {
			@Override
			public void onSuccess(JSONObject object) {
				super.onSuccess(object);
				userInfo = JsonUtils.fromJson(object.toString(),
						UserInfoVo.class);
				fillUserInfo();
			}
			
		});
	}
	
	private File tempFile;
    
    /**
     * Maps the popup's three rows to request codes handled in onActivityResult: 0 opens
     * ChooseHeadImgActivity (3), 1 opens the camera writing into tempFile (1), and 2 opens the
     * gallery picker (0). The popup is built once and then only re-shown.
     */
    public void uploadImage(View view) {
		if (imageDialog == null) {
			imageDialog = new ListPopupMenu(activity,
					Arrays.asList(activity.getResources().getStringArray(R.array.image_source)));
			imageDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (position == 0) {
						Intent intent = new Intent(UserInfoActivity.this,ChooseHeadImgActivity.class);
						startActivityForResult(intent, 3);
					} else if (position == 1) {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
						startActivityForResult(intent, 1);
					} else if (position==2) {
						Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(intent, 0);
					}
					imageDialog.dismiss();
				}
			});
			imageDialog.setCancelListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imageDialog.dismiss();
				}
			});
			imageDialog.showAtLocation(view.getRootView(),Gravity.BOTTOM, 0, 0);
		} else {
			if (!imageDialog.isShowing()) {
				imageDialog.showAtLocation(view.getRootView(),Gravity.BOTTOM, 0, 0);
			}
		}
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// -1 equals Activity.RESULT_OK, so cancelled or failed results are ignored.
    	if (resultCode == -1) {
    		switch (requestCode) {
			case 0://相册
				// The gallery returns the picked URI in data. The camera writes into tempFile
				// instead, so its branch rebuilds the URI from that file.
				cropImage(data.getData());
				break;
			case 1://相机
				cropImage(Uri.fromFile(tempFile));
				break;
			case 2://剪切结果
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						// The bitmap comes back under "data" because cropImage sets return-data.
						// It is shown first because uploadHeadImage reads the image back from
						// avatarView.
						Bitmap photo = extras.getParcelable("data");
						Drawable dr = new BitmapDrawable(photo);
						avatarView.setImageDrawable(dr);
						uploadHeadImage();
					}
				}
				break;
			case 3: //选取头像
				if(data!=null){
					// headFile is a path inside the app's assets, so it is opened through
					// AssetManager rather than as a file.
					String user_head_path = data.getStringExtra("headFile");
					AssetManager am = getAssets();
					Bitmap bm;
					try {
						InputStream is = am.open(user_head_path);
						bm = BitmapFactory.decodeStream(is);
						is.close();
						Drawable dr = new BitmapDrawable(bm);
						if (avatarView == null) {
							avatarView = (ImageView) findViewById(R.id.user_center_img);
						}
						avatarView.setImageDrawable(dr);
						// The upload reads the drawable set on the line above, so the order of
						// these two calls matters.
						uploadHeadImage();
					} catch (IOException e) {
						e.printStackTrace();
					}				
				}								
				break;
			default:
				break;
			}
    	}
    }
    
    /**
     * Asks for a 1:1 crop, scaled to 150×150 px, with the bitmap returned inside the result
     * intent. The result arrives as request 2.
     */
    private void cropImage(Uri uri) { // 裁剪
    	Intent intent = new Intent("com.android.camera.action.CROP");
    	intent.setDataAndType(uri, "image/*");
    	intent.putExtra("crop", "true");
    	intent.putExtra("aspectX", 1);// 裁剪框比例
    	intent.putExtra("aspectY", 1);
    	intent.putExtra("outputX", 150);// 输出图片大小
    	intent.putExtra("outputY", 150);
    	intent.putExtra("scale", true);
    	intent.putExtra("scaleUpIfNeeded", true);// 去黑边
    	intent.putExtra("return-data", true);
    	startActivityForResult(intent, 2);
    }
    
    private void uploadHeadImage() {//上传头像到服务器
		// The path is null when saving failed, and in that case the upload is skipped without any
		// message.
		final String path = saveHeadToFile(avatarView);   	
		if (path == null) {
			return;
		} else {
			// The loading dialog shown here is dismissed in every b override below, on both the
			// first and the second request.
			MessageHelper.showLoadingDialog(this,getString(R.string.userCenter_userInfo_loading));
			ApiClient.uploadFileFromPath(path, new l() {

				@Override
				public void b(String info) {
					super.b(info);
					JSONObject jsonObject = JsonUtils.parseJsonObject(info);
					MessageHelper.dismissLoadingDialog();
					// The upload response is read as flag, errorMsg and result, and result is used
					// as the new avatar URL.
					boolean flag = jsonObject.optBoolean("flag");
					String error = jsonObject.optString("errorMsg");
					final String result = jsonObject.optString("result");
					if (flag) {
						if (result != null) {
							// Loads the returned URL into the avatar with sex 0, then stores the
							// URL on the user record. A true flag in that second response posts
							// EnabledFlagAlt; otherwise its msg is passed to f.a.
							ImageLoader.loadAvatar(avatarView, result, 0);
							// 修改用户表
							Map<String, String> params = new HashMap<>();
							params.put("userId", UserPrefs.getString("V4U002", ""));
							params.put("avatarURL", result);
							ApiClient.updateAvatarUrl(result, new l() {
								@Override
								public void b(String info) {
									super.b(info);
									JSONObject jsonObject = JsonUtils.parseJsonObject(info);
									MessageHelper.dismissLoadingDialog();
									boolean flag1 = jsonObject.optBoolean("flag");
									String message = jsonObject.optString("msg");
									if(flag1){
										f.a(UserInfoActivity.this, "上传成功");
										EventBus.getDefault().post(new EnabledFlagAlt());
									}else{
										f.a(message);
									}
								}
								@Override
								public void b(int errorNo, String strMsg) {
									super.b(errorNo, strMsg);
									MessageHelper.dismissLoadingDialog();
								}
							});
						} else {
							EventBus.getDefault().post(new EnabledFlagAlt());
						}
					} else {
						f.a(error);
					}
				}

				@Override
				public void b(int errorNo, String strMsg) {
					super.b(errorNo, strMsg);
					MessageHelper.dismissLoadingDialog();
				}
			});
		}			
	}
        
	/**
	 * Writes the ImageView's bitmap as a PNG at quality 100 to tempuserhead.png, replacing the
	 * previous copy. It returns the path only when every step succeeds, and null on any exception,
	 * including a drawable that is not a BitmapDrawable.
	 */
	private String saveHeadToFile(ImageView view) {
		String path = null;
		try {
			File file = null;
			if (sdCardMounted) {
				ensureDirectory(tempDir);
				file = new File(tempDir, "tempuserhead.png");
			} else {
				ensureDirectory(tempDir);
				file = new File("scho/temp/", "tempuserhead.png");
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
			// Rebuilds the same path string as the file chosen above, so the uploader receives the
			// location that was just written.
			path = sdCardMounted ? tempDir + "tempuserhead.png"	: "scho/temp/tempuserhead.png";
		} catch (Exception e) {
		}
		return path;
	}
	
	/**
	 * mkdirs also creates any missing parent folders; an existing directory is left as it is.
	 */
	private static void ensureDirectory(String dir) {
		File dirFile = new File(dir);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back posts the same EnabledFlagAlt event as a completed upload before the activity
		// closes.
		EventBus.getDefault().post(new EnabledFlagAlt());
		finish();
	}
	/**
	 * EventBus calls this on the main thread, so it may touch views; an event with enabled false
	 * is ignored.
	 */
	public void onEventMainThread(EnabledFlag event) {
		if(event.enabled){
			loadUserInfo();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After this point no EnabledFlag events reach the destroyed activity.
		EventBus.getDefault().unregister(this);
	}
}
