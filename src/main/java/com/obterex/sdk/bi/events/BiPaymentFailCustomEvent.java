/*
 * Custom-tagged payment_fail event carrying the same purchase fields as the payment event, with
 * error_original in place of order_id. All of them are added to the base properties under
 * snake_case keys.
 */
package com.obterex.sdk.bi.events;

import com.obterex.sdk.proguardkeep.Proguard;

public class BiPaymentFailCustomEvent extends BiBaseEvent implements Proguard {
    public BiPaymentFailCustomEvent(String amount,
                                    String currency,
                                    String iapProductId,
                                    String iapProductName,
                                    String iapProductType,
                                    String transactionId,
                                    String paymentProcessor,
                                    String dCurrencyReceivedType,
                                    String mCurrencyReceived,
                                    String cItemsReceived,
                                    String errorOriginal) {
        super("payment_fail",EventTag.Custom);
        // Every value is stored as a string, and a null argument becomes a JSON null under its
        // key. Any exception stops the remaining fields from being added, but the event is still
        // constructed.
        try {
            properties.addProperty("amount", amount);
            properties.addProperty("currency", currency);
            properties.addProperty("iap_product_id", iapProductId);
            properties.addProperty("iap_product_name", iapProductName);
            properties.addProperty("iap_product_type", iapProductType);
            properties.addProperty("transaction_id", transactionId);
            properties.addProperty("payment_processor", paymentProcessor);
            properties.addProperty("d_currency_received_type", dCurrencyReceivedType);
            properties.addProperty("m_currency_received", mCurrencyReceived);
            properties.addProperty("c_items_received", cItemsReceived);
            properties.addProperty("error_original", errorOriginal);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
