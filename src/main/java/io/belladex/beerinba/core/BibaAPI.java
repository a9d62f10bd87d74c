/*
 * Builds one Retrofit per instance, pointed at the configured base URL, decoding JSON with
 * JsonUtil's shared Gson and wrapping calls through ErrorHandlingCallAdapter's factory. Each
 * public method picks one of four service interfaces, created on demand from that Retrofit, and
 * forwards its arguments unchanged. Callers make a new BibaAPI, take the returned BibaCall and
 * enqueue it with a BibaCallback.
 */
package io.belladex.beerinba.core;

import android.content.Context;

import com.mercadopago.model.MerchantPayment;
import com.mercadopago.model.Payment;

import io.belladex.beerinba.R;
import io.belladex.beerinba.model.AccountBalance;
import io.belladex.beerinba.model.AlcoholInfo;
import io.belladex.beerinba.model.Band;
import io.belladex.beerinba.model.BrewerConference;
import io.belladex.beerinba.model.CoinsPayment;
import io.belladex.beerinba.model.CoinsTransfer;
import io.belladex.beerinba.model.EventInfo;
import io.belladex.beerinba.model.Foodtruck;
import io.belladex.beerinba.model.FrequentQuestion;
import io.belladex.beerinba.model.RankingRequest;
import io.belladex.beerinba.model.Store;
import io.belladex.beerinba.model.TicketsSale;
import io.belladex.beerinba.services.BibaCall;
import io.belladex.beerinba.services.ErrorHandlingCallAdapter;
import io.belladex.beerinba.services.dto.AuthenticationIntent;
import io.belladex.beerinba.services.dto.AuthenticationResponse;
import io.belladex.beerinba.services.dto.BuyTicketsIntent;
import io.belladex.beerinba.services.dto.BuyTicketsResponse;
import io.belladex.beerinba.services.dto.RatingIntent;
import io.belladex.beerinba.services.dto.RegistrationIntent;
import io.belladex.beerinba.services.dto.RegistrationResponse;
import io.belladex.beerinba.services.interfaces.BalanceService;
import io.belladex.beerinba.services.interfaces.InfoService;
import io.belladex.beerinba.services.interfaces.TicketsService;
import io.belladex.beerinba.services.interfaces.UserService;
import io.belladex.beerinba.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's entry point to its backend, whose address is the biba_api_url setting. Each method
 * returns a call that is not started yet; the caller enqueues it.
 */
public class BibaAPI {

    /**
     * Shared by all four service interfaces of this instance.
     */
    private final Retrofit mRetrofit;

    /**
     * The base URL comes from a string resource. Using JsonUtil's Gson here means request and
     * response bodies follow the same Gson settings as the JSON the app passes between screens.
     */
    public BibaAPI(Context context) {
        mRetrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.biba_api_url))
                .addConverterFactory(GsonConverterFactory.create(JsonUtil.getInstance().getGson()))
                .addCallAdapterFactory(new ErrorHandlingCallAdapter.ErrorHandlingCallAdapterFactory())
                .build();
    }

    /**
     * Each service helper calls create on every use, so every request gets a fresh service proxy
     * and nothing is cached.
     */
    private UserService userService() {
        return mRetrofit.create(UserService.class);
    }

    private InfoService infoService() {
        return mRetrofit.create(InfoService.class);
    }

    private TicketsService ticketsService() {
        return mRetrofit.create(TicketsService.class);
    }

    private BalanceService balanceService() {
        return mRetrofit.create(BalanceService.class);
    }

    /**
     * Authentication, registration, password recovery and the ranking request take no token.
     */
    public BibaCall<AuthenticationResponse> authenticateUser(AuthenticationIntent authenticationIntent) {
        return userService().authenticate(authenticationIntent);
    }

    public BibaCall<RegistrationResponse> registerUser(RegistrationIntent registrationIntent) {
        return userService().register(registrationIntent);
    }

    /**
     * The email is wrapped in a one-entry map keyed "email" rather than sent as a bare string.
     */
    public BibaCall<Void> recoverPassword(String email) {
        Map<String, String> data = new HashMap<>();
        data.put("email", email);
        return userService().sendPasswordRecoverEmail(data);
    }

    public BibaCall<RankingRequest> getRankingRequest(String email) {
        return userService().getRankingRequest(email);
    }

    /**
     * The FAQs need no token, while the event, store, foodtruck, band and conference calls each
     * take the saved token.
     */
    public BibaCall<List<FrequentQuestion>> getFAQs() {
        return infoService().getFAQs();
    }

    public BibaCall<EventInfo> getEventInfoCall(String token) {
        return infoService().getEventInfo(token);
    }

    public BibaCall<List<Store>> getStoresCall(String token) {
        return infoService().getBreweries(token);
    }

    public BibaCall<List<Foodtruck>> getFoodtrucks(String token) {
        return infoService().getFoodtrucks(token);
    }

    public BibaCall<List<Band>> getBandsCall(String token) {
        return infoService().getBands(token);
    }

    public BibaCall<List<BrewerConference>> getBrewerConferences(String token) {
        return infoService().getBrewerConferences(token);
    }

    /**
     * Identified by email and the weight the caller supplies, with no token. The weight is a boxed
     * Integer, so it can be null.
     */
    public BibaCall<AlcoholInfo> getAlcoholInfo(String email, Integer weight) {
        return infoService().getAlcoholInfo(email, weight);
    }

    /**
     * Forwards to the service's crateBeerRating, with no token.
     */
    public BibaCall<Void> createBeerRating(RatingIntent ratingIntent) {
        return infoService().crateBeerRating(ratingIntent);
    }

    /**
     * Ticket calls take the token first, then any body.
     */
    public BibaCall<TicketsSale> getTicketsCall(String token) {
        return ticketsService().getTicketsCall(token);
    }

    public BibaCall<BuyTicketsResponse> buyTickets(String token, BuyTicketsIntent buyTicketsIntent) {
        return ticketsService().buyTickets(token, buyTicketsIntent);
    }

    /**
     * Takes MercadoPago's MerchantPayment and returns MercadoPago's Payment.
     */
    public BibaCall<Payment> createPayment(String token, MerchantPayment payment) {
        return ticketsService().createPayment(token, payment);
    }

    /**
     * The argument order here is email then token, the reverse of the token-first balance calls
     * below.
     */
    public BibaCall<AccountBalance> getAccountBalanceCall(String email, String token) {
        return balanceService().getAccountBalanceCall(email, token);
    }

    public BibaCall<Void> transferCoins(String token, CoinsTransfer coinsTransfer) {
        return balanceService().transferCoins(token, coinsTransfer);
    }

    public BibaCall<Payment> createCoinsPayment(String token, CoinsPayment coinsPayment) {
        return balanceService().createCoinsPayment(token, coinsPayment);
    }
}
