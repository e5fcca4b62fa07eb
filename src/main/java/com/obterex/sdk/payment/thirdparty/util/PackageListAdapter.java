/*
 * Supplies list rows for Package objects. Each row has a title with the package name, a subtitle
 * with the price and currency, a special label with the discount or savings, and an icon. Fonts,
 * colours and the default icon come from ThemeContext. Layout and view ids are looked up by name
 * through ResourceUtils against the current activity. The discount or savings text shown here
 * comes from values Gateway.fromJson stored on each package.
 */
package com.obterex.sdk.payment.thirdparty.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.NetworkUtils;
import com.obterex.sdk.utils.ResourceUtils;

import java.util.ArrayList;

public class PackageListAdapter extends ArrayAdapter<Package> {
    private final Context context;
    private ArrayList<Package> packages;

    public PackageListAdapter(Context context, ArrayList<Package> packages) {
        // The resource id passed here is not used, because getView inflates its own layout.
        super(context, -1, packages);
        this.context = context;
        this.packages = packages;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, so every view below is rewritten for the current
        // position.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(ContextUtils.getCurrentActivity(), "fp__payment_thirdparty_package_list_layout"), parent, false);
        }

        TextView titleTxt = (TextView) convertView.findViewById(ResourceUtils.getId(ContextUtils.getCurrentActivity(), "fp__payment_thirdparty_package_title"));
        TextView subtitleTxt = (TextView) convertView.findViewById(ResourceUtils.getId(ContextUtils.getCurrentActivity(), "fp__payment_thirdparty_package_subtitle"));
        TextView discountTxt = (TextView) convertView.findViewById(ResourceUtils.getId(ContextUtils.getCurrentActivity(), "fp__payment_thirdparty_package_special"));

        NetworkImageView iconIV = (NetworkImageView) convertView.findViewById(ResourceUtils.getId(ContextUtils.getCurrentActivity(), "fp__payment_thirdparty_package_icon"));

        // title
        titleTxt.setText(packages.get(position).getName());

        titleTxt.setTextColor(ThemeContext.getInstance().getPaymentWindowTitleColor());
        titleTxt.setTypeface(ThemeContext.getInstance().getPaymentWindowTitleFontTypeface());
        titleTxt.setTextSize(ThemeContext.getInstance().getPaymentWindowTitleFontSize());

        // subtitle
        subtitleTxt.setText(packages.get(position).getRealAmount() + " " + packages.get(position).getCurrency());

        subtitleTxt.setTextColor(ThemeContext.getInstance().getPaymentWindowSubtitleColor());
        subtitleTxt.setTypeface(ThemeContext.getInstance().getPaymentWindowSubtitleFontTypeface());
        subtitleTxt.setTextSize(ThemeContext.getInstance().getPaymentWindowSubtitleFontSize());

        // discount
        if (packages.get(position).getShowDiscountStatus() != Package.DiscountStatus.DISABLED) {
            // The "off" string resource is a format that receives the percentage text, for example
            // "17".
            if (packages.get(position).getShowDiscountStatus() == Package.DiscountStatus.SHOW_DISCOUNT) {
                discountTxt.setText(String.format(ContextUtils.getCurrentActivity().getResources().getString(ResourceUtils.getStringId(ContextUtils.getCurrentActivity(), "fp__payment_thirdparty_off")), packages.get(position).getDiscount()));
            } else if (packages.get(position).getShowDiscountStatus() == Package.DiscountStatus.SHOW_SAVINGS) {
                // The "save" string resource is a format that receives the savings amount and then
                // the currency, for example "2" and "USD".
                discountTxt.setText(String.format(ContextUtils.getCurrentActivity().getResources().getString(ResourceUtils.getStringId(ContextUtils.getCurrentActivity(), "fp__payment_thirdparty_save")), packages.get(position).getSavings(), packages.get(position).getCurrency()));
            }
        } else {
            // Clearing the label is needed because a recycled row could still show another
            // package's discount.
            discountTxt.setText("");
        }

        discountTxt.setTextColor(ThemeContext.getInstance().getPaymentWindowSpecialColor());
        discountTxt.setTypeface(ThemeContext.getInstance().getPaymentWindowSpecialFontTypeface());
        discountTxt.setTextSize(ThemeContext.getInstance().getPaymentWindowSpecialFontSize());

        // The default image is shown while the network image loads, or if it fails.
        iconIV.setDefaultImageResId(ThemeContext.getInstance().getPaymentWindowDefaultPackageIcon());
        if (!packages.get(position).getImageUrl().equals("")) {
            iconIV.setImageUrl(packages.get(position).getImageUrl(), NetworkUtils.getImageLoader());
        }
        String iconUrl = packages.get(position).getImageUrl();
        // Only a non-empty URL triggers a load. The listener uses the theme's default icon both as
        // the placeholder and as the error image.
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader imageLoader = NetworkUtils.getImageLoader();
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(iconIV, ThemeContext.getInstance().getPaymentWindowDefaultPackageIcon(), ThemeContext.getInstance().getPaymentWindowDefaultPackageIcon());
            imageLoader.get(iconUrl, listener);
            iconIV.setImageUrl(iconUrl, NetworkUtils.getImageLoader());
        } else {
            // With no URL the default icon is set directly, so a recycled row does not keep
            // another package's picture.
            iconIV.setImageResource(ThemeContext.getInstance().getPaymentWindowDefaultPackageIcon());
        }

        return convertView;
    }
}
