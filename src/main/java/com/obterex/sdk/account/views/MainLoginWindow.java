/*
 * Builds the main login screen: it inflates the layout, shows or hides the logo, express button
 * and email area from ObterexAccount flags, and adds one login control per social type reported by
 * ObterexSdk. Each social control stores its lowercased type name as its tag. Its click handler
 * turns that tag back into an ObterexAccountType, marks WindowManager as logging in, and calls
 * ObterexAccount.login. The register and email-login links open other windows through
 * WindowManager, and the window refuses to be closed by the user.
 */
package com.obterex.sdk.account.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obterex.sdk.ObterexSdk;
import com.obterex.sdk.account.ObterexAccount;
import com.obterex.sdk.account.ObterexAccountType;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.ResourceUtils;

import java.util.List;

public class MainLoginWindow extends BaseWindow {
    private LinearLayout emailLy;
    private LinearLayout mSmallLy;
    /**
     * Rows that take the full-width social buttons (mLargeLy) or the icon-only ones (mSmallLy);
     * how many social types the SDK reports decides which row is filled.
     */
    private LinearLayout mLargeLy;
    private Button expressLoginBtn;

    /**
     * Field initializers run after the super constructor returns, so view already holds the
     * inflated layout when the constructor body looks up its children.
     */
    private final View view = getContentView();
    private ImageView mLogo;
    /**
     * Static because it runs as an argument to the super constructor call, before the instance
     * exists; it inflates the main login layout for the current activity with no parent view.
     */
    private static View inflateView() {
        Activity activity = ContextUtils.getCurrentActivity();
        LayoutInflater inflater = (LayoutInflater) activity.getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(ResourceUtils.getLayoutId(activity, "dd__account_main_login") , null);
    }

    public MainLoginWindow() {
        super(inflateView(), WindowId.MainLogin);

        final Activity activity = ContextUtils.getCurrentActivity();
        // The logo is only looked up when it is to be hidden, so mLogo stays null while
        // ObterexAccount.showLogo is true.
        if(!ObterexAccount.showLogo){
            mLogo = (ImageView) view.findViewById(ResourceUtils.getId(activity, "fp__logo"));
            mLogo.setVisibility(View.GONE);
        }

        mLargeLy = (LinearLayout) view.findViewById(ResourceUtils.getId(activity, "fp__account_login_large_ly"));
        mSmallLy = (LinearLayout) view.findViewById(ResourceUtils.getId(activity, "fp__account_login_small_ly"));
        emailLy = (LinearLayout) view.findViewById(ResourceUtils.getId(activity, "email_layout"));

        expressLoginBtn = (Button) view.findViewById(ResourceUtils.getId(activity, "dd__account_express_login_button"));
        TextView registerClickable = (TextView) view.findViewById(ResourceUtils.getId(activity, "fp__account_register_clickable"));
        TextView emailLoginClickable = (TextView) view.findViewById(ResourceUtils.getId(activity, "fp__account_email_login_clickable"));

        // Removing the transformation method keeps the label's own letter case instead of the
        // theme's all-caps form.
        expressLoginBtn.setTransformationMethod(null);

        // Express login goes straight to ObterexAccount without marking WindowManager as logging
        // in, unlike the social controls added below.
        expressLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObterexAccount.getInstance().login(ObterexAccountType.Express);
            }
        });

        // The express button and email area follow the showGuest and showEmail flags as read at
        // construction; later changes to the flags do not affect a window already built.
        if(!ObterexAccount.getInstance().showGuest){
            expressLoginBtn.setVisibility(View.GONE);
        }else {
            expressLoginBtn.setVisibility(View.VISIBLE);
        }

        if(!ObterexAccount.getInstance().showEmail){
            emailLy.setVisibility(View.GONE);
        }else{
            emailLy.setVisibility(View.VISIBLE);
        }

        // These two links only open other windows through WindowManager and do not start a login
        // here.
        registerClickable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WindowManager.getInstance().showWindow(WindowId.Register);
            }
        });

        emailLoginClickable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WindowManager.getInstance().showWindow(WindowId.EmailLogin);
            }
        });

        // The dialog wraps the button build below, which runs on this same thread, and is
        // dismissed as soon as setButtonsVisibility returns.
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        setButtonsVisibility();

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * With 3 or more social types, shows small buttons together with the "play with" TextView;
     * with fewer, shows large buttons only.
     */
    private void setButtonsVisibility() {
        final Activity activity = ContextUtils.getCurrentActivity();
        List<String> socialTypeList = ObterexSdk.getSocialTypeList();
        TextView playwith = (TextView) view.findViewById(ResourceUtils.getId(ContextUtils.getCurrentActivity(), "fp__account_social_play_with"));
        playwith.setVisibility(View.GONE);

        // For example, four types give four icons in mSmallLy plus the visible label, two types
        // give two full-width buttons in mLargeLy, and an empty list adds nothing.
        if(socialTypeList.size()>=3) {
            playwith.setVisibility(View.VISIBLE);
            for(String type : socialTypeList) {
                // fromString maps each list entry to its account type; the add methods then build
                // resource names from that type's lowercased name.
                ObterexAccountType accountType =  ObterexAccountType.fromString(type);
                addSmallBt(activity,accountType);
            }
        }
        else if(socialTypeList.size()<3){
            for(String type : socialTypeList) {
                ObterexAccountType accountType =  ObterexAccountType.fromString(type);
                addLargeBt(activity,accountType);
            }
        }
    }

    /**
     * Adds one full-width text button for type to mLargeLy and skips the type if a button tagged
     * with its name is already there, so a type repeated in the list yields one button.
     */
    private void addLargeBt(final Activity activity, ObterexAccountType type) {
        if(isInLayout(type.name().toLowerCase(),mLargeLy)){
            return;
        }
        final String name = type.name().toLowerCase();
        Button button = new Button(activity);
        // Resources are looked up by names built from the lowercased type name: a type Foo needs
        // the drawables dd__account_foo_logo and dd__account_foo_lg_bt and the string
        // dd__account_large_lable_foo.
        String logo_name = String.format("dd__account_%s_logo",name);
        Drawable lg = activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity,logo_name));
        // setCompoundDrawables draws with the drawable's own bounds, which start empty, so they
        // are set to its minimum size first or the logo would not appear.
        lg.setBounds(0, 0, lg.getMinimumWidth(), lg.getMinimumHeight());
        button.setCompoundDrawables(lg, null, null, null);

        // The height comes from a dimension resource and the width fills the row; the top margin
        // spaces consecutive buttons apart.
        int dimen_bt_h = activity.getResources().getDimensionPixelSize(ResourceUtils.getDimenId(activity,"dd__account_bt_height"));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,dimen_bt_h);
        int margin_top = activity.getResources().getDimensionPixelSize(ResourceUtils.getDimenId(activity,"dd__account_main_button_margin_top")) ;
        layoutParams.setMargins(0,margin_top,0,0);
        button.setLayoutParams(layoutParams);
        int bt_bg = ResourceUtils.getDrawableId(activity,String.format("dd__account_%s_lg_bt",name));
        button.setBackgroundResource(bt_bg);

        int padding = activity.getResources().getDimensionPixelSize(ResourceUtils.getDimenId(activity,"dd__account_main_button_padding"));
        button.setPadding(padding,0,padding,0);
        button.setText(activity.getString(ResourceUtils.getStringId(activity,String.format("dd__account_large_lable_%s",name))));
        // The tag serves two uses: isInLayout checks it for duplicates, and the click handler
        // turns it back into an account type.
        button.setTag(name);
        int colorId = ResourceUtils.getColorId(activity, "dd__black");
        button.setTextColor(activity.getResources().getColor(colorId));
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks WindowManager as being in a login before the type read from the tag goes
                // to ObterexAccount.login.
                WindowManager.getInstance().setIsLogin(true);
                ObterexAccountType accountType =  ObterexAccountType.fromString(button.getTag().toString());
                ObterexAccount.getInstance().login(accountType);
            }
        });
        mLargeLy.addView(button);
    }

    /**
     * Icon-only counterpart of addLargeBt for mSmallLy, with the same duplicate check, logo and
     * background drawables and name tag, but wrap-content size and equal padding on all four
     * sides.
     */
    private void addSmallBt(final Activity activity, ObterexAccountType type) {
        if(isInLayout(type.name().toLowerCase(),mSmallLy)){
            return;
        }
        final String name = type.name().toLowerCase();
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(ResourceUtils.getDrawableId(activity,String.format("dd__account_%s_logo",name)));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // The left and right margins reuse the dd__account_main_button_margin_top dimension, which
        // spaces the icons horizontally in their row.
        int margin_lr = activity.getResources().getDimensionPixelSize(ResourceUtils.getDimenId(activity,"dd__account_main_button_margin_top"));
        layoutParams.setMargins(margin_lr,0,margin_lr,0);
        imageView.setLayoutParams(layoutParams);
        int bt_bg = ResourceUtils.getDrawableId(activity,String.format("dd__account_%s_lg_bt",name));
        imageView.setBackgroundResource(bt_bg);
        int padding = activity.getResources().getDimensionPixelSize(ResourceUtils.getDimenId(activity,"dd__account_main_small_buttons_button_padding"));
        imageView.setPadding(padding,padding,padding,padding);
        imageView.setTag(name);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WindowManager.getInstance().setIsLogin(true);
                ObterexAccountType accountType = ObterexAccountType.fromString(imageView.getTag().toString());
                ObterexAccount.getInstance().login(accountType);
            }
        });
        mSmallLy.addView(imageView);
    }

    @Override
    protected boolean canBeClosedByUser() {
        // Each time this is asked, ObterexAccount is told through backOnmainLoginUI, and false is
        // returned so the user cannot close the main login window.
        ObterexAccount.getInstance().backOnmainLoginUI();
        return false;
    }

    /**
     * Scans the layout's children for a tag equal to name; each child's tag is read with toString,
     * so every child of the scanned layout is expected to carry one, as the controls added here
     * do.
     */
    private boolean isInLayout(String name ,ViewGroup layout){
        int count = layout.getChildCount();
        if(count >0){
            for(int i=0;i<count;i++){
                if(name.equals(layout.getChildAt(i).getTag().toString())){
                    return true;
                }
            }
        }
        return false;
    }
}
