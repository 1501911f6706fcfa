/*
 * Preference row showing the user's profile: picture with a blurred background copy, name, default
 * country with its flag, and login and logout buttons. onCreateView inflates the layout, looks up
 * and wires the views, then calls refreshUI. refreshUI runs four setters, each of which reads
 * LoginUtils.isLogged() again and updates only the views it finds. Tapping logout logs out and
 * refreshes in place, while login and change-country start LoginActivity or CountryCodeActivity.
 * Remote images are loaded with Picasso.
 */
package com.garlano.ituner.preference;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import androidx.appcompat.widget.AppCompatDrawableManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlano.ituner.application.activities.CountryCodeActivity;
import com.garlano.ituner.application.activities.LoginActivity;
import com.garlano.ituner.ui.view.QuickSandButton;
import com.garlano.ituner.utils.LoginUtils;
import com.garlano.ituner.utils.picasso.transformations.BlurTransformation;
import com.garlano.ituner.utils.picasso.transformations.CircleImageTransformation;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.objects.Country;
import com.squareup.picasso.Picasso;

public class ProfilePreference extends Preference implements View.OnClickListener {

    //Views
    private ImageView mUserBg;
    private ImageView mUserPic;
    private ImageView mCountryPic;
    private TextView mUserName;
    private TextView mUserCountry;

    /**
     * Both buttons come from the same layout; setLogOutLogInButton shows exactly one of them at a
     * time.
     */
    private QuickSandButton mLogoutBtn;
    private QuickSandButton mLoginBtn;
    /**
     * Declared as a TextView, but onCreateView assigns it with a cast to QuickSandButton.
     */
    private TextView mCountryBtn;

    static final int COUNTRY_DIALOG_ID = 0;


    public ProfilePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ProfilePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ProfilePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfilePreference(Context context) {
        super(context);
    }


    @Override
    protected View onCreateView(ViewGroup parent) {
        // The superclass view is discarded in favor of the inflated profile layout.
        super.onCreateView(parent);

        //Inflate view
        LayoutInflater li = LayoutInflater.from(getContext());
        View v = li.inflate(R.layout.preference_profile, null);

        //Clickable
        mLogoutBtn = (QuickSandButton) v.findViewById(R.id.btn_preference_logout);
        // Each button is looked up and null-checked on its own, so a layout without one of them
        // still inflates and wires the rest.
        if(mLogoutBtn != null) {
            mLogoutBtn.setOnClickListener(this);
        }
        mLoginBtn = (QuickSandButton) v.findViewById(R.id.btn_preference_login);
        if(mLoginBtn != null) {
            mLoginBtn.setOnClickListener(this);
        }
        mCountryBtn = (QuickSandButton) v.findViewById(R.id.tv_change_country);
        if(mCountryBtn != null) {
            mCountryBtn.setOnClickListener(this);
        }

        //Non clickable items
        mUserBg = (ImageView) v.findViewById(R.id.iv_preference_blurred_bg);
        mUserPic = (ImageView) v.findViewById(R.id.iv_user_pic);
        mCountryPic = (ImageView) v.findViewById(R.id.iv_user_country);

        mUserName = (TextView) v.findViewById(R.id.tv_user_name);
        mUserCountry = (TextView) v.findViewById(R.id.tv_user_country);

        // Fills every view from the current login state before the row is returned.
        refreshUI(getContext());

        return v;
    }

    /**
     * Public so callers can redraw the row after the login state or country changes. Each setter
     * checks its own main view for null, so calling this before onCreateView changes nothing.
     */
    public void refreshUI(Context context) {
        setUserIcon(context);
        setUserName();
        setmUserCountry(context);
        setLogOutLogInButton();
    }

    public void setUserIcon(Context context) {
        boolean isLogged = LoginUtils.isLogged();

        if (mUserPic != null) {
            // When logged out, the URL is empty, which routes to the flag-and-color branch below.
            String imageUrl = isLogged ? LoginUtils.getUserPictureUrl() : "";
            Drawable placeholderDrawable =
                    AppCompatDrawableManager.get().getDrawable(context, R.drawable.mytuner_vec_user_placeholder);

            if (imageUrl != null && !imageUrl.isEmpty()) {
                // On a load error, the circular slot falls back to the placeholder drawable.
                Picasso.get()
                        .load(imageUrl)
                        .fit()
                        .centerInside()
                        .error(placeholderDrawable)
                        .transform(new CircleImageTransformation())
                        .into(mUserPic);

                // The same picture is loaded a second time, blurred, for the background. The
                // transformation is given mUserBg's width and height as they are when this call
                // runs.
                Picasso.get()
                        .load(imageUrl)
                        .fit()
                        .centerCrop()
                        .transform(new BlurTransformation(mUserBg.getWidth(),mUserBg.getHeight(), 10))
                        .into(mUserBg);
            } else {
                // With no user picture, the default country's flag fills the user slot instead. If
                // the flag URL is null, the slot is left unchanged.
                String imageURl = Preferences.getDefaultCountry().getImageURL(false);
                if (imageURl != null){
                    Picasso.get()
                            .load(imageURl)
                            .fit()
                            .centerInside()
                            .into(mUserPic);
                }
                // The background becomes a flat color instead of a blurred picture.
                mUserBg.setImageResource(R.color.mytuner_main_color);
            }
        }
    }

    public void setUserName() {
        boolean isLogged = LoginUtils.isLogged();

        if (mUserName != null) {
            String userName = isLogged ? LoginUtils.getUserName() : "";
            // A logged-out user, or a null or empty name, hides the name field entirely.
            if (userName != null && !userName.isEmpty()) {
                mUserName.setVisibility(View.VISIBLE);
                mUserName.setText(userName);
            } else {
                mUserName.setVisibility(View.GONE);
                // This text is set while the view is hidden, so it shows only if something else
                // makes the field visible.
                mUserName.setText("MyTuner Account");
            }
        }
    }

    public void setmUserCountry(Context context) {
        boolean isLogged = LoginUtils.isLogged();
        if(mUserCountry != null) {
            Country country = Preferences.getDefaultCountry();
            // The country name is shown whether or not the user is logged in.
            mUserCountry.setText(country.getName());
            // The flag next to the country is visible only while logged in.
            mCountryPic.setVisibility(isLogged ? View.VISIBLE : View.GONE);
            if (mCountryPic != null){
                // The flag is still loaded when hidden, so it is ready if the view becomes
                // visible.
                String imageURl = Preferences.getDefaultCountry().getImageURL(false);
                if (imageURl != null){
                    Picasso.get()
                            .load(imageURl)
                            .fit()
                            .centerInside()
                            .into(mCountryPic);
                }
            }
        }
    }

    public void setLogOutLogInButton() {
        boolean isLogged = LoginUtils.isLogged();
        // If either button is missing, neither visibility is changed. Otherwise exactly one of the
        // two is visible.
        if(mLogoutBtn != null && mLoginBtn != null) {
            mLogoutBtn.setVisibility(isLogged ? View.VISIBLE : View.GONE);
            mLoginBtn.setVisibility(!isLogged ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id, since this preference is the listener for all three buttons.
        int id = v.getId();
        if (id == R.id.btn_preference_logout) {
            LoginUtils.logout(getContext());
            // Logout redraws at once. The other two branches only start an activity, so the row
            // shows the new state when refreshUI runs again, for example when onCreateView
            // rebuilds it.
            refreshUI(getContext());
        } else if (id == R.id.btn_preference_login) {
            Intent loginIntent = new Intent(getContext(), LoginActivity.class);
            getContext().startActivity(loginIntent);
        } else if (id == R.id.tv_change_country) {
            Intent intent = new Intent(getContext(), CountryCodeActivity.class);
            getContext().startActivity(intent);
        }
    }
}
