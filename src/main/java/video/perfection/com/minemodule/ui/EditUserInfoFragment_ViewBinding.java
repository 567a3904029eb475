/*
 * Binds the edit-profile fragment's views and click handlers to the fragment and later releases
 * them. The constructor looks up each required view in the inflated layout and assigns it to the
 * fragment's fields. For the gender, birthday and avatar views it also installs click listeners
 * that call back into the fragment. It keeps those three views in its own fields so that unbind
 * can detach the listeners after it has nulled the fragment's references.
 */
package video.perfection.com.minemodule.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import video.perfection.com.minemodule.R;

public class EditUserInfoFragment_ViewBinding implements Unbinder {
  private EditUserInfoFragment target;

  /**
   * Kept only so unbind can remove the click listener; the fragment's own reference to this view
   * is cleared separately.
   */
  private View genderView;

  private View birthdayView;

  private View avatarTouchView;

  @UiThread
  public EditUserInfoFragment_ViewBinding(final EditUserInfoFragment target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType throws if the id is missing or has the wrong type, and
    // the quoted description is used in that error message.
    target.settingUserNameTxt = Utils.findRequiredViewAsType(source, R.id.setting_user_name_txt, "field 'settingUserNameTxt'", EditText.class);
    target.settingUserInfoTxt = Utils.findRequiredViewAsType(source, R.id.setting_user_info_txt, "field 'settingUserInfoTxt'", EditText.class);
    target.settingKandianNumberTxt = Utils.findRequiredViewAsType(source, R.id.s_kandian_number_txt, "field 'settingKandianNumberTxt'", EditText.class);
    target.settingKandianNumberCount = Utils.findRequiredViewAsType(source, R.id.s_kandian_number_count, "field 'settingKandianNumberCount'", TextView.class);
    target.settingKandianNumberTip = Utils.findRequiredViewAsType(source, R.id.s_kandian_number_tip, "field 'settingKandianNumberTip'", TextView.class);
    target.mUseIconImg = Utils.findRequiredViewAsType(source, R.id.s_user_profile_img, "field 'mUseIconImg'", CircleImageView.class);
    // The view is fetched once and then cast, because the same view backs both a field and a click
    // handler.
    view = Utils.findRequiredView(source, R.id.setting_user_gender_txt, "field 'mUserGenderTxt' and method 'onGenderEdit'");
    target.mUserGenderTxt = Utils.castView(view, R.id.setting_user_gender_txt, "field 'mUserGenderTxt'", EditText.class);
    genderView = view;
    // ButterKnife's debouncing listener drops a repeated click that arrives before the previous
    // one has been released, so onGenderEdit runs once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGenderEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_user_birthday_txt, "field 'mUserBirthdayTxt' and method 'onBirthdayEdit'");
    target.mUserBirthdayTxt = Utils.castView(view, R.id.setting_user_birthday_txt, "field 'mUserBirthdayTxt'", EditText.class);
    birthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBirthdayEdit();
      }
    });
    // The overlay view is bound only for its click, so the fragment gets no field for it.
    view = Utils.findRequiredView(source, R.id.overlay_profile_touch_view, "method 'onAvatarEdit'");
    avatarTouchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAvatarEdit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditUserInfoFragment target = this.target;
    // A second unbind fails loudly instead of silently reusing a cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's reference is cleared before the fragment fields, so any later unbind hits the
    // check above.
    this.target = null;

    target.settingUserNameTxt = null;
    target.settingUserInfoTxt = null;
    target.settingKandianNumberTxt = null;
    target.settingKandianNumberCount = null;
    target.settingKandianNumberTip = null;
    target.mUseIconImg = null;
    target.mUserGenderTxt = null;
    target.mUserBirthdayTxt = null;

    // Each listener captures the fragment, so removing them stops a view that outlives this
    // binding from keeping the fragment reachable.
    genderView.setOnClickListener(null);
    genderView = null;
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    avatarTouchView.setOnClickListener(null);
    avatarTouchView = null;
  }
}
