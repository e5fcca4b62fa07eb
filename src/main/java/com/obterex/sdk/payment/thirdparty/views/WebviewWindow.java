/*
 * An Activity shows the gateway's web page in a WebView with JavaScript enabled. It loads
 * OrderContext's redirect URL and uses the order name as its title. Every link stays inside the
 * WebView, and a loading panel covers the page from the start of each load until it finishes. When
 * the activity is destroyed, it wipes the temporary cargo key saved by WindowManager and reports
 * the purchase as finished with OrderContext's cargo. Any pause finishes the activity, so leaving
 * the screen ends the flow.
 */
package com.obterex.sdk.payment.thirdparty.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obterex.sdk.payment.thirdparty.ObterexThirdpartyHelper;
import com.obterex.sdk.payment.thirdparty.util.OrderContext;
import com.obterex.sdk.payment.thirdparty.util.PLog;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.LocalStorageUtils;
import com.obterex.sdk.utils.ResourceUtils;

@SuppressLint("SetJavaScriptEnabled")
public class WebviewWindow extends Activity {

    private WebView mainWebView;
    private ImageButton closeBtn;
    private TextView titleTextview;
    private RelativeLayout loadingPanel;
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        view = createThemeView();
        setContentView(view);

        // The ids are resolved against ContextUtils' current activity, not against this activity.
        mainWebView = (WebView)view.findViewById(ResourceUtils.getId(ContextUtils.getCurrentActivity(), "webView"));
        titleTextview = (TextView)view.findViewById(ResourceUtils.getId(ContextUtils.getCurrentActivity(), "textView_webtitle"));
        closeBtn = (ImageButton)view.findViewById(ResourceUtils.getId(ContextUtils.getCurrentActivity(), "fp__payment_close_button"));
        loadingPanel = (RelativeLayout) view.findViewById(ResourceUtils.getId(ContextUtils.getCurrentActivity(), "fp__payment_thirdparty_loadingpanel")) ;
        initialize();

        // reload runs after initialize, so the WebViewClient and the JavaScript setting are in
        // place before the first page loads.
        this.reload();
    }

    /**
     * The URL and title are read from OrderContext on each call, so calling reload again loads
     * whatever order it holds at that time.
     */
    public void reload() {
        String gatewayWebUrl = OrderContext.getInstance().getRedirectUrl();
        titleTextview.setText(OrderContext.getInstance().getOrderName());
        PLog.v("Open Webview for gateway at " + gatewayWebUrl);
        mainWebView.loadUrl(gatewayWebUrl);
    }

    private View createThemeView() {
        LayoutInflater inflater = (LayoutInflater) ContextUtils.getCurrentActivity().getBaseContext().getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(ResourceUtils.getLayoutId(ContextUtils.getCurrentActivity(), "fp__payment_thirdparty_webbrowser"), null);
    }

    private void initialize() {
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebviewWindow.this.dismiss();
            }
        });

        mainWebView.getSettings().setJavaScriptEnabled(true);

        mainWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in this same WebView and returning true keeps navigation inside
                // the window instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The panel is shown again for every page start, including redirects, and hidden
                // again in onPageFinished.
                loadingPanel.setVisibility(View.VISIBLE);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                loadingPanel.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Finishing the activity leads to onDestroy, which reports the result.
     */
    public void dismiss() {
        WebviewWindow.this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This key matches the one WindowManager.showWebframe saved before starting this activity.
        LocalStorageUtils.wipe(ContextUtils.getCurrentActivity(), "fp__payment_thirdparty_through_cargo_tmp");
        // The purchase result is reported on every destroy, whether it follows the close button or
        // a pause.
        ObterexThirdpartyHelper.getInstance().doPurchaseFinished(OrderContext.getInstance().getThroughCargo());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause finishes the activity, for example when the app goes to the background.
        this.finish();
    }
}
