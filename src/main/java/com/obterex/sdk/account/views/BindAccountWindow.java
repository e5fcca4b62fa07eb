/*
 * Lists the social platforms the current account can still be bound to, and also offers an
 * email-binding link and a switch-account shortcut. reload() runs from the constructor and again
 * on every showAtLocation. It clears both button rows, rewrites the id text, toggles the switch
 * button and rebuilds the bind buttons through setButtonsVisibility. That method filters the SDK's
 * social type list against the current account type and the bind list. Fewer than three survivors
 * become full-width labelled buttons; three or more become icon-only images. Each entry is tagged
 * with its lowercase type name; isInLayout uses the tag to skip duplicates and the click handler
 * uses it to call bind.
 */
package com.obterex.sdk.account.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obterex.sdk.ObterexSdk;
import com.obterex.sdk.account.ObterexAccount;
import com.obterex.sdk.account.ObterexAccountType;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class BindAccountWindow extends BaseWindow {
    private final View view = getContentView();
    /**
     * Row for full-width labelled buttons, used when fewer than three platforms qualify.
     */
    private LinearLayout mLargeLy;
    /**
     * Row for icon-only buttons, used when three or more platforms qualify.
     */
    private LinearLayout mSmallLy;
    private ImageButton switchAccountButton;
    private TextView fpidText;
    private TextView bindEmailClickable;

    public BindAccountWindow() {
        super(inflateView(), WindowId.BindAccount);
        Activity activity = ContextUtils.getCurrentActivity();

        mLargeLy = (LinearLayout) view.findViewById(ResourceUtils.getId(activity, "dd__account_bind_large_ly"));
        mSmallLy = (LinearLayout) view.findViewById(ResourceUtils.getId(activity, "dd__account_bind_small_ly"));
        switchAccountButton = (ImageButton) view.findViewById(ResourceUtils.getId(activity, "fp__account_switch_account_button"));
        fpidText = (TextView) view.findViewById(ResourceUtils.getId(activity, "fp__account_fpid"));
        bindEmailClickable = (TextView) view.findViewById(ResourceUtils.getId(activity, "fp__account_bind_email_clickable"));

        switchAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowManager.getInstance().showWindow(WindowId.SwitchAccount);
            }
        });
        bindEmailClickable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowManager.getInstance().showWindow(WindowId.BindAccountWithEmail);
            }
        });

        // Fills the window before its first show; showAtLocation calls reload() again, so content
        // tracks later changes such as a newly bound platform.
        reload();
    }

    @Override
    public void reload() {
        // Both rows are cleared because the qualifying set may shrink or cross the three-item
        // threshold between shows, which moves the buttons to the other row.
        mLargeLy.removeAllViews();
        mSmallLy.removeAllViews();

        // Every "{}" in the localized id string is replaced by the session's fpid; for example
        // "ID: {}" with fpid 12345 becomes "ID: 12345".
        fpidText.setText(ContextUtils.getCurrentActivity().getString(ResourceUtils.getStringId(ContextUtils.getCurrentActivity(), "fp__account_obterex_id")).replaceAll("\\{\\}", ObterexAccount.getInstance().getSession().getFpid()));

        // The switch account button is hidden when the user center is in the stack.
        if (WindowManager.getInstance().isUserCenterInStack()) {
            switchAccountButton.setVisibility(View.GONE);
        } else {
            switchAccountButton.setVisibility(View.VISIBLE);
        }

        setButtonsVisibility();
    }

    private void setButtonsVisibility() {
        Activity activity = ContextUtils.getCurrentActivity();
        ObterexAccountType currentObterexType = ObterexAccount.getInstance().getSession().getAccountType();
        // All platforms the SDK offers, as strings parsed with ObterexAccountType.fromString.
        List<String> socialTypeList = ObterexSdk.getSocialTypeList();
        List<String> toBeShownSocialTypes = new ArrayList<String>();
        // Names of platforms already bound to this account, compared against fromObterexType names
        // and against "email".
        List<String> bindList = ObterexSdk.getSocialBindList();

        // Example: offered [facebook, google, twitter], signed in with google, bound [facebook]
        // leaves only twitter, which gives one large button.
        for (String type : socialTypeList) {
            // if platform type is same with current login type, skip binding
            // don't show those platforms that are already in the bind list.
            ObterexAccountType accountType = ObterexAccountType.fromString(type);
            String name = ObterexAccountType.fromObterexType(accountType);
            // A platform is kept only if it differs from the current login type, maps to a
            // non-empty name and is not yet bound; a null bind list keeps none.
            if (!accountType.equals(currentObterexType) && bindList != null
                    && !TextUtils.isEmpty(name) && !bindList.contains(name)) {
                toBeShownSocialTypes.add(type);
            }
        }

        ObterexAccount.getInstance().getSession();
        // Email binding is offered only when email isn't bound yet and the current account isn't an email one.
        if (bindList.contains("email")) {
            bindEmailClickable.setVisibility(View.GONE);
        } else if (ObterexAccount.getInstance().showEmail && !currentObterexType.equals(ObterexAccountType.Email)) {
            bindEmailClickable.setVisibility(View.VISIBLE);

        } else {
            bindEmailClickable.setVisibility(View.GONE);
        }
        // Three or more entries switch to the compact icon row so they fit; for example four
        // platforms give four icons in mSmallLy.
        if(toBeShownSocialTypes.size() >= 3){
            for (String snsType : toBeShownSocialTypes) {
                ObterexAccountType accountType = ObterexAccountType.fromString(snsType);
                addSmallBt(activity, accountType);
            }
        }else if(toBeShownSocialTypes.size() < 3){
            for (String snsType : toBeShownSocialTypes) {
                ObterexAccountType accountType = ObterexAccountType.fromString(snsType);
                addLargeBt(activity, accountType);
            }
        }
    }

    /**
     * Builds a full-width button with the platform logo on the left and a localized "bind" label,
     * using resources named from the lowercase enum name, such as dd__account_<type>_logo.
     */
    private void addLargeBt(final Activity activity, final ObterexAccountType type) {

        // Skips a platform whose button is already in the row, so repeated calls do not stack
        // copies.
        if (isInLayout(type.name().toLowerCase(), mLargeLy))
        {return;}

        final String accountType = type.name().toLowerCase();
        final Button button = new Button(activity);
        String logo =String.format("dd__account_%s_logo", accountType);
        Drawable drawable= activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, logo));
        // setCompoundDrawables uses the drawable's own bounds, unlike the IntrinsicBounds variant;
        // without this line the icon would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        button.setCompoundDrawables(drawable, null, null, null );

        int buttonHeight = activity.getResources().getDimensionPixelSize(ResourceUtils.getDimenId(activity, "dd__account_bt_height"));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);
        int buttonMarginTop = activity.getResources().getDimensionPixelSize(ResourceUtils.getDimenId(activity, "dd__account_main_button_margin_top"));
        // Only a top margin is set, which spaces the stacked buttons vertically.
        lp.setMargins(0,buttonMarginTop,0,0);
        button.setLayoutParams(lp);
        button.setBackgroundResource(ResourceUtils.getDrawableId(activity, String.format("dd__account_%s_lg_bt", accountType)));
        int buttonPadding = activity.getResources().getDimensionPixelSize(ResourceUtils.getDimenId(activity, "dd__account_main_button_padding"));
        button.setPadding(buttonPadding, 0, buttonPadding, 0);
        button.setText(activity.getString(ResourceUtils.getStringId(activity, String.format("dd__account_bind_%s", accountType))));
        // The tag holds the lowercase type name that isInLayout compares and the click handler
        // parses.
        button.setTag(accountType);
        button.setTextColor(activity.getResources().getColor(ResourceUtils.getColorId(activity, "dd__black")));
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Turns the stored tag back into the enum and starts binding for that platform.
                ObterexAccountType obterexAccountType = ObterexAccountType.fromString(button.getTag().toString());
                ObterexAccount.getInstance().bind(obterexAccountType);
            }
        });
        mLargeLy.addView(button);
    }

    /**
     * Scans the row's children and compares each tag with the lowercase type name; children added
     * by this class always carry such a tag.
     */
    private boolean isInLayout(String accountType, ViewGroup parentBt){
        int count = parentBt.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parentBt.getChildAt(i);
            if(accountType.equals(child.getTag().toString())){
                return true;
            }
        }
        return false;
    }


    /**
     * Icon-only counterpart of addLargeBt: same logo and background resources, no label, wrapped
     * size and equal padding on all four sides.
     */
    private void addSmallBt(final Activity activity, final ObterexAccountType type){

        if (isInLayout(type.name().toLowerCase(), mSmallLy))
        {return;}

        final String accountType = type.name().toLowerCase();
        final ImageView imageView = new ImageView(activity);
        imageView.setImageResource(ResourceUtils.getDrawableId(activity, String.format("dd__account_%s_logo", accountType)));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Reuses the margin-top dimension as equal left and right margins, spacing the icons side
        // by side in the row.
        int buttonMargin = activity.getResources().getDimensionPixelSize(ResourceUtils.getDimenId(activity, "dd__account_main_button_margin_top"));
        lp.setMargins(buttonMargin, 0, buttonMargin, 0);
        imageView.setLayoutParams(lp);
        imageView.setBackgroundResource(ResourceUtils.getDrawableId(activity, String.format("dd__account_%s_lg_bt", accountType)));
        int smallButtonPadding = activity.getResources().getDimensionPixelSize(ResourceUtils.getDimenId(activity, "dd__account_main_small_buttons_button_padding"));
        imageView.setPadding(smallButtonPadding, smallButtonPadding, smallButtonPadding, smallButtonPadding);

        imageView.setTag(accountType);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ObterexAccountType obterexAccountType = ObterexAccountType.fromString(imageView.getTag().toString());
                ObterexAccount.getInstance().bind(obterexAccountType);
            }
        });

        mSmallLy.addView(imageView);
    }

    /**
     * Static for the same reason as in the other windows: it feeds super(...) before instance
     * fields exist.
     */
    private static View inflateView() {
        Activity activity = ContextUtils.getCurrentActivity();
        LayoutInflater inflater = (LayoutInflater) activity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int layoutId = ResourceUtils.getLayoutId(activity, "dd__account_bind");
        return inflater.inflate(layoutId, null);
    }
}
