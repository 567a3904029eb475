/*
 * Loads the session user's profile into the form and writes changes back along two separate paths.
 * The nav bar's save item runs saveUserInfo: it checks the name, sends the text fields through
 * updateProfile, and on success copies them into the session user and closes the activity. The
 * avatar path runs through activity results. onAvatarEdit picks an image, and onActivityResult
 * sends it to the crop page with a cache file as output. When the crop returns, uploadAvatar
 * uploads the file and stores the icon url. Gender and birthday are only written into their fields
 * and go out with the next save.
 */
package video.perfection.com.minemodule.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import de.hdodenhof.circleimageview.CircleImageView;
import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import lab.com.commonview.toast.ToastUtils;
import org.reactivestreams.Publisher;
import tv.yixia.image.ImageManagerImpl;
import video.perfection.com.commonbusiness.base.CommonActivityFragment;
import video.perfection.com.commonbusiness.event.UserEditType;
import video.perfection.com.commonbusiness.http.FileUploader;
import video.perfection.com.commonbusiness.image.ImageOptions;
import video.perfection.com.commonbusiness.model.User;
import video.perfection.com.commonbusiness.net.ActionResult;
import video.perfection.com.commonbusiness.net.DataResponse;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.ui.ChoiceDialog;
import video.perfection.com.commonbusiness.ui.PageRouter;
import video.perfection.com.commonbusiness.user.UserSession;
import video.perfection.com.minemodule.R;

/**
 * Edits the user's profile (page tag 4): name, summary, kandian id, gender, birthday and avatar.
 * The nav bar's save item sends the texts; a new avatar is picked, cropped and uploaded at once.
 */
public class EditUserInfoFragment extends CommonActivityFragment {

    /**
     * Request codes that tell the pick result from the crop result in onActivityResult.
     */
    private static final int REQUEST_PICK_AVATAR = 1;
    private static final int REQUEST_CROP_AVATAR = 2;

    EditText settingUserNameTxt;
    EditText settingUserInfoTxt;
    EditText settingKandianNumberTxt;
    TextView settingKandianNumberCount;
    TextView settingKandianNumberTip;
    CircleImageView mUseIconImg;
    EditText mUserGenderTxt;
    EditText mUserBirthdayTxt;

    /**
     * Set when a pick result starts the crop and read when the crop result returns. It is the
     * crop's output file and is reused for each change.
     */
    private File avatarFile;

    @Override
    protected int getLayoutId() {
        return R.layout.setting_edit_user_info_fragment_ui;
    }

    @Override
    protected boolean useButterKnife() {
        return true;
    }

    @Override
    protected void initViews() {
        // navUi may be null, in which case no save item is added.
        if (navUi != null) {
            navUi.setTitle(R.string.mine_edit_user_info);
            TextView save = (TextView) navUi.addRightItem(getContext(), R.layout.common_nav_more_txt_item,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            saveUserInfo();
                        }
                    }).findViewById(R.id.nav_item_more_txt);
            save.setVisibility(View.VISIBLE);
            save.setText(R.string.mine_edit_user_info_save);
        }
        // The watcher is attached before the texts are filled in below, so loading the stored
        // kandian id also sets the counter. A 6-character id shows the count text for 6.
        settingKandianNumberTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                settingKandianNumberCount.setText(getString(R.string.mine_kandian_number_count, s.length()));
            }
        });
        // Either the session info or its user may be missing. Then the fields stay empty and the
        // avatar keeps whatever the layout shows.
        User user = UserSession.getInstance().getUserInfo() == null ? null : UserSession.getInstance().getUserInfo().getUser();
        if (user != null) {
            settingUserNameTxt.setText(user.getUserName());
            settingUserInfoTxt.setText(user.getSummary());
            settingKandianNumberTxt.setText(user.getKandianId());
            ImageManagerImpl.getDelegate().load(getContext(), mUseIconImg, user.getUserIcon(), ImageOptions.userIconDefaultRes());
        }
        // Callers can pass edit_focus_position set to edit_focus_at_username to open with the
        // cursor in the name field.
        if (getArguments() != null && "edit_focus_at_username".equals(getArguments().getString("edit_focus_position"))) {
            settingUserNameTxt.requestFocus();
        }
    }

    void onGenderEdit() {
        final String[] genders = getResources().getStringArray(R.array.mine_gender_choice);
        // The chosen entry of the mine_gender_choice array goes into the field as text and is only
        // sent on the next save.
        ChoiceDialog.getInstance().show(getActivity(), getString(R.string.mine_edit_gender), genders, -1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mUserGenderTxt.setText(genders[which]);
                    }
                });
    }

    void onBirthdayEdit() {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on today's date, not on the field's current value.
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months count from 0, hence month + 1. Year, month and day are padded
                // to 4, 2 and 2 digits, so month index 0 and day 5 end in -01-05. Locale.US keeps
                // the digits ASCII whatever the device language.
                mUserBirthdayTxt.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    void onAvatarEdit() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_AVATAR);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results end here, so a backed-out crop leaves the avatar unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_PICK_AVATAR && data != null && data.getData() != null) {
            // The crop writes into a fixed cache file, which each new crop overwrites.
            avatarFile = new File(getContext().getCacheDir(), "avatar_crop.jpg");
            PageRouter.getInstance().cropImage(getContext(), this, data.getData(), Uri.fromFile(avatarFile), REQUEST_CROP_AVATAR);
        } else if (requestCode == REQUEST_CROP_AVATAR && avatarFile != null) {
            // avatarFile is set only by a pick result in this instance, so a crop result without
            // an earlier pick is ignored.
            uploadAvatar(avatarFile);
        }
    }

    /**
     * Uploads the cropped picture and makes it the user's icon.
     */
    private void uploadAvatar(final File file) {
        // The url the uploader publishes feeds updateProfile as userIcon. handleResult and
        // applySchedulers follow as in saveUserInfo, and addRxDestroy receives the subscription.
        addRxDestroy(Flowable.fromPublisher(FileUploader.upload("avatar", file.getPath(), null))
                .flatMap(new Function<String, Publisher<DataResponse<ActionResult>>>() {
                    @Override
                    public Publisher<DataResponse<ActionResult>> apply(String url) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("userIcon", url);
                        return ApiServiceManager.getInstance().getUserService().updateProfile(params);
                    }
                })
                .compose(RxSchedulers.<ActionResult>handleResult())
                .compose(RxSchedulers.<ActionResult>applySchedulers())
                .subscribe(new Consumer<ActionResult>() {
                    @Override
                    public void accept(ActionResult result) {
                        // Shows the local cropped file rather than the uploaded url and records
                        // its path with setLocalProfile. CommonChanged tells subscribers the
                        // profile changed.
                        UserSession.getInstance().setLocalProfile(file.getPath());
                        ImageManagerImpl.getDelegate().load(getContext(), mUseIconImg, Uri.fromFile(file).toString(), ImageOptions.userIconDefaultRes());
                        EventBus.getDefault().post(UserEditType.CommonChanged);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ToastUtils.makeText(getActivity(), R.string.mine_edit_user_info_failed).show();
                    }
                }));
    }

    /**
     * Sends the texts; the session's user takes them when the server accepts, and the profile
     * reloads.
     */
    private void saveUserInfo() {
        // Only the name is trimmed and required. An empty or blank name shows a toast and sends
        // nothing.
        final String name = settingUserNameTxt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.makeText(getActivity(), R.string.mine_edit_user_name_empty).show();
            return;
        }
        final Map<String, Object> params = new HashMap<>();
        params.put("userName", name);
        // Summary and kandian id are sent untrimmed even when empty, while sex and birthday go
        // only when their fields hold text.
        params.put("summary", settingUserInfoTxt.getText().toString());
        params.put("kandianId", settingKandianNumberTxt.getText().toString());
        if (!TextUtils.isEmpty(mUserGenderTxt.getText())) {
            params.put("sex", mUserGenderTxt.getText().toString());
        }
        if (!TextUtils.isEmpty(mUserBirthdayTxt.getText())) {
            params.put("birthday", mUserBirthdayTxt.getText().toString());
        }
        addRxDestroy(ApiServiceManager.getInstance().getUserService().updateProfile(params)
                .compose(RxSchedulers.<ActionResult>handleResult())
                .compose(RxSchedulers.<ActionResult>applySchedulers())
                .subscribe(new Consumer<ActionResult>() {
                    @Override
                    public void accept(ActionResult result) {
                        // The session user takes the values from params only after the server
                        // accepts, mirroring what was sent. A field left out, such as an empty
                        // gender, keeps its stored value.
                        User user = UserSession.getInstance().getUserInfo() == null ? null : UserSession.getInstance().getUserInfo().getUser();
                        if (user != null) {
                            user.setUserName(name);
                            user.setSummary((String) params.get("summary"));
                            user.setKandianId((String) params.get("kandianId"));
                            if (params.containsKey("sex")) {
                                user.setSex((String) params.get("sex"));
                            }
                            if (params.containsKey("birthday")) {
                                user.setBirthday((String) params.get("birthday"));
                            }
                            // updateUserInfo receives the same info object whose user was just
                            // changed.
                            UserSession.getInstance().updateUserInfo(UserSession.getInstance().getUserInfo());
                        }
                        // BirthdayChanged is posted after every successful save, whatever fields
                        // changed, and then the page closes.
                        EventBus.getDefault().post(UserEditType.BirthdayChanged);
                        ToastUtils.makeText(getActivity(), R.string.mine_edit_user_info_saved).show();
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On failure the page stays open with the edits in place.
                        ToastUtils.makeText(getActivity(), R.string.mine_edit_user_info_failed).show();
                    }
                }));
    }
}
