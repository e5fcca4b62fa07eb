/*
 * A popup window lets the user pick a payment gateway, fetched asynchronously for an optional
 * country code, and then, if that gateway has packages, a package. The chosen items are recorded
 * in OrderContext before control passes to WindowManager.showWebframe. The constructor builds the
 * themed view, finds the child views, wires the listeners, shows the gateway grid and starts the
 * load. The whole view stays invisible until the loader reports back. A failed load dismisses the
 * popup. Outside production, tapping the sandbox notice lets the user override the country code.
 * That override is static, so it carries over to later windows.
 */
package com.obterex.sdk.payment.thirdparty.views;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obterex.sdk.ObterexError;
import com.obterex.sdk.payment.thirdparty.ObterexThirdpartyHelper;
import com.obterex.sdk.payment.thirdparty.util.Gateway;
import com.obterex.sdk.payment.thirdparty.util.GatewayListAdapter;
import com.obterex.sdk.payment.thirdparty.util.OrderContext;
import com.obterex.sdk.payment.thirdparty.util.PLog;
import com.obterex.sdk.payment.thirdparty.util.Package;
import com.obterex.sdk.payment.thirdparty.util.PackageListAdapter;
import com.obterex.sdk.payment.thirdparty.util.ThemeContext;
import com.obterex.sdk.payment.thirdparty.views.helper.GatewayAsyncLoader;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.ResourceUtils;
import com.obterex.sdk.utils.RuntimeConstantsUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class GatewayWindow extends PopupWindow {

    private View view;
    private GridView packageList;
    private GridView gatewayList;

    private LinearLayout sandboxNoticeLayout;
    private TextView sandboxNoticeTextview;
    private TextView countryCodeTextview;
    private LinearLayout closeBtnLayout;
    private ImageButton closeBtn;
    private LinearLayout backBtnLayout;
    private ImageButton backBtn;

    /**
     * This value is shared by every GatewayWindow instance. Null means no override. It is passed
     * to each GatewayAsyncLoader and shown in countryCodeTextview.
     */
    static String countryCode = null ;

    private int click5Counter = 0;

    public GatewayWindow() {
        super(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The animation style is looked up by name. initialize skips setAnimationStyle when the id
        // is 0, which leaves the PopupWindow's default animation.
        initialize(ResourceUtils.getStyleId(ContextUtils.getCurrentActivity(), "AnimationGeneralWindow"));
        // The content view must be built and set before the findViewById calls below, which search
        // inside it.
        view = createThemeView();
        this.setContentView(view);

        closeBtnLayout = (LinearLayout)view.findViewById(ResourceUtils.getId(ContextUtils.getCurrentActivity(), "fp__payment_close_layout"));
        backBtnLayout = (LinearLayout)view.findViewById(ResourceUtils.getId(ContextUtils.getCurrentActivity(), "fp__payment_back_layout"));
        sandboxNoticeLayout = (LinearLayout) view.findViewById(ResourceUtils.getId(ContextUtils.getCurrentActivity(), "fp__payment_env_notice")) ;
        sandboxNoticeTextview = (TextView)view.findViewById(ResourceUtils.getId(ContextUtils.getCurrentActivity(), "fp__payment_env_textview"));
        countryCodeTextview = (TextView)view.findViewById(ResourceUtils.getId(ContextUtils.getCurrentActivity(), "fp__payment_country_code_textview"));
        closeBtn = (ImageButton)view.findViewById(ResourceUtils.getId(ContextUtils.getCurrentActivity(), "fp__payment_close_button"));
        backBtn = (ImageButton)view.findViewById(ResourceUtils.getId(ContextUtils.getCurrentActivity(), "fp__payment_back_button"));
        gatewayList = (GridView)view.findViewById(ResourceUtils.getId(ContextUtils.getCurrentActivity(), "fp__payment_gateways_listview"));
        packageList = (GridView)view.findViewById(ResourceUtils.getId(ContextUtils.getCurrentActivity(), "fp__payment_packages_listview"));

        // Listeners can only be wired after all the child views above have been found.
        initializeEvents();

        // The gateway grid is shown first, and only then does the load start.
        // loadGatewaysFromServer hides the whole view until data or an error arrives.
        showGatewayList();
        loadGatewaysFromServer();
    }

    private void initialize(int windowAnimationStyle) {
        if (windowAnimationStyle != 0) {
            setAnimationStyle(windowAnimationStyle);
        }

        // Set an empty background
        setBackgroundDrawable(null);

        // Set touch event ability
        setTouchable(true);

        // Set focus able
        setFocusable(true);

        // Set outside touch event
        setOutsideTouchable(false);
    }

    /**
     * The layout is inflated, and the ThemeContext background, close image and back image are
     * applied once. The buttons themed here are the same views the constructor finds again by id.
     */
    private View createThemeView() {
        LayoutInflater inflater = (LayoutInflater) ContextUtils.getCurrentActivity().getBaseContext().getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        View inflaterView = inflater.inflate(ResourceUtils.getLayoutId(ContextUtils.getCurrentActivity(), "fp__payment_thirdparty_main"), null);

        LinearLayout mainNode = (LinearLayout)inflaterView.findViewById(ResourceUtils.getId(ContextUtils.getCurrentActivity(), "fp__payment_thirdparty_main_frame"));
        // Theme background resource
        mainNode.setBackgroundResource(ThemeContext.getInstance().getPaymentWindowBackgroundResource());

        // Theme close button
        ImageButton closeBtn = ((ImageButton) inflaterView
                .findViewById(ResourceUtils.getId(ContextUtils.getCurrentActivity(), "fp__payment_close_button")));
        closeBtn.setImageResource(ThemeContext.getInstance().getPaymentWindowCloseBtnResource());

        // Theme back button
        ImageButton backBtn = ((ImageButton) inflaterView
                .findViewById(ResourceUtils.getId(ContextUtils.getCurrentActivity(), "fp__payment_back_button")));
        backBtn.setImageResource(ThemeContext.getInstance().getPaymentWindowBackBtnResource());

        return inflaterView;
    }

    /**
     * Each array element is parsed separately. An element that fails is logged with the whole
     * array and skipped, so the grid can hold fewer gateways than the array has elements. An empty
     * array gives an empty grid. A new adapter replaces any earlier one.
     */
    private void loadGatewayData(JSONArray gatewaysJsonArray) {
        ArrayList<Gateway> gateways = new ArrayList<Gateway>();
        for(int i = 0 ; i < gatewaysJsonArray.length(); i++) {
            try {
                gatewaysJsonArray.getJSONObject(i);
                Gateway gateway = Gateway.fromJson(gatewaysJsonArray.getJSONObject(i));
                gateways.add(gateway);
            } catch (JSONException e) {
                PLog.e("Failed to parse the gateway json: " + gatewaysJsonArray.toString());
            }
        }

        ListAdapter listAdapter = new GatewayListAdapter(ContextUtils.getCurrentActivity(), gateways);
        gatewayList.setAdapter(listAdapter);
    }

    /**
     * A fresh adapter is built on every call, so the package grid always shows the packages of the
     * gateway picked last.
     */
    private void loadPackageData(ArrayList<Package> packages) {
        ListAdapter listAdapter = new PackageListAdapter(ContextUtils.getCurrentActivity(),packages) ;
        packageList.setAdapter(listAdapter);
    }

    /**
     * Every call creates a new loader for the current countryCode, so a reload after a country
     * change asks for a new list. The view becomes visible again only in onFinished. onError
     * dismisses the popup instead.
     */
    private void loadGatewaysFromServer(){
        view.setVisibility(View.INVISIBLE);

        countryCodeTextview.setText(countryCode);

        GatewayAsyncLoader gatewayLoader = new GatewayAsyncLoader(new GatewayAsyncLoader.Delegate(){
            @Override
            public void onFinished(JSONArray json) {
                view.setVisibility(View.VISIBLE);
                loadGatewayData(json);
            }
            @Override
            public void onError(ObterexError e){
                dismiss() ;
            }
        },countryCode) ;
        gatewayLoader.load();
    }

    /**
     * The grid and button visibilities change together so that exactly one grid and one of the
     * close or back buttons is showing.
     */
    private void showGatewayList(){
        packageList.setVisibility(View.GONE);
        gatewayList.setVisibility(View.VISIBLE) ;
        backBtnLayout.setVisibility(View.GONE);
        closeBtnLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The package data is loaded before the grids are swapped, so the package grid appears already
     * filled.
     */
    private void showPackageList(Gateway gateway){
        loadPackageData(gateway.getPackages());
        gatewayList.setVisibility(View.GONE);
        closeBtnLayout.setVisibility(View.GONE);

        backBtnLayout.setVisibility(View.VISIBLE);
        packageList.setVisibility(View.VISIBLE);
    }

    /**
     * The popup is dismissed before WindowManager saves the order cargo and starts WebviewWindow.
     */
    private void showWebframe(){
           this.dismiss();
            WindowManager.getInstance().showWebframe();
    }

    /**
     * The sandbox notice is shown only when RuntimeConstantsUtils reports a non-production
     * runtime. It combines a string resource with the payment app id and the current user's uid,
     * so in that mode ContextUtils.getCurrentUser() must return a user.
     */
    private void initializeEvents() {
        if (! RuntimeConstantsUtils.isProduction()) {
            sandboxNoticeTextview.setText(ContextUtils.getCurrentActivity().getResources().getString(
                    ResourceUtils.getStringId(ContextUtils.getCurrentActivity(), "fp__payment_thirdparty_this_is_sandbox_env"))
                    + " (App:" + ObterexThirdpartyHelper.getInstance().getPaymentAppId() + ",UID:" + ContextUtils.getCurrentUser().getUid() + ")");
            sandboxNoticeTextview.setVisibility(View.VISIBLE);
        } else {
            sandboxNoticeTextview.setVisibility(View.INVISIBLE);
        }

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGatewayList();
            }
        });

        this.gatewayList.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // The items come from the GatewayListAdapter set in loadGatewayData, so the cast
                // holds for any position in that grid.
                Gateway g = (Gateway) (gatewayList.getItemAtPosition(position));
                // The gateway is stored before branching, so both the package path and the direct
                // web path see it in OrderContext.
                OrderContext.getInstance().setGateway(g);
                // A gateway with packages leads to the package grid. Any other gateway goes
                // straight to the web page.
                if (g.getHasPackages()) {
                    showPackageList(g);
                } else {
                    showWebframe();
                }
            }

        });

        this.packageList.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                Package p = (Package) (packageList.getItemAtPosition(position));
                // Only the package is set here, because the gateway was already stored when it was
                // tapped.
                OrderContext.getInstance().setaPackage(p) ;
                showWebframe();
            }

        });

        // Lets the user override the country code and reload the gateways
        sandboxNoticeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The AllCaps filter upper-cases the text as it is entered. For example, typing
                // "de" stores "DE" as the override.
                final EditText edtCountryCode = new EditText(ContextUtils.getCurrentActivity());
                edtCountryCode.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
                // With no override set, the field is prefilled with the literal "TEST.". Otherwise
                // it shows the current code.
                if (countryCode == null) {
                    edtCountryCode.setText("TEST.");
                } else {
                    edtCountryCode.setText(countryCode);
                }
                new AlertDialog.Builder(ContextUtils.getCurrentActivity())
                        .setView(edtCountryCode)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener(){
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        countryCode = edtCountryCode.getText().toString();
                                        // An empty entry, or the unchanged "TEST." prefill, clears
                                        // the override back to null, so the next load passes no
                                        // country code.
                                        if (countryCode.equals("") || countryCode.equals("TEST.")) {
                                            countryCode = null;
                                        }
                                        // Going back to the gateway grid first means a package
                                        // grid left open for the old country is not left showing.
                                        showGatewayList();
                                        loadGatewaysFromServer();
                                    }
                                }).setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener(){
                            // Cancel leaves countryCode and the current list as they are.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
