// Stand-in for the MercadoPago SDK (com.mercadopago.callbacks): a retry callback.
package com.mercadopago.callbacks;

public interface FailureRecovery {
    void recover();
}
