// Stand-in for the app's backend server, which can't be had here: everything the server knows
// (the data file plus the tokens, orders and payments made since) and what each endpoint does.
// Not thread-safe; BibaBackend calls it while holding its own lock.
package io.belladex.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class BackendState {

    static final String DATA_RESOURCE = "/backend-data.json";

    private static final double ETHANOL_GRAMS_PER_ML = 0.789;

    private final SecureRandom random = new SecureRandom();

    // From the data file.
    private BigDecimal coinPrice;
    private final Map<String, User> users = new LinkedHashMap<>(); // by normalized e-mail
    private final Map<String, RankingRequest> rankingRequests = new HashMap<>(); // by e-mail
    private JsonObject ticketSale;
    private JsonArray breweries;
    private JsonArray bands;
    private JsonArray foodtrucks;
    private JsonArray faqs;
    private JsonObject eventInfo;
    private JsonArray conferences;

    // Made while running.
    private final Map<String, String> tokens = new HashMap<>(); // token -> e-mail
    private final Map<String, BeerRatings> beerRatings = new HashMap<>(); // "brewery/beer"
    private final Map<String, Order> orders = new HashMap<>(); // by preference id
    private long nextPaymentId = 1000001L;
    private boolean approvingPayments;

    /**
     * Loads the data file; strings in it that start with "/" (picture paths) get the
     * server's own base address in front, so the app receives absolute URLs to this server.
     */
    BackendState(String baseUrl) {
        JsonObject data = prefixLocalPaths(loadDataFile(), baseUrl).getAsJsonObject();

        Gson gson = new Gson();
        coinPrice = data.get("coinPrice").getAsBigDecimal();
        for (JsonElement element : data.getAsJsonArray("users")) {
            User user = gson.fromJson(element, User.class);
            if (user.servedDrinks == null) {
                user.servedDrinks = new ArrayList<>();
            }
            if (user.money == null) {
                user.money = BigDecimal.ZERO;
            }
            users.put(normalizeEmail(user.email), user);
        }
        for (JsonElement element : data.getAsJsonArray("rankingRequests")) {
            RankingRequest request = gson.fromJson(element, RankingRequest.class);
            request.ratedBeers = new HashSet<>();
            rankingRequests.put(normalizeEmail(request.email), request);
        }
        ticketSale = data.getAsJsonObject("ticketSale");
        breweries = data.getAsJsonArray("breweries");
        bands = data.getAsJsonArray("bands");
        foodtrucks = data.getAsJsonArray("foodtrucks");
        faqs = data.getAsJsonArray("faqs");
        eventInfo = data.getAsJsonObject("eventInfo");
        conferences = data.getAsJsonArray("conferences");
    }

    void setApprovingPayments(boolean approving) {
        approvingPayments = approving;
    }

    // ---------------------------------------------------------------- users and tokens

    /** The e-mail of the token's user; a missing or unknown token is refused. */
    String requireToken(String token) {
        String email = token == null ? null : tokens.get(token);
        if (email == null) {
            throw new ApiError(401, "invalid_token",
                    "Token inválido o vencido. Volvé a iniciar sesión.");
        }
        return email;
    }

    JsonElement authenticate(JsonObject body) {
        User user = findUser(stringField(body, "email"));
        String password = stringField(body, "password");
        if (user == null || password == null || !password.equals(user.password)) {
            throw new ApiError(401, "invalid_credentials", "E-mail o contraseña incorrectos.");
        }
        String token = newToken();
        tokens.put(token, normalizeEmail(user.email));

        JsonObject response = new JsonObject();
        response.addProperty("success", true);
        response.addProperty("token", token);
        response.add("user", new JsonObject());
        return response;
    }

    JsonElement register(JsonObject body) {
        String[] required = {"first_name", "last_name", "email", "gender", "phone", "password"};
        for (String field : required) {
            if (stringField(body, field) == null) {
                throw invalidUser(field);
            }
        }
        Integer age = integerField(body, "age");
        if (age == null) {
            throw invalidUser("age");
        }
        String email = stringField(body, "email");
        if (findUser(email) != null) {
            throw new ApiError(403, "already_register",
                    "Ya existe un usuario registrado con el e-mail " + email + ".");
        }

        User user = new User();
        user.email = email.trim();
        user.password = stringField(body, "password");
        user.firstName = stringField(body, "first_name");
        user.lastName = stringField(body, "last_name");
        user.age = age;
        user.gender = stringField(body, "gender");
        user.phone = stringField(body, "phone");
        user.totalDrinks = 0;
        user.money = BigDecimal.ZERO;
        user.servedDrinks = new ArrayList<>();
        users.put(normalizeEmail(email), user);

        JsonObject response = new JsonObject();
        response.addProperty("status", 200);
        response.add("new_user", new JsonObject());
        return response;
    }

    JsonElement forgotPassword(JsonObject body) {
        User user = requireUser(stringField(body, "email"));
        System.out.println("[BibaBackend] Se enviaría un e-mail de recuperación de contraseña a "
                + user.email);
        return null;
    }

    // ---------------------------------------------------------------- ranking and rating

    JsonElement rankingRequest(String email) {
        RankingRequest request = email == null ? null : rankingRequests.get(normalizeEmail(email));
        if (request == null) {
            throw new ApiError(404, "ranking_request_not_found",
                    "No hay un pedido de ranking para este usuario.");
        }
        JsonObject response = new JsonObject();
        response.addProperty("quantity", request.quantity);
        response.addProperty("ranked", request.ranked);
        response.add("brewery", findBrewery(request.brewery));
        return response;
    }

    JsonElement rate(JsonObject body) {
        User user = requireUser(stringField(body, "email"));
        String breweryId = stringField(body, "brewery");
        String beerId = stringField(body, "beer");
        JsonObject beer = findBeer(findBrewery(breweryId), beerId);
        if (beer == null) {
            throw new ApiError(404, "beer_not_found", "No existe esa cerveza en esa cervecería.");
        }
        BigDecimal rating = numberField(body, "rating");
        if (rating == null || rating.signum() < 0 || rating.compareTo(BigDecimal.valueOf(5)) > 0) {
            throw new ApiError(400, "invalid_rating",
                    "La calificación debe ser un número entre 0 y 5.");
        }

        String email = normalizeEmail(user.email);
        String key = breweryId + "/" + beerId;
        BeerRatings ratings = beerRatings.get(key);
        if (ratings == null) {
            ratings = new BeerRatings(beer.has("rating") ? beer.get("rating").getAsDouble() : null);
            beerRatings.put(key, ratings);
        }
        // A user who rates the same beer again replaces their earlier rating.
        ratings.byUser.put(email, rating.doubleValue());
        beer.addProperty("rating", ratings.average());

        RankingRequest request = rankingRequests.get(email);
        if (request != null && breweryId.equals(request.brewery)) {
            request.ratedBeers.add(beerId);
            if (request.ratedBeers.size() >= request.quantity) {
                request.ranked = true;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- festival information

    JsonElement faqs() {
        return faqs;
    }

    JsonElement eventInfo() {
        return eventInfo;
    }

    JsonElement breweries() {
        return breweries;
    }

    JsonElement conferences() {
        return conferences;
    }

    JsonElement foodtrucks() {
        return foodtrucks;
    }

    JsonElement bands() {
        return bands;
    }

    /**
     * Blood alcohol estimate (Widmark) from the drinks the user was served:
     * grams = sum of volumeMl × abv / 100 × 0.789; g/L = grams / (weightKg × r).
     */
    JsonElement alcohol(String email, String weightText) {
        User user = requireUser(email);
        double weight = parseWeight(weightText);

        double grams = 0;
        for (ServedDrink drink : user.servedDrinks) {
            grams += drink.volumeMl * drink.abv / 100 * ETHANOL_GRAMS_PER_ML;
        }
        double gramsPerLitre = grams / (weight * widmarkFactor(user.gender));
        BigDecimal alcohol = BigDecimal.valueOf(gramsPerLitre).setScale(2, RoundingMode.HALF_UP);

        String status;
        if (alcohol.compareTo(new BigDecimal("0.5")) < 0) {
            status = "low";
        } else if (alcohol.compareTo(BigDecimal.ONE) < 0) {
            status = "medium";
        } else {
            status = "high";
        }

        JsonObject response = new JsonObject();
        response.addProperty("alcohol", alcohol);
        response.addProperty("status", status);
        return response;
    }

    // ---------------------------------------------------------------- tickets

    JsonElement ticketSale() {
        return ticketSale;
    }

    JsonElement buyTickets(JsonObject body) {
        // Quantities per ticket id, in the order asked; entries with quantity 0 are skipped.
        Map<String, Integer> lines = new LinkedHashMap<>();
        JsonArray requested = body.has("tickets") && body.get("tickets").isJsonArray()
                ? body.getAsJsonArray("tickets") : new JsonArray();
        for (JsonElement element : requested) {
            if (!element.isJsonObject()) {
                throw new ApiError(400, "ticket_not_found", "Pedido de entradas mal formado.");
            }
            JsonObject line = element.getAsJsonObject();
            Integer quantity = integerField(line, "quantity");
            if (quantity == null || quantity == 0) {
                continue;
            }
            if (quantity < 0) {
                throw new ApiError(400, "invalid_quantity",
                        "La cantidad de entradas no puede ser negativa.");
            }
            String id = stringField(line, "id");
            if (findTicket(id) == null) {
                throw new ApiError(400, "ticket_not_found", "No existe la entrada " + id + ".");
            }
            Integer before = lines.get(id);
            lines.put(id, before == null ? quantity : before + quantity);
        }
        if (lines.isEmpty()) {
            throw new ApiError(400, "empty_order", "El pedido no tiene entradas.");
        }
        checkAvailability(lines);

        BigDecimal total = BigDecimal.ZERO;
        for (Map.Entry<String, Integer> line : lines.entrySet()) {
            BigDecimal amount = findTicket(line.getKey()).get("amount").getAsBigDecimal();
            total = total.add(amount.multiply(BigDecimal.valueOf(line.getValue())));
        }

        Order order = new Order();
        order.preferenceId = "pref-" + UUID.randomUUID();
        order.lines = lines;
        order.total = total;
        orders.put(order.preferenceId, order);

        JsonObject response = new JsonObject();
        response.addProperty("mercadopago_pref_id", order.preferenceId);
        response.addProperty("total_amount", total);
        return response;
    }

    /** Billing stand-in for a ticket order: only the preference id of the body is used. */
    JsonElement payTickets(JsonObject body) {
        String preferenceId = stringField(body, "preferenceId");
        Order order = preferenceId == null ? null : orders.get(preferenceId);
        if (order == null) {
            throw new ApiError(400, "preference_not_found",
                    "No existe un pedido con esa preferencia de pago.");
        }
        if (order.paid) {
            throw new ApiError(400, "order_already_paid", "Ese pedido ya fue pagado.");
        }
        if (!approvingPayments) {
            return newPayment(false, order.total);
        }
        checkAvailability(order.lines);
        for (Map.Entry<String, Integer> line : order.lines.entrySet()) {
            JsonObject ticket = findTicket(line.getKey());
            int availability = ticket.get("availability").getAsInt();
            ticket.addProperty("availability", availability - line.getValue());
        }
        order.paid = true;
        return newPayment(true, order.total);
    }

    // ---------------------------------------------------------------- balance

    JsonElement balance(String email) {
        User user = email == null ? null : findUser(email);
        if (user == null) {
            throw new ApiError(404, "user_balance_not_found",
                    "No se encontró el saldo de ese usuario.");
        }
        JsonObject balance = new JsonObject();
        balance.addProperty("total_drinks", user.totalDrinks);
        balance.addProperty("email", user.email);
        balance.addProperty("money", user.money);

        JsonObject response = new JsonObject();
        response.add("user_balance", balance);
        return response;
    }

    JsonElement transferCoins(String tokenEmail, JsonObject body) {
        String fromEmail = stringField(body, "from_email");
        if (fromEmail == null || !normalizeEmail(fromEmail).equals(tokenEmail)) {
            throw new ApiError(403, "forbidden",
                    "Solo podés transferir consumiciones de tu propia cuenta.");
        }
        User sender = findUser(fromEmail);
        User receiver = findUser(stringField(body, "to_email"));
        if (receiver == null) {
            throw new ApiError(404, "receiver_user_balance_not_found",
                    "No existe un usuario con el e-mail de destino.");
        }
        Integer quantity = integerField(body, "quantity");
        if (quantity == null || quantity <= 0) {
            throw new ApiError(400, "invalid_quantity",
                    "La cantidad a transferir debe ser mayor a cero.");
        }
        if (quantity > sender.totalDrinks) {
            throw new ApiError(400, "insufficient_balance",
                    "No tenés suficientes consumiciones para transferir.");
        }
        sender.totalDrinks -= quantity;
        receiver.totalDrinks += quantity;
        return null;
    }

    /**
     * Billing stand-in for buying money ("buy_cash") or drinks ("coins", one drink per coinPrice)
     * for the token's user.
     */
    JsonElement payCoins(String tokenEmail, JsonObject body) {
        String operation = stringField(body, "operation");
        if (!"buy_cash".equals(operation) && !"coins".equals(operation)) {
            throw new ApiError(400, "invalid_operation",
                    "Operación desconocida: " + operation + ".");
        }
        BigDecimal amount = numberField(body, "amount");
        if (amount == null || amount.signum() <= 0) {
            throw new ApiError(400, "invalid_amount", "El monto debe ser mayor a cero.");
        }
        int drinks = 0;
        if ("coins".equals(operation)) {
            if (amount.remainder(coinPrice).signum() != 0) {
                throw new ApiError(400, "invalid_amount",
                        "El monto debe ser múltiplo de " + coinPrice + ".");
            }
            try {
                drinks = amount.divide(coinPrice).intValueExact();
            } catch (ArithmeticException e) {
                throw new ApiError(400, "invalid_amount", "El monto es demasiado grande.");
            }
        }
        if (!approvingPayments) {
            return newPayment(false, amount);
        }
        User user = findUser(tokenEmail);
        if ("buy_cash".equals(operation)) {
            user.money = user.money.add(amount);
        } else {
            user.totalDrinks += drinks;
        }
        return newPayment(true, amount);
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject newPayment(boolean approved, BigDecimal amount) {
        JsonObject payment = new JsonObject();
        payment.addProperty("id", nextPaymentId++);
        payment.addProperty("status", approved ? "approved" : "rejected");
        payment.addProperty("statusDetail", approved ? "accredited" : "cc_rejected_other_reason");
        payment.addProperty("transactionAmount", amount);
        return payment;
    }

    private void checkAvailability(Map<String, Integer> lines) {
        for (Map.Entry<String, Integer> line : lines.entrySet()) {
            JsonObject ticket = findTicket(line.getKey());
            if (line.getValue() > ticket.get("availability").getAsInt()) {
                throw new ApiError(400, "not_enough_availability",
                        "No quedan suficientes entradas " + ticket.get("name").getAsString() + ".");
            }
        }
    }

    private JsonObject findTicket(String id) {
        return findById(ticketSale.getAsJsonArray("tickets"), id);
    }

    private JsonObject findBrewery(String id) {
        return findById(breweries, id);
    }

    private static JsonObject findBeer(JsonObject brewery, String id) {
        return brewery == null ? null : findById(brewery.getAsJsonArray("beers"), id);
    }

    private static JsonObject findById(JsonArray items, String id) {
        if (id == null) {
            return null;
        }
        for (JsonElement item : items) {
            JsonObject object = item.getAsJsonObject();
            if (id.equals(object.get("id").getAsString())) {
                return object;
            }
        }
        return null;
    }

    private User findUser(String email) {
        return email == null ? null : users.get(normalizeEmail(email));
    }

    private User requireUser(String email) {
        User user = findUser(email);
        if (user == null) {
            throw new ApiError(404, "user_not_found", "No existe un usuario con ese e-mail.");
        }
        return user;
    }

    private static ApiError invalidUser(String field) {
        return new ApiError(400, "invalid_user", "Falta el campo " + field + " o no es válido.");
    }

    private static double parseWeight(String text) {
        double weight;
        try {
            weight = text == null ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            weight = 0;
        }
        if (!(weight > 0) || Double.isInfinite(weight)) {
            throw new ApiError(400, "invalid_weight", "El peso debe ser un número mayor a cero.");
        }
        return weight;
    }

    private static double widmarkFactor(String gender) {
        if ("male".equalsIgnoreCase(gender)) {
            return 0.68;
        }
        if ("female".equalsIgnoreCase(gender)) {
            return 0.55;
        }
        return 0.62;
    }

    private String newToken() {
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b & 0xFF));
        }
        return token.toString();
    }

    static String normalizeEmail(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    /** A non-blank string (or number) value, else null. */
    static String stringField(JsonObject object, String name) {
        JsonElement element = object.get(name);
        if (element == null || !element.isJsonPrimitive()) {
            return null;
        }
        String value = element.getAsString();
        return value.trim().isEmpty() ? null : value;
    }

    /** A number (or numeric string) value, else null. */
    static BigDecimal numberField(JsonObject object, String name) {
        JsonElement element = object.get(name);
        if (element == null || !element.isJsonPrimitive()) {
            return null;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return null;
        }
        try {
            return new BigDecimal(primitive.getAsString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A whole-number value that fits an int, else null. */
    static Integer integerField(JsonObject object, String name) {
        BigDecimal number = numberField(object, name);
        if (number == null) {
            return null;
        }
        try {
            return number.intValueExact();
        } catch (ArithmeticException e) {
            return null;
        }
    }

    private static JsonObject loadDataFile() {
        InputStream in = BackendState.class.getResourceAsStream(DATA_RESOURCE);
        if (in == null) {
            throw new IllegalStateException(DATA_RESOURCE + " is not on the classpath");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Puts the base address in front of every string value that is a path on this server; objects
     * and arrays are changed in place and returned.
     */
    private static JsonElement prefixLocalPaths(JsonElement element, String baseUrl) {
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                && element.getAsString().startsWith("/")) {
            return new JsonPrimitive(baseUrl + element.getAsString());
        }
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                entry.setValue(prefixLocalPaths(entry.getValue(), baseUrl));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, prefixLocalPaths(array.get(i), baseUrl));
            }
        }
        return element;
    }

    // ---------------------------------------------------------------- records

    /** A user as in the data file; Gson fills it by field name. */
    static final class User {
        String email;
        String password;
        String firstName;
        String lastName;
        Integer age;
        String gender;
        String phone;
        int totalDrinks;
        BigDecimal money;
        List<ServedDrink> servedDrinks;
    }

    static final class ServedDrink {
        double volumeMl;
        double abv;
    }

    static final class RankingRequest {
        String email;
        String brewery;
        int quantity;
        /** Null where the data file gives no flag; it is answered as it stands. */
        Boolean ranked;
        /** Distinct beers of the brewery the user rated since the data was loaded. */
        transient Set<String> ratedBeers;
    }

    /** The data file's rating of a beer (if any) counts as one rating next to the users' ones. */
    static final class BeerRatings {
        final Double fromData;
        final Map<String, Double> byUser = new HashMap<>();

        BeerRatings(Double fromData) {
            this.fromData = fromData;
        }

        BigDecimal average() {
            double sum = fromData == null ? 0 : fromData;
            int count = fromData == null ? 0 : 1;
            for (double rating : byUser.values()) {
                sum += rating;
                count++;
            }
            return BigDecimal.valueOf(sum / count).setScale(2, RoundingMode.HALF_UP);
        }
    }

    static final class Order {
        String preferenceId;
        Map<String, Integer> lines;
        BigDecimal total;
        boolean paid;
    }
}
