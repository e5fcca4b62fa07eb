/*
 * Core payment event that records one purchase. It adds the given amount, currency, product,
 * transaction, processor, received-currency, item and order fields to the base properties under
 * snake_case keys.
 */
package com.obterex.sdk.bi.events;

import com.obterex.sdk.proguardkeep.Proguard;

public class BiKpiPaymentEvent extends BiBaseEvent implements Proguard {
    public BiKpiPaymentEvent(String amount,
                             String currency,
                             String iapProductId,
                             String iapProductName,
                             String iapProductType,
                             String transactionId,
                             String paymentProcessor,
                             String dCurrencyReceivedType,
                             String mCurrencyReceived,
                             String cItemsReceived,
                             String orderId) {
        super("payment",EventTag.Core);
        // Every value is stored as a string, and a null argument becomes a JSON null under its
        // key. Any exception stops the remaining fields from being added without failing the
        // constructor.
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
            properties.addProperty("order_id", orderId);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
