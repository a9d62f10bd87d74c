package io.belladex.beerinba.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mercadopago.CardVaultActivity;
import com.mercadopago.PaymentResultActivity;

import io.belladex.beerinba.AppTestSupport;
import io.belladex.beerinba.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TicketsActivityTest extends AppTestSupport {

    private TicketsActivity openTickets() {
        signIn(ANA, ANA_PASSWORD);
        TicketsActivity tickets = launch(TicketsActivity.class);
        ViewPager pager = (ViewPager) tickets.findViewById(R.id.ticketsViewPager);
        waitFor("the sale", () -> pager.getAdapter() != null);
        return tickets;
    }

    /** The pager page of the ticket with that name. */
    private static View page(TicketsActivity tickets, String name) {
        ViewPager pager = (ViewPager) tickets.findViewById(R.id.ticketsViewPager);
        for (int position = 0; position < pager.getAdapter().getCount(); position++) {
            pager.setCurrentItem(position, false);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                if (name.equals(text(child, R.id.ticketTitle))) {
                    return child;
                }
            }
        }
        throw new AssertionError("no page for " + name);
    }

    private static void add(TicketsActivity tickets, String name) {
        page(tickets, name).findViewById(R.id.addTicketButton).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void theSaleShowsOnePagePerTicketWithItsPriceAndBenefits() {
        TicketsActivity tickets = openTickets();

        assertEquals("Beer In BA 2016 - Preventa", ((Toolbar) tickets.findViewById(R.id.toolbar)).getTitle());
        assertEquals(3, ((ViewPager) tickets.findViewById(R.id.ticketsViewPager)).getAdapter().getCount());
        View vip = page(tickets, "VIP");
        assertEquals("$ 600,00", text(vip, R.id.ticketPrice));
        Spanned benefits = (Spanned) ((TextView) vip.findViewById(R.id.ticketPromotionsLong)).getText();
        assertTrue(benefits.toString().startsWith("- 3 consumiciones de cerveza\n- Acceso al sector VIP"));
        ForegroundColorSpan[] highlighted = benefits.getSpans(0, benefits.length(), ForegroundColorSpan.class);
        assertEquals(2, highlighted.length);
        java.util.Set<String> marked = new java.util.HashSet<>();
        for (ForegroundColorSpan span : highlighted) {
            marked.add(benefits.subSequence(benefits.getSpanStart(span), benefits.getSpanEnd(span)).toString());
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(
                "- 3 consumiciones de cerveza", "\n- Degustación guiada con los cerveceros")), marked);
    }

    @Test
    public void theCartKeepsRowsTotalsAndItsLimits() {
        TicketsActivity tickets = openTickets();
        add(tickets, "General");

        ViewGroup cart = (ViewGroup) tickets.findViewById(R.id.selectedTicketsContainer);
        View row = cart.getChildAt(0);
        assertEquals("General", text(row, R.id.selectedTicketName));
        assertEquals("$ 250,00", text(row, R.id.unitPrice));
        assertEquals("1", text(row, R.id.selectedTicketQuantity));
        assertEquals("Total a pagar: $ 250,00", text(tickets, R.id.totalToPay));
        assertEquals("Comprar 1 entrada", text(tickets, R.id.payButton));
        assertEquals(View.VISIBLE, tickets.findViewById(R.id.totalToPayContainer).getVisibility());

        row.findViewById(R.id.addView).performClick();
        assertEquals("2", text(row, R.id.selectedTicketQuantity));
        assertEquals("($ 500,00)", text(row, R.id.totalForTicket));
        assertEquals("Comprar 2 entradas", text(tickets, R.id.payButton));

        add(tickets, "VIP");
        assertEquals(2, cart.getChildCount());
        add(tickets, "VIP");
        assertEquals("Máximo 3 entradas.", snackbar(tickets));

        row.findViewById(R.id.removeView).performClick();
        row.findViewById(R.id.removeView).performClick();
        assertEquals("Total a pagar: $ 600,00", text(tickets, R.id.totalToPay));
        add(tickets, "VIP");
        add(tickets, "VIP");
        assertEquals("Sólo 2 en disponibilidad", snackbar(tickets));

        View vipRow = cart.getChildAt(1);
        vipRow.findViewById(R.id.removeView).performClick();
        vipRow.findViewById(R.id.removeView).performClick();
        assertEquals("Total a pagar: $ 0,00", text(tickets, R.id.totalToPay));
        assertFalse(tickets.findViewById(R.id.payButton).isEnabled());
    }

    private TicketsActivity orderedGeneralAndVip() {
        TicketsActivity tickets = openTickets();
        add(tickets, "General");
        add(tickets, "VIP");
        tickets.findViewById(R.id.payButton).performClick();
        waitFor("the order", () -> shadowOf(tickets).peekNextStartedActivityForResult() != null);
        return tickets;
    }

    /** Opens the card vault that the screen started and hands its answer back. */
    private static Activity payInTheCardVault(TicketsActivity tickets) {
        Intent vault = shadowOf(tickets).getNextStartedActivityForResult().intent;
        assertEquals(CardVaultActivity.class.getName(), vault.getComponent().getClassName());
        assertEquals("850", vault.getStringExtra("amount"));
        Activity cardVault = launch(vault);
        returnResult(tickets, vault, cardVault);
        return cardVault;
    }

    @Test
    public void payingOpensTheCardVaultWithThePricedOrderAndItsCancelBuysNothing() {
        TicketsActivity tickets = orderedGeneralAndVip();

        Activity cardVault = payInTheCardVault(tickets);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cardVault).getResultCode());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(tickets.isFinishing());
        assertEquals(null, shadowOf(tickets).getNextStartedActivityForResult());
    }

    @Test
    public void anUnapprovedPaymentShowsThePaymentResultWhichOffersAnotherCard() {
        CardVaultActivity.setApproving(true);
        TicketsActivity tickets = orderedGeneralAndVip();

        payInTheCardVault(tickets);
        waitFor("the payment", () -> shadowOf(tickets).peekNextStartedActivityForResult() != null);
        Intent resultIntent = shadowOf(tickets).getNextStartedActivityForResult().intent;
        assertEquals(PaymentResultActivity.class.getName(), resultIntent.getComponent().getClassName());
        Activity result = launch(resultIntent);
        ViewGroup shown = (ViewGroup) ((ViewGroup) result.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) shown.getChildAt(0)).getText().toString().startsWith("Pago rechazado"));
        assertEquals("PAGAR CON OTRA TARJETA", ((TextView) shown.getChildAt(1)).getText().toString());
        shown.getChildAt(1).performClick();
        returnResult(tickets, resultIntent, result);

        assertFalse(tickets.isFinishing());
        payInTheCardVault(tickets);
    }

    @Test
    public void anApprovedPaymentOpensTheCongratsWithWhatWasBought() {
        CardVaultActivity.setApproving(true);
        backend.setApprovingPayments(true);
        TicketsActivity tickets = orderedGeneralAndVip();

        payInTheCardVault(tickets);
        waitFor("the payment", tickets::isFinishing);
        BibaCongratsActivity congrats = launch(started(tickets, BibaCongratsActivity.class));

        assertTrue(text(congrats, R.id.paymentIdTextView).matches("Número de comprobante: \\d+"));
        assertEquals("Se enviarán las entradas a " + ANA, text(congrats, R.id.emailMessage));
        String bought = text(congrats, R.id.ticketsDetail);
        assertTrue(bought, bought.equals("Compraste 1 General, 1 VIP.") || bought.equals("Compraste 1 VIP, 1 General."));
        assertEquals("¡Te regalamos 4 consumiciones para que puedas vivir la experiencia!", text(congrats, R.id.freeDrinksText));
        congrats.findViewById(R.id.finishButton).performClick();
        assertTrue(congrats.isFinishing());
    }

    @Test
    public void aPurchaseWithoutFreeDrinksHidesTheirTexts() {
        Intent intent = new Intent(context, BibaCongratsActivity.class);
        intent.putExtra("tickets", "[{\"id\":\"t-simple\",\"name\":\"Entrada Simple\",\"freeDrinks\":0}]");
        intent.putExtra("payment", "{\"id\":7,\"status\":\"approved\"}");
        BibaCongratsActivity congrats = launch(intent);

        assertEquals("Se enviará la entrada a ", text(congrats, R.id.emailMessage));
        assertEquals("Compraste 1 Entrada Simple.", text(congrats, R.id.ticketsDetail));
        assertEquals(View.GONE, congrats.findViewById(R.id.freeDrinksText).getVisibility());
        assertEquals(View.GONE, congrats.findViewById(R.id.freeDrinkSoon).getVisibility());
    }

    @Test
    public void aFailedLoadOffersARetryThatLoadsAgain() {
        signIn(ANA, ANA_PASSWORD);
        TicketsActivity tickets = failThenRetry(TicketsActivity.class);
        ViewPager pager = (ViewPager) tickets.findViewById(R.id.ticketsViewPager);
        waitFor("the sale", () -> pager.getAdapter() != null);
    }
}
