/*
 * Covers the balance screen and what it opens: the coin transfer form, the QR screen and the two
 * purchase paths through the card vault. Most tests sign in, launch AccountBalanceActivity and
 * wait for the drinks figure before acting. Child screens are launched from the intent the balance
 * screen recorded. Their results are handed back with receiveResult, so the balance screen reloads
 * and shows a new figure. drinksOf queries the API directly, so a balance can be checked apart
 * from the screens.
 */
package io.belladex.beerinba.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mercadopago.CardVaultActivity;

import io.belladex.beerinba.AppTestSupport;
import io.belladex.beerinba.R;
import io.belladex.beerinba.core.BibaAPI;
import io.belladex.beerinba.model.AccountBalance;
import io.belladex.beerinba.services.BibaApiException;
import io.belladex.beerinba.services.BibaCallback;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class CoinsTest extends AppTestSupport {

    /**
     * Set by openBalance and read by drinksOf, so drinksOf needs openBalance to have run earlier
     * in the same test.
     */
    private String token;

    private AccountBalanceActivity openBalance() {
        token = signIn(ANA, ANA_PASSWORD);
        AccountBalanceActivity balance = launch(AccountBalanceActivity.class);
        waitFor("the balance", () -> text(balance, R.id.balanceDrinks).length() > 0);
        return balance;
    }

    private int drinksOf(String email) {
        // A one-slot array lets the anonymous callback store the answer. A failure leaves it null,
        // so the wait's condition stays false.
        final AccountBalance[] balance = new AccountBalance[1];
        new BibaAPI(context).getAccountBalanceCall(email, token).enqueue(new BibaCallback<AccountBalance>() {
            @Override
            public void success(AccountBalance response) {
                balance[0] = response;
            }

            @Override
            public void failure(BibaApiException error) {
            }
        });
        waitFor("the balance of " + email, () -> balance[0] != null);
        return balance[0].getUserBalance().getDrinks();
    }

    @Test
    public void theBalanceShowsTheDrinksAndTheMoney() {
        AccountBalanceActivity balance = openBalance();

        assertEquals("10", text(balance, R.id.balanceDrinks));
        assertEquals("$ 500,00", text(balance, R.id.balanceMoney));
    }

    /**
     * Fills both fields and submits. The same activity is returned, so one form can be filled and
     * submitted again and again.
     */
    private static CoinsTransferActivity send(CoinsTransferActivity transfer, String coins, String email) {
        ((EditText) transfer.findViewById(R.id.inputCoins)).setText(coins);
        ((EditText) transfer.findViewById(R.id.inputEmail)).setText(email);
        transfer.findViewById(R.id.submitButton).performClick();
        return transfer;
    }

    @Test
    public void aTransferMovesTheCoinsAndTheBalanceIsReloaded() {
        AccountBalanceActivity balance = openBalance();
        balance.findViewById(R.id.transferButton).performClick();
        IntentForResult opened = shadowOf(balance).getNextStartedActivityForResult();
        CoinsTransferActivity transfer = launch(opened.intent);
        // The form opens with the balance's 10 drinks in its title.
        assertEquals("Tenés 10 fichas", text(transfer, R.id.transferTitle));

        // After 2 of the 10 coins are sent, the title must drop to 8, the snackbar confirms, and
        // both fields clear. The receiver's balance, read from the API, is then 5.
        send(transfer, "2", JUAN);
        waitFor("the transfer", () -> "Tenés 8 fichas".equals(text(transfer, R.id.transferTitle)));
        assertEquals("¡Se realizó la transferencia!", snackbar(transfer));
        assertEquals("", text(transfer, R.id.inputCoins));
        assertEquals("", text(transfer, R.id.inputEmail));
        assertEquals(5, drinksOf(JUAN));

        // Going back sets the transfer's result code. That code is handed to the balance screen as
        // its activity result, and the balance must then reload to 8.
        transfer.onBackPressed();
        shadowOf(balance).receiveResult(opened.intent, shadowOf(transfer).getResultCode(), null);
        waitFor("the reloaded balance", () -> "8".equals(text(balance, R.id.balanceDrinks)));
    }

    @Test
    public void aTransferIsCheckedBeforeItIsSentAndAnUnknownReceiverIsMarked() {
        // Launched directly with the extras the balance screen would pass, so validation can be
        // tried without loading a balance first.
        Intent intent = new Intent(context, CoinsTransferActivity.class)
                .putExtra("token", signIn(ANA, ANA_PASSWORD)).putExtra("currentCoins", 10).putExtra("email", ANA);
        CoinsTransferActivity transfer = launch(intent);

        // Local checks come in this order. Both fields empty; then 11 coins against a balance of
        // 10, with an email that has no domain. Then a count beyond int range (99999999999 is
        // above 2147483647), which is still reported as more than the balance. Last, the sender's
        // own address as receiver.
        send(transfer, "", "");
        assertEquals(transfer.getString(R.string.empty_input_error), error(transfer, R.id.inputLayoutCoins));
        assertEquals(transfer.getString(R.string.empty_input_error), error(transfer, R.id.inputLayoutEmail));
        send(transfer, "11", "juan@");
        assertEquals("Sólo tienes 10 fichas", error(transfer, R.id.inputLayoutCoins));
        assertEquals(transfer.getString(R.string.invalid_email), error(transfer, R.id.inputLayoutEmail));
        send(transfer, "99999999999", JUAN);
        assertEquals("Sólo tienes 10 fichas", error(transfer, R.id.inputLayoutCoins));
        send(transfer, "1", ANA);
        assertEquals("Mismo receptor que emisor", error(transfer, R.id.inputLayoutEmail));

        // A well-formed but unknown address passes the local checks. The refusal arrives later
        // from the server, and the title still shows 10.
        send(transfer, "1", "nadie@beerinba.com");
        waitFor("the refusal", () -> error(transfer, R.id.inputLayoutEmail) != null);
        assertEquals("No se encontró al usuario", error(transfer, R.id.inputLayoutEmail));
        assertEquals("Tenés 10 fichas", text(transfer, R.id.transferTitle));
    }

    @Test
    public void theQrShowsWhatItWasGivenAndItsImageDecodesToTheUser() throws Exception {
        AccountBalanceActivity balance = openBalance();
        balance.findViewById(R.id.qrButton).performClick();
        Intent opened = started(balance, QRActivity.class);
        QRActivity qr = launch(opened);

        assertEquals(opened.getStringExtra("qrTitle"), text(qr, R.id.qrTitle));
        assertEquals(opened.getStringExtra("qrDate"), text(qr, R.id.qrDate));
        // The QR bitmap is read back as ARGB pixels and decoded with ZXing; it must encode the
        // signed-in user's email.
        Bitmap image = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qrImage)).getDrawable()).getBitmap();
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)));
        assertEquals(ANA, new QRCodeReader().decode(bitmap).getText());

        qr.findViewById(R.id.qrExitButton).performClick();
        assertTrue(qr.isFinishing());
    }

    /** Asks to buy, and lets the card vault stand-in answer as it does. */
    private IntentForResult buy(AccountBalanceActivity balance, int button, String quantity) {
        // answerDialog enters the quantity in the dialog the button opens. The vault is then
        // launched from the recorded intent and its result returned to the balance screen, so the
        // vault's approval setting decides what follows.
        balance.findViewById(button).performClick();
        answerDialog(quantity);
        IntentForResult vault = shadowOf(balance).getNextStartedActivityForResult();
        returnResult(balance, vault.intent, launch(vault.intent));
        return vault;
    }

    @Test
    public void buyingCoinsNeedsAPaidCardAndTheCongratsReloadTheBalance() {
        AccountBalanceActivity balance = openBalance();

        // While the vault does not approve, buying 2 coins asks the vault for amount "100".
        // Nothing else is started afterwards, and the drinks stay at 10.
        IntentForResult vault = buy(balance, R.id.buyCoinsButton, "2");
        assertEquals("100", vault.intent.getStringExtra("amount"));
        assertEquals(null, shadowOf(balance).getNextStartedActivityForResult());
        assertEquals(10, drinksOf(ANA));

        // With both the vault and the backend approving, the payment goes through and the balance
        // screen starts CoinsCongratsActivity. The wait uses peek so the intent stays queued for
        // the get that follows.
        CardVaultActivity.setApproving(true);
        backend.setApprovingPayments(true);
        buy(balance, R.id.buyCoinsButton, "2");
        waitFor("the payment", () -> shadowOf(balance).peekNextStartedActivityForResult() != null);
        IntentForResult congratsIntent = shadowOf(balance).getNextStartedActivityForResult();
        CoinsCongratsActivity congrats = launch(congratsIntent.intent);
        assertTrue(text(congrats, R.id.paymentIdTextView).matches("Número de comprobante: \\d+"));
        assertEquals("Ahora tenés 2 fichas más de cerveza disponibles en tu cuenta para que puedas vivir la experiencia!",
                text(congrats, R.id.descriptionText));

        congrats.findViewById(R.id.finishButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(congrats).getResultCode());
        shadowOf(balance).receiveResult(congratsIntent.intent, Activity.RESULT_OK, null);
        // 10 drinks plus the 2 bought gives 12.
        waitFor("the reloaded balance", () -> "12".equals(text(balance, R.id.balanceDrinks)));
    }

    @Test
    public void buyingFoodCoinsAddsTheAmountPaid() {
        // Approval is switched on before the balance opens, so the first purchase already
        // succeeds.
        CardVaultActivity.setApproving(true);
        backend.setApprovingPayments(true);
        AccountBalanceActivity balance = openBalance();

        buy(balance, R.id.buyCashButton, "200");
        waitFor("the payment", () -> shadowOf(balance).peekNextStartedActivityForResult() != null);
        IntentForResult congratsIntent = shadowOf(balance).getNextStartedActivityForResult();
        CoinsCongratsActivity congrats = launch(congratsIntent.intent);
        assertEquals("Ahora tenés $ 200,00 más disponibles en fichas gastronómicas para que puedas vivir la experiencia!",
                text(congrats, R.id.descriptionText));

        congrats.findViewById(R.id.finishButton).performClick();
        shadowOf(balance).receiveResult(congratsIntent.intent, shadowOf(congrats).getResultCode(), null);
        // $ 500,00 plus the 200 entered gives $ 700,00.
        waitFor("the reloaded balance", () -> "$ 700,00".equals(text(balance, R.id.balanceMoney)));
    }
}
