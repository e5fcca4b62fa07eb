/*
 * Supplies list rows for Gateway objects. Each row shows the gateway name in the title style from
 * ThemeContext and the gateway logo loaded over the network. The layout, view ids and placeholder
 * drawable are looked up by name through ResourceUtils against the current activity, not through
 * generated R constants.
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

public class GatewayListAdapter extends ArrayAdapter<Gateway> {
    private final Context context;
    private ArrayList<Gateway> gateways;

    public GatewayListAdapter(Context context, ArrayList<Gateway> gateways) {
        // The resource id passed here is not used, because getView inflates its own layout.
        super(context, -1, gateways);
        this.context = context;
        this.gateways = gateways;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is handed in. Reused rows get every field set again
        // below, so no stale content remains.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(ContextUtils.getCurrentActivity(), "fp__payment_thirdparty_gateway_list_layout"), parent, false);
        }

        TextView titleTxt = (TextView) convertView.findViewById(ResourceUtils.getId(ContextUtils.getCurrentActivity(), "fp__payment_thirdparty_gateway_title"));
        NetworkImageView iconIV = (NetworkImageView) convertView.findViewById(ResourceUtils.getId(ContextUtils.getCurrentActivity(), "fp__payment_thirdparty_gateway_icon"));

        // title
        titleTxt.setText(gateways.get(position).getName());
        titleTxt.setTextColor(ThemeContext.getInstance().getPaymentWindowTitleColor());
        titleTxt.setTypeface(ThemeContext.getInstance().getPaymentWindowTitleFontTypeface());
        titleTxt.setTextSize(ThemeContext.getInstance().getPaymentWindowTitleFontSize());

        // gateway's logo
        String iconUrl = gateways.get(position).getLogo();

        // A URL that is null or empty skips network loading and shows the placeholder drawable
        // directly.
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader imageLoader = NetworkUtils.getImageLoader();
            // The placeholder is both the default image and the error image, so a failed load
            // still leaves a picture in the row.
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(iconIV, ResourceUtils.getDrawableId(ContextUtils.getCurrentActivity(), "fp__payment_placeholder_packages"), ResourceUtils.getDrawableId(ContextUtils.getCurrentActivity(), "fp__payment_placeholder_packages"));
            imageLoader.get(iconUrl, listener);
            iconIV.setImageUrl(iconUrl, NetworkUtils.getImageLoader());
        } else {
            iconIV.setImageResource(ResourceUtils.getDrawableId(ContextUtils.getCurrentActivity(), "fp__payment_placeholder_packages"));
        }

        return convertView;
    }

}
